/*
 * Wraps one Context for small shared helpers: a toast shown near the bottom of the screen, saving
 * the unread mail count to shared preferences, and checking whether the current user's role marks
 * a student.
 */
package com.belsario.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;

/**
 * 功能描述：通用类
 * 
 */
public class ContextUtil
{
	private Context mContext;
	
	/**
	 * 功能描述：构造方法初始化Context
	 * @param context
	 */
	public ContextUtil(Context context)
	{
		mContext = context;
	}
	
	/**
	 * 功能描述：显示在底部的Toast
	 * @param activity 调用的Activity
	 * @param text 要显示的文字
	 */
	public void gotoBottomToast(Activity activity, String text)
	{
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		// Offsets the toast 100 pixels up from the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}
	
	/**
	 * 功能描述：将邮件未读数量保存起来，以用来对比新加的邮件
	 * @param count 未读邮件数量
	 */
	public void saveUnreadCount(int count)
	{
		SharedPreferences MyPreferences = mContext.getSharedPreferences(
			"emailUnreadCount", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("emailUnreadCount", count);
		// commit writes synchronously, so the count is stored once this returns.
		editor.commit();
	}
	
	/** 功能描述：判断当前用户是否为学生
	 *  
	 * @return
	 */
	public boolean isStudent(){
		Database da = Database.getInstance(mContext);
		String role = "";
		// Loads the user row before the role is read from UserInfoData.
		da.selectUserRow();
		role = UserInfoData.getInstance(mContext).getRole();
		
		// Only the role code XS counts as a student; a null role gives false.
		if("XS".equals(role)){
			return true;
		}else{
			return false;
		}
	}
}
