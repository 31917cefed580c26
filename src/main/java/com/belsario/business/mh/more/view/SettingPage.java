/*
 * Shows the push-notification settings page and saves each change through the inherited controller
 * methods. onCreate inflates the layout, and init finds the widgets and sets their icons. It then
 * registers this class as the listener for every control, and last runs initSettings to load the
 * saved values from FileManager. Because the listeners are attached before initSettings runs, any
 * saved value that differs from a widget's default state fires the change callback during setup,
 * which writes that same value back.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belsario.R;
import com.belsario.business.mh.more.controller.SettingPageFun;
import com.belsario.core.utils.FileManager;

/**
 * 消息推送页面
 */

public class SettingPage extends SettingPageFun implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Widget references are filled in by init, and all of them except btnBack and rgRemind are
	 * cleared again in onDestroy.
	 */
	private Button btnBack = null;
	private CheckBox cbNewsPush = null;
	private CheckBox cbEmailPush = null;
	private CheckBox cbExitReceiveMsg =null;
	private RadioButton rbSound = null;
	private RadioButton rbShake = null;
	private RadioGroup rgRemind = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_setting);
		init();
	}

	private void init() {
		//返回按钮
		btnBack = (Button) findViewById(R.id.btn_setting_back);
		//新闻推送开关 
		cbNewsPush = (CheckBox) findViewById(R.id.cb_setting_news_push);
		// This checkbox selector is replaced by the email selector a few lines below, and
		// initSettings then swaps in a fixed per-state icon.
		cbNewsPush.setButtonDrawable(R.drawable.setting_checkbox_selector);
		//邮件推送开关
		cbEmailPush = (CheckBox) findViewById(R.id.cb_setting_email_push);
		cbEmailPush.setButtonDrawable(R.drawable.setting_checkbox_selector);
		//收到推送后退出程序开关
		cbExitReceiveMsg = (CheckBox) findViewById(R.id.cb_exit_after_receive_msg);
		cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_checkbox_selector);
		//消息提醒方式分组
		rgRemind = (RadioGroup) findViewById(R.id.rg_setting_remind_group);
		//声音提醒单选按钮
		rbSound = (RadioButton) findViewById(R.id.rb_setting_remind_sound);
		// The tags 0 and 1 match the remind-type codes that initSettings reads and the radio-group
		// listener saves: 0 for sound, 1 for shake.
		rbSound.setTag(0);
		//震动提醒单选按钮
		rbShake = (RadioButton) findViewById(R.id.rb_setting_remind_shake);
		rbShake.setTag(1);
		// Replaces the selectors set above for all three checkboxes.
		cbNewsPush.setButtonDrawable(R.drawable.email_checkbox_selector);
		cbEmailPush.setButtonDrawable(R.drawable.email_checkbox_selector);
		cbExitReceiveMsg.setButtonDrawable(R.drawable.email_checkbox_selector);
		// Listeners must be attached before initSettings, so the state changes it makes reach
		// onCheckedChanged.
		setEventHandler();
		initSettings();
	}
	
	/**
	 * 绑定事件
	 */
	private void setEventHandler() {
		//绑定返回按钮
		btnBack.setOnClickListener(this);
        //绑定新闻推送开关
		cbNewsPush.setOnCheckedChangeListener(this);
		cbEmailPush.setOnCheckedChangeListener(this);
		cbExitReceiveMsg.setOnCheckedChangeListener(this);
		rgRemind.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 初始化推送配置
	 */
	public void initSettings(){
		//初始化新闻推送
		cbNewsPush.setChecked(FileManager.getWhetherNewsPushFromFile(this));
		// Icons are chosen here by hand from the checked state, so the box shows the selected or
		// normal image instead of the selector drawable.
		if(cbNewsPush.isChecked()){
			cbNewsPush.setButtonDrawable(R.drawable.setting_ico01_sel);
		}else{
			cbNewsPush.setButtonDrawable(R.drawable.setting_ico01_normal);
		}
		//初始化邮件推送
		cbEmailPush.setChecked(FileManager.getWhetherEmailPushFromFile(this));
		if(cbEmailPush.isChecked()){
			cbEmailPush.setButtonDrawable(R.drawable.setting_ico01_sel);
		}else{
			cbEmailPush.setButtonDrawable(R.drawable.setting_ico01_normal);
		}
		//退出通知
		cbExitReceiveMsg.setChecked(FileManager.getWhetherExitAfterPushFromFile(this));
		if(cbExitReceiveMsg.isChecked()){
			cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_ico01_sel);
		}else{
			cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_ico01_normal);
		}
		//初始化提醒方式
		if(FileManager.getRemindTypeFromFile(this)==1){
			rbShake.setChecked(true);
		}else{
			rbSound.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_setting_back){
			back();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Swaps the icon to match the new state. The view id then decides which setting the change
		// is saved to.
		if(isChecked){
			buttonView.setButtonDrawable(R.drawable.setting_ico01_sel);
		}else{
			buttonView.setButtonDrawable(R.drawable.setting_ico01_normal);
		}
		if(buttonView.getId()==R.id.cb_setting_news_push){
			setWhetherNewsPush(isChecked);
		}else if(buttonView.getId()==R.id.cb_setting_email_push){
			setWhetherEmailPush(isChecked);
			// Turning email push on or off also passes the new state to cleanEmailUnReadCount.
			cleanEmailUnReadCount(isChecked);
		}else if(buttonView.getId()==R.id.cb_exit_after_receive_msg){
			setWhetherExitAfterPush(isChecked);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current selection instead of checkedId. If the selection is cleared
		// (no button checked), neither branch matches and nothing is saved.
		if(group.getCheckedRadioButtonId()==R.id.rb_setting_remind_sound)
		{
			setRemindtype(0);
		}
		else if(group.getCheckedRadioButtonId()==R.id.rb_setting_remind_shake)
		{
			setRemindtype(1);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. It drops the widget references held in fields.
		cbNewsPush = null;
		cbEmailPush = null;
		cbExitReceiveMsg = null;
		rbSound = null;
		rbShake = null;
	}
}
