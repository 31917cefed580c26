/*
 * Serves as the shared base for the app's screens, tying each activity to a page stack, a loading
 * dialog, screen-size helpers and network checks. Lifecycle callbacks keep a foreground flag in
 * the "appStatus" preferences. It writes 1 on create, restart, start and resume. It writes 0 when
 * onPause finds a home launcher on top of the task list, or when killProcess runs. Navigation
 * helpers build intents with string extras, can clear the stack first, and play a slide animation.
 * A rightward fling goes back through backView.
 */
package com.belsario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ContextUtil;
import com.belsario.core.utils.IPopForwardActivity;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.ShowDialog;
import com.belsario.examarrange.R;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 
 * 功能：Base抽象类
 * 
 */
public abstract class AppBaseActivity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Page stack shared through getInstance; addView, backView, cleanForwardActivity and
	 * screenClean all act on it.
	 */
	public ActivityManager activityManager = ActivityManager.getInstance();
	/**
	 * Holds this activity; onPause reaches the package manager and activity service through it.
	 */
	private Context mContext;
	/**
	 * Loading dialog reused by showDialog and stopDialog; null until the first showDialog call.
	 */
	public ShowDialog mLoadingDlg = null;
	private Timer timer = null;
	public ContextUtil contextUtil;
	public InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this activity to UserInfoData as its current context.
		UserInfoData.getInstance().setContext(this);
		mContext = this;
		contextUtil = new ContextUtil(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Cancels notification 1 and writes status 1, marking the app as in the foreground.
		stopService();
		if (timer == null) {
			timer = new Timer();
		}
	}

	/**
	 * 普通手机适配
	 * 
	 * @param widgetWidth
	 * @param number
	 * @param margeinLeftRightLength
	 * @return
	 */
	protected int getMarginLeft(int widgetWidth, int number,
			int margeinLeftRightLength) {
		// Splits the width left after both side margins into number equal cells and subtracts the
		// widget width, using integer division; for a 720 px screen, margins of 20 and 4 widgets
		// of 150: (720 - 40) / 4 - 150 = 20.
		return (getScreenWidth() - margeinLeftRightLength * 2) / number
				- widgetWidth;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a rightward drag of more than 150 px counts: from x = 100 to x = 300 gives 200 and
		// goes back, while a leftward or shorter fling returns false.
		boolean flag = false;
		if (e2.getX() - e1.getX() > 150) {
			backView();
			// Called after backView, so this system slide replaces the push_right animation that
			// backView just set.
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onRestart() {
		// Refreshes the foreground flag on every return to the screen; stopDialog then drops a
		// loading dialog left showing when the activity was stopped.
		stopService();
		super.onRestart();
		stopDialog();
	}

	@Override
	protected void onStart() {
		stopService();
		super.onStart();
	}

	@Override
	protected void onResume() {
		stopService();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Lists every activity that answers the home intent, so their packages can be compared
		// with the package on top of the task list.
		PackageManager pkgMgt = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> resolveinfo = pkgMgt.queryIntentActivities(intent, 0);

		android.app.ActivityManager am = (android.app.ActivityManager) mContext
				.getSystemService(ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> list = am
				.getRunningTasks(1);
		// Top activity of the newest running task; a home package there means the app has just
		// gone to the background.
		ComponentName cn = list.get(0).topActivity;

		// 栈顶为桌面应用时，记录应用已进入后台
		for (int i = 0; i < resolveinfo.size(); i++) {
			ActivityInfo activityInfo = resolveinfo.get(i).activityInfo;
			if (cn.getPackageName().equals(activityInfo.applicationInfo.packageName)) {
				// Writes status 0 for the first matching launcher; when the top belongs to any
				// other package, the flag stays as it was.
				startService();
				break;
			}
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Same cleanup as stopService but without rewriting the status; the timer is then stopped
		// so its thread ends with the activity.
		if (ComData.getInstance().mNm != null) {
			ComData.getInstance().mNm.cancel(1);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
		stopDialog();
	}

	/**
	 * No service is touched here: it cancels notification 1 through ComData's mNm when that is
	 * set, and stores status 1.
	 */
	private void stopService() {
		if (ComData.getInstance().mNm != null) {
			ComData.getInstance().mNm.cancel(1);
		}
		saveAppStatus(1);
	}

	/**
	 * Only stores status 0; like stopService, it starts nothing.
	 */
	private void startService() {
		saveAppStatus(0);
	}

	/**
	 * 功能：添加页面至堆栈
	 * 
	 * @param activity
	 */
	public void addView(Activity activity) {
		activityManager.pushActivity(activity);
	}

	/**
	 * 功能：从堆栈移除当前页面并返回
	 */
	public void backView() {
		// Pops this page from the shared stack, then sets the right-slide exit animation.
		activityManager.popActivity(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 功能：由页面决定关闭堆栈中的哪些前序页面
	 * 
	 * @return 是否已关闭到目标页面
	 */
	public boolean cleanForwardActivity(IPopForwardActivity popForwardActivity) {
		// The callback receives the whole stack and decides what to close; its return value is
		// passed back unchanged.
		return popForwardActivity.popForwardActivity(activityManager.getActivityStack());
	}

	/**
	 * 功能：关闭堆栈中的全部页面
	 * 
	 * @return 堆栈中原有页面时为true
	 */
	public boolean cleanForwardActivity() {
		// Read before screenClean pops the stack, so the result reflects the pages present
		// beforehand.
		boolean hasForward = !activityManager.getActivityStack().isEmpty();
		screenClean();
		return hasForward;
	}

	/**
	 * 功能：第二次按返回键距第一次不超过2秒时退出
	 * 
	 * @param firstPress
	 *            第一次按返回键的时间
	 */
	public boolean isKillProcess(Date firstPress) {
		// True only for a non-null first press at most 2000 ms ago: a press 1500 ms earlier gives
		// true, while one 2500 ms earlier or a null gives false.
		return firstPress != null && new Date().getTime() - firstPress.getTime() <= 2000;
	}

	/**
	 * 功能：消除堆栈
	 */
	public void screenClean() {
		activityManager.popAllActivity();
	}

	/**
	 * 功能：跳转至相应Activity
	 * 
	 * @param des
	 *            目标Activity
	 * @param param
	 *            参数
	 * @param isCleanTop
	 *            是否消除当前页面
	 */
	public void changeView(Class des, Map<String, String> param,
			boolean isCleanTop) {
		Intent intent = new Intent(this, des);
		if (param != null) { // 参数不为空
			// Each entry becomes a string extra and is logged with its value; a null map adds no
			// extras.
			for (String item : param.keySet()) {
				Logger.print("myError", item + " " + param.get(item));
				intent.putExtra(item, param.get(item));
			}
		}
		if (isCleanTop) {
			// Pops every page off the stack before starting; setFlags replaces any other intent
			// flags with CLEAR_TOP.
			screenClean();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 功能：跳转至相应Activity
	 * 
	 * @param des
	 *            目标Activity
	 * @param param
	 *            参数
	 * @param isCleanTop
	 *            是否消除当前页面
	 */
	public void changeForwardView(Class des, Map<String, String> param,
			boolean isCleanTop) {
		Intent intent = new Intent(this, des);
		if (param != null) {
			for (String item : param.keySet()) {
				Logger.print("myError", item + " " + param.get(item));
				intent.putExtra(item, param.get(item));
			}
		}
		if (isCleanTop) {
			screenClean();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		// Same as changeView except that it plays the right-slide animation instead of the
		// left-slide one.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 显示加载进度框
	 */
	public void showDialog() {

		// A new dialog is built only when none is showing, so repeated calls leave a single
		// cancelable dialog on screen.
		if (mLoadingDlg == null || (!mLoadingDlg.isShowing())) {
			mLoadingDlg = new ShowDialog(this);
			mLoadingDlg.setCancelable(true);
			mLoadingDlg.show();
		}
	}

	/**
	 * 结束加载进度框
	 */
	public void stopDialog() {
		// Does nothing when no dialog was made or it is already hidden.
		if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
		}
	}

	/**
	 * 功能：获取屏幕宽度
	 */
	public int getScreenWidth() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 功能：获取屏幕高度
	 */
	public int getScreenHeight() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * 功能：底部Toast
	 */
	public void gotoBottomToast(Activity activity, String toastText) {
		Toast toast = Toast.makeText(getApplicationContext(), toastText,
				Toast.LENGTH_SHORT);
		// Shown at the bottom, 100 px above the edge, using the application context.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}

	/**
	 * 功能：手机分辨率
	 */
	public void getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		ComData.getInstance().setDisplayWidth(screenWidth);
		ComData.getInstance().displayHeight = screenHeight;

		// Buckets by height: up to 480 gives 1, 481 to 899 gives 2, and 900 to 1280 gives 3.
		// Taller screens, such as 1920, leave DisplayMetricsType unchanged. EmailListAdapter uses
		// this type to pick how many sender characters to show.
		if (screenHeight <= 480) {
			ComData.getInstance().DisplayMetricsType = 1; // 低分辨率
		} else if (screenHeight < 900) {
			ComData.getInstance().DisplayMetricsType = 2; // 中等分辨率

		} else if (screenHeight <= 1280) {
			ComData.getInstance().DisplayMetricsType = 3; // 高分辨率

		}
		Logger.print("", "手机屏幕分辨率为:" + dm.widthPixels + "* " + dm.heightPixels);
	}

	/**
	 * 功能：查询网络
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNet(Context context) {
		// 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象 连接对象有可能为空 判断
		NetworkInfo info = conManager.getActiveNetworkInfo();
		boolean flag = false;
		// No active network gives null, which counts as offline.
		if (info != null) {
			flag = info.isAvailable();
		}
		return flag;
	}

	/**
	 * 查询是否为wifi
	 * 
	 * @param context
	 * @return 返回值为true：表是wifi已经打开 返回值为false：表示wifi已经断开
	 */
	public boolean isWifi(Context context) {
		// 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result comes only from the Wi-Fi network state; the active-network check below just
		// logs and does not change it.
		NetworkInfo.State wifi = conManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		NetworkInfo info = conManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			Logger.print("", "当前网络不可用");
		}
		return wifi.equals(NetworkInfo.State.CONNECTED);
	}

	/**
	 * 功能，储存进程状态中的状态值
	 * 
	 * @param num
	 */
	private void saveAppStatus(int num) {
		// Stored under "appstatus" in the private "appStatus" file; commit writes synchronously,
		// so the value is saved before the caller continues.
		SharedPreferences MyPreferences = getSharedPreferences("appStatus",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("appstatus", num);
		editor.commit();
	}

	public void killProcess() {
		// Records status 0 first, then kills each running process whose name matches this app's
		// process name, which covers the app's own process.
		startService();
		android.app.ActivityManager mActivityManager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = mActivityManager.getRunningAppProcesses();
		String currentProcess = this.getApplicationInfo().processName;
		for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			String processName = appProcessInfo.processName;
			if (processName.equals(currentProcess)) {
				android.os.Process.killProcess(appProcessInfo.pid);
			}
		}
		saveAppStatus(0);
	}
}
