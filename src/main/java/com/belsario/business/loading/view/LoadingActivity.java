/*
 * Splash screen that supplies LoadingFun's UI callbacks. When the window first gains focus, it
 * starts the loading animation and then either starts the version check or, when offline, shows a
 * network dialog. Update prompts go through one UpdateDialog. Choosing to update runs
 * DownloadOSTask, which saves the file to the temp directory and opens it with a viewer chosen by
 * extension. m_CheckStarted keeps repeated focus changes from starting a second check, and
 * showNetWorkDialog clears it so the next focus gain retries.
 */
package com.belsario.business.loading.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belsario.R;
import com.belsario.business.loading.controller.LoadingFun;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.NetWorkDialog;
import com.belsario.core.view.UpdateDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadingActivity extends LoadingFun implements
		NetWorkDialog.NetWorkDialogOnClickListener,
		NetWorkDialog.NetWorkDialogOnKeyDownListener,
		UpdateDialog.OnUpdateteClickListener,
		UpdateDialog.UpdateDialogOnKeyDownListener {

	private ImageView m_LoadingBar = null;
	private AnimationDrawable m_LoadingAnim = null;
	private NetWorkDialog netWorkDialog = null;
	private UpdateDialog updateDialog = null;
	public ProgressDialog pBar = null;
	private boolean m_CheckStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView is called below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		
		// Any app type other than "oa" or "jw" gets the mh layout.
		if (FileManager.getAppType(this).equals("oa")) {
			setContentView(R.layout.oa_common_page_loading);
		} else if (FileManager.getAppType(this).equals("jw")) {
			setContentView(R.layout.jw_common_page_loading);
		} else {
			setContentView(R.layout.mh_common_page_loading);
		}
		
		getDisplayMetrics();
		
		init();
	}

	private void init() {
		m_LoadingBar = (ImageView) findViewById(R.id.LoadingBar);
		// The LoadingBar background must be an AnimationDrawable, or this cast fails.
		m_LoadingAnim = (AnimationDrawable) m_LoadingBar.getBackground();
		// Passing a dialog means listeners are attached inside setUpdateDialog, and
		// showUpdateDialog has something to show.
		setUpdateDialog(new UpdateDialog(this, R.style.MyDialog));
	}

	/**
	 * 开始加载动画
	 */
	private void startLoadingAnim() {
		// Makes the bar visible again after the offline branch of startCheckVersion hid it.
		if (!m_LoadingBar.isShown()) {
			m_LoadingBar.setVisibility(View.VISIBLE);
		}
		m_LoadingAnim.start();
		Logger.print("zhc", "start loading anim............");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.print("onWindowFocusChanged", hasFocus + "");
		// Focus returns after dialogs close or after coming back from Settings; the flag lets only
		// the first of these start a check.
		if (hasFocus && !m_CheckStarted) {
			startCheckVersion();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from Settings closes the network dialog, so focus returns to the activity
		// and the check runs again.
		if (netWorkDialog != null && netWorkDialog.isShowing()) {
			netWorkDialog.dismiss();
		}
	}

	private void startCheckVersion() {
		startLoadingAnim();
		if (isNet(this)) {
			// Set only when online, so an offline attempt can be retried.
			m_CheckStarted = true;
			checkVersion();
		} else {
			m_LoadingAnim.stop();
			m_LoadingBar.setVisibility(View.INVISIBLE);
			showNetWorkDialog(getResources().getString(
					R.string.msg_network_err));
		}
	}

	@Override
	public void showNetWorkDialogCallBack(String msg) {
		showNetWorkDialog(msg);
	}

	/**
	 * 显示网络异常提示对话框
	 * 
	 * @param msg
	 */
	public void showNetWorkDialog(String msg) {
		m_CheckStarted = false;
		if (netWorkDialog != null) {
			netWorkDialog.showNetWorkDialog(msg);
		} else {
			// The dialog is created lazily, with both listeners, on first use.
			setNetWorkDialog(null);
			netWorkDialog.showNetWorkDialog(msg);
		}
	}

	public void setNetWorkDialog(NetWorkDialog netWorkDialog_value) {
		if (netWorkDialog_value == null) {
			// Only a dialog this method creates gets listeners; a supplied one is stored as it is.
			netWorkDialog_value = new NetWorkDialog(this, R.style.MyDialog);
			netWorkDialog_value.setNetWorkDialogOnClickListener(this);
			netWorkDialog_value.setNetWorkDialogOnKeyDownListener(this);
		}
		this.netWorkDialog = netWorkDialog_value;
	}

	/**
	 * 显示更新提示对话框
	 * 
	 * @param msg
	 *            更新信息
	 */
	public void showUpdateDialog(String msg) {
		if (this.updateDialog != null) {
			updateDialog.showUpdateDialog(msg);
		}
	}

	// 设置升级提示对话框
	public void setUpdateDialog(UpdateDialog updateDialog) {
		// Unlike setNetWorkDialog, both listeners are attached below whether the dialog is
		// supplied or created.
		if (updateDialog == null) {
			updateDialog = new UpdateDialog(this, R.style.MyDialog);
			updateDialog.setOnUpdateteClickListener(this);
			updateDialog.setUpdateDialogOnKeyDownListener(this);
		}
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener(this);
		this.updateDialog.setUpdateDialogOnKeyDownListener(this);
	}

	/**
	 * Forced and optional updates show the same dialog; handlerCancelUpdate uses isForceUpdate to
	 * tell them apart when the user declines.
	 */
	public void comUpdate_callBack(String updateStr) {
		Logger.print("msg", updateStr);
		showUpdateDialog(updateStr);
	}

	public void unComUpdate_callBack(String updateStr) {
		Logger.print("msg", updateStr);
		showUpdateDialog(updateStr);
	}

	public void noUpdate_callBack() {
		Logger.print("zhc", "不更新~~~~~~~~~~~~~");
		// With no update, startup continues with the saved-login check.
		checkLogin();
	}

	@Override
	public void OnSettingClick() {
		// onRestart closes any dialog still showing when the user comes back from Settings.
		netWorkDialog.dismiss();
		openNetWorkSetting();
	}

	@Override
	public void OnCancelClick() {
		if (netWorkDialog != null) {
			netWorkDialog.onClose();
		}
		killProcess();
	}

	@Override
	public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean flg = false;

		// Back on the network dialog quits the app; other keys return false so the dialog handles
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (netWorkDialog != null) {
				netWorkDialog.onClose();
			}
			killProcess();
			flg = true;
		}
		return flg;
	}

	@Override
	public void onUpdateClick() {
		String url = getUpdateUrl();
		// With no download URL the tap does nothing.
		if (!"".equals(url)) {
			// 开启更新线程
			DownloadOSTask dlos = new DownloadOSTask();
			dlos.execute(url);
		}
	}

	@Override
	public void onCancelUpdateClick() {
		if (updateDialog != null) {
			updateDialog.OnClose();
		}
		// handlerCancelUpdate either quits on a forced update or carries on with the login check.
		handlerCancelUpdate();
	}

	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean flg = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键关闭更新框，按取消更新处理
			updateDialog.dismiss();
			handlerCancelUpdate();
			flg = true;
		}
		return flg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;
		Logger.print("zhc", "loadingActivity keyCode=" + keyCode + "~~~~~~~~~~~~~~");
		// Back on the splash screen ends the whole process rather than just closing this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.print("zhc", "loadingActivity onKeyDown~~~~~~~~~~~~~~");
			killProcess();
			flg = true;
		} else {
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_LoadingBar = null;
		m_LoadingAnim = null;
	}
	/**
	 * Takes the download URL, reports a whole percent, and returns the saved file name, or null on
	 * any failure.
	 */
	class DownloadOSTask extends AsyncTask<String, Integer, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(LoadingActivity.this);
			dialog.setMessage("正在更新，请稍候...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream in = null;
			RandomAccessFile file = null;
			String fileNmae = null;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connection attempts give up after 5000 ms.
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Connetion", "Keep-Alive");
				conn.setRequestMethod("GET");
				conn.setRequestProperty("User-Agent", "NetFox");
				in = conn.getInputStream();
				int totalLength = conn.getContentLength();
				// The file name is everything after the last slash; for example,
				// ".../files/app.apk" gives "app.apk".
				int startIndex = url.toString().lastIndexOf("/");
				fileNmae = url.toString().substring(startIndex + 1);
				String tempPath = getTempUpdateUrl() + fileNmae;
		        File  myFile=new File(tempPath);
		        // An old file is deleted first, because "rw" mode would otherwise write over the
		        // start of a longer old file and leave its tail.
		        if(myFile.exists()){
		        	myFile.delete();
		        }
		        // Creates the download directory if it does not exist yet.
		        myFile.getParentFile().mkdirs();
				file = new RandomAccessFile(getTempUpdateUrl()
						+ fileNmae, "rw");
				int len = 0;
				byte[] buff = new byte[1024 * 20];
				int sum = 0;
				while ((len = in.read(buff)) != -1) {
					file.write(buff, 0, len);
					sum += len;
					// Trace: after 20480 of 204800 bytes this reports 10.
					publishProgress((int) (((float) sum / totalLength) * 100));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure yields a null name, which onPostExecute turns into an error toast.
				fileNmae = null;
			} finally {
				// The file and stream are closed whether the download succeeded or failed.
				try {
					if (file != null) {
						file.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fileNmae;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog.setMessage("下载中" + values[0] + "%");
		}

		@Override
		protected void onPostExecute(String path) {
			super.onPostExecute(path);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Null means the download failed, so a toast is shown instead of opening the file.
			if (path == null) {
				gotoBottomToast(LoadingActivity.this, getResources().getString(
						R.string.msg_network_err));
				return;
			}
			File name = new File(getTempUpdateUrl() + path);
			Intent i = new Intent();
			// Opens the downloaded file with a viewer matched to its MIME type; for an apk, this
			// is the package installer.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(android.content.Intent.ACTION_VIEW);
			String type = getMIMEType(name);
			i.setDataAndType(Uri.fromFile(name), type);
			startActivity(i);
		}

		/**
		 * 根据扩展名得到MIME类型
		 */
		private String getMIMEType(File f) {
			String type = "";
			String fName = f.getName();
			/* 取得扩展名 */
			String end = fName.substring(fName.lastIndexOf(".") + 1,
					fName.length()).toLowerCase();

			/* 依扩展名的类型决定MimeType */
			if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
					|| end.equals("xmf") || end.equals("ogg")
					|| end.equals("wav")) {
				type = "audio";
			} else if (end.equals("3gp") || end.equals("mp4")) {
				type = "video";
			} else if (end.equals("jpg") || end.equals("gif")
					|| end.equals("png") || end.equals("jpeg")
					|| end.equals("bmp")) {
				type = "image";
			} else if (end.equals("apk")) {
				type = "application/vnd.android.package-archive";
			} else {
				// /*如果无法直接打开，就跳出软件列表给用户选择 */
				type = "*";
			}
			if (!end.equals("apk")) {
				type += "/*";
			}
			return type;
		}
	}

	public void showWaitDialog() {
	}

}
