package com.belsario.business.jw.more.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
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
import com.belsario.core.view.NoticeDialog;

/**
 * os版教务更多页面：账号、意见反馈、检查新版本、设置、清除缓存、关于、注销（各项与门户更多页面相同）
 */
public class JwMorePage extends AppBaseActivity implements View.OnClickListener, IVersionCompareInterface,
		NoticeDialog.OnNoticeDialogOnClickListener {

	private ImageView ivMoreNewIco = null;
	private NoticeDialog updateDialog = null;
	/** 客户端更新网址 */
	private String updateURL = null;
	/** 是否强制更新 */
	private boolean isForceUpdate;

	public JwMorePage() {
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		findViewById(R.id.btn_jw_more_back).setOnClickListener(this);
		findViewById(R.id.rl_newversionscheck).setOnClickListener(this);
		findViewById(R.id.rl_more_deleteCache).setOnClickListener(this);
		findViewById(R.id.rl_accountmanager).setOnClickListener(this);
		findViewById(R.id.rl_opinionfeedback).setOnClickListener(this);
		findViewById(R.id.rl_more_setting).setOnClickListener(this);
		findViewById(R.id.rl_more_about).setOnClickListener(this);
		findViewById(R.id.bt_more_login_out).setOnClickListener(this);
		ivMoreNewIco = (ImageView) findViewById(R.id.iv_more_newVersion_ico);
		// 已登录：账号一栏显示姓名
		((TextView) findViewById(R.id.tv_accountmanager)).setText(UserInfoData.getInstance(this).getName());
	}

	/**
	 * 页面布局
	 */
	protected int getLayoutId() {
		return R.layout.jw_page_more;
	}

	/**
	 * 注销后的登录页面
	 */
	protected Class<?> getLoginPage() {
		return JwLoginPage.class;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 有待更新的新版本时显示提示图标
		ivMoreNewIco.setVisibility(ComData.getInstance().getIsUpdate() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_jw_more_back) {
			backView();
		} else if (v.getId() == R.id.rl_newversionscheck) {
			checkVersion();
		} else if (v.getId() == R.id.rl_more_deleteCache) {
			// 清除通讯录内存及本地数据库中的联系人，再清除缓存文件
			CacheContact.getInstance().getAllContacts().clear();
			DatabaseContact.getInstance(this).deleteContactUser();
			FileManager.showCacheDataDialog(this);
		} else if (v.getId() == R.id.rl_accountmanager) {
			startActivity(new Intent(this, UserInfoPage.class));
		} else if (v.getId() == R.id.rl_opinionfeedback) {
			startActivity(new Intent(this, FeedBackPage.class));
		} else if (v.getId() == R.id.rl_more_setting) {
			startActivity(new Intent(this, SettingPage.class));
		} else if (v.getId() == R.id.rl_more_about) {
			startActivity(new Intent(this, AboutPage.class));
		} else if (v.getId() == R.id.bt_more_login_out) {
			loginOut();
		}
	}

	/**
	 * 注销：与应用中心的注销相同，只保留账号，关闭各页面后跳转到登录界面
	 */
	private void loginOut() {
		String account = UserInfoData.getInstance().getAccount();
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(account, "", "", "", "", "", "", "", "", "", "", "", "", "");
		changeView(getLoginPage(), null, true);
	}

	/**
	 * 新版本检查
	 */
	private void checkVersion() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		new VersionCompareConn(nonNull(tm.getDeviceId()), nonNull(tm.getSubscriberId()), nonNull(Build.VERSION.RELEASE),
				nonNull(Build.MODEL), nonNull(tm.getLine1Number()), "", FileManager.getVersionCode(this), this,
				FileManager.getVersionIp(this) + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void versionCompareResponse(VersionCompare data) {
		if (!data.getServerAddress().equals("")) {
			FileManager.setIp(data.getServerAddress(), this);
		}
		if (data.getStatus() == 1 || data.getStatus() == 2) {
			isForceUpdate = data.getStatus() == 1;
			updateURL = data.getUrl();
			updateDialog = new NoticeDialog(this, R.style.MyDialog, data.getPrompt().replace("$$", "\n"));
			updateDialog.setOnNoticeDialogOnClickListener(this);
			updateDialog.show();
		} else {
			contextUtil.gotoBottomToast(this, getString(R.string.msg_notupdatetoast));
			ComData.getInstance().setIsUdate(false);
			ivMoreNewIco.setVisibility(View.GONE);
		}
	}

	@Override
	public void versionCompareErr(String result) {
		contextUtil.gotoBottomToast(this, result);
	}

	/**
	 * 更新：在浏览器中打开下载地址并退出
	 */
	@Override
	public void OnNoticeDialogOkClick() {
		updateDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateURL));
		startActivity(intent);
		killProcess();
	}

	/**
	 * 取消更新：强制更新时退出，否则显示有新版本
	 */
	@Override
	public void OnNoticeDialogCancelClick() {
		updateDialog.dismiss();
		if (isForceUpdate) {
			killProcess();
		} else {
			ComData.getInstance().setIsUdate(true);
			ivMoreNewIco.setVisibility(View.VISIBLE);
		}
	}
}
