/*
 * Shows the exam arrangement list as tabbed pages, one page per exam type, each with its own list
 * and loading or empty-state layer. onCreate builds the views, asks the base class for the exam
 * types, binds the loading layer of the current page and requests that page's list.
 * getExamSignUpTypeCallback makes one tab button and one page per type. Swiping or tapping a tab
 * moves to onPageSelected, which restyles the tabs, rebinds the shared list and loading fields to
 * the new page and fetches again. The base-class callbacks then fill the list or show loading,
 * error or no-data text in whichever page is bound.
 */
package com.belsario.examarrange.business.examarrange.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.examarrange.R;
import com.belsario.examarrange.business.examarrange.controller.ExamarrangeFun;
import com.belsario.examarrange.business.examarrange.view.adapter.ExamListPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamarrangeTypeListPage extends ExamarrangeFun implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener {

	//返回
	private Button btnBack;
	
	//标题
	private TextView tvTitle = null;
	//用于监听手势动作
	private GestureDetector gestureDetector = null;
	// 可供切换的页卡
	private ViewPager vpExamSignUpTypeList = null;
	//考试模式按钮组
	private RadioGroup rgExamSignUpTypeGroup = null;

	/**
	 * Strip that holds the tab buttons; moveSrollBar scrolls it so the selected tab comes into
	 * view.
	 */
	private HorizontalScrollView hsvExamSignUpTypeList = null;
	
	//可供选择的考试模式RadioButton
	private List<RadioButton> rbExamSignUpType = null;
	
	//可切换的页卡列表
	private List<LinearLayout> llExamarrangeTypelist = null;
	
	/**
	 * List of the current page only; initListInnerLoading points it at another page's list on each
	 * page change.
	 */
	private ListView lvExamarrangeType = null;
	
	/**
	 * The loading-layer fields below are also rebound to the current page by initListInnerLoading,
	 * so every callback acts on that page.
	 */
	private LinearLayout llListInnerLoading = null;
	private ImageView ivListInnerLoading = null;
	private AnimationDrawable mListInnerLoadingAnim = null;
	private TextView tvListNoDataOrErrorText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is turned off before setContentView, since a window feature is requested
		// before content is added.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_examarrangelist);
		init();
	}
	
	/**
	 * 初始化页面上的view
	 */
	private void init() {
		btnBack = (Button) findViewById(R.id.b_examarrage_list_back);
		btnBack.setOnClickListener(this);
		
		tvTitle = (TextView)this.findViewById(R.id.tv_examarrage_list_title);
		if(isStudent()){
			tvTitle.setText(this.getResources().getString(R.string.str_tv_examarrange_student_title));
		}else{
			tvTitle.setText(this.getResources().getString(R.string.str_tv_examarrange_teacher_title));
		}
		// The activity passes itself as the gesture listener, so the onFling override below is the
		// one this detector calls.
		gestureDetector = new GestureDetector(this,this);

		llExamarrangeTypelist = new ArrayList<LinearLayout>();
		rbExamSignUpType = new ArrayList<RadioButton>();
		hsvExamSignUpTypeList = (HorizontalScrollView)this.findViewById(R.id.hsv_examarrage_list_examsignupTypeList) ;
		rgExamSignUpTypeGroup = (RadioGroup)this.findViewById(R.id.rg_examarrage_list_examsignupType);
		vpExamSignUpTypeList = (ViewPager)this.findViewById(R.id.vp_examarrage_list);
		vpExamSignUpTypeList.setOnPageChangeListener(this);	
		//获取考试模式列表
		this.getExamType();
		//初始化列表页面等待层
		this.initListInnerLoading();
		//使用默认考试模式
		setCurrentPageIndex(0);
		//获取选中考试模式值
		this.getExamList();
	}

	/**
	 * Builds the tab bar and pages once the exam types are known: each pass adds a tab button to
	 * the group and to rbExamSignUpType, and a page layout to llExamarrangeTypelist. Tab, group
	 * child and pager page are matched by index throughout, and the pager adapter is built from
	 * the page list only after the loop.
	 */
	@Override
	public void getExamSignUpTypeCallback() throws Exception {

		if(rgExamSignUpTypeGroup == null || rbExamSignUpType == null || llExamarrangeTypelist == null){
			return ;
		}
		//考试模式列表
		for (int i = 0; i < getExamarrageTypeCount(); i++) {
			RadioButton rb;
			//判断是否是索尼公司生产的手机
			if ("LT26i".equals(Build.MODEL)) {
				rb =(RadioButton) LayoutInflater.from(this).inflate(R.layout.item_examarrange_type_sony, null);
				rb.setPadding(50, 2, 50, 2);
			}else{
			 rb =(RadioButton) LayoutInflater.from(this).inflate(R.layout.item_examarrange_type, null);
			 rb.setPadding(20, 2, 20, 2);
			}
			rb.setText(getExamarrageTypeTitle(i));

			rb.setTextSize(16);
			// 设置字体颜色
			rb.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
			// 设置点击事件
			rb.setOnClickListener(this);	
			// 添加到RadioGroup中
			rgExamSignUpTypeGroup.addView(rb);

			rbExamSignUpType.add(rb);
			// 第一个默认选中
			if (i == 0) {				
				rb.setChecked(true);
				onSelectedRadioButtonStyle(rb);
			}
			
			try {
				LinearLayout ll= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_examarrangeview, null);
				
				llExamarrangeTypelist.add(ll);

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	
		((RadioButton)(rgExamSignUpTypeGroup.getChildAt(0))).setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
		
		//填充ViewPager
		ExamListPageAdapter ExamSignUpTypeListAdapter = new ExamListPageAdapter(llExamarrangeTypelist);
		vpExamSignUpTypeList.setAdapter(ExamSignUpTypeListAdapter);
	}

	/**
	 * Binds the loaded adapter to whichever list initListInnerLoading last bound, so the result
	 * lands in the current page; a cache color hint of 0 keeps the list background transparent
	 * while scrolling.
	 */
	@Override
	public void examList_callback(BaseAdapter examlist) {
		lvExamarrangeType.setDividerHeight(0);
		lvExamarrangeType.setCacheColorHint(0);
		lvExamarrangeType.setOnItemClickListener(this);
		lvExamarrangeType.setOnScrollListener(this);
		lvExamarrangeType.setAdapter(examlist);
	}

	/**
	 * Acts only while the loading layer is showing; hiding the spinner turns the layer into a tap
	 * target, because onClick retries only when the spinner is not shown.
	 */
	@Override
	public void getExamListErrCallback(String msg) {
		//更新
		if (llListInnerLoading != null && llListInnerLoading.isShown()) {
			//隐藏加载动画
			ivListInnerLoading.setVisibility(View.GONE);
			//设置文字
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}	
	}

	@Override
	public void noExamListData_callback() {
		// Same layout as the error state: spinner hidden and the layer visible, so tapping the
		// no-data text also starts a retry.
		lvExamarrangeType.setVisibility(View.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		ivListInnerLoading.setVisibility(View.GONE);
		tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_no_exam_data_text));
	}

	/**
	 * 是已选中RadioButton恢复未选中样式
	 */
	private void resetRadioButtonTextColor() {
		// Clears the text color and selected background of every tab, so that
		// onSelectedRadioButtonStyle can then mark just one of them.
		if (rgExamSignUpTypeGroup.getChildCount() != 0) {
			for (int i = 0; i < rgExamSignUpTypeGroup.getChildCount(); i++) {
				//设置按钮内部字体颜色
				((RadioButton) rgExamSignUpTypeGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				//设置按钮背景
				((RadioButton) rgExamSignUpTypeGroup.getChildAt(i)).setBackgroundDrawable(null);
			}
		}
	}
	
	private void onSelectedRadioButtonStyle(RadioButton radioButton) {
		//设置按钮内部字体颜色
		radioButton.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
		//设置按钮背景
		radioButton.setBackgroundResource(R.drawable.ico_sel);
		
		if ("LT26i".equals(Build.MODEL)){
			radioButton.setPadding(50, 2, 50, 2);
		}else{
			radioButton.setPadding(20, 2, 20, 2);
		}
	}
	
	/**
	 * Runs for both swipes and setCurrentItem calls from onClick. The page index is set before
	 * initListInnerLoading because that method reads it to choose the page. Positions at or past
	 * the type count are ignored.
	 */
	@Override
	public void onPageSelected(int position) {
		rgExamSignUpTypeGroup.setPadding(0, 2, 20, 2);
		resetRadioButtonTextColor();
		
		if (position < getExamarrageTypeCount()) {
			onSelectedRadioButtonStyle((RadioButton) rgExamSignUpTypeGroup.getChildAt(position));
			setCurrentPageIndex(position);
			
			moveSrollBar(position);
			checkCurrentRadio(position);
			// 滑动后列表与等待层也换到当前页
			initListInnerLoading();
			//获取考试安排列表
			getExamList();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * Scrolls the tab strip to the left edge of the selected tab by adding up the widths of the
	 * tabs before it; for tabs 120 and 150 px wide, index 2 scrolls to 270.
	 */
	private void moveSrollBar(int currentPageIndex) {
		int scrollDistance=0; 
		for(int i=0;i<currentPageIndex;i++){
			scrollDistance+= rbExamSignUpType.get(i).getWidth();
		}
		hsvExamSignUpTypeList.smoothScrollTo(scrollDistance, 0);
	}
	
	/**
	 * Leaves exactly one tab checked: the one at currentPageIndex.
	 */
	private void checkCurrentRadio(int currentPageIndex) {
		for (int i = 0; i < rbExamSignUpType.size(); i++) {
			if (i == currentPageIndex) {
				rbExamSignUpType.get(i).setChecked(true);
			} else {
				rbExamSignUpType.get(i).setChecked(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// A tap on the loading layer retries only when the spinner is hidden, meaning the error or
		// no-data text is showing; a tap during loading does nothing.
		if(R.id.ll_examarrage_list_inner_loading == v.getId() && !ivListInnerLoading.isShown()){
			//重新获取数据
			againGetExamarrange();
		}else if(v.getId() == R.id.b_examarrage_list_back){
			backView();
		}else if(v instanceof RadioButton){
			if(rbExamSignUpType == null || rgExamSignUpTypeGroup == null || vpExamSignUpTypeList == null || llExamarrangeTypelist == null || llExamarrangeTypelist.get(getCurrentPageIndex()) == null){
				return;
			}
			
			// The tab index comes from its position in rbExamSignUpType, which is the same as its
			// page position in the pager.
			int index = rbExamSignUpType.indexOf(v);
			if(index == 0){
				rgExamSignUpTypeGroup.setPadding(0,2, 20, 2);
			}else{
				rgExamSignUpTypeGroup.getChildCount();
			}
			
			resetRadioButtonTextColor();
			
			setCurrentPageIndex(index);
			//当前按钮改变样式
			onSelectedRadioButtonStyle((RadioButton) v);
			// onPageSelected rebinds the loading layer and sends the one request for the new page
			vpExamSignUpTypeList.setCurrentItem(index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Hands the fling to the base class only on pages 0 and 1; on every other page it returns
		// false.
		if (this.getCurrentPageIndex() == 0) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}else if (this.getCurrentPageIndex() == 1) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}else if (this.getCurrentPageIndex() == 1) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Loading state for the whole screen: hides the pager instead of one page's list. Stopping
	 * before start makes a running animation start again from its first frame.
	 */
	public void showTypeInnerLoadingCallback() {
		if (llListInnerLoading != null) {
			if (!llListInnerLoading.isShown()) {
				vpExamSignUpTypeList.setVisibility(View.GONE);
				llListInnerLoading.setVisibility(View.VISIBLE);
		}
			ivListInnerLoading.setVisibility(View.VISIBLE);
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
			
			if (mListInnerLoadingAnim.isRunning()) {
				mListInnerLoadingAnim.stop();
			}
			mListInnerLoadingAnim.start();
		}
	}
	
	/**
	 * Undoes showTypeInnerLoadingCallback by showing the pager again, hiding the layer and
	 * stopping the animation.
	 */
	public void dismissTypeInnerLoadingCallback() {
		if (vpExamSignUpTypeList != null && llListInnerLoading != null) {
			vpExamSignUpTypeList.setVisibility(View.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			mListInnerLoadingAnim.stop();
		}
	}
	
	/**
	 * Rebinds to the current page first, so the loading layer appears on the page that the coming
	 * request is for, then hides only that page's list.
	 */
	@Override
	public void showPageInnerLoading_callback() {		
		if(llExamarrangeTypelist != null){
			initListInnerLoading();
			if (lvExamarrangeType != null) {
				if (!llListInnerLoading.isShown()) {
					lvExamarrangeType.setVisibility(View.GONE);
					llListInnerLoading.setVisibility(View.VISIBLE);
			}
				ivListInnerLoading.setVisibility(View.VISIBLE);
				tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
				
				if (mListInnerLoadingAnim.isRunning()) {
					mListInnerLoadingAnim.stop();
				}
				mListInnerLoadingAnim.start();
			}
		}
	}
	
	/**
	 * 初始化列表等待层
	 */
	@SuppressWarnings("deprecation")
	private void initListInnerLoading(){
		
		// Needs llExamarrangeTypelist to already hold a page at the current index; otherwise get
		// throws.
		LinearLayout listInnerView = llExamarrangeTypelist.get(getCurrentPageIndex());
		lvExamarrangeType = (ListView) listInnerView.findViewById(R.id.lv_examarrange_list);
		llListInnerLoading = (LinearLayout) listInnerView.findViewById(R.id.ll_examarrage_list_inner_loading);
		llListInnerLoading.setOnClickListener(this);
		
		ivListInnerLoading = (ImageView) llListInnerLoading.findViewById(R.id.iv_examarrange_page_inner_loading);
		// Measuring with 0 specs (UNSPECIFIED) gives the image's natural height, which the text
		// view then takes so the text and spinner line up.
		ivListInnerLoading.measure(0, 0);
		int height = ivListInnerLoading.getMeasuredHeight();

		tvListNoDataOrErrorText = (TextView) llListInnerLoading.findViewById(R.id.tv_examarrange_page_inner_loading_text);
		tvListNoDataOrErrorText.setHeight(height);
		// The spinner image's background must be an AnimationDrawable, or this cast throws.
		mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading.getBackground();
	}
	
	@Override
	public void dismissPageInnerLoading_callback() {
		if (lvExamarrangeType != null && llListInnerLoading != null) {
			lvExamarrangeType.setVisibility(View.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			mListInnerLoadingAnim.stop();
		}
	}
	
	/**
	 * Same handling as getExamListErrCallback: shown only while the layer is up, and it leaves the
	 * layer tappable for a retry.
	 */
	public void getExamSignUpListErrCallback() {
		//更新
		if (llListInnerLoading != null && llListInnerLoading.isShown()) {
			//隐藏加载动画
			ivListInnerLoading.setVisibility(View.GONE);
			//设置文字
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}		
	}

	public void noExamSignUpListDataCallback() {
		lvExamarrangeType.setVisibility(View.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		ivListInnerLoading.setVisibility(View.GONE);
		tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_no_exam_data_text));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any dialog and runs backView, then still passes the key to super, so the
		// default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		//重新使加载中动画继续播放
		if (hasFocus && llListInnerLoading.isShown()) {
			if (mListInnerLoadingAnim.isRunning()) {
				mListInnerLoadingAnim.stop();
				mListInnerLoadingAnim.start();
			} else {
				mListInnerLoadingAnim.start();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The view and animation references are dropped after super.onDestroy; any callback
		// arriving later finds nulls.
		super.onDestroy();
		
		vpExamSignUpTypeList = null;
		hsvExamSignUpTypeList = null;
		rbExamSignUpType = null;
		rbExamSignUpType = null;
		llExamarrangeTypelist = null;
		gestureDetector= null;
		//考试列表加载等待层
		llListInnerLoading = null;
		ivListInnerLoading = null;
		mListInnerLoadingAnim = null;
		tvListNoDataOrErrorText = null;
	}
}
