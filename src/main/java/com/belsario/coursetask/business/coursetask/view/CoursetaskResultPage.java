/*
 * Lists the course tasks that match the chosen search conditions and opens the detail page for a
 * tapped entry. init wires the loading panel and starts the request; the inherited controller
 * reports back through the callbacks, which show or hide the panel, fill the list from the adapter
 * it supplies, or show an error or no-data message. A header row above the list repeats the search
 * conditions, and empty ones are shown as the all-values string. After a failure, tapping the
 * loading panel repeats the request.
 */
package com.belsario.coursetask.business.coursetask.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.core.view.CommonTopBar;
import com.belsario.coursetask.R;
import com.belsario.coursetask.business.coursetask.controller.CoursetaskResultFun;
import com.belsario.coursetask.business.coursetask.view.adapter.CoursetaskResultAdapter;

public class CoursetaskResultPage extends CoursetaskResultFun implements View.OnClickListener,
AdapterView.OnItemClickListener,CommonTopBar.OnBackClickListener{
	private ListView lv_coursetask_result = null;
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	/**
	 * Keeps the condition header from being added more than once when results are delivered again.
	 */
	private boolean isAddHeadView = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_coursetask_result);
		
		init();
	}
	
	/**初始化搜索结果界面*/
	private void init(){
		CommonTopBar commonTopBar = (CommonTopBar) findViewById(R.id.ctb_coursetask_search_result_top_bar);
		commonTopBar.setBackClickListener(this);
		
		lv_coursetask_result = (ListView) findViewById(R.id.lv_coursetask_result);
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Unspecified measure specs give the image's natural height, which the message text then
		// copies so both line up.
		iv_pageInnerLoading.measure(0, 0);//在显示的时候去测量视图的宽度和高度
		int h = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(h);
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
		
		this.getCoursetaskResult();
	}
	
	/**监听窗口焦点事件   当窗口可见时判断当前动画是否运行并且让动画运行*/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the loading animation once the window has focus, because a start made before
		// the window is attached does not animate.
		if(hasFocus&&ll_pageInnerLoading.isShown()){
			if(mInnerLoadingAnim.isRunning()){
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			}else{
				mInnerLoadingAnim.start();
			}
		}
	}
	
	/**点击事件监听*/
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_page_inner_loading){//显示的是获取数据有问题的图片
			// The image is hidden only by the error and no-data callbacks, so a tap during loading
			// does not start a second request.
			if(!iv_pageInnerLoading.isShown()){//判断是访问页面数据有问题  才定义点击事件
				this.getCoursetaskResult();
			}
		}
	}
	
	/**列表项单击事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The header view takes list position 0, so position 1, the first data row, maps to
		// adapter index 0; gotoCoursetaskDetail still receives the unadjusted list position.
		setSelectAdapter(position - 1);
		gotoCoursetaskDetail(position);
	}
	
	/**展示当前数据加载的状态*/
	@Override
	public void showPageInnerLoading_callback() {
		if(ll_pageInnerLoading != null){
			// The image stays disabled while loading; the error and no-data callbacks enable it
			// again.
			iv_pageInnerLoading.setEnabled(false);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}
	
	/**关闭动画数据加载结束*/
	@Override
	public void dismissPageInnerLoading_callback() {
		if(ll_pageInnerLoading != null){
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	/**搜索结果回调显示数据*/
	@Override
	public void coursetaskResult_callback(CoursetaskResultAdapter adapter) {
		// Returns early when results arrive after onDestroy has cleared the list.
		if(lv_coursetask_result == null) return;
		lv_coursetask_result.setVisibility(View.VISIBLE);
		// The header is inflated on every call and filled with the current condition values.
		View view = getLayoutInflater().inflate(R.layout.item_coursetask_condition, null);
		TextView tv_institute = (TextView) view.findViewById(R.id.tv_institute);
		TextView tv_major = (TextView) view.findViewById(R.id.tv_major);
		TextView tv_grade = (TextView) view.findViewById(R.id.tv_grade);
		TextView tv_semester = (TextView) view.findViewById(R.id.tv_semester);
		tv_institute.setText(getString(R.string.str_tv_college_text)+": "+getInstituteName());
		String alltext = getString(R.string.str_tv_all_text);
		tv_major.setText(getString(R.string.str_tv_specialty_text)+": "+getMajorName());
		// An empty major, grade or semester means no filter on it, so the all-values string is
		// shown in its place.
		if("".equals(getMajorName()))
			tv_major.setText(getString(R.string.str_tv_specialty_text)+": "+alltext);
		tv_grade.setText(getString(R.string.str_tv_term_text)+": "+getGrade());
		if("".equals(getGrade()))
			tv_grade.setText(getString(R.string.str_tv_term_text)+": "+alltext);
		tv_semester.setText(getString(R.string.str_tv_semester_text)+": "+getSemester());
		if("".equals(getSemester()))
			tv_semester.setText(getString(R.string.str_tv_semester_text)+": "+alltext);
		
		if(lv_coursetask_result != null){
			// Only the header from the first result is attached; headers built on later calls are
			// not added, so retries never stack headers.
			if(!isAddHeadView){
				lv_coursetask_result.addHeaderView(view);
				isAddHeadView = true;
			}
			lv_coursetask_result.setAdapter(adapter);
			lv_coursetask_result.setCacheColorHint(0);//加了就不闪
			lv_coursetask_result.setDividerHeight(0);//不显示分隔线
			lv_coursetask_result.setOnItemClickListener(this);
		}
	}
	
	/**获取课程列表失败回调*/
	@Override
	public void getCoursetaskListErr_callback() {
		// The error message is applied only while the loading panel is on screen.
		if(ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()){
			iv_pageInnerLoading.setEnabled(true);
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	/**如果数据加载完成没有数据 则设为当前提示加载失败或者没有数据*/
	@Override
	public void error_callback() {
		// Covers a load that finished without rows: the spinner is hidden, which also lets onClick
		// treat a tap on the panel as a retry.
		iv_pageInnerLoading.setEnabled(true);
		tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_no_coursetask_data_text));
		tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		mInnerLoadingAnim.stop();
		iv_pageInnerLoading.setVisibility(View.GONE);
	}
	
	/**返回按钮监听*/
	@Override
	public void onBackClick(View v) {
		back();
	}

	/**屏幕触摸事件监听*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**触发画面按任意键时的事件*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 销毁此Activity */
	@Override
	protected void onDestroy() {
		// Clearing these fields makes coursetaskResult_callback and the loading-panel null checks
		// skip any callback that arrives later.
		super.onDestroy();
		lv_coursetask_result = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
		this.cleanDate();
	}
}
