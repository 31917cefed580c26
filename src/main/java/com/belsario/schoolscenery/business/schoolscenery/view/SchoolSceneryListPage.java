/*
 * Runs a screen that lists campus scenery: a horizontal row of radio-button category tabs sits
 * above a ViewPager that holds one page layout per category, and each page has a GridView of
 * images. At startup init asks the inherited getSceneryTypeList for categories.
 * getSceneryTypeList_callback then builds the tabs and pages in matching index order and calls
 * getSceneryUrl for the current page. sceneryUrlList_callback attaches the resulting adapter to
 * gvScenery. Tab taps and page swipes share the inherited current page index and end index, and
 * the isOnClick flag keeps them from handling one change twice. Overridden show/dismiss/error
 * callbacks switch between the content and the loading overlays.
 */
package com.belsario.schoolscenery.business.schoolscenery.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.R;
import com.belsario.schoolscenery.business.schoolscenery.controller.SchoolSceneryFun;
import com.belsario.schoolscenery.business.schoolscenery.view.adapter.SceneryImageAdapter;
import com.belsario.schoolscenery.business.schoolscenery.view.adapter.SchoolSceneryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风光列表界面
 *
 */
public class SchoolSceneryListPage extends SchoolSceneryFun  implements View.OnClickListener{
	
	private ViewPager vp_sceneryTypeList = null;         // 用于标题切换使用的视图
	private HorizontalScrollView hsv_sceneryTypeList = null;	// 校园风光标题布局
	private RadioGroup rg_sceneryType = null;			 //用于存放校园风光标题的布局
	/**
	 * Arrow hints beside the tab strip: the left one is hidden on the first tab and the right one
	 * on the last tab.
	 */
	private ImageView iv_left = null;
	private ImageView iv_right = null;
	private List<RadioButton> rb_sceneryType = null;	// 校园风光标题列表
	private List<LinearLayout> ll_sceneryList = null;   //校园风光列表
	private ImageView imageViews[] = null;
	/**
	 * Set by the tab click listener when a click moves to a different page; onPageSelected reads
	 * it and clears it, so the page change a click causes is not restyled and reloaded a second
	 * time.
	 */
	private boolean isOnClick = false;
	
	/**
	 * Overlay for the category-list load, bound once in initTypeInnerLoading; it holds a frame
	 * animation and a text line that shows either the loading message or the error message.
	 */
	private LinearLayout llTypeInnerLoading = null;
	private ImageView ivTypeInnerLoading = null;
	private AnimationDrawable mTypeInnerLoadingAnim = null;
	private TextView tvTypeNoDataOrErrorText = null;
	
	private LinearLayout llListInnerLoading = null; // 内容列表内部正在加载视图
	private ImageView ivListInnerLoading = null;    // 内容列表内部显示正在加载图片
	private AnimationDrawable mListInnerLoadingAnim = null; // 内容列表内部显示动态加载图片
	private TextView tvListNoDataOrErrorText = null; // 内容列表内部没有数据或出错时显示文本
	
	private Button btnBack = null; // 返回按钮
	private GridView gvScenery = null; // 校园风光列表
	
	/*顶层视图与主体视图切换监听器*/
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		/**
		 * 当滑动状态改变时调用
		 */
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * 当前页面被滑动时调用
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当新的页面被选中时调用
		 */
		public void onPageSelected(int pos) {
			// A click has already styled the tabs and started the load in onClick, so only the
			// flag is reset here.
			if (isOnClick) {
				isOnClick = false;
			} else {
				// Position picks the arrows: 0 hides the left one, the last child hides the right
				// one, and any other position shows both. For example, with 4 tabs, pos 3 equals
				// getChildCount()-1 = 3, so only the left arrow stays.
				if(pos==0){
					rg_sceneryType.setPadding(0, 2, 20, 2);
					iv_left.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				}else if(pos==rg_sceneryType.getChildCount()-1){							
					iv_right.setVisibility(View.INVISIBLE);
					iv_left.setVisibility(View.VISIBLE);
				}else{					
					iv_left.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				}
				resetRadioButtonTextColor();
				// Only positions backed by a loaded category restyle the tab and trigger a load.
				if(pos < getSceneryTypeCount()){					
					onSelectedRadioButtonStyle((RadioButton)((RadioGroup)findViewById(R.id.rg_sceneryType)).getChildAt(pos));
					// The page index must be set before getSceneryUrl so the request targets the
					// new page; setEndIndex(0) restarts paging from the beginning, and
					// stopDownLoad runs before the new request.
					setCurrentPageIndex(pos);
					moveSrollBar(pos);
					checkCurrentRadio(pos);
					setEndIndex(0);
					stopDownLoad();
					try {
						getSceneryUrl();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Sums the measured widths of the tabs before pos and scrolls so that the selected tab's
		// left edge lines up with the start of the strip. For example, widths 120 and 100 with pos
		// 2 scroll to x = 220.
		private void moveSrollBar(int pos){
			int w = 0;
			for(int i = 0 ; i < pos ; i++){
				w += rb_sceneryType.get(i).getWidth();
			}
			hsv_sceneryTypeList.smoothScrollTo(w,0);
		}
		
		// Leaves exactly the tab at pos checked and unchecks every other one.
		private void checkCurrentRadio(int pos){
			int size = rb_sceneryType.size();
			for(int i = 0 ; i<size ; i++){
				if(i == pos){
					rb_sceneryType.get(i).setChecked(true);
				}else{
					rb_sceneryType.get(i).setChecked(false);
				}
			}
		}
		
	};
	
	/**
	 * 内容标题按钮监听器
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		public void onClick(View view) {
			// This must be set before setCurrentItem below, so that onPageSelected knows the
			// change came from a click; a tap on the shown tab changes no page and fires none.
			isOnClick = rb_sceneryType.indexOf(view) != vp_sceneryTypeList.getCurrentItem();
			// indexOf gives -1 for a view outside the tab list, so such a view falls into the
			// middle branch that shows both arrows.
			if(rb_sceneryType.indexOf(view)==0){				
				rg_sceneryType.setPadding(0, 2, 20, 2);
				iv_left.setVisibility(View.INVISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			}else if(rb_sceneryType.indexOf(view)==rg_sceneryType.getChildCount()-1){				
				iv_right.setVisibility(View.INVISIBLE);
				iv_left.setVisibility(View.VISIBLE);
			}else{				
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			}
			resetRadioButtonTextColor();
			// Only a radio button moves the pager; the later steps run for any clicked view.
			if(view instanceof RadioButton){
				onSelectedRadioButtonStyle((RadioButton)view);
				vp_sceneryTypeList.setCurrentItem(rb_sceneryType.indexOf(view));		
			}
			setEndIndex(0);
			// The page index comes from the view id, which getSceneryTypeList_callback sets to the
			// tab's index i.
			setCurrentPageIndex(view.getId());
			stopDownLoad();
			try {
				getSceneryUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schoolscenerylist);
		init();
	}
	
   /**
    * 初始化
    */
	private void init(){
		btnBack = (Button) findViewById(R.id.b_back);
		btnBack.setOnClickListener(this);
		ll_sceneryList = new ArrayList<LinearLayout>();
		rb_sceneryType = new ArrayList<RadioButton>();
		hsv_sceneryTypeList = (HorizontalScrollView) findViewById(R.id.hsv_sceneryTypeList);
		vp_sceneryTypeList = (ViewPager) findViewById(R.id.vp_sceneryTypeList);
		rg_sceneryType = (RadioGroup) findViewById(R.id.rg_sceneryType);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		// The pager starts on an empty list; getSceneryTypeList_callback replaces this adapter
		// once the categories arrive.
		SchoolSceneryListAdapter vpAdapter = new SchoolSceneryListAdapter(ll_sceneryList);
		vp_sceneryTypeList.setAdapter(vpAdapter);
		vp_sceneryTypeList.setOnPageChangeListener(mOnPageChangeListener);
		// The overlay views are bound before the category request starts, so the loading callbacks
		// can find them.
		initTypeInnerLoading();
		getSceneryTypeList(); // 获取校园风光类型列表
	}
	
	/** 
	 * 校园风光类型列表界面内部正在加载视图 
	 */
	private void initTypeInnerLoading(){
		llTypeInnerLoading = (LinearLayout) findViewById(R.id.ll_scenerytype_page_inner_loading);
		llTypeInnerLoading.setOnClickListener(this);
		ivTypeInnerLoading = (ImageView) llTypeInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Measuring with 0,0 (unspecified) gives the image's natural height before layout, and the
		// text line is set to the same height so the row keeps one size whether the spinner or a
		// message is shown.
		ivTypeInnerLoading.measure(0,0);
		int height = ivTypeInnerLoading.getMeasuredHeight();
		tvTypeNoDataOrErrorText = (TextView) findViewById(R.id.tv_page_inner_loading_text);  
		tvTypeNoDataOrErrorText.setHeight(height);
		// The image's background must be an AnimationDrawable, or this cast throws.
		mTypeInnerLoadingAnim = (AnimationDrawable) ivTypeInnerLoading.getBackground();
	}

	/**
	 * 获取系列风光列表类型成功回调方法
	 */
	@Override
	protected void getSceneryTypeList_callback() throws Exception {
		try {
			// Removes the existing tabs before the rebuild, so a reload does not duplicate them in
			// the strip.
			if(rg_sceneryType.getChildCount()>0){
				rg_sceneryType.removeAllViews();
			}
			for (int i = 0 ; i < getSceneryTypeCount(); i++) {
				RadioButton rb = (RadioButton)LayoutInflater.from(this).inflate(R.layout.item_sceneryclass, null);
				if("LT26i".equals(android.os.Build.MODEL)){
					rb = (RadioButton)LayoutInflater.from(this).inflate(R.layout.item_newsclass_sony, null);
					rb.setPadding(50, 2, 50, 2);
				}else{
					rb = (RadioButton)LayoutInflater.from(this).inflate(R.layout.item_newsclass, null);
					rb.setPadding(20, 2, 20, 2);
				}
				rb.setText(getSceneryTypeTitle(i));
				// The id equals the tab index, which onClick later uses as the page index.
				rb.setId(i);
				rb.setOnClickListener(mOnClickListener);
				rg_sceneryType.addView(rb);
				rb_sceneryType.add(rb); 
				// The first tab starts checked and styled as selected; the others get the normal
				// text colour.
				if(i == 0){		
					rb.setTextColor(Color.WHITE);
					rb.setChecked(true);
					onSelectedRadioButtonStyle(rb);
				}else{
					rb.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				}
				
				// One page layout per category, added in tab order, so index i refers to both the
				// tab and its page.
				LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_scenerylayout, null);
				ll_sceneryList.add(ll);
			}
			//更新父视图（viewpager）
			SchoolSceneryListAdapter vpAdapter = new SchoolSceneryListAdapter(ll_sceneryList);
			vp_sceneryTypeList.setAdapter(vpAdapter);
			// Loads from the start of the first page; the left arrow is hidden because the first
			// tab is selected.
			setEndIndex(0);
			getSceneryUrl();
			iv_left.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void sceneryUrlList_callback(SceneryImageAdapter imageAdapter)
			throws Exception {
		try {
			// Runs only when a page exists for the current index; gvScenery is whichever grid
			// initListInnerLoading last bound.
			if(ll_sceneryList!=null&&ll_sceneryList.size()>getCurrentPageIndex()&&ll_sceneryList.get(getCurrentPageIndex())!=null){
				//更新父视图
				gvScenery.setAdapter(imageAdapter);
				gvScenery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The clicked grid position is passed on as the item index.
						showSceneryInfo(Integer.parseInt(position + ""));
					}
				});
				gvScenery.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0,
							int scrollState) {
						// The next batch loads only when scrolling stops with the last item
						// visible. For example, with count 20 and last visible position 19,
						// getNext is called.
						if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
							if(arg0.getLastVisiblePosition() == (arg0.getCount()-1)){
								//装载下一页数据
								getNext();
							}
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Hides the pager behind the overlay only if the overlay is not already on screen; the
	 * animation is stopped before start because AnimationDrawable.start does nothing while it is
	 * running.
	 */
	@Override
	public void showSceneryTypeInnerLoadingCallback() {
		if(llTypeInnerLoading!=null){
			if(!llTypeInnerLoading.isShown()){
				vp_sceneryTypeList.setVisibility(View.GONE); 
				llTypeInnerLoading.setVisibility(View.VISIBLE);
			}
			ivTypeInnerLoading.setVisibility(View.VISIBLE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
			if(mTypeInnerLoadingAnim.isRunning()){
				mTypeInnerLoadingAnim.stop();
			}
			mTypeInnerLoadingAnim.start(); 
		}
	}

	@Override
	public void dismissSceneryTypeInnerLoadingCallback() {
		if(vp_sceneryTypeList!=null && llTypeInnerLoading!= null){
			vp_sceneryTypeList.setVisibility(View.VISIBLE);
			llTypeInnerLoading.setVisibility(View.GONE);
			mTypeInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getSceneryTypeErrCallback() {
		// The error text replaces the spinner only while the overlay is visible; hiding the
		// spinner is what lets onClick treat a tap on the overlay as a retry.
		if(llTypeInnerLoading!=null&&llTypeInnerLoading.isShown()){
			ivTypeInnerLoading.setVisibility(View.GONE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	

	/**
	 * 校园风光列表界面内部正在加载视图 
	 */
	private void initListInnerLoading(){
		// Rebinds the shared grid and overlay fields to the current page's layout, so after each
		// call they refer to that page only.
		LinearLayout listInnerView = ll_sceneryList.get(getCurrentPageIndex());
		gvScenery = (GridView) listInnerView.findViewById(R.id.gv_scenery);
		llListInnerLoading = (LinearLayout) listInnerView.findViewById(R.id.ll_scenerylist_page_inner_loading);
		llListInnerLoading.setOnClickListener(this);
		ivListInnerLoading = (ImageView) llListInnerLoading.findViewById(R.id.iv_page_inner_loading);
		ivListInnerLoading.measure(0,0);
		int height = ivListInnerLoading.getMeasuredHeight();  
		tvListNoDataOrErrorText = (TextView) llListInnerLoading.findViewById(R.id.tv_page_inner_loading_text);  
		tvListNoDataOrErrorText.setHeight(height);
		mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading.getBackground();
	}
	
	@Override
	public void showSceneryListInnerLoadingCallback() {
		// Binding happens on every show, so the overlay and grid of the newly selected page are
		// the ones toggled.
		if(ll_sceneryList != null){
			initListInnerLoading();
			if(gvScenery != null){
				if(!llListInnerLoading.isShown()){
					gvScenery.setVisibility(View.GONE); 
					llListInnerLoading.setVisibility(View.VISIBLE);
				}
				ivListInnerLoading.setVisibility(View.VISIBLE);
				tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
				if(mListInnerLoadingAnim.isRunning()){
					mListInnerLoadingAnim.stop();
				}
				mListInnerLoadingAnim.start(); 
			}
		}
	}

	@Override
	public void dismissSceneryListInnerLoadingCallback() {
		if(gvScenery!=null && llListInnerLoading!= null){
			gvScenery.setVisibility(View.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			mListInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getSceneryListErrCallback() {
		// Same rule as the category error: the message shows only on a visible overlay, and the
		// hidden spinner turns a tap on it into a retry.
		if(llListInnerLoading!=null&&llListInnerLoading.isShown()){
			ivListInnerLoading.setVisibility(View.GONE);
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * An empty result keeps the overlay up with a no-data message and no spinner, so a tap on it
	 * also reloads through onClick.
	 */
	@Override
	public void noSceneryListData_callback() {
		gvScenery.setVisibility(View.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		mListInnerLoadingAnim.stop();
		ivListInnerLoading.setVisibility(View.GONE);
		tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_no_schoolscenery_data_text));
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs stopDialog and backView, and the key is still passed on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling goes to the inherited handler only on the first category page; on any other page
		// it is reported as not consumed.
		if(getCurrentPageIndex() == 0){
			return super.onFling(e1, e2, velocityX, velocityY);
		}else{
			return false;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 设置选中按钮样式
	 */
	private void onSelectedRadioButtonStyle(RadioButton rb){
		rb.setTextColor(Color.WHITE);
		rb.setBackgroundResource(R.drawable.tab_sel);
		// Padding is set again after the background because setting a background drawable can
		// replace the view's padding with the drawable's own padding.
		if("LT26i".equals(android.os.Build.MODEL)){
			rb.setPadding(50, 2, 50, 2);
		}else{
			rb.setPadding(20, 2, 20, 2);
		}
	}
	
	/**
	 * 重设所有的按钮样式
	 */
	private void resetRadioButtonTextColor(){
		// Clears the colour and background of every tab; callers then apply the selected style to
		// a single tab.
		RadioGroup group = (RadioGroup)findViewById(R.id.rg_sceneryType);
		if(group.getChildCount()!= 0){
			for(int i = 0 ; i < group.getChildCount(); i++){
				(((RadioButton)group.getChildAt(i))).setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				(((RadioButton)group.getChildAt(i))).setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Empties the grid of every page except pos, skipping null entries.
	 */
	public void clearPage(int pos){
		for(int i = 0 ; i < ll_sceneryList.size() ; i++){
			if(i!=pos && ll_sceneryList.get(i)!=null){
				GridView gv_scenery = (GridView)ll_sceneryList.get(i).findViewById(R.id.gv_scenery);
				gv_scenery.removeAllViews();
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// The back button runs backView and then falls through to the checks below, which its id
		// does not match.
		if(R.id.b_back == arg0.getId()){
			backView();
		}
		// A tap retries only when the spinner is hidden, meaning an error or no-data message is
		// showing; taps during loading are ignored.
		if(R.id.ll_scenerytype_page_inner_loading == arg0.getId() 
				&& !ivTypeInnerLoading.isShown()){
			againtGetSceneryTypeList();
		}else if(R.id.ll_scenerylist_page_inner_loading == arg0.getId()
				&& !ivListInnerLoading.isShown()){
			try {
				againtGetSceneryUrl();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.print("",e.getMessage());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When the window regains focus while the category overlay is visible, the frame animation
		// is started again from the beginning.
		if (hasFocus && llTypeInnerLoading.isShown()) {
			if( mTypeInnerLoadingAnim.isRunning() ){
				mTypeInnerLoadingAnim.stop();
				mTypeInnerLoadingAnim.start(); 
			}else{
				mTypeInnerLoadingAnim.start(); 
			}
		}
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view and animation references when the activity is destroyed.
		vp_sceneryTypeList = null;         // 用于标题切换使用的视图
		hsv_sceneryTypeList = null;	// 校园风光标题布局
		rb_sceneryType = null;
		ll_sceneryList = null;
		llTypeInnerLoading = null;
		ivTypeInnerLoading = null;
		mTypeInnerLoadingAnim = null;
		tvTypeNoDataOrErrorText = null;
		llListInnerLoading = null; // 内容列表内部正在加载视图
		ivListInnerLoading = null;    // 内容列表内部显示正在加载图片
		mListInnerLoadingAnim = null; // 内容列表内部显示动态加载图片
		tvListNoDataOrErrorText = null; // 内容列表内部没有数据或出错时显示文本
		
		btnBack = null; // 返回按钮
		gvScenery = null; // 校园风光列表
		if(imageViews==null){
			return;
		}
		// Walks the stored image views and skips any without a drawable; a non-null drawable is
		// cast to BitmapDrawable, so it must be one.
		for(int i = 0 ; i < imageViews.length ; i++){
			Drawable dra = imageViews[i].getDrawable();
			if(dra == null){
				continue;
			}
			BitmapDrawable bd = (BitmapDrawable) dra;
			Bitmap bm = bd.getBitmap();
			if(bm.isRecycled()){
				bm.recycle();
				imageViews[i] = null;
			}
		}
		imageViews = null;
	}
	
	
	
}
