/*
 * Activity screen that shows one notice. It has a title bar with a count and previous/next
 * buttons, the title, sender and time, HTML content in a WebView, a list of attachment rows, and
 * an inline loading panel that turns into an error message and retry target. The NoticeDetailFun
 * base class supplies the data and drives the screen through the *Callback methods overridden
 * here. Clicks and dialog answers are forwarded back to base methods such as getNextNotice,
 * againGetNoticeDetail, getFileModel and startFileDownLoadPage. onCreate binds the views in init
 * before initNoticeDetail, so the callbacks find their views bound.
 */
package com.belsario.notice.business.notice.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyAlertDialog;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.controller.NoticeDetailFun;

public class NoticeDetailPage extends NoticeDetailFun implements View.OnClickListener, MyAlertDialog.MyAlertDialogOnClickListener, MyAlertDialog.MyAlertDialogOnKeyDownListener{
	
	//title
	private Button btnBack = null;
	private TextView tvCount = null;
	private ImageButton btnUpward = null;		//前向
	private ImageButton btnNext = null;			//后向
	
	//content
	private TextView tvNoticeTitle = null;		//标题
	private TextView tvNoticeFrom = null;
	private TextView tvNoticeTiem = null;
	private ImageView ivNoticePic = null;
	
	private WebView wvNoticeContent = null;
	
	private LinearLayout llPageInnerLoading = null;				//页面加载loadin
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;					//数据显示text
	private RelativeLayout rlNoticeBacktop = null;
	
	private LinearLayout noticeAttsListLayout = null;
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_notice_detail);
		
		init();
		
		initNoticeDetail();
	}
	
	
	private void init(){
		
		rlNoticeBacktop = (RelativeLayout)findViewById(R.id.rl_notice_backtop);
		btnBack = (Button)findViewById(R.id.bt_notice_back);
		tvCount = (TextView)findViewById(R.id.tv_notice_count_text);
		btnUpward = (ImageButton)findViewById(R.id.bt_notice_detail_upward);
		btnNext = (ImageButton)findViewById(R.id.bt_notice_detail_next);
		
		tvNoticeTitle = (TextView)findViewById(R.id.tv_notice_detial_title);
		tvNoticeFrom = (TextView)findViewById(R.id.tv_notice_detail_from);
		tvNoticeTiem = (TextView)findViewById(R.id.tv_notice_detail_time);
		
		//附件
		noticeAttsListLayout = (LinearLayout)findViewById(R.id.ll_notice_atts);
		
		wvNoticeContent = (WebView)findViewById(R.id.wv_notice_detail_content);
		wvNoticeContent.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
		
		llPageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView)llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) measures with an unspecified size and gives the spinner image's natural
		// height. The text view then takes that height, so the panel keeps one height whether it
		// shows the spinner or a message.
		ivPageInnerLoading.measure(0, 0);
		final int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// The image's background must be an AnimationDrawable, or this cast throws.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();		//页面加载loadin
		
		setEventListener();
	}
	
	
	//设置事件监听
	private void setEventListener(){
		rlNoticeBacktop.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnUpward.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		llPageInnerLoading.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.bt_notice_back){
			back();
		}else if (v.getId() == R.id.bt_notice_detail_upward) {				//前向
			getUpWardNotice();
		}else if (v.getId() == R.id.bt_notice_detail_next) {				//后向
			getNextNotice();
		}
		else if(v.getId() == R.id.ll_page_inner_loading){
			// The spinner is hidden only by getNoticeDetailErrCallback, so a tap on the panel
			// retries only when it shows the error text, not while loading.
			if(!ivPageInnerLoading.isShown()){
				againGetNoticeDetail();
			}
		}
	}

	@Override
	public void againInitCallback() {
		// Re-running init looks all the views up again and re-attaches the listeners.
		init();
	}
	
	@Override
	public void updateNoticeCountCallback() {
		tvCount.setText(getNoticeCount());
	}
	
	@Override
	public void updateNoticeTitleCallback() {
		tvNoticeTitle.setText(getNoticeTitle());
	}
	
	@Override
	public void updateNoticeFromAndDateCallback() {
		tvNoticeFrom.setText(getNoticeFrom());
		tvNoticeTiem.setText(getNoticeDate());
	}
	
	@Override
	public void updateNoticeContentCallback() {
		Logger.print("dev", "getNoticeContent()"+getNoticeContent().toString());
		// These settings are applied each time new content arrives, before the content is loaded.
		wvNoticeContent.getSettings().setDefaultTextEncodingName("utf-8");
		
		wvNoticeContent.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
		
		WebSettings settings = wvNoticeContent.getSettings();
		
		//设置排版方式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);   
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired and goes to
		// the network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用缓存
		settings.setLoadWithOverviewMode(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);              //设置字体尺寸

		wvNoticeContent.setWebChromeClient(new WebChromeClient());
		
		// The HTML string is loaded with an empty base URL and UTF-8 encoding, matching the
		// default encoding set above.
		wvNoticeContent.loadDataWithBaseURL("", getNoticeContent(), "text/html", "UTF-8", "");
	}

	
	@Override
	public void updateNoticeAttachmentCallBack(int index, String id, String name, int icoResId, String size) {
		
		// An attachment without an id or a name gets no row.
		if(id==null||name==null){
			return;
		}
		
		View attItemView = LayoutInflater.from(this).inflate(R.layout.item_notice_atts,null);
	    TextView attname = (TextView)attItemView.findViewById(R.id.tv_detail_fujian);
	    ImageView attPostfixIcon = (ImageView)attItemView.findViewById(R.id.iv_postfixIcon);
	    
	    // The row's tag holds its index; the click listener reads it back and passes it to
	    // getFileModel.
	    attItemView.setTag(index);
	    
	    //附件图标
	    attPostfixIcon.setBackgroundResource(icoResId);
	    LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    // A 10 px bottom margin separates the rows; setMargins takes pixels, not dp.
	    lpText.setMargins(0, 0, 0, 10);
	    attItemView.setLayoutParams(lpText);
		
	    // Rows are appended, so the list keeps growing until claeanNoticeAttachmentListCallBack
	    // removes them.
	    noticeAttsListLayout.addView(attItemView);
		
	    attItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				getFileModel(index);
			}
		});
	    attname.setText(name);
	    // The size is appended straight after the name with no separator, e.g. name "a.doc" and
	    // size "(2KB)" show as "a.doc(2KB)".
	    attname.setText(attname.getText()+size);
	}

	@Override
	public void claeanNoticeAttachmentListCallBack() {
		
		// The null check makes a call before init do nothing; the list is also made visible again.
		if(noticeAttsListLayout!=null){
			noticeAttsListLayout.removeAllViews();
			noticeAttsListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void updateUpWardAndNextBtnCallback() {
		
		// At either end of the list the button gets a plain image in place of its selector
		// background.
		if(isFirstNotice()){
			btnUpward.setBackgroundResource(R.drawable.mail_ico_upward02);
		}else{
			btnUpward.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
		}
		
		if(isLastNotice()){
			btnNext.setBackgroundResource(R.drawable.mail_ico_next02);
		}else{
			btnNext.setBackgroundResource(R.drawable.email_detail_next_button_selector);
		}
	}
	
	
	@Override
	public void showPageInnerLoadingCallback() {
		
		if(llPageInnerLoading!=null){
			wvNoticeContent.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE);

			// The spinner is made visible again because getNoticeDetailErrCallback hides it for
			// the error state.
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}
	
	@Override
	public void dismissPageInnerLoadingCallback() {
		
		if(wvNoticeContent!=null&&llPageInnerLoading!=null){
			wvNoticeContent.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getNoticeDetailErrCallback() {
		
		// Acts only when the panel is on screen. Hiding the spinner and showing the error text
		// also makes the next tap on the panel a retry in onClick.
		if(llPageInnerLoading.isShown()){
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {
		
		// The dialog is built once and reused; only its tag changes for each attachment.
		if(mAttachmentDownLoadAlertDialog==null){
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog.setMessageContent(R.string.msg_notice_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnKeyDownListener(this);
		}
		
		mAttachmentDownLoadAlertDialog.setTag(index);
		
		mAttachmentDownLoadAlertDialog.show();
	}
	
	
	@Override
	public void onMyAlertDialogOkClick(View v) {
		// The tag set in showAttachmentDownLoadAlertDialogCallBack carries the chosen attachment's
		// index.
		int index = (Integer)(mAttachmentDownLoadAlertDialog.getTag());
		startFileDownLoadPage(index);
	}


	@Override
	public void onMyAlertDialogCancelClick(View v) {
		mAttachmentDownLoadAlertDialog.cancel();
	}


	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		
		// Back closes the dialog and returns true to consume the key; other keys return false and
		// are handled normally.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			mAttachmentDownLoadAlertDialog.cancel();
		}else{
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			// back() runs first, and the event is still passed to the superclass afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			if (llPageInnerLoading.isShown()) {
				// AnimationDrawable.start does nothing while the animation is running, so stopping
				// and then starting restarts the spinner when the window regains focus.
				if (mInnerLoadingAnim.isRunning()) {
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				} else {
					mInnerLoadingAnim.start();
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		btnBack = null;
		tvCount = null;
		btnUpward = null;
		btnNext = null;
		
		tvNoticeTitle = null;
		tvNoticeFrom = null;
		tvNoticeTiem = null;
		ivNoticePic = null;
		
		if (wvNoticeContent != null) {
			// destroy frees the WebView before the reference is dropped.
			wvNoticeContent.destroy();
		}
		wvNoticeContent = null;
		
		llPageInnerLoading = null;				//页面加载loadin
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;					//数据显示text
		rlNoticeBacktop = null;
	}

}
