/*
 * Persists the settings screen's switches and reminder choice through FileManager, one save call
 * per setter, and forwards back navigation to the inherited backView.
 */
package com.belsario.business.mh.more.controller;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;

public abstract class SettingPageFun extends AppBaseActivity
{
	/**
	 * 设置是否允许新闻推送
	 * @param isOn
	 */
	public void setWhetherNewsPush(boolean isOn)
	{
		 FileManager.saveWhetherNewsPushToFile(this, isOn);
	}
	
	/**
	 * 设置是否允许邮箱推送
	 * @param isOn
	 */
	public void setWhetherEmailPush(boolean isOn)
	{
		 FileManager.saveWhetherEmailPushToFile(this, isOn);
	}
	
	/**
	 * 设置是否允许推送后退出
	 * @param isOn
	 */
	public void setWhetherExitAfterPush(boolean isOn)
	{
		 FileManager.saveWhetherExitAfterPushToFile(this,isOn);
	}

	/**
	 * 清除邮箱未读数目
	 * @param isOn
	 */
	public void cleanEmailUnReadCount(boolean isOn)
	{
		// Clears the stored email unread count only when the switch is turned off; turning it on
		// leaves the count as it is.
		if(!isOn)
		 FileManager.cleanEmailUnreadCount(this);//清除邮箱未读数目
	}

	/**
	 * 保存用户选择的提醒方式到文件
	 * @param index
	 */
	public void setRemindtype(int index)
	{
		// index is stored exactly as given; no range check happens here.
		FileManager.saveRemindTypeToFile(this, index);
	}
	public void back(){
		backView();
	}
	protected void onDestroy()
    {
        super.onDestroy();
    }
	public SettingPageFun(){
		super();
		addView(this);
	}
}
