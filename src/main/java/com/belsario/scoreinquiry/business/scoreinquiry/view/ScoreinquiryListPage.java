/*
 * Shows a grade list in two passes. On creation the inherited controller fetches level-exam grades
 * and calls back here to add titled sections and their rows into llScoreinquiryList. When that
 * pass ends, the child count is saved in flagNum and a posted task requests the term-score list,
 * whose sections are appended after the grade sections. Row callbacks fill whichever container the
 * latest section callback created. A search box with autocomplete either reloads scores by subject
 * name or opens one subject's detail, while a loading panel covers the content during requests and
 * becomes a tap-to-retry message on failure.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.scoreinquiry.R;
import com.belsario.scoreinquiry.business.scoreinquiry.controller.ScoreinquiryListFun;
import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;

import java.util.List;

/**
 *
 * 功能说明： 成绩列表
 */
public class ScoreinquiryListPage extends ScoreinquiryListFun implements View.OnClickListener, TextWatcher {

    private ImageButton bBackScoreinquiry = null;//返回

    //成绩列表视图
    private LinearLayout llScoreinquiryList = null;

    /**
     * Content panel, shown and hidden opposite the loading panel.
     */
    private LinearLayout llScoreinquiry = null;//功能界面

    //搜索控件
    private ImageButton ibSearchContact = null;
    private AutoCompleteTextView etAddcontactSearch = null;
    private ImageButton ibDelete = null;

    //loading控件
    private LinearLayout llPageInnerLoading = null;//loading界面
    private ImageView ivPageInnerLoading = null;
    private AnimationDrawable mInnerLoadingAnim = null;
    private TextView tvNoDataOrErrText = null;
    /**
     * Row container of the most recent section; null until the first section callback, so
     * scoreinquiryListCallback(int, boolean) drops rows that arrive before any section exists.
     */
    private LinearLayout llItem = null;

    /**
     * A new Handler is created each time the grade pass completes.
     */
    private Handler mHandler = null;
    /**
     * Number of llScoreinquiryList children that belong to the grade sections; stays -1 until the
     * grade pass ends, and cleanScoreinquiryListCallback treats that as 0.
     */
    private int flagNum =-1;
    
    /**Called when the activity is first created.*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	//隐藏title
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	// Window features must be requested before content is set, so the no-title request comes
    	// first.
    	setContentView(R.layout.page_scoreinquiry_list);

    	//初始化变量
    	init();
    }
    
    /**
     * 初始化变量
     */
    private void init(){
    	//返回按钮
    	bBackScoreinquiry = (ImageButton)findViewById(R.id.btn_common_back);
    	bBackScoreinquiry.setOnClickListener(this);

    	TextView tvtitle = (TextView)findViewById(R.id.tv_common_back_title);
    	tvtitle.setText(getString(R.string.str_tv_scoreinquiry_title));
    	
    	//成绩列表视图
    	llScoreinquiryList = (LinearLayout) findViewById(R.id.ll_scoreinquiry_list);

    	//搜索按钮
    	ibSearchContact = (ImageButton)findViewById(R.id.ib_search_contact);
    	ibSearchContact.setId(R.id.ib_search_contact);
    	ibSearchContact.setOnClickListener(this);

    	//搜索框
    	etAddcontactSearch = (AutoCompleteTextView)findViewById(R.id.zctv_addcontact_search);
    	etAddcontactSearch.setHint(getResources().getString(R.string.str_tv_scoreinquiry_search_hint));
    	// The activity itself watches the text so afterTextChanged can show or hide the clear
    	// button.
    	etAddcontactSearch.addTextChangedListener(this);

    	//cancel button
    	ibDelete = (ImageButton)findViewById(R.id.ib_search_delete);
    	ibDelete.setOnClickListener(this);

    	//成绩
    	llScoreinquiry = (LinearLayout)findViewById(R.id.ll_scoreinquiry);

    	llPageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
    	llPageInnerLoading.setId(R.id.ll_page_inner_loading);
    	// Tapping the loading panel is the retry path handled in onClick.
    	llPageInnerLoading.setOnClickListener(this);

    	ivPageInnerLoading = (ImageView)llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
    	// Measuring with unspecified specs gives the image its natural height before layout, which
    	// the message text then copies.
    	ivPageInnerLoading.measure(0, 0);//要先测量
    	int height = ivPageInnerLoading.getMeasuredHeight();

    	tvNoDataOrErrText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
    	tvNoDataOrErrText.setHeight(height);

    	//get anim loading resource
    	mInnerLoadingAnim = (AnimationDrawable)ivPageInnerLoading.getBackground();

    	//获得列表数据
    	getGradeScoreinquiryList();


    }

    /**
     * 根据科目名称查询成绩
     */
    private void searchScoreinquiryName(){
    	String temp = etAddcontactSearch.getText().toString();
    	temp = temp == null?"":temp;
    	//显示loading界面
    	showPageInnerLoadingCallback();

    	// Clears the last section's rows and then every section, grade sections included, before
    	// the name query refills the list.
    	if(llItem != null){
    		llItem.removeAllViews();
    	}
    	llScoreinquiryList.removeAllViews();

    	getScoreinquiryListByName(temp);

    }
    /**
     * 继承自Activity
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);

    	// An AnimationDrawable cannot animate before the window has focus, so the loading
    	// animation is started here; stopping a running one first makes it restart from its first
    	// frame.
    	if(hasFocus && llPageInnerLoading.isShown()){
    		if (mInnerLoadingAnim.isRunning()) {
    			mInnerLoadingAnim.stop();
    			mInnerLoadingAnim.start();
    		} else {
    			mInnerLoadingAnim.start();
    		}
    	}
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

    /**
     * 继承自OnClickListener
     */
    public void onClick(View v) {

    	if(v.getId() == R.id.btn_common_back){
    		back();
    	}else if(v.getId() == R.id.ib_search_contact){
    		closeSoftInput();
    		searchScoreinquiryName();
    	}else if (v.getId() == R.id.ll_page_inner_loading) {

    		// The error callback hides the image, so a tap retries only while the error text is
    		// showing; taps during loading do nothing.
    		if(!ivPageInnerLoading.isShown()){
    			// 加载失败时图像已隐藏，点击重新加载
    			againGetScoreinquiryList();
    		}

		}else if(v.getId() == R.id.ib_search_delete){
			// Clearing the text fires afterTextChanged, which hides this button again.
			etAddcontactSearch.setText("");
		}

    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput(){
    	IBinder binder = null;
    	View v = getCurrentFocus();

    	// With no focused view there is no window token, and the keyboard is left as is.
    	if(v != null){
    		binder = v.getWindowToken();
    	}

    	if(imm != null && binder !=null){
    		imm.hideSoftInputFromWindow(binder,InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is still called afterwards, so the default back handling runs after back().
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
		}

		return super.onKeyDown(keyCode, event);
	}

    /************以下为controller返回的回调函数**********/

    /**
     * 回调 显示页面loading
     */
	@Override
	public void showPageInnerLoadingCallback() {
		// The null check lets this run safely if called before init has found the views.
		if (llPageInnerLoading != null) {
			llScoreinquiry.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		}
	}

    /**
     * 回调 隐藏页面loading
     */
	@Override
	public void dismissPageInnerLoadingCallback() {
		// Assumes init has run; the animation is stopped because the panel is no longer shown.
		llScoreinquiry.setVisibility(View.VISIBLE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	/**
	 * 回调 添加条目
	 */
	@Override
	public void scoreinquiryListCallback(final int index,boolean isShowLine) {
		if(llItem != null){
			final LinearLayout itemView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_scoreinquiry_list, null);

			TextView tvCourseName = (TextView)itemView.findViewById(R.id.tv_courseName);
			String temp = getScoreinquiryName(index);
			tvCourseName.setText(temp);

			TextView tvScoreinquiry = (TextView)itemView.findViewById(R.id.tv_scoreinquiry);
			temp = getScoreinquiryScore(index);
			tvScoreinquiry.setText(temp);

			TextView tvCreditHour = (TextView)itemView.findViewById(R.id.tv_creditHour);
			temp = getScoreinquiryCredit(index);
			tvCreditHour.setText(temp);

			if(!isShowLine){
				itemView.findViewById(R.id.iv_line_icon).setVisibility(View.INVISIBLE);
			}

			// Rows with an empty ID get a key made from their index, e.g. index 3 becomes "3*",
			// and that key is written back through setScoreinquiryID so the detail lookup receives
			// the same value the tag holds.
			temp = getScoreinquiryID(index);
			if("".equals(temp)){
				itemView.setTag(index + "*");
				setScoreinquiryID(index, index + "*");
			}else{
				itemView.setTag(temp);
			}
			itemView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The tag is read at click time, so it reflects whatever key was stored above.
					gotoScoreinquiryDetail(itemView.getTag() + "");
				}
			});
			llItem.addView(itemView);
		}
	}

    /**
     * 回调 成绩学年学期
     */
	@Override
	public void scoreinquiryXNCallback(String xn) {
		// Before starting a new section, the divider of the last row in the previous section is
		// hidden. For example, with children [header, container of 3 rows], the third row's line
		// is made invisible; this assumes the last child is a row container whose rows have
		// iv_line_icon.
		int index = llScoreinquiryList.getChildCount();
		if(index > 0){
			LinearLayout lastView = (LinearLayout)llScoreinquiryList.getChildAt(index - 1);
			int size = lastView.getChildCount();
			if(size > 0){
				View view = lastView.getChildAt(size-1);
				view.findViewById(R.id.iv_line_icon).setVisibility(View.INVISIBLE);
			}
		}

		// Section header: a centered title on a tab background, added to the list before its row
		// container.
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundResource(R.drawable.tab_res_02);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		//外框 Frame
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 5);

		TextView tvTitle = new TextView(this);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpText.setMargins(0, 5, 0, 0);
		tvTitle.setLayoutParams(lpText);
		tvTitle.setTextColor(getResources().getColor(R.color.color_white));
		tvTitle.setTextSize(16);
		tvTitle.setText(xn);

		layout.setLayoutParams(lp);
		layout.addView(tvTitle);
		llScoreinquiryList.addView(layout);

		//条目 Frame
		llItem = new LinearLayout(this);
		// Replacing llItem sends all later row callbacks into this section.
		llItem.setBackgroundResource(R.drawable.more_tab);

		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpItem.setMargins(10, 0, 10, 10);

		llItem.setOrientation(LinearLayout.VERTICAL);
		llItem.setLayoutParams(lpItem);

		llScoreinquiryList.addView(llItem);
	}

    /**
     * 回调 清除成绩学年学期及条目，等级考试保留
     */
	@Override
	public void cleanScoreinquiryListCallback() {
		// Removes children from the end down to flagNum. With flagNum 4 and 7 children, indexes 6,
		// 5 and 4 go and the 4 grade children stay; with flagNum -1 the limit is 0, so everything
		// is removed.
		while (llScoreinquiryList.getChildCount() > Math.max(flagNum, 0)) {
			llScoreinquiryList.removeViewAt(llScoreinquiryList.getChildCount() - 1);
		}
	}

    /**
     * 回调 获得成绩列表失败
     */
	@Override
	public void getScoreinquiryListErrCallback() {
		// Only acts while the loading panel is visible; hiding the image is what enables
		// tap-to-retry in onClick.
		if(llPageInnerLoading.isShown()){
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

    /**
     * 回调 获得科目列表
     */
	@Override
	public void scoreinquiryListCallback() {
		String[] arrays = {};
		// Passing an empty String[] makes toArray return a correctly typed String array of the
		// right size.
		String[] contents = getSubjectNameList().toArray(arrays);
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, contents);
		etAddcontactSearch.setAdapter(aAdapter);
		etAddcontactSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The chosen dropdown text is compared with each subject name in the controller's
				// search list; every subject with that name has its detail opened after the box is
				// cleared.
				List<Subject> searchList = getAutoSearchList();
				if(searchList != null){
					for (int i = 0; i < searchList.size(); i++) {
						if(parent.getAdapter() != null
								&& ((Adapter)parent.getAdapter()).getItem(position).toString().equals(getAutoSearchList().get(i).getName())){
							etAddcontactSearch.setText("");
							gotoScoreinquiryDetail(getAutoSearchList().get(i).getId());
						}
					}
				}
			}
		});
	}
    /**
     * 回调 成绩列表学年学期
     */
	@Override
	public void gradeScoreinquiryTileCallback(String title) {

		// Builds the same header-plus-container pair as scoreinquiryXNCallback, without hiding the
		// previous section's last divider.
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundResource(R.drawable.tab_res_02);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		//外框 Frame
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 5);

		TextView tvTitle = new TextView(this);
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpText.setMargins(0, 5, 0, 0);
		tvTitle.setLayoutParams(lpText);
		tvTitle.setTextColor(getResources().getColor(R.color.color_white));
		tvTitle.setTextSize(16);
		tvTitle.setText(title);

		layout.setLayoutParams(lp);
		layout.addView(tvTitle);
		llScoreinquiryList.addView(layout);

		//条目 Frame
		llItem = new LinearLayout(this);
		llItem.setBackgroundResource(R.drawable.more_tab);

		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpItem.setMargins(10, 0, 10, 10);
		llItem.setOrientation(LinearLayout.VERTICAL);
		llItem.setLayoutParams(lpItem);
		llScoreinquiryList.addView(llItem);
	}

    /**
     * 回调 成绩列表Item
     */
	@Override
	public void gradeScoreinquiryListCallback(int pos,boolean isShowLine) {

		// Unlike the score rows, there is no null check on llItem, so a title callback must have
		// come first.
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_gradescoreinquiry_list, null);

		TextView tvGradeScoreName= (TextView)itemView.findViewById(R.id.tv_gradeScoreName);
		tvGradeScoreName.setText(getGradeScoreinquiryName(pos));

		TextView tvGradeScoreInquiryXN= (TextView)itemView.findViewById(R.id.tv_gradeScoreInquiryXN);
		tvGradeScoreInquiryXN.setText(getGradeScoreinquiryXnXq(pos));

		TextView tvGradeScore= (TextView)itemView.findViewById(R.id.tv_gradeScore);
		tvGradeScore.setText(getGradeScoreinquiryScore(pos));

		if(isShowLine){
			itemView.findViewById(R.id.iv_line_icon).setVisibility(View.INVISIBLE);
		}



		llItem.addView(itemView);
	}
	/**
	 * 回调 成绩列表完成
	 */
	@Override
	public void gradeScoreinquiryList_callback() {
		// Posting defers the next request until the current callback has returned. The grade list
		// is drawn before the score list is fetched.
		// The score sections start after the level exams' section.
		flagNum = llScoreinquiryList.getChildCount();
		mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Requests a redraw of the grade sections before the score request starts.
				llScoreinquiryList.invalidate();
				getScoreinquiryList();
			}
		});

	}


	/**
     * 继承自TextWatcher
     */
	@Override
	public void afterTextChanged(Editable s) {

		// Keeps the clear button visible only while the box holds text; the guard covers events
		// that might arrive before the field is assigned.
		if(etAddcontactSearch != null){
			String temp = etAddcontactSearch.getText().toString();
			if(temp != null && !"".equals(temp)){
				ibDelete.setVisibility(View.VISIBLE);
			}else{
				ibDelete.setVisibility(View.GONE);
			}
		}
	}

    /**
     * 继承自TextWatcher
     */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

    /**
     * 继承自TextWatcher
     */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}





}
