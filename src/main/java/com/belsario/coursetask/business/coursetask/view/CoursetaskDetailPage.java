/*
 * Shows one course task's details at a time, with previous and next navigation by arrow buttons or
 * by horizontal swipes over the scroll view. init wires the views, shows the first-visit guide
 * image and starts the first detail request through the inherited controller. The controller
 * answers through the *_callback methods, which switch the loading panel, rebuild the detail rows
 * and enable or disable the arrows. Each navigation path empties the row container first so rows
 * of two courses never mix. onDestroy nulls the loading fields, which turns the loading-panel
 * callbacks into no-ops through their null checks.
 */
package com.belsario.coursetask.business.coursetask.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.utils.MyCommonUtils;
import com.belsario.core.view.CommonTopBar;
import com.belsario.coursetask.R;
import com.belsario.coursetask.business.coursetask.controller.CoursetaskDetailFun;

public class CoursetaskDetailPage extends CoursetaskDetailFun 
implements View.OnClickListener,CommonTopBar.OnBackClickListener,View.OnTouchListener{
	private ImageButton bt_coursetaskDetail_upward = null;
	private ImageButton bt_coursetaskDetail_next = null;
	private TextView tv_subjectName = null;
	private LinearLayout ll_coursetask_detail = null;
	private Button bt_coursetaskDetail_search = null;
	
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	private CommonTopBar mCommonTopBar;
	private ScrollView sv_coursetaskDetail = null;
	
	//手势识别
	private GestureDetector mGestureDetector = null;
	
	//这个变量主要是给第一次进入操作指导界面提示用的,第一次提示后把它写入配置文件
	private String Config_File_Name = "conf_file_zfmobile";
	/**
	 * Preference key for the first-visit guide: an empty value or "yes" means the guide has not
	 * been shown yet, and "no" is written once it has.
	 */
	private String Key = "key_coursetask_detail_is_fisr_in";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_coursetask_detail);
		
		init();
	}
	
	//初始化界面视图的控件并展示数据
	private void init(){
		mCommonTopBar = (CommonTopBar) findViewById(R.id.ctb_coursetask_detail_top_bar);
		mCommonTopBar.setBackClickListener(this);
		// The activity is passed as both context and listener, so flings detected here are
		// delivered to onFling below.
		mGestureDetector = new GestureDetector(this, this);
		
		sv_coursetaskDetail = (ScrollView) findViewById(R.id.sv_coursetaskDetail);
		// Routes every touch on the scroll view through the gesture detector, which is the only
		// source of swipe navigation.
		sv_coursetaskDetail.setOnTouchListener(this);
		
		bt_coursetaskDetail_upward = (ImageButton) findViewById(R.id.bt_coursetaskDetail_upward);
		bt_coursetaskDetail_upward.setOnClickListener(this);
		bt_coursetaskDetail_next = (ImageButton) findViewById(R.id.bt_coursetaskDetail_next);
		bt_coursetaskDetail_next.setOnClickListener(this);
		
		tv_subjectName = (TextView) findViewById(R.id.tv_subjectName);
		bt_coursetaskDetail_search = (Button) findViewById(R.id.bt_coursetaskDetail_search);
		bt_coursetaskDetail_search.setId(R.id.bt_coursetaskDetail_search);
		bt_coursetaskDetail_search.setOnClickListener(this);
		ll_coursetask_detail = (LinearLayout) findViewById(R.id.ll_coursetask_detail);
		
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		ll_pageInnerLoading.setOnClickListener(this);
		
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) passes unspecified size specs, so the image reports its natural height
		// before layout; the text view gets the same height so the message lines up with the
		// animation.
		iv_pageInnerLoading.measure(0, 0);//在显示的时候去测量视图的宽度和高度
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
		// The guide check runs before the first request; the detail data arrives later through
		// coursetaskDetail_callback.
		this.showOperationPromptImage();
		this.getCoursetaskDetail(0);
	}
	
	/**手势事件滑动*/
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A fling moves to another course only when it is mostly horizontal and covers more than
		// 76 pixels; with minVelocity at 0, any nonzero horizontal speed passes.
		final int verticalMinDistance = 76;
		final int minVelocity = 0;
		float disX = e1.getX() - e2.getX();
		float disY = e1.getY() - e2.getY();
		// Flings that are at least as vertical as horizontal are consumed without navigating, so
		// ordinary scrolling never changes the course.
		if(Math.abs(disX) <= Math.abs(disY))
			return true;
		
		// Example: start x 300 and end x 200 give disX 100, which is above 76, so a leftward swipe
		// shows the next course; start 200 and end 300 give -100 and show the previous one.
		if (disX  > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			// At the last course the swipe does nothing and the current rows stay on screen.
			if(!isLastCoursetaskDetail()){
				ll_coursetask_detail.removeAllViews();
				nextCoursetaskDetail();
			}
		} else if (-1 * disX > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			if(!isFirstCoursetaskDetail()){
				ll_coursetask_detail.removeAllViews();
				upwardCoursetaskDetail();
			}
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
		}
		// back() runs first, and the key event is still handed to the default handling afterwards.
		return super.onKeyDown(keyCode, event);
	}
	
	/**展示获取到的课程列表具体内容*/
	@Override
	public void coursetaskDetail_callback() {
		mCommonTopBar.setTitle(getCoursetaskDetailPage());
		tv_subjectName.setText(getCoursetaskNameByIndex(getCoursetaskDetailPos()));
		//移除视图
		if(ll_coursetask_detail.getChildCount() != 0){
			ll_coursetask_detail.removeAllViews();
		}
		// Rows are added only for non-empty values, so a missing field leaves no blank row.
		createCoursetaskDetailItemView("课程代码：", getCoursetaskCode());
		createCoursetaskDetailItemView("学分：", getCoursetaskCredit());
		createCoursetaskDetailItemView("周课时：", getCoursetaskWeeksLesson());
		createCoursetaskDetailItemView("起止周：", getCoursetaskBeginEndWeek());
		createCoursetaskDetailItemView("总学时：", getCoursetaskTotalTime());
		createCoursetaskDetailItemView("课程性质：", getCourseNature());
		createCoursetaskDetailItemView("考核方式：", getAssessmentMethods());
		// Hides the divider icon of the last row that was added; when every value is empty the
		// count is 0 and nothing is hidden.
		int count = ll_coursetask_detail.getChildCount();
		if(count > 0)
			ll_coursetask_detail.getChildAt(count - 1).findViewById(R.id.iv_line_icon).setVisibility(View.INVISIBLE);
		
	}
	
	/**根据传入的信息动态创建显示在页面上的详细信息*/
	 private void createCoursetaskDetailItemView(String itemText,String value){
         if (!"".equals(value)) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.item_coursetask_detail, null);
				TextView colum01 = (TextView) itemView.findViewById(R.id.colum01);
				colum01.setText(itemText);
				TextView colum02 = (TextView) itemView.findViewById(R.id.colum02);
				String str = value;
				colum02.setText(str);
				ll_coursetask_detail.addView(itemView);
		}
		
	}
	
	/**课表详情数据请求错误处理*/
	@Override
	public void getCoursetaskDetailErr_callback() {
		// The error text replaces the spinner only while the loading panel is visible; otherwise
		// the call has no effect.
		if(ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()){
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	/**更新按钮样式*/
	@Override
	public void updateButton_callback() {
		// At either end of the list the matching arrow is disabled and given a static greyed
		// drawable, and it gets its selector back when it is not at that end.
		if(isFirstCoursetaskDetail()){
			bt_coursetaskDetail_upward.setEnabled(false);
			bt_coursetaskDetail_upward.setBackgroundResource(R.drawable.mail_ico_upward02);
		}else{
			bt_coursetaskDetail_upward.setEnabled(true);
			bt_coursetaskDetail_upward.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
		}
		if(isLastCoursetaskDetail()){
			bt_coursetaskDetail_next.setEnabled(false);
			bt_coursetaskDetail_next.setBackgroundResource(R.drawable.mail_ico_next02);
		}else{
			bt_coursetaskDetail_next.setEnabled(true);
			bt_coursetaskDetail_next.setBackgroundResource(R.drawable.email_detail_next_button_selector);
		}
	}
	
	/**按钮点击事件监听*/
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_coursetaskDetail_search){
			gotoCoursetaskSearch();
		}//查询课程
		else if(v.getId() == R.id.bt_coursetaskDetail_upward){
			// The rows are cleared before the controller loads the neighbouring course; the
			// callback then refills them.
			ll_coursetask_detail.removeAllViews();
			upwardCoursetaskDetail();
		}//上一门课程
		else if(v.getId() == R.id.bt_coursetaskDetail_next){
			ll_coursetask_detail.removeAllViews();
			nextCoursetaskDetail();
		}//下一门课程
	}
	
	/**返回按钮触发点击事件*/
	@Override
	public void onBackClick(View v) {
		back();
	}
	
	/**展现页面状态*/
	@Override
	public void showPageInnerLoading_callback() {
		if(ll_pageInnerLoading != null){
			// The scroll view is hidden while loading, so rows of the previous course are not
			// shown beside the spinner.
			sv_coursetaskDetail.setVisibility(View.GONE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		if(ll_pageInnerLoading != null){
			sv_coursetaskDetail.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}
	
	/**窗口焦点事件被改变*/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// An AnimationDrawable started before the window is attached does not run, so the
		// animation is restarted once the window gains focus while the loading panel is visible.
		if(hasFocus&&ll_pageInnerLoading.isShown()){
			if(mInnerLoadingAnim.isRunning()){
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			}else{
				mInnerLoadingAnim.start();
			}
		}
	}
	
	/** 销毁此Activity */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With these fields null, the null checks in the show, dismiss and error callbacks make
		// late callbacks return without touching views.
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
		mCommonTopBar = null;
		this.cleanDate();
	}
	
	/**
	 * 方法描述：显示操作指导图片
	 */
	public void showOperationPromptImage()
	{
		//读取配置文件中这个key的值来判断是否是第一次进入操作提示界面
		String isfirst = MyCommonUtils.readConf(this,Config_File_Name,0, Key);
		ImageView iv = (ImageView)findViewById(R.id.operation_prompt_image);
		//第一次进入就显示操作说明
 		if(MyCommonUtils.isStrEmpty(isfirst) || (isfirst != null && isfirst.equals("yes"))){//为空或为yes表示是第一次进入
 			iv.setVisibility(View.VISIBLE);
 			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap on the guide hides it for the rest of this page's life.
					v.setVisibility(View.GONE);
				}
			});
 			//设置值为no不再显示了
 			MyCommonUtils.writeConf(this, Config_File_Name, 0, Key, "no");
		}else
		{//不是第一次进入就隐藏图片
			 iv.setVisibility(View.GONE);
		}
	}
}
