/*
 * Runs the startup sequence of the splash screen. It sends device and app-version details to a
 * version web service and reacts to the reply by asking the subclass to show a forced or optional
 * update prompt, or to carry on. On carrying on, it checks any saved login in the way the app type
 * requires, then moves to that type's login or main page. Results come back through the callback
 * interfaces the class implements, so control passes from checkVersion to versionCompareResponse
 * or versionCompareErr, then to the subclass's noUpdate_callBack, then to checkLogin, a login
 * request, and finally gotoMainPage. isForceUpdate and updateURL carry the reply's decision over
 * to the user's later choice, and tempAccount carries a failed account into the next page's
 * parameters.
 */
package com.belsario.business.loading.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.belsario.AppBaseActivity;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.business.jw.login.protocol.impl.JwLoginConn;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.ILoginInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.newjw.login.view.newJwLoginPage;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.business.oa.login.protocol.impl.OaLoginConn;
import com.belsario.business.oa.login.view.OaLoginPage;
import com.belsario.business.service.NewEmailService;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class LoadingFun extends AppBaseActivity implements
		IVersionCompareInterface, ILoginInterface, IOaLoginInterface,
		IJwLoginInterface,IGetTicketInterface {

	/**
	 * Set from each version reply; handlerCancelUpdate reads it to decide whether declining the
	 * update ends the process.
	 */
	private boolean isForceUpdate;// 是否是强制更新
	/**
	 * Holds the reply's download URL only for status 1 or 2 replies; an empty value means there is
	 * nothing to download.
	 */
	private String updateURL = "";
	/**
	 * Set only while connectCount is at most 1, so a failed version check is retried exactly once.
	 */
	public boolean isReconn;// 是否重新连接
	/**
	 * Filled by the login failure callbacks and reset in onDestroy; gotoMainPage passes it on only
	 * in its default branch.
	 */
	public String tempAccount = "";//临时存放的User_name
	/**
	 * Built once, when the instance is constructed; the download task appends the file name taken
	 * from the update URL.
	 */
	public String tempUpdateUrl = Environment.getExternalStorageDirectory().getPath() + "/download/";//更新文件临时存放路径（SD卡download目录）
	/**
	 * Counts version-check failures for the life of the instance; it is not reset after a
	 * successful reply.
	 */
	private int connectCount = 0;// 版本请求出错次数
	
	public LoadingFun() {
		addView(this);
	}

	/**
	 * 初始化获得版本号请求
	 */
	public void checkVersion() {
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		String imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSubscriberId();
		String sysinfo = Build.VERSION.RELEASE;
		String user_agent = Build.MODEL;
		String phonenum = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getLine1Number();
		// Slots 01 to 07 map to imei, imsi, sysinfo, ua, phonenum, account and v; the account is
		// sent empty. The endpoint is the stored version host plus a fixed service path, and
		// because this is passed as the callback, the reply arrives in versionCompareResponse or
		// versionCompareErr.
		new VersionCompareConn(VariableUtil.stringFormat(imei),// 01
				VariableUtil.stringFormat(imsi),// 02
				VariableUtil.stringFormat(sysinfo),// 03
				VariableUtil.stringFormat(user_agent),// 04
				VariableUtil.stringFormat(phonenum),// 05
				"",// 06
				FileManager.getVersionCode(this), // 07
				this, FileManager.getVersionIp(this)
						+ "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}

	/**
	 * 换页面
	 * 
	 * @param cls
	 *            目标页的类
	 * @param map
	 *            传送参数
	 * @param bCrean
	 *            是否清空父页面
	 */
	public void setChangeView(Class<?> cls, Map<String, String> map,
			boolean bCrean) {
		// Stores the Wi-Fi state in the shared ComData before leaving the page.
		ComData.getInstance().bWifi = isWifi(this);
		changeView(cls, map, true);
		String appTypeString = FileManager.getAppType(this);
		// Only the "mh" app type starts NewEmailService, and its intent is kept in ComData.
		if (appTypeString != null && "mh".equals(appTypeString)) {
			ComData.getInstance().serviceIntent = new Intent(this,NewEmailService.class);
			startService(ComData.getInstance().serviceIntent);
		}
		backView();
	}

	/**
	 * 版本更新回调
	 */
	public void versionCompareResponse(VersionCompare data) {
		// 设置IP
		if (!data.getServerAddress().equals("")) {
			// A non-empty server address replaces the stored IP that the login requests below read
			// through FileManager.getIp.
			FileManager.setIp(data.getServerAddress(), this);
		}

		// Status 1 forces an update and status 2 offers one; any other status goes straight on to
		// the no-update path.
		if (data.getStatus() == 1) {// 强制更新，不更新杀死进程，更新下载更新文件
			isForceUpdate = true;
			updateURL = new String(data.getUrl());
			// Each "$$" in the prompt becomes a line break before display; for example
			// "Fixes$$Speed " becomes "Fixes\nSpeed".
			comUpdate_callBack(data.getPrompt().replace("$$", "\n").trim());
		} else if (data.getStatus() == 2) {// 非强制更新，显示更新提示框，用户选择是否更新
			isForceUpdate = false;
			updateURL = new String(data.getUrl());
			unComUpdate_callBack(data.getPrompt().replace("$$", "\n").trim());
		} else {
			noUpdate_callBack();
			// Records in ComData that no update was installed.
			setIsUpdated(false);
		}
	}

	/**
	 * 版本更新请求错误
	 */
	public void versionCompareErr(String result) {
		// Trace: on the first error connectCount becomes 1, isReconn is set, and checkVersion runs
		// again. On a second error connectCount is 2, isReconn stays false, and startup carries on
		// with no update.
		connectCount++;
		if (connectCount <= 1) {
			isReconn = true;
		}

		if (isReconn) {
			isReconn = false;
			checkVersion();
		} else {
			noUpdate_callBack();
			setIsUpdated(false);
		}
	}

	public abstract void comUpdate_callBack(String updateStr);

	public abstract void unComUpdate_callBack(String updateStr);

	public abstract void noUpdate_callBack();

	public abstract void showNetWorkDialogCallBack(String msg);

	/**
	 * 设置是否已更新
	 * 
	 * @param isUdate_value
	 */
	public void setIsUpdated(boolean isUdate_value) {
		// The flag lives in the ComData singleton, so other pages can read it.
		ComData.getInstance().setIsUdate(isUdate_value);
	}

	/**
	 * 得到更新URL
	 * 
	 * @return
	 */
	public String getUpdateUrl() {
		return updateURL;
	}
	/**
	 * 得到更新下载到本地的文件路径
	 * @return
	 */
	public String getTempUpdateUrl() {
		return tempUpdateUrl;
	}
	
	/**
	 * 打开网络设置
	 */
	public void openNetWorkSetting() {
		Intent intent = new Intent();
		// Opens the general system Settings screen by its action string.
		intent.setAction("android.settings.SETTINGS");
		startActivity(intent);
	}

	/**
	 * 用户点击不更新
	 */
	public void handlerCancelUpdate() {

		// 如果是强制更新，杀死进程
		if (isForceUpdate) {
			// Declining a forced update quits the app. Declining an optional one marks the update
			// as handled and carries on as if none were offered.
			killProcess();
		} else {
			setIsUpdated(true);
			noUpdate_callBack();
		}
	}

	/**
	 * 结束进程
	 */
	public void killProcess() {
		finish();
		// finish alone only closes this activity; killing our own pid then ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 检查是否登录
	 */
	public void checkLogin() {
		// The user table is queried before UserInfoData is read below.
		Database.getInstance(this).selectUserRow();// 查询用户表
		// An "oa" app with a saved login is re-verified by the way it last logged in. A "jw" app
		// uses the JW login, and any other app type uses the ticket login. With no saved login,
		// the login page is opened at once.
		if (FileManager.getAppType(this).equals("oa")) {// 是OA项目
			if (UserInfoData.getInstance(this).getLogin()) {// OA用户是否登录
				if (FileManager.getLoginType(this).equals("oa")) {// 最后一次登录是OA登录
					oaLogin();
				} else if (FileManager.getLoginType(this).equals("mh")) {// 最后一次登录是mh登录
					ticketLogin();
				}
			} else {// 用户未登录，直接跳转
				gotoMainPage();
			}
		} else if (FileManager.getAppType(this).equals("jw")) {// 是JW项目
			if (UserInfoData.getInstance(this).getLogin()) {
				jwLogin();
			} else {
				gotoMainPage();
			}
		} else {
			if (UserInfoData.getInstance(this).getLogin()) {
				ticketLogin();
			} else {
				gotoMainPage();
			}
		}
	}

	/**
	 * jw登录验证
	 */
	public void jwLogin() {
		// The JW request sends the account with the password passed through getJWSign, plus the
		// flag "N", to the stored IP.
		new JwLoginConn(UserInfoData.getInstance(this).getAccount(),
				UserInfoData.getInstance(this).getJWSign(UserInfoData.getInstance(this).getPassword()), this, "N",
				FileManager.getIp(this)
						+ "/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}

	/**
	 * ticket登录验证
	 */
	public void ticketLogin() {
		
		//通过用户名和密码获得ticket登录
		new GetTicketConn(UserInfoData.getInstance(this).getUsername(), UserInfoData.getInstance(this).getPassword(), 
				this, FileManager.getIp(this)
				+ "/zfmobile_port/webservice/mh/MobileManageXMLService");
	}

	/**
	 * oa登录验证
	 */
	public void oaLogin() {
		new OaLoginConn(UserInfoData.getInstance(this).getAccount(),
				UserInfoData.getInstance(this).getPassword(), this,
				FileManager.getIp(this)
						+ "/zfmobile_port/webservice/mh/MobileManageXMLService");
	}

	/**
	 * 登录验证成功
	 */
	public void loginSucces(String ticket) throws Exception {
		// Every success callback ends in gotoMainPage, which is also where an app with no saved
		// login goes.
		gotoMainPage();
	}

	/**
	 * 登录验证失败
	 */
	public void loginErr(String result) {
		// 记录出错时的账号，传给登录页面
		tempAccount = UserInfoData.getInstance(this).getAccount();
		// The failed user's stored record is deleted before the user is sent on to the login page.
		Database.getInstance(this).deleteUser();
		gotoMainPage();
	}

	/**
	 * OA登录验证成功
	 */
	public void oaLoginSucces(String ticket) throws Exception {
		gotoMainPage();
	}

	/**
	 * OA登录验证失败
	 */
	public void oaLoginErr(String result) {
		// 记录出错时的账号，传给登录页面
		tempAccount = UserInfoData.getInstance(this).getAccount();
		Database.getInstance(this).deleteUser();
		gotoMainPage();
	}

	/**
	 * jw登录验证成功
	 */
	public void jwLoginSucces(UserInfoData userInfoData) throws Exception {
		gotoMainPage();
	}

	/**
	 * jw登录验证失败
	 */
	public void jwLoginErr(String result) {
		// 记录出错时的账号，传给登录页面
		tempAccount = UserInfoData.getInstance(this).getAccount();
		Database.getInstance(this).deleteUser();
		gotoMainPage();
	}

	/**
	 * 跳转到主界面
	 */
	public void gotoMainPage() {
		// The map is built for every type but only the default branch uses it; for example, an
		// "oa" app opens OaLoginPage with null parameters.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("appType", FileManager.getAppType(this));
		paramMap.put("fromPage", "LoadingActivity");

		if (FileManager.getAppType(this).equals("oa")) {
			setChangeView(OaLoginPage.class, null, true);
		} else if (FileManager.getAppType(this).equals("jw")) {
			setChangeView(newJwLoginPage.class, null, true);
		} else {
			paramMap.put("account", tempAccount);
			setChangeView(LogicActivity.class, paramMap, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the per-run values when the activity is destroyed.
		updateURL = "";
		tempAccount = "";
	}

	/**
	 * Reached when the ticket login from ticketLogin succeeds.
	 */
	public void getTicketSucces(Object data) throws Exception {
		gotoMainPage();
	}

	public void getTicketErr(String err) {
		// 记录出错时的账号，传给登录页面
		tempAccount = UserInfoData.getInstance(this).getAccount();
		Database.getInstance(this).deleteUser();
		// Same failure handling as loginErr: remember the account, delete the stored user, and go
		// to the login page.
		gotoMainPage();
	}
}
