/*
 * Provides a title bar that puts a back button at its left edge and a centered title over a fixed
 * background. The constructor inflates both child views and styles them from XML attributes before
 * adding them. Callers can change the title or the button background later. A click on the back
 * button reaches the registered OnBackClickListener only after setBackClickListener has attached
 * this bar as the button's click handler.
 */
package com.belsario.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * 在带返回按钮的标题栏，方法继承于RelativeLayout
 * 
 */
public class CommonTopBar extends RelativeLayout implements
		android.view.View.OnClickListener {
	/**
	 * Inflated in the constructor with no parent, then added as a child centered in the bar.
	 */
	private TextView mCommonTitle;
	/**
	 * Added without layout rules, so RelativeLayout places it at the top-left corner.
	 */
	private ImageButton mCommonBackButton;

	public CommonTopBar(Context context) {
		this(context, null);
	}

	public CommonTopBar(Context context, AttributeSet attrs) {
		// No default style attribute; topbar_bg is applied as the default style resource when
		// resolving the CommonTopBar attributes below.
		this(context, attrs, 0);
	}

	public CommonTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 加载属性
		mCommonTitle = (TextView) LayoutInflater.from(context).inflate(
				R.layout.common_back_title, null);
		mCommonBackButton = (ImageButton) LayoutInflater.from(context)
				.inflate(R.layout.common_back_button, null);
		// Values missing from the XML fall back to the topbar_bg style, so every later read sees
		// either the XML value or the style's value.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CommonTopBar, defStyle, R.style.topbar_bg);

		// Indices 0 to 3 are positions in the CommonTopBar styleable array, read in turn as title
		// text, title size, title color and back-button drawable.
		CharSequence title = typedArray.getText(0);
		mCommonTitle.setText(title);

		// The default of -1 marks a missing size, and only a positive pixel size is applied, so a
		// size of 0 leaves the TextView's own size in place.
		int textSize = typedArray.getDimensionPixelSize(1, -1);
		if (textSize > 0) {
			mCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// As an int, -1 is also opaque white (0xFFFFFFFF), so a declared white title color cannot
		// be told apart from no value and leaves the TextView's color unchanged.
		int textColor = typedArray.getColor(2, -1);
		// -1 表示未设置颜色
		if (textColor != -1) {
			mCommonTitle.setTextColor(textColor);
		}

		Drawable backgroundImage = typedArray.getDrawable(3);

		if (backgroundImage != null) {
			mCommonBackButton.setBackgroundDrawable(backgroundImage);
		}
		// The button is added first and the title second, so where the two overlap the title is
		// drawn on top.
		addView(mCommonBackButton);
		// Both dimensions wrap content, and the CENTER_IN_PARENT rule then centers the title both
		// ways.
		LayoutParams params = new LayoutParams(
				new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mCommonTitle, params);

		// Runs after super has applied any XML background, so this resource always replaces it.
		setBackgroundResource(R.drawable.common_top_bar_bg);
		// Recycled only after the last attribute read, because a TypedArray can't be read after
		// recycle.
		typedArray.recycle();
	}

	/**
	 * 设置标题文本
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		mCommonTitle.setText(title);
	}

	/**
	 * 设置标题文本
	 * 
	 * @param resid
	 */
	public void setTitle(int resid) {
		mCommonTitle.setText(resid);
	}

	/**
	 * 设置左侧返回按钮背景
	 * 
	 * @param resid
	 */
	public void setBackButtonBackground(int resid) {
		mCommonBackButton.setBackgroundResource(resid);
	}

	private OnBackClickListener mBackClickListener;

	/**
	 * <p>
	 * 注册回退按钮点击事件回调接口
	 * </p>
	 * 
	 * @param listener
	 */
	public void setBackClickListener(OnBackClickListener listener) {
		mBackClickListener = listener;
		// Until this is called the back button has no click handler from this class, and its
		// clicks do nothing here.
		mCommonBackButton.setOnClickListener(this);
	}

	/**
	 * The back button is the only view given this bar as its click listener, so each call is a
	 * back-button click passed on to the listener with the clicked view.
	 */
	@Override
	public void onClick(View v) {
		// 用户注册回调接口
		mBackClickListener.onBackClick(v);
	}

	/**
	 * <p>
	 * 回退按钮事件回调接口
	 * </p>
	 * 
	 */
	public interface OnBackClickListener {
		/**
		 * Receives the back button view that was clicked.
		 */
		public void onBackClick(View v);
	}
}
