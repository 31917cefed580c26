/*
 * A layout that covers a page with a frame-animated loading image and a message, or with only the
 * message when loading failed. showPage switches between the two states, and stopLoadingAnimation
 * halts the animation. mAnimationRunning mirrors those calls so callers can ask
 * isAnimationRunning.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * 描述：页面内加载视图（加载动画加提示文字；加载失败时只显示提示，点击可重试）
 */
public class PageInnerLoadingView extends LinearLayout {

	private ImageView mIvLoading;
	private TextView mTvText;
	/**
	 * Changed only by showPage and stopLoadingAnimation, not by the drawable itself.
	 */
	private boolean mAnimationRunning = false;

	public PageInnerLoadingView(Context context) {
		super(context);
		init(context);
	}

	public PageInnerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.page_inner_loading, this, true);
		mIvLoading = (ImageView) findViewById(R.id.iv_page_inner_loading);
		mTvText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
	}

	/**
	 * 显示提示
	 * @param msg 提示文字
	 * @param bTransparent 背景是否透明（否则为页面背景色）
	 * @param showLoadingAnim 是否显示加载动画（加载中为true，出错为false）
	 */
	public void showPage(String msg, boolean bTransparent, boolean showLoadingAnim) {
		// A color of 0 is fully transparent, so the page beneath shows through; otherwise the
		// common page background color is painted.
		setBackgroundColor(bTransparent ? 0 : getResources().getColor(R.color.color_common_bg));
		mTvText.setText(msg);
		// The image's background in the inflated layout has to be an AnimationDrawable, or this
		// cast fails.
		AnimationDrawable anim = (AnimationDrawable) mIvLoading.getBackground();
		if (showLoadingAnim) {
			mIvLoading.setVisibility(VISIBLE);
			anim.start();
			mAnimationRunning = true;
		} else {
			stopLoadingAnimation();
			mIvLoading.setVisibility(GONE);
		}
	}

	/**
	 * 加载动画是否在运行
	 */
	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	/**
	 * 停止加载动画
	 */
	public void stopLoadingAnimation() {
		((AnimationDrawable) mIvLoading.getBackground()).stop();
		mAnimationRunning = false;
	}
}
