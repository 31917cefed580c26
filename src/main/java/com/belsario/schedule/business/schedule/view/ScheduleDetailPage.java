/*
 * Activity screen that shows one schedule entry at a time, with previous and next buttons and a
 * loading panel that can be tapped to retry. The inherited controller loads the data and calls the
 * update*_callback methods to fill the theme, times, content, counter and button images. It calls
 * the show, dismiss and error callbacks to switch between the content and the loading or error
 * panel. onCreate binds the views, then the listeners, and only then calls initSchedule, since the
 * callbacks dereference the view fields.
 */
package com.belsario.schedule.business.schedule.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.controller.ScheduleDetailFun;

/**
 * 
  * @ClassName: ScheduleDetailPage 
  * @Description: 日程详情页面 
  *
 */
public class ScheduleDetailPage extends ScheduleDetailFun implements
		View.OnClickListener {
	
	private Button bt_back = null;// 返回按钮
	private ImageButton bt_next = null;// 下翻按钮
	private ImageButton bt_upward = null;// 上翻按钮
	private TextView tv_count = null;// 计数组件
	private TextView tv_theme = null;// 主题组件
	private TextView tv_startTime = null;// 开始时间组件
	private TextView tv_endTime = null;// 结束时间组件
	private TextView tv_content = null;// 内容组件
	
	//刷新控件
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;// 页面加载错误时显示的文字

	private RelativeLayout rl_schedule_backtop = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schedule_detail);
		
		init();
		
		setEventHandler();
		
		// Runs last, once every view field the callbacks use has been bound.
		initSchedule();
	}
	
	/**
	 * @Title: init 
	 * @Description: 实例化页面元素
	 * @return void
	 * @throws
	 */
	private void init(){
		
		rl_schedule_backtop = (RelativeLayout) findViewById(R.id.rl_schedule_backtop); 
		
		bt_back = (Button) findViewById(R.id.bt_schedule_detail_back);
		bt_next = (ImageButton) findViewById(R.id.bt_schedule_detail_next);
		bt_upward = (ImageButton) findViewById(R.id.bt_schedule_detail_upward);
		tv_count = (TextView) findViewById(R.id.tv_schedule_detail_count_text);
		tv_theme = (TextView) findViewById(R.id.tv_schedule_detial_theme);
		tv_startTime = (TextView) findViewById(R.id.tv_schedule_detail_start_time);
		tv_endTime = (TextView) findViewById(R.id.tv_schedule_detail_end_time);
		tv_content = (TextView) findViewById(R.id.tv_schedule_detail_content);
		
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) passes an UNSPECIFIED spec, which gives the image its natural height
		// before any layout pass has happened.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		// The message text gets the same height as the spinner image, so the panel keeps its size
		// when the error path hides the image and leaves only the text.
		tv_noDataOrErr_text.setHeight(height);
		
		// The image's background must be an animation drawable, or this cast fails when the screen
		// is created.
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
	}

	/**
	 * @Title: setEventHandler 
	 * @Description: 绑定页面元素事件 
	 * @return void
	 * @throws
	 */
	private void setEventHandler() {
		// This view has no branch in onClick, so its clicks are taken here and do nothing else.
		rl_schedule_backtop.setOnClickListener(this);
		
		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_upward.setOnClickListener(this);
		
		ll_pageInnerLoading.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_schedule_detail_back){
			//返回日程页面
			back();
		} else if(v.getId() == R.id.bt_schedule_detail_next){
			//打开下一条日程
			getNextSchedule();
		} else if(v.getId() == R.id.bt_schedule_detail_upward){
			//打开上一条日程
			getUpWardSchedule();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// Tapping the loading or error panel asks the controller to fetch the detail again.
			againGetScheduleDetail();
		}
	}
	
	@Override
	public void updateScheduleTheme_callback() {
		// 更新主题
		tv_theme.setText(getScheduleTheme());
	}
	
	@Override
	public void updateScheduleStartAndEndTime_callback() {
		// 更新开始时间和结束时间
		tv_startTime.setText(getScheduleStartTime());
		tv_endTime.setText(getScheduleEndTime());
	}

	@Override
	public void updateScheduleContent_callback() {
		// 更新日程内容
		tv_content.setText(getScheduleContent());
	}

	@Override
	public void updateScheduleCount_callback() {
		// 更新日程计数
		tv_count.setText(getScheduleCount());
	}

	@Override
	public void updateUpWardAndNextBtn_callback() {
		// 更新上下翻的图片
		if(isFirstSchedule()){
			//第一条日程时置灰
			bt_upward.setBackgroundResource(R.drawable.mail_ico_upward02);
		} else {
			// Away from the ends, the selector drawables give the normal pressed states; at the
			// first or last entry the fixed grey images are used instead.
			bt_upward.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
		}
		
		if(isLastSchedule()){
			//最后一条日程时置灰
			bt_next.setBackgroundResource(R.drawable.mail_ico_next02);
		} else {
			bt_next.setBackgroundResource(R.drawable.email_detail_next_button_selector);
		}
	}

	@Override
	public void showPageInnerLoading_callback() {
		// 显示加载
		if (ll_pageInnerLoading != null) {
			// INVISIBLE rather than GONE keeps the content's space in the layout while loading.
			tv_content.setVisibility(View.INVISIBLE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			// Made visible again because the error callback may have hidden the image.
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));// 获取数据中文字提示
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		// 隐藏页面加载的动画
		if ((tv_content != null) && (ll_pageInnerLoading != null)) {
			tv_content.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			// The panel is removed with GONE and the animation is stopped so it does not keep
			// running while hidden.
			mInnerLoadingAnim.stop();
		}
	}
	
	@Override
	public void getScheduleDetailErr_callback() {
		// 获取日程详情请求出现异常
		if (ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			// 提示请求异常文字
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() runs first, and the key event is then still passed to the superclass.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A frame animation started before the window has focus may not play, so it is started, or
		// restarted from its first frame, once focus arrives while the panel is visible.
		if (hasFocus && ll_pageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The widget references are dropped after super.onDestroy.
		bt_back = null;
		bt_next = null;
		bt_upward = null;
		tv_count = null;
		tv_theme = null;
		tv_startTime = null;
		tv_endTime = null;
		tv_content = null;
		
		rl_schedule_backtop = null;
		
	}

}
