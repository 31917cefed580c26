/*
 * Drives the "more" screen for an activity subclass that supplies the widgets through abstract
 * show and hide callbacks. Login state in UserInfoData and the new-version flag in ComData decide
 * which callbacks initLoginUserInfo fires. A version check sends device and build details to a
 * remote service. The result lands in versionCompareResponse or versionCompareErr, which store the
 * update URL and whether the update is forced, for a later handlerUpdate or handlerCancelUpdate.
 * Login success and logout rewrite the stored user row, refresh the activity registered as "logic"
 * and toggle the same callbacks.
 */
package com.belsario.business.mh.more.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.ILoginInterface;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.FeedBackPage;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.common.database.Database;
import com.belsario.contact.common.cachedata.CacheContact;
import com.belsario.contact.common.database.DatabaseContact;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

public abstract class MorePageFun extends AppBaseActivity implements IVersionCompareInterface, ILoginInterface
{

	/**
	 * Set only by versionCompareResponse for status 1 or 2; handlerUpdate opens whatever it holds,
	 * so an update choice must follow such a response.
	 */
	private String updateURL = null;// 客户端更新网址

	/**
	 * When true, one timeout error triggers another checkVersion; versionCompareErr clears it
	 * before retrying, so a second timeout cannot loop.
	 */
	private boolean isReconn; //超时后是否重新检查版本
	/**
	 * 是否强制更新
	 */
	private boolean isForceUpdate;

	/**
	 * Hands the new instance to the inherited addView at construction time, before onCreate runs.
	 */
	public MorePageFun() {
		super();
		addView(this);
	}

	/**
	 * 加载用户信息
	 */
	public void initLoginUserInfo()
	{
		//用户是否登录
		if (isLogin())
		{
			// The two branches put the prompt text, user icon and logout button in opposite
			// states; only the logged-in branch refreshes the name.
			updateUserNameCallback();
			hideClickLoginTextCallback();
			showUserIcoCallback();
			showLoginOutButtonCallback();
		}
		else
		{
			showClickLoginTextCallback();
			hideUserIcoCallback();
			hideLoginOutButtonCallback();
		}
		// The new-version icon follows the stored ComData flag rather than a fresh check, so it
		// reflects the last response or an optional update the user cancelled.
		if (isUpdate()) {
			showNewVersionIcoCallback();
		}else {
			hideNewVersionIcoCallback();
		}
	}
	

	/**
	 * 新版本检查
	 */
	public void checkVersion()
	{
		// Any of these platform values may be null; each null is replaced by "" below, so the
		// request always receives five non-null strings.
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		String fm = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		String os = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		String mobile = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		
		if (imei == null)
		{
			imei = "";
		}
		if (fm == null)
		{
			fm = "";
		}
		if (os == null)
		{
			os = "";
		}
		if (model == null)
		{
			model = "";
		}
		if (mobile == null)
		{
			mobile = "";
		}
		
		// Only the connection's constructor is called here, with this object passed as the
		// listener for the result; the endpoint is the stored version host plus a fixed service
		// path.
		new VersionCompareConn(imei, fm, os, model, mobile, "", FileManager.getVersionCode(this),this,
				FileManager.getVersionIp(this) + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}
	
	/**
	 * 应用程序更新升级
	 */
	public void updateVersion(String SoftwareURL)
	{
		// Opens the URL with whatever app handles ACTION_VIEW, then ends this app's own process
		// right after starting that activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(SoftwareURL));
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Hooks for the screen: this one receives the cleaned prompt for a forced update (status 1),
	 * the next one for an optional update (status 2), and noUpdateCallBack covers any other
	 * status.
	 */
	public abstract void comUpdateCallBack(String prompt);
	public abstract void unComUpdateCallBack(String prompt);
	public abstract void noUpdateCallBack();
	public abstract void updateUserNameCallback();
	/**重新登录回调*/
	public abstract void loginErrCallback();
	/**显示登录窗口回调*/
	public abstract void showLogingDialogCallback();
	/**显示引导登录文字回调*/
	public abstract void showClickLoginTextCallback();
	/**隐藏引导文字回调*/
	public abstract void hideClickLoginTextCallback();
	/**显示有新版本回调*/
	public abstract void showNewVersionIcoCallback();
	/**隐藏有新版本回调*/
	public abstract void hideNewVersionIcoCallback();
	/**显示个人头像回调*/
	public abstract void showUserIcoCallback();
	/**隐藏个人头像回调*/
	public abstract void hideUserIcoCallback();
	/**显示注销按钮回调*/
	public abstract void showLoginOutButtonCallback();
	/**隐藏注销按钮回调*/
	public abstract void hideLoginOutButtonCallback();

	/**
	 * 客户端版本比较返回结果
	 * 
	 * @param data
	 */
	public void versionCompareResponse(VersionCompare data)
	{
		// A non-empty server address in the response is saved with FileManager.setIp before the
		// status is handled; an empty one keeps the current setting.
		if (!data.getServerAddress().equals("")) FileManager.setIp(data.getServerAddress(), this);
		// Status 1 is forced and 2 optional; both record the URL and turn each "$$" in the prompt
		// into a line break, so "New$$Fixes" shows as two lines. Any other status clears the
		// new-version flag and hides its icon.
		if (data.getStatus() == 1)
		{
			isForceUpdate = true;
			updateURL = data.getUrl();
			comUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		}
		else if (data.getStatus() == 2)
		{
			isForceUpdate = false;
			updateURL = data.getUrl();
			unComUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		}
		else
		{
			noUpdateCallBack();
			ComData.getInstance().setIsUdate(false);//隐藏提示状态
			hideNewVersionIcoCallback();
		}
	}

	/**
	 * 客户端版本比较异常返回
	 */
	public void versionCompareErr(String code)
	{
		// Retries only on an exact match of the timeout message and only while isReconn is true;
		// every other error, or a repeat timeout, becomes a toast.
		if (code.equals("网络连接超时!") && isReconn){
			isReconn = false;
			checkVersion();
		} else {
			contextUtil.gotoBottomToast(this, code);
		}
	}

	/**
	 * 不需要更新
	 */
	public void showNotUpdateToast()
	{
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_notupdatetoast));
	}

	/**
	 * 检查版本失败
	 */
	public void showCheckVersionFailToast()
	{
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_checkversionfail));
	}

	/**
	 * 更新
	 */
	public void handlerUpdate()
	{
		updateVersion(updateURL);
	}

	/**
	 * 取消更新
	 */
	public void handlerCancelUpdate()
	{
		// Refusing a forced update ends the app through the inherited killProcess. Refusing an
		// optional one sets the ComData flag that isUpdate reads, so initLoginUserInfo keeps
		// showing the new-version icon on later visits.
		if (isForceUpdate)
		{
			killProcess();
		}
		else
		{
			ComData.getInstance().setIsUdate(true);
			showNewVersionIcoCallback();
		}
	}

	/**
	 * 登录验证成功
	 */
	public void loginSucces(String str) throws Exception
	{
		//初始化UserInfo
		UserInfoData.getInstance(this).setLogin(true);
        // str is expected as two '#'-separated parts. For "Name#Id" the new row gets "Id" as its
        // first field and "Name" as its third, and the user name becomes "Name". A str without '#'
        // throws ArrayIndexOutOfBoundsException after the old row is already deleted. The password
        // comes from UserInfoData, so it must be set there first.
        Database.getInstance(this).deleteUser();
        
        Database.getInstance(this).insertUser(str.split("#")[1].toString(), "", str.split("#")[0].toString(), UserInfoData.getInstance(this).getPassword(), "", "", "", "", "", "", "", "", "", "");
        
		UserInfoData.getInstance(this).setName(str.split("#")[0].toString());
		updateUserNameCallback();
		hideClickLoginTextCallback();
		showUserIcoCallback();
		showLoginOutButtonCallback();
		//移动办公中的快捷导航的未读条目更新
		LogicActivity logicActivity=(LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
		// The activity registered as "logic" must exist and be a LogicActivity, or the cast or
		// this call fails.
		logicActivity.refreshUnreadCountView();
		//为当前用户创建一个资源路径
	    FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
	}
	
	/**
	 * 登陆验证失败
	 */
	public void loginErr(String str)
	{
		// The failure text passed in is not used; a fixed message is shown and loginErrCallback
		// lets the screen reset its state.
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_login_error_text));
		loginErrCallback();
	}

	/**
	 * 点击账号管理
	 */
	public void accountManager()
	{
		// Logged-out users are sent to login through showLogingDialogCallback instead of the
		// account page.
		if (!isLogin())
		{
			showLogingDialogCallback();
		}
		else
		{
			Intent intent = new Intent(this, UserInfoPage.class);
			startActivity(intent);
		}
	}

	public void opinionFeedback()
	{
		Intent intent = new Intent(this, FeedBackPage.class);
		startActivity(intent);
	}

	/**
	 * 显示关于页面
	 * @exception android.content.ActivityNotFoundException
	 */
	public void showAboutActivity()
	{
		Intent intent = new Intent(this, AboutPage.class);
		startActivity(intent);
	}

	/**
	 * 显示更多设置页面
	 * @exception android.content.ActivityNotFoundException
	 */
	public void showSettingActivity()
	{
		Intent intent = new Intent(this, SettingPage.class);
		startActivity(intent);
	}

	/**
	 * 用户注销
	 */
	public void loginOut()
	{
        // Clears the stored user row and both UserInfoData instances before any widget is touched.
        Database.getInstance(this).deleteUser();
        Database.getInstance(this).selectUserRow();
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		
		// The email unread count is reset to 0 in its own preferences file and written
		// synchronously with commit() before the "logic" activity refreshes its counts.
		SharedPreferences pre = getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pre.edit();
        ed.putInt("emailUnreadCount", 0);
        ed.commit();
        
        LogicActivity logicActivity=(LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
        logicActivity.refreshUnreadCountView();
        
		showClickLoginTextCallback();
		updateUserNameCallback();
		hideUserIcoCallback();
		hideLoginOutButtonCallback();

	}
	

	/**
	 * 选中的登入者的姓名
	 * 
	 * @return
	 */
	public String getLoginUserName()
	{
		// Falls back to a fixed resource label when nobody is logged in.
		if (isLogin())
		{
			return UserInfoData.getInstance().getName();
		}
		else
		{
			return getResources().getString(R.string.str_tv_accountmanager);
		}
	}

	/**
	 * 选中的登入者的图标
	 * 
	 * @return
	 */
	public int getLogingUserIco()
	{
		// Returns the same drawable whatever the login state.
		return R.drawable.ico_user;
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public boolean isLogin()
	{
		return UserInfoData.getInstance(this).getLogin();
	}

	/**
	 * 判断用户是否有新版本
	 * 
	 * @return
	 */
	public boolean isUpdate()
	{
		return ComData.getInstance().getIsUpdate();
	}
	/**
	 * 清理所有缓存数据
	 * */
	public void deleteCacheData()
	{
		//清除通讯录内存中所有的联系人
		CacheContact.getInstance().getAllContacts().clear();	
		//清楚删除手机本地数据库中所有联系人
		DatabaseContact.getInstance(this).deleteContactUser();
		//清除缓存
        FileManager.showCacheDataDialog(this);
	}
}
