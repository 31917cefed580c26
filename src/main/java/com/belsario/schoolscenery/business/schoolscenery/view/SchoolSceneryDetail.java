/*
 * Shows a swipeable full-screen pager of scenery images with one flipper page per item, starting
 * at the position given by getCurPos(). Pages start as unloaded in stateMap, and initHeader, the
 * download callback, fills a page, caches its bitmap through setImgMap and marks it loaded. Each
 * horizontal fling moves mCurrentLayoutState by one, puts a placeholder on every other page, and
 * reuses the cached bitmap or downloads it again. The fling then animates the flipper and
 * refreshes the title and page counter. onDestroy removes the pages, nulls the flipper and clears
 * the image cache.
 */
package com.belsario.schoolscenery.business.schoolscenery.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyViewFlipper;
import com.belsario.R;
import com.belsario.schoolscenery.business.schoolscenery.controller.SceneryDetailFun;

import dalvik.system.VMRuntime;

import java.util.HashMap;

public class SchoolSceneryDetail extends SceneryDetailFun implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * 堆内存设置
	 */
	private static final int CWJ_HEAP_SIZE = 6291456;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * 影像图片相关
	 */
	private MyViewFlipper vf_img = null;
	private TextView tv_sceneryTitle = null;
	private TextView tv_scenery_page = null;
	private Button b_scenery_back = null;

	/**
	 * 影像
	 */
	private int mCurrentLayoutState = 0;
	/**
	 * Fling thresholds: horizontal travel in pixels and horizontal speed in pixels per second, as
	 * reported by GestureDetector.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private GestureDetector mGestureDetector = null;
	/**
	 * Maps page index to load state: 0 means no bitmap has been delivered yet, 1 means initHeader
	 * has set one. The fling code unboxes these values, so every index must be put here.
	 */
	private HashMap<Integer, Integer> stateMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_scenery_detail);

		// Sets the Dalvik runtime to target 75% heap use and a minimum heap of 6291456 bytes (6 ×
		// 1048576, i.e. 6 MB) before any pages are inflated.
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		
		stateMap = new HashMap<Integer, Integer>();

		mGestureDetector = new GestureDetector(this);

		tv_sceneryTitle = (TextView) findViewById(R.id.tv_sceneryTitle);
		tv_scenery_page = (TextView) findViewById(R.id.tv_scenery_page);
		b_scenery_back = (Button) findViewById(R.id.b_scenery_back);
		b_scenery_back.setId(R.id.b_scenery_back);
		b_scenery_back.setOnClickListener(this);

		// ViewFlipper
		vf_img = (MyViewFlipper) findViewById(R.id.vf_img);

		getSceneryYList();

		// 每张图片一页
		for (int i = 0; i < getCount(); i++) {
			// Inflated with a null parent so that addView on the flipper supplies the layout
			// parameters.
			View convertView = LayoutInflater.from(this).inflate(R.layout.adapter_scenerydetail, null);
			vf_img.addView(convertView);
			stateMap.put(i, 0);// 0为未读取成功
		}
		vf_img.setOnTouchListener(this);
		// Being long-clickable lets the flipper take the down event, so the rest of the gesture
		// still reaches onTouch even though onDown returns false.
		vf_img.setLongClickable(true);
		mCurrentLayoutState = getCurPos();
		tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
		// The counter is one-based, e.g. position 2 of 5 items shows "3/5".
		tv_scenery_page.setText((mCurrentLayoutState + 1) + "/" + getCount());

		// The bitmap arrives later through initHeader. Until then, the starting page shows
		// whatever its inflated layout holds.
		getDownLoad(getCurPos());
		vf_img.setDisplayedChild(getCurPos());
	}

	/**
	 * 将读取到的图片显示到对应页并缓存
	 */
	@Override
	public void initHeader(Bitmap bitmap, int position) {

		// A null bitmap leaves the page marked 0. After onDestroy has nulled vf_img, late
		// callbacks are ignored.
		if (bitmap != null && vf_img != null) {
			View view = vf_img.getChildAt(position);
			ImageView mScenerydetail = (ImageView) view.findViewById(R.id.scenerydetail);
			mScenerydetail.setImageBitmap(bitmap);
			setImgMap(position, bitmap);
			stateMap.put(position, 1);//图片读取成功
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_scenery_back) {
			backView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// stopDialog and backView run first, and the key is still passed to super, so the default
		// back handling also happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.stopDialog();
			backView();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 快速滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.print("onFling()", "onFling()");
		// Leftward swipe, e.g. from x=400 to x=250 is 150 px > 100 at a speed over 200 px/s,
		// advances to the next page.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Logger.print("onFling()", "11111");
			Logger.print("onFling()", "33333mCurrentLayoutState = " + mCurrentLayoutState);
			Logger.print("onFling()", "getCount = " + getCount());
			// On the last page the swipe changes nothing except stopping the flipper below.
			if (mCurrentLayoutState < getCount() - 1) {
				mCurrentLayoutState = mCurrentLayoutState + 1;
				Logger.print("myError", "state = " + stateMap.get(mCurrentLayoutState));
				//加载ViewFlipper下一张图片
				if (stateMap.get(mCurrentLayoutState) == 0) {
					View view = vf_img.getChildAt(mCurrentLayoutState);
					ImageView mScenerydetail = (ImageView) view.findViewById(R.id.scenerydetail);
					mScenerydetail.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.pic_xyfj_04)).getBitmap());
				}
				cleanViewFlipper(mCurrentLayoutState, 0);
				vf_img.setInAnimation(inFromRightAnimation());
				// Animations are swapped while the flipper is stopped. showNext moves exactly one
				// child, which keeps the flipper's index equal to mCurrentLayoutState.
				vf_img.stopFlipping();
				vf_img.setOutAnimation(outToLeftAnimation());
				vf_img.startFlipping();
				vf_img.showNext();

				tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
				tv_scenery_page.setText((mCurrentLayoutState + 1) + "/" + getCount());
			}
			// Stops flipping again so the flipper never auto-advances after the single step.
			vf_img.stopFlipping();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Logger.print("onFling()", "22222");
			// 加载ViewFlipper上一张图片
			if (mCurrentLayoutState >= 1) {
				mCurrentLayoutState = mCurrentLayoutState - 1;
				if (stateMap.get(mCurrentLayoutState) == 0) {
					View view = vf_img.getChildAt(mCurrentLayoutState);
					ImageView mScenerydetail = (ImageView) view.findViewById(R.id.scenerydetail);
					mScenerydetail.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.pic_xyfj_04)).getBitmap());
				}
				cleanViewFlipper(mCurrentLayoutState, 1);
				vf_img.setInAnimation(inFromLeftAnimation());
				vf_img.stopFlipping();
				vf_img.setOutAnimation(outToRightAnimation());
				vf_img.startFlipping();
				vf_img.showPrevious();

				tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
				tv_scenery_page.setText((mCurrentLayoutState + 1) + "/" + getCount());
			}
			vf_img.stopFlipping();
		}
		return false;
	}

	/**
	 * Every page except curPos is reset to the ico_pic_xyfj_05 drawable, so at most one downloaded
	 * bitmap is on screen at a time. The current page then gets its cached bitmap or triggers a
	 * new download.
	 */
	private void cleanViewFlipper(int curPos, int type) {
		for (int i = 0; i < getCount(); i++) {
			if (i != curPos) {
				View view = vf_img.getChildAt(i);
				ImageView mScenerydetail = (ImageView) view.findViewById(R.id.scenerydetail);
				// Clears the old bitmap reference before the placeholder is assigned.
				mScenerydetail.setImageBitmap(null);
				mScenerydetail.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.ico_pic_xyfj_05)).getBitmap());
			}
		}

		// 如果图片在集合当中就直接拿,不存在就下载
		Logger.print("cleanViewFlipper", "exist = " + isExistImg(curPos) + "curPos = " + curPos);
		if (!isExistImg(curPos)) {
			getDownLoad(curPos);
		} else {
			Logger.print("cleanViewFlipper", "图片存在集合中");
			View view = vf_img.getChildAt(curPos);
			ImageView mScenerydetail = (ImageView) view.findViewById(R.id.scenerydetail);
			mScenerydetail.setImageBitmap(getImgMap(curPos));
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// All touches on the flipper go to the gesture detector, so only onFling reacts. The other
		// listener methods return false or do nothing.
		return this.mGestureDetector.onTouchEvent(event);
	}

	/**
	 * ViewFlipper自定义动画(向左划时新页从右侧进入)
	 */
	protected Animation inFromRightAnimation() {
		// Slides in from one parent width to the right to its place over 500 ms, speeding up. The
		// other three helpers use the same duration and interpolator, and differ only in start and
		// end x.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * ViewFlipper自定义动画(向右划时当前页从右侧消失)
	 */
	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * ViewFlipper自定义动画(向右划时新页从左侧进入)
	 */
	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * ViewFlipper自定义动画(向左划时当前页从左侧消失)
	 */
	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pages are removed and vf_img is nulled before removeAllImg clears the cached bitmaps.
		vf_img.removeAllViews();
		Logger.print("myError", "count = " + vf_img.getChildCount());

		vf_img = null;
		removeAllImg();
	}
}
