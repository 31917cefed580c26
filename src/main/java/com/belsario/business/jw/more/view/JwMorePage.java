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

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.contact.common.cachedata.CacheContact;
import com.belsario.contact.common.database.DatabaseContact;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.NoticeDialog;

/**
 * os版教务更多页面：检查新版本、清除缓存（各项与门户更多页面相同）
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
		ivMoreNewIco = (ImageView) findViewById(R.id.iv_more_newVersion_ico);
	}

	/**
	 * 页面布局
	 */
	protected int getLayoutId() {
		return R.layout.jw_page_more;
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
		}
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
