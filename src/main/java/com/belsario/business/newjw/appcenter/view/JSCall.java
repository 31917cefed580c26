/*
 * Opens the teaching-affairs web system in a WebView through a single sign-on URL. init first asks
 * NewJwGetWebAppConfigInfoConn for the service address. The success callback stores it in ip and
 * loads the URL built by getUrl from the static uid and choice, which set must have filled in
 * beforehand. While the page loads, a PageInnerLoadingView replaces the WebView, and load errors
 * show in that same view. JavaScript in the page can reach the activity through the MobileJavaApi
 * bridge, which moves every call onto the UI thread.
 */
package com.belsario.business.newjw.appcenter.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.newjw.login.data.JWWebAppConfigInfo;
import com.belsario.business.newjw.login.protocol.INewJwGetWebAppConfigInoInterface;
import com.belsario.business.newjw.login.protocol.impl.NewJwGetWebAppConfigInfoConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.MD5Util;
import com.belsario.core.utils.MyCommonUtils;
import com.belsario.core.view.PageInnerLoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新教务系统JS接口访问类
 */
public class JSCall extends AppBaseActivity implements INewJwGetWebAppConfigInoInterface,  View.OnClickListener{
	/**
	 * These fields are static, so every instance shares the values from the last set call. choice
	 * starts as "1" and uid as empty.
	 */
	private static String choice = "1";
	private static String uid = "";
	private WebView detailView = null;
	private ProgressBar progressbar = null;
	private TextView progressPercent= null;
	private PageInnerLoadingView pageloading = null;
	/**
	 * Stays empty until the config callback supplies the service address. onClick relies on this
	 * to decide whether to fetch the address again.
	 */
	private String ip = "";
	private String privatekey = "YOUR_PRIVATE_KEY"; // 键值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jscall);
		init();
	}
	/**
	 * 初始化布局内容，进度条，内容区域控件
	 */

	protected void init() {
		progressbar = (ProgressBar)findViewById(R.id.pageDetailProgressBar);
		progressPercent= (TextView)findViewById(R.id.progressPercent);
		// Presets the percentage text to the prompt followed by "1%", then hides it together with
		// the progress bar.
		progressPercent.setText(getString(R.string.str_prompt_progress)+1+"%");
		progressbar.setVisibility(View.GONE);
		progressPercent.setVisibility(View.GONE);
		
		pageloading = (PageInnerLoadingView) findViewById(R.id.ll_page_inner_loading_detail);
		pageloading.setOnClickListener(this);
		
		detailView = (WebView) this.findViewById(R.id.webViewContent);
		loadpage();
		detailView.getSettings().setDefaultTextEncodingName("utf-8");
		detailView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
		 WebSettings settings = detailView.getSettings(); 
		 
		 settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); 
		 settings.setLoadWithOverviewMode(true);
		 settings.setPluginsEnabled(true);
		 settings.supportMultipleWindows();
		 settings.setJavaScriptEnabled(true);
		 // Page scripts can call the bridge's annotated methods through a global object named
		 // MobileJavaApi.
		 detailView.addJavascriptInterface(new MobileJavaApi(), "MobileJavaApi");
		 settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE); 
		 
		 //获取IP
		 getUrlIpFromServer();
	}
	
	public void loadpage() {
		// Loads every link in this same WebView and returns true, so navigation never leaves the
		// activity.
		detailView.setWebViewClient(new  WebViewClient() {  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
    			view.loadUrl(url);    		
    			return true;
			}
			
		});
		detailView.setWebChromeClient(new WebChromeClient(){  
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only 100 counts as finished. Any lower value goes to showProgressBar, which
				// ignores the number.
				if (newProgress == 100) {
					hideProgressBar();
				} else {
					showProgressBar(newProgress);
				}
			}
		});   
	}
	public static void  set(String _uid, String _choice) 
	{
		choice =_choice;
		uid = _uid;
	}
	
	/**
	 * 拼接URL访问地址
	 */
	protected  String  getUrl() {
		// The result has the form ip/login_sso.aspx?choice=C&uid=U&key=K&time=T. K is the MD5 of
		// choice, uid and privatekey joined in that order. For choice "1" and uid "u1", that is
		// the digest of "1u1" followed by the key. T is the current local time in yyyy-MM-dd
		// HH:mm:ss format.
		String theUrl = ip+"/login_sso.aspx?";
		theUrl  +="choice=" + choice + "&";
		theUrl  +="uid="    + uid     + "&";
		theUrl  +="key=";
		String publickey = MD5Util.getMD5ofStr(choice + uid + privatekey);
		theUrl  += publickey+"&";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		String time = sDateFormat.format(new Date());  
		theUrl +="time="+time;
		return theUrl;
	}
	
	/**
	 * 点击返回键
	 */
	public void GotoBack() {
		// Steps back through the WebView history first and leaves the page through backView only
		// when there is no earlier entry.
		if (detailView != null && detailView.canGoBack()) {
			detailView.goBack();
	    } else {
	    	backView();
	    }
	}
	
	/** JS调用JAVA的方法，显示INFO消息  */   
	public void Dialog(String message){   
		
		// The only button closes the dialog and leaves the page as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(JSCall.this);  
		Log.d(JSCall.this.toString(),"Dialog message =" +message);   
	    builder.setMessage(message);   
	    builder.setTitle(R.string.str_tv_exit_title);   
	    builder.setPositiveButton(R.string.str_btn_ok, new DialogInterface.OnClickListener() {   
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();   
	        }   
	    });   
	    builder.create().show();   
	}  
	
	/** JS调用JAVA的方法，显示INFO消息  点击后关闭返回*/   
	public void DialogQuit(String message){   
		
		AlertDialog.Builder builder = new AlertDialog.Builder(JSCall.this);  
		Log.d(JSCall.this.toString(),"Dialog message =" +message);
	    builder.setMessage(message);
	    builder.setTitle(R.string.str_tv_exit_title);   
	    builder.setPositiveButton(R.string.str_btn_ok, new DialogInterface.OnClickListener() {   
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();   
	            // After the dialog is dismissed, the page is left through QuitActivity.
	            QuitActivity();
	        }   
	    });   
	    builder.create().show();   
	}  
	
  
    /**
     * 本地的方法，通过JS调用退出界面
     */
    public void QuitActivity() { 
    	backView();
    }
  
	/**
	 * 供JS调用的JAVA接口（JS在WebView的后台线程调用，界面操作转到主线程）
	 *
	 */
    private final class MobileJavaApi {	
		/**
		 * Every bridge method posts its work with runOnUiThread, because dialogs and WebView calls
		 * must run on the main thread, while JavaScript calls arrive on another thread.
		 */
		@JavascriptInterface
		public void Quit() {
			Log.d(toString(),"Call Java Quit ");
			runOnUiThread(new Runnable() { public void run() { QuitActivity(); } });
		}
      
		@JavascriptInterface
		public void ShowAlert(final String message) {
			Log.d(toString(),"Call Java ShowAlert ");
			runOnUiThread(new Runnable() { public void run() { Dialog(message); } });
		}
      
		@JavascriptInterface
		public void GoBack() {
			Log.d(toString(),"Call Java GoBack ");
			runOnUiThread(new Runnable() { public void run() { GotoBack(); } });
		}
		
		@JavascriptInterface
		public void ShowAlertQuit(final String message) {
			Log.d(toString(),"Call Java ShowAlertQuit ");
			runOnUiThread(new Runnable() { public void run() { DialogQuit(message); } });
		}
        
    }
  
    @Override
    protected void onDestroy()	{
    	super.onDestroy();
    	// Destroys the WebView and clears the field. Later config callbacks see null and skip
    	// their work.
    	if (detailView != null) {
    		detailView.destroy();
    	}
    	detailView = null;
    }

    /**
	 * 按键回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is always consumed here, whether GotoBack moves back in the history or
			// leaves the page.
			GotoBack();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return  flag;
	}
    
	/**
	 * 显示进度条
	 */
	private void showProgressBar(int progress) {
		// The loading view is started only when its animation is not already running, so repeated
		// progress reports do not restart it.
		if (pageloading != null && detailView != null && !pageloading.isAnimationRunning()) {
			detailView.setVisibility(View.GONE);
			pageloading.setVisibility(View.VISIBLE);
			pageloading.showPage(getString(R.string.msg_loadWord), false, true);
		}
	}
	
	/**
	 * 隐藏进度条
	 */
	private void hideProgressBar() {
		if (pageloading != null && detailView != null) {
			pageloading.stopLoadingAnimation();
			detailView.setVisibility(View.VISIBLE);
			pageloading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 从网络获取数据
	 */
	private void getUrlIpFromServer() {
		showProgressBar(0);
		// Shows the loading view, then starts the config request at the saved server address plus
		// the service path. The activity is handed over as the callback target.
		new NewJwGetWebAppConfigInfoConn(this, FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}
	@Override
	public void getJWWebAppConfigInfoSucces(JWWebAppConfigInfo configInfo)  throws Exception{
		if (detailView != null) {
			// An empty service address is treated as a failure. Only a non-empty one is used to
			// load the sign-on URL.
			ip = configInfo.getmServiceIp();
			if( MyCommonUtils.isStrEmpty(ip)) {
				getJWWebAppConfigInfoError("");
			} else
				 detailView.loadUrl(getUrl());
		}
	}
	
	/**
	 * 数据获取失败
	 */
	@Override
	public void getJWWebAppConfigInfoError(String msg) {
		// Shows a fixed error text in the loading view in place of the WebView, without an
		// animation.
		if (pageloading != null && detailView != null) {
			detailView.setVisibility(View.GONE);
			pageloading.setVisibility(View.VISIBLE);
			pageloading.showPage(getString(R.string.str_tv_get_data_err_text), false, false);
		}
	}

	/**
	 * 处理事件
	 */
	@Override
	public void onClick(View v) {
		// A tap retries only when it lands on the visible, idle loading view. Even then it fetches
		// again only while ip is empty, so a tap does nothing once an address has been received.
		if (v.getId() == pageloading.getId() && !pageloading.isAnimationRunning()
				&& pageloading.getVisibility() == View.VISIBLE) {
			if (MyCommonUtils.isStrEmpty(ip)) { //如果为空再重新获取数据
				getUrlIpFromServer();
			} 
		} 
	}
	
}
