/*
 * Shows a timetable as one page per day in a ViewPager, with a row of day RadioButtons kept in
 * step with the pager and a second RadioGroup that switches between week and semester views.
 * onCreate builds the views, registers listeners, sets view type 1 (week) and asks the inherited
 * controller for the list. The controller then calls back into the *_callback methods to show or
 * hide the loading layer, report an error or empty data, and on success move to today's page. A
 * day button click moves the pager, which fires onPageSelected when the page changes; that method
 * restyles the buttons and binds that day's adapter. Page index, day of week and view type are
 * kept in the parent and read and written through its getters and setters.
 */
package com.belsario.syllabus.business.syllabus.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.syllabus.R;
import com.belsario.syllabus.business.syllabus.controller.SyllabusListFun;
import com.belsario.syllabus.business.syllabus.view.adapter.SyllabusListViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Note 课表列表页面
 * 
 * @ClassName SyllabusListPage
 * 
 * 
 */
public class SyllabusListPage extends SyllabusListFun implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private Button bt_back = null;// 返回按钮

	private TextView tv_title = null;// 标题栏文字

	private RelativeLayout ll_syllabus_content = null;// 课表大容器

	private RadioGroup rg_weekGroup = null;// 周类型RadioGroup

	private ViewPager vp_SyllabusList = null;// 课表列表view Pager

	/**
	 * Filled in init in the same order as rg_weekGroup's children, so index i is both button i and
	 * page i.
	 */
	private List<RadioButton> rb_WeekType = null;// RadioButton list

	/**
	 * One inflated page per child of rg_weekGroup; the position in this list is the index passed
	 * to setSyllabusData.
	 */
	private List<RelativeLayout> rl_syllabusPageList = null;// 课表页面集合

	private RadioButton rb_Sunday = null;// RadioButton 周日

	private RadioButton rb_Monday = null;// RadioButton 周一

	private RadioButton rb_Tuesday = null;// RadioButton 周二

	private RadioButton rb_Wednesday = null;// RadioButton 周三

	private RadioButton rb_Thursday = null;// RadioButton 周四

	private RadioButton rb_Friday = null;// RadioButton 周五

	private RadioButton rb_Saturday = null;// RadioButton 周六

	private LinearLayout ll_pageInnerLoading = null; // 加载数据的spinner 控件

	private ImageView iv_pageInnerLoading = null; // loading的等待框

	/**
	 * Taken from the loading icon's background, so that background must be an AnimationDrawable or
	 * the cast in init fails.
	 */
	private AnimationDrawable mInnerLoadingAnim = null; // loading动画

	private TextView tv_noDataOrErr_text = null; // 无数据或错误的提示语

	private GestureDetector mGesture = null; // View手势

	private RelativeLayout rl_syllabus_list_backtop = null; // 课表列表标题容器

	private RadioGroup rg_weekAndSemester = null;// 课表类型的RadioGroup

	private RadioButton rb_week = null;// 按周查看RadioButton

	private RadioButton rb_semester = null;// 按学期查看RadioButton

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// init looks up views in this layout and must run before setEventHandle and
		// getSyllabusList, because the listeners and callbacks dereference the fields it sets.
		setContentView(R.layout.page_syllabus_list);
		// 初始化页面信息
		init();
		// 设置监听事件
		setEventHandle();

		// 设置当前查看类型为按周查看
		setCurrentSyllabusType(1);
		// 获取课表列表
		getSyllabusList();
	}

	/**
	 * @Note 初始化页面信息
	 * @return void
	 * 
	 */
	private void init() {
		// Passing this as the listener needs the parent class to implement the gesture listener;
		// onFling below overrides its handling.
		mGesture = new GestureDetector(this, this); // 手势
		rl_syllabus_list_backtop = (RelativeLayout) findViewById(R.id.rl_syllabus_list_backtop); // 课表列表标题容器
		ll_syllabus_content = (RelativeLayout) findViewById(R.id.ll_syllabus_content);// 课表容器
		tv_title = (TextView) findViewById(R.id.tv_syllabus_list_title);// 标题栏标题
		bt_back = (Button) findViewById(R.id.bt_syllabus_list_back);// 标题栏返回按钮
		rg_weekGroup = (RadioGroup) findViewById(R.id.rg_weekGroup);// 周类型RadioGroup
		vp_SyllabusList = (ViewPager) findViewById(R.id.vp_SyllabusPageList);// 课表列表view Pager
		rb_WeekType = new ArrayList<RadioButton>();// 初始化周类型集合
		rb_Sunday = (RadioButton) findViewById(R.id.rb_Sunday);// 周日
		rb_Monday = (RadioButton) findViewById(R.id.rb_Monday);// 周一
		rb_Tuesday = (RadioButton) findViewById(R.id.rb_Tuesday);// 周二
		rb_Wednesday = (RadioButton) findViewById(R.id.rb_Wednesday);// 周三
		rb_Thursday = (RadioButton) findViewById(R.id.rb_Thursday);// 周四
		rb_Friday = (RadioButton) findViewById(R.id.rb_Friday);// 周五
		rb_Saturday = (RadioButton) findViewById(R.id.rb_Saturday);// 周六

		rg_weekAndSemester = (RadioGroup) findViewById(R.id.rg_weekAndSemester);// 课表类型的RadioGroup
		rb_week = (RadioButton) findViewById(R.id.rb_week);// 按周查看RadioButton
		rb_semester = (RadioButton) findViewById(R.id.rb_semester);// 按学期查看RadioButton
		// The week/semester group gets its listener here rather than in setEventHandle.
		rg_weekAndSemester.setOnCheckedChangeListener(this);

		// 获取七个页面
		rl_syllabusPageList = new ArrayList<RelativeLayout>();
		// Adds one button and one page per child, so page count always equals button count; every
		// child is cast to RadioButton, so the group must hold only RadioButtons.
		for (int i = 0; i < rg_weekGroup.getChildCount(); i++) {
			rb_WeekType.add((RadioButton) rg_weekGroup.getChildAt(i));
			// Inflated with a null parent, so inflate applies none of the root's layout params.
			RelativeLayout ll = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.adapter_syllabus_view, null); // 页面
			rl_syllabusPageList.add(ll);
		}
		SyllabusListViewAdapter adapter = new SyllabusListViewAdapter(
				rl_syllabusPageList); // 设置页面内容

		vp_SyllabusList.setAdapter(adapter);

		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading); // 等待框容器
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading); // 等待框图标

		// Measuring with UNSPECIFIED yields the icon's natural height before any layout pass has
		// run.
		iv_pageInnerLoading.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text); // 没有数据或错误时的提示语
		// Gives the message text the icon's measured height.
		tv_noDataOrErr_text.setHeight(height);

		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground(); // 等待动画
	}

	/**
	 * @Note 设置监听事件
	 * @return void
	 */
	private void setEventHandle() {
		rl_syllabus_list_backtop.setOnClickListener(this);// 注册标题容器单击事件
		bt_back.setOnClickListener(this);// 注册返回单击事件
		vp_SyllabusList.setOnPageChangeListener(this);// 注册页面改变事件
		ll_pageInnerLoading.setOnClickListener(this);// 注册加载进度条事件
		rb_Sunday.setOnClickListener(this);// 注册周日单击事件
		rb_Monday.setOnClickListener(this);// 注册周一单击事件
		rb_Tuesday.setOnClickListener(this);// 注册周二单击事件
		rb_Wednesday.setOnClickListener(this);// 注册周三单击事件
		rb_Thursday.setOnClickListener(this);// 注册周四单击事件
		rb_Friday.setOnClickListener(this);// 注册周五单击事件
		rb_Saturday.setOnClickListener(this);// 注册周六单击事件
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the day buttons are RadioButtons registered here, so a button's index in
		// rg_weekGroup is its page index. A tap on the loading layer retries only while the icon
		// is hidden, which happens after an error or empty result; taps during loading are
		// ignored.
		if (v instanceof RadioButton) {
			// 设置ViewPager页面跟随RadioButton跳转到相应的页面
			vp_SyllabusList
					.setCurrentItem(rg_weekGroup.indexOfChild(v), true);

			// 如果是返回按钮被点击后
		} else if (v.getId() == R.id.bt_syllabus_list_back) {
			// 返回
			back();
			// 如果是点击加载进度条
		} else if (v.getId() == R.id.ll_page_inner_loading
				&& !iv_pageInnerLoading.isShown()) {
			// 再次获取课表列表
			againGetSyllabusList();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 改变课表列表页面信息
		changeDetailView(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
	 * (int)
	 */
	@Override
	public void onPageSelected(int position) {

		// Stored in the parent; onFling reads it to decide whether to handle the gesture.
		setCurrentPageIndex(position);// 设置当前的页面标示

		// Every button is cleared first so only the newly selected one keeps the highlight
		// background.
		resetRadioButtonTextColor(); // 重置RadioButton的样式

		// 如果当前页面标示小于页面总数（注意传过来的是页面下标，所以需要小于允许控制的最大下标数）
		if (position < rg_weekGroup.getChildCount()) {
			// The guard keeps position within the button count before the child cast.
			onSelectedRadioButtonStyle((RadioButton) rg_weekGroup
					.getChildAt(position)); // 设置被选中的RadioButton样式

			checkCurrentRadio(position);// 设置当前的RadioButton

			setSyllabusData(position);// 设置对应的课表信息
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#
	 * onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
	 * (int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * 
	 * @Note 设置页面内容
	 * @param day
	 * @return void
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void setSyllabusData(int day) {
		// Each day page holds its own list and its own no-course view. The parent's adapter for
		// that day must not be null, since getCount is called on it.
		ListView lv = (ListView) rl_syllabusPageList.get(day).findViewById(
				R.id.lv_curriculum_list);// 课程列表

		// 获取父类获取的adapter
		BaseAdapter adapter = getSyllabusListItemAdapter(day);

		View view = rl_syllabusPageList.get(day).findViewById(
				R.id.ll_no_course_bg);// 无课信息

		// 如果当前页没有课表信息
		if (adapter.getCount() == 0) {
			// 如果无课信息为隐藏状态
			if (!view.isShown()) {
				// 显示无课信息
				view.setVisibility(View.VISIBLE);
			}
			// 设置空的adapter
			lv.setAdapter(null);
			// 如果当前页有课表信息
		} else {
			// 如果无课信息为显示状态
			if (view.isShown()) {
				// 隐藏无课信息
				view.setVisibility(View.GONE);
			}
			// 设置adapter
			lv.setAdapter(adapter);
			// Item taps go to onItemClick, which passes the position to changeDetailView.
			lv.setOnItemClickListener(this);
			// A divider height of 0 hides the dividers, and a cache color hint of 0 (transparent)
			// stops the list drawing a solid background while it scrolls.
			lv.setDividerHeight(0);
			lv.setCacheColorHint(0);
		}
	}

	/**
	 * @Note 重置selected状态RadioButton样式
	 * @return void
	 * 
	 */
	private void resetRadioButtonTextColor() {

		if (rg_weekGroup.getChildCount() != 0) {
			for (int i = 0; i < rg_weekGroup.getChildCount(); i++) {
				RadioButton rb = (RadioButton) rg_weekGroup.getChildAt(i);

				// All buttons share one text color, so the selected day differs only by
				// background.
				rb.setTextColor(getResources().getColor(
						R.color.color_Radiobuttontext)); // 设置字体颜色

				// Resource id 0 removes the background.
				rb.setBackgroundResource(0); // 设置背景

				// Setting a background can replace padding with the drawable's own, so padding is
				// applied again afterwards.
				setRadioButtonPadding(rb);

			}
		}
	}

	/**
	 * @Note 设置被选中的RadioButton样式
	 * @param rb
	 * @return void
	 * 
	 */
	private void onSelectedRadioButtonStyle(RadioButton rb) {
		rb.setTextColor(getResources().getColor(R.color.color_Radiobuttontext)); // 设置字体颜色

		rb.setBackgroundResource(R.drawable.ico_sel); // 设置背景

		setRadioButtonPadding(rb);
	}

	/**
	 * @Note 设置RadioButton内填充
	 * @param rb
	 * @return void
	 * 
	 */
	private void setRadioButtonPadding(RadioButton rb) {
		// 获得屏幕密度(0.75,1,1.5,2)
		float density = getResources().getDisplayMetrics().density;

		// px与dp换算公式px值 = dp值 * (dpi / 160)
		int left_px = (int) (1 * density + 0.5f);
		// Adding 0.5 before the int cast rounds to nearest. At density 1.5 the left padding is
		// (int)(1.5+0.5)=2 px and the top is (int)(3+0.5)=3 px.
		int top_px = (int) (2 * density + 0.5f);

		// 设置Padding
		rb.setPadding(left_px, top_px, left_px, top_px);
	}

	/**
	 * 
	 * @Note 勾选当前的RadioButton
	 * @return void
	 */
	private void checkCurrentRadio(int currentPageIndex) {
		// Checks only the button at the page index and unchecks the rest; an index outside the
		// list unchecks all of them.
		for (int i = 0; i < rb_WeekType.size(); i++) {
			if (i == currentPageIndex) {
				rb_WeekType.get(i).setChecked(true);
			} else {
				rb_WeekType.get(i).setChecked(false);
			}
		}
	}

	/**
	 * @Note 按周查看
	 * @return void
	 */
	@Override
	public void showWeekSyllabus_callback() {
		// Logs the current week value with an empty tag.
		Logger.print("", "current = " + getCurrentWeek());
		// 3.设置标题
		tv_title.setText(rb_week.getText());
		// 4.设置内容
		setSyllabusData(getCurrentDayOfWeek());
	}

	/**
	 * @Note 按学期查看
	 * @return void
	 */
	@Override
	public void showSemesterSyllabus_callback() {
		// 3.设置标题
		tv_title.setText(rb_semester.getText().toString());
		// 4.设置内容
		this.setSyllabusData(getCurrentDayOfWeek());
	}

	/**
	 * @Note 获取课程列表成功后的回调方法
	 * @return void
	 * 
	 */
	@Override
	public void getSyllabusListSuccess_callback() {
		// tv_title is null after onDestroy, so a result arriving after the page is destroyed
		// returns before touching views.
		if (tv_title == null) {
			return;
		}
		// 1.设置当前的星期
		// 初始化实例
		Calendar calendar = Calendar.getInstance();
		// 获取星期数（0为星期天）
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0–6;
		// Wednesday is 4, which becomes page 3.
		setCurrentDayOfWeek(day_of_week);

		// 2.根据当前查看的类型设置标题
		// 2.1按学期查看
		if (2 == getCurrentSyllabusType()) {
			// View type 2 is the semester view; its title is the semester button's label.
			tv_title.setText(rb_semester.getText());
		}
		// 2.2按周查看，若当前没有周，则显示默认值
		else if ("".equals(getCurrentWeek())) {
			// An empty week string falls back to the week button's label.
			tv_title.setText(rb_week.getText());
		} else {
			// 若有，则显示具体的周
			tv_title.setText(getCurrentWeek());
		}

		// 3.设置当前查看哪天的课表信息
		// 0为星期天处理
		if (day_of_week == 0) {
			// The pager starts on page 0, and setCurrentItem on the page already shown fires no
			// page-change callback. Sunday therefore calls onPageSelected directly to style the
			// buttons and bind the data.
			onPageSelected(day_of_week);
		}
		// 平常情况
		else {
			// For other days the page change triggers onPageSelected through the registered
			// listener.
			vp_SyllabusList.setCurrentItem(day_of_week, true);
		}
	}

	/**
	 * @Note 获取课程列表失败后的回调方法
	 * @return void
	 * 
	 */
	@Override
	public void getSyllabusListErr_callback() {
		// The error text replaces the loading text only while the loading layer is visible. Hiding
		// the icon also enables the tap-to-retry branch in onClick.
		if (ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * @Note 显示页面等待层
	 * @return void
	 * 
	 */
	@Override
	public void showPageInnerLoading_callback() {
		// Shows the icon and the loading text and starts the animation; the visibility of the
		// layer itself is left unchanged.
		if (ll_pageInnerLoading != null) {
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start(); // 开始动画
		}
	}

	/**
	 * @Note 移除页面等待层
	 * @return void
	 * 
	 */
	@Override
	public void dismissPageInnerLoading_callback() {

		// Swaps the loading layer for the content container and stops the animation.
		if (ll_syllabus_content != null && ll_pageInnerLoading != null) {
			ll_syllabus_content.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop(); // 停止动画
		}

	}

	/**
	 * @Note 没有课程信息的回调方法
	 * @return void
	 * 
	 */
	@Override
	public void noSyllabusDetailData_callback() {
		// Hides the content and leaves the loading layer showing the no-data message with the icon
		// hidden, so a tap on it retries.
		ll_syllabus_content.setVisibility(View.GONE);// 将大容器隐藏
		iv_pageInnerLoading.setVisibility(View.GONE);// 将等待框图标隐藏
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_no_syllabus_listdata_text));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Starting an AnimationDrawable before the window has focus may not animate, so the
		// animation is started here once focus arrives and the icon is visible.
		super.onWindowFocusChanged(hasFocus);
	
		// 当窗口获得焦点且等待框显示时,（重新）启动动画
		if (hasFocus && ll_pageInnerLoading.isShown()
				&& iv_pageInnerLoading.isShown()) {
			// start does nothing on an animation that is already running, so it is stopped first
			// to restart it.
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onKeyDown(int,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果是点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() runs first, and the key event still goes to the superclass afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重写 OnFling，仅在第一页时交给父类处理滑动手势
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The inherited fling handling runs only on page 0. On other pages the fling is reported
		// as not consumed.
		if (getCurrentPageIndex() == 0) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
	 * .widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Only the week/semester group is handled; the chosen button id selects which parent
		// method runs.
		if (group.getId() == this.rg_weekAndSemester.getId()) {
			// 如果选中的是按周查看
			if (checkedId == rb_week.getId()) {
				showWeekSyllabus();
			}
			// 如果选中的是按学期查看
			else if (checkedId == rb_semester.getId()) {
				showSemesterSyllabus();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Fields are cleared after super.onDestroy; the null checks in the callbacks above guard
		// against results that arrive later.
		super.onDestroy();

		// 释放内存
		bt_back = null;
		tv_title = null;
		ll_syllabus_content = null;
		rg_weekGroup = null;
		vp_SyllabusList = null;
		rb_WeekType = null;
		rl_syllabusPageList = null;
		rb_Sunday = null;
		rb_Monday = null;
		rb_Tuesday = null;
		rb_Wednesday = null;
		rb_Thursday = null;
		rb_Friday = null;
		rb_Saturday = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
		mGesture = null;

	}

}
