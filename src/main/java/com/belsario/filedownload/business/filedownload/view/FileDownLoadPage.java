/*
 * Screen for one file download, built on FileDownLoadFun. onCreate inflates the layout, binds the
 * views, wires the back and download buttons to this listener and starts getDownLoadInfo. The
 * CallBack methods fill in the file icon and name from getFileName() and turn byte counts into a
 * size label and a progress bar. onDestroy drops the view references.
 */
package com.belsario.filedownload.business.filedownload.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.core.utils.FileManager;
import com.belsario.filedownload.R;
import com.belsario.filedownload.business.filedownload.contoller.FileDownLoadFun;

import java.text.DecimalFormat;

public class FileDownLoadPage extends FileDownLoadFun  implements View.OnClickListener{

	/**
	 * 后退按钮
	 */
	private Button btnBack;
	
	/**
	 * 下载文件
	 */
	private ImageButton btnDownload;

	/**
	 * 文件图标
	 */
	private ImageView ivFileIco;

	/**
	 * 文件名称
	 */
	private TextView tvFileName;

	/**
	 * 文件大小显示
	 */
	private TextView tvFileSize;

	/**
	 * 文件下载进度条
	 */
	private ProgressBar pbDownLoadProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_file_download);
		
		// Views are bound before the request starts, so its callbacks find them set.
		init();
		getDownLoadInfo();
	}
	
	/**
	 * 方法描述：初始化控件
	 */
	private	void init(){
		btnBack = (Button) findViewById(R.id.bt_file_download_back);
		btnDownload = (ImageButton) findViewById(R.id.imgbtn_file_download_ico);
		ivFileIco = (ImageView) findViewById(R.id.iv_file_download_ico);
		tvFileName = (TextView) findViewById(R.id.tv_file_download_filename);
		tvFileSize = (TextView) findViewById(R.id.tv_file_download_size_text);
		pbDownLoadProgress = (ProgressBar) findViewById(R.id.pb_tv_file_download_progress);
		
		setEventHandle();
	}
	
	/**
	 * 方法描述：设置事件监听
	 */
	private	void setEventHandle(){
		btnBack.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_file_download_back) {
			back();
		} else if (v.getId() == R.id.imgbtn_file_download_ico) {
			// 重新下载，如同打开页面时
			setIsCancelDownLaod(false);
			getDownLoadInfo();
		}
	}
	
	/**
	 * 方法描述：按键事件监听
	 * @param keyCode 当前按下的按键
	 * @param event 按键事件
	 * @return boolean 是否处理了按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = true;
		
		// Back is always consumed (returns true) and goes through back(), like the on-screen back
		// button; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
		
	}

	/**
	 * 方法描述：设置文件图标
	 */
	public void setFileIcoCallBack() {
		// The icon resource is chosen by FileManager from the name returned by getFileName().
		ivFileIco.setImageResource(FileManager.getFileIco(getFileName()));
		
	}

	/**
	 * 方法描述：设置文件名称
	 */
	public void setFileNameCallBack() {
		tvFileName.setText(getFileName());
	}

	/**
	 * 方法描述：更新下载进度条进度
	 * @param downLoadSize 当前文件下载到的大小
	 * @param fileSize 文件总大小
	 */
	public void updateDownLoadProgressCallBack(int downLoadSize, int fileSize) {
		double dFileSize;
		double dDownLoadSize;
		String sizeTag = "M/";
		int	 K = 1024;
		int	 M = K * K;
		
		// Sizes under 1024 bytes get a K label, larger ones are shown in M, and the total is
		// always in M. For example, 512 of 3,145,728 gives 0.500K/3.000M, and 1,572,864 of the
		// same total gives 1.500M/3.000M.
		if (downLoadSize < K) {
			dDownLoadSize = (downLoadSize + 0.0) / K;
			sizeTag = "K/";
		} else {
			dDownLoadSize = (downLoadSize + 0.0) / M;
		}
		
		dFileSize = (fileSize + 0.0) / M;
		
		DecimalFormat df = new DecimalFormat("0.000");
		// The views are null after onDestroy, so a late progress update is dropped.
		if (null != tvFileSize && null != pbDownLoadProgress) {
			tvFileSize.setText(df.format(dDownLoadSize) + sizeTag + df.format(dFileSize) + "M");
			// The bar works in raw bytes, so its fill is downLoadSize divided by fileSize.
			pbDownLoadProgress.setMax(fileSize);
			pbDownLoadProgress.setProgress(downLoadSize);
		}
	}
	
	/**
	 * 方法描述：销毁Activity
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		btnBack = null;
		btnDownload = null;
		ivFileIco = null;
		tvFileName = null;
		tvFileSize = null;
		pbDownLoadProgress = null;
		
	}	
}
