/*
 * Holds app-wide mutable state in one shared object: network and start flags, service and
 * notification handles, lists of selected mail ids, update and version values, search and exist
 * flags, and screen dimensions. getInstance creates the object on first use and returns it
 * afterwards, so every caller reads and writes the same fields. DisplayMetricsType selects a
 * screen size class that the scale getters map to fixed sizes, and dip2px and px2dip convert
 * between density-independent units and pixels.
 */
package com.belsario.core.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsario.core.utils.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class ComData {
	// 公用数据类
	private static ComData instance = null;

	// 启动标记
	public boolean flag = true;
	/** 网络连接类型 **/
	public boolean bWifi = false;
	
	/** 服务声明 */
	public Intent serviceIntent;
	
	/** 分屏显示标志 **/
	public int DisplayMetricsType = 0;
	
	/**
	 * Size class codes compared against DisplayMetricsType; its default 0 matches none of them, so
	 * each scale getter falls to its own default.
	 */
	public final int DisplayMetricsSmall = 1;
	public final int DisplayMetricsMedium = 2;
	public final int DisplayMetricsLarge = 3;

	/** 系统通知管理器声明 **/
	public NotificationManager mNm;
	/** 系统通知声明 **/
	public Notification mN;
	
	/** 已选邮件IDs **/
	public List<String> DelMailList_ID = null;
	/** 已选邮件IDs **/
	public List<String> ReadMailList_ID = null;
	
	private boolean isUpdate = false;
	
	private String newVersion = "";
	
	private boolean isSreach = false;
	
	public ScreenManager screenManager = null;
	
	private boolean isExist = false;

	public boolean isAffairsSuggestionSuccess = false;
	
	/**
	 * 屏幕宽度
	 */
	private int displayWidth;
	/**
	 * 屏幕高度
	 */
	public int displayHeight;

	/**
	 * Both id lists start empty rather than null, so callers can add without a null check.
	 */
	public ComData() {
		DelMailList_ID = new ArrayList<String>();
		ReadMailList_ID = new ArrayList<String>();
	}
	
	/**
	 * Created on first call and reused after, so state set anywhere is seen everywhere.
	 */
	public static ComData getInstance() {
		if (null == instance) {
			instance = new ComData();
		}
		return instance;
	}

	public void setVersion(String version) {
		this.newVersion = version;
	}
	
	
	public String getVersion() {
		return newVersion;
	}
	
	/**
	 * Small gives 100, medium 200, large 300; an unset or unknown type gives 250, which lies
	 * between medium and large.
	 */
	public int getScale () {
		int scale = 0;
		
		if (DisplayMetricsType == DisplayMetricsSmall) {
			scale = 100;
		} else if (DisplayMetricsType == DisplayMetricsMedium) {
			scale = 200;
		} else if (DisplayMetricsType == DisplayMetricsLarge) {
			scale = 300;
		} else {
			scale = 250;
		}
		
		return scale;
	}
	
	/**
	 * The starting value 20 is kept for an unknown type, the same as medium.
	 */
	public float getTextScale () {
		float scale = 20;
		
		if (DisplayMetricsType == DisplayMetricsSmall) {
			scale = 15;
		} else if (DisplayMetricsType == DisplayMetricsMedium) {
			scale = 20;
		} else if (DisplayMetricsType == DisplayMetricsLarge) {
			scale = 30;
		}
		
		return scale;
	}
	
	/**
	 * Unknown type gives 0.54, just below the medium value 0.55.
	 */
	public float getSceneryScale () {
		float scale = 0;
		
		if (DisplayMetricsType == DisplayMetricsSmall) {
			scale = 0.45f;
		} else if (DisplayMetricsType == DisplayMetricsMedium) {
			scale = 0.55f;
		} else if (DisplayMetricsType == DisplayMetricsLarge) {
			scale = 0.65f;
		} else {
			scale = 0.54f;
		}
		
		return scale;
	}
	
	public int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
		// density 1.5 is 15.5, cast to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 15 px at density 1.5 is 10.0 plus 0.5, cast to
		// 10.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public void setIsUdate(boolean isUpdate) {
		// Pairs with getIsUpdate; the setter's name is spelled setIsUdate, so callers must use
		// that spelling.
		this.isUpdate = isUpdate;
	}
	
	public boolean getIsUpdate () {
		return isUpdate;
	}

	public boolean isSreach() {
		return isSreach;
	}

	public void setSreach(boolean isSreach) {
		this.isSreach = isSreach;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}
}
