/*
 * ListView with a pull-to-refresh header and a load-more trigger. The inflated header is hidden by
 * a negative top padding equal to its measured height. onTouchEvent divides the drag distance by
 * RATIO and moves state among DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * changeHeaderViewByState redraws the header for each. Releasing in RELEASE_TO_REFRESH calls
 * onRefresh, and only onRefreshComplete leaves REFRESHING. Separately, onScroll requests more
 * whenever a footer exists and the last row is visible.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能：下拉刷新、滚动到底部加载更多的列表
 * 
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private static final int RELEASE_TO_REFRESH = 0;	// 松开刷新
	private static final int PULL_TO_REFRESH = 1;		// 下拉刷新
	private static final int REFRESHING = 2;			// 正在刷新
	private static final int DONE = 3;					// 完成
	/**
	 * 手指移动距离与头部下移距离之比
	 */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * Measured before the header is attached. It is both the hidden offset and the pull needed to
	 * arm a refresh.
	 */
	private int headContentHeight;
	private boolean isRecored;		// 是否记录了按下的位置
	/**
	 * Y of the touch that started tracking, recorded only while the first visible row is index 0.
	 */
	private int startY;
	/**
	 * Set from onScroll; 0 means the header row is the first visible row, the only position where
	 * tracking may start.
	 */
	private int firstItemIndex;
	/**
	 * Starts as DONE to match the hidden header that init sets up.
	 */
	private int state = DONE;
	private boolean isBack;			// 是否从松开刷新退回下拉刷新

	private OnRefreshListener refreshListener;
	private OnMoreListener moreListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so its height has to be measured by hand instead of read
		// from layout.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// 头部先藏在列表上方
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Added with no data and as not selectable, so the header never acts as a clickable row.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// The arrow turns 180 degrees about its centre when a refresh is armed, and
		// reverseAnimation turns it back; fillAfter keeps the final angle.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		// Applies the DONE appearance so the initial header matches state.
		changeHeaderViewByState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Recorded so onTouchEvent knows whether the list is at its top.
		firstItemIndex = firstVisibleItem;
		// 页脚（更多）露出时加载下一页
		if (moreListener != null && getFooterViewsCount() != 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// This runs on every onScroll call while the end stays visible, so one scroll can call
			// onMoreRefresh several times.
			moreListener.onMoreRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener every touch goes straight to ListView, so pull-to-refresh
		// stays off until setOnRefreshListener is called.
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only at the top of the list. ACTION_MOVE can also start it, for
				// a drag that begins lower and then reaches the top.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing short of the threshold just hides the header. Past it, state becomes
				// REFRESHING before onRefresh runs, so an onRefreshComplete called inside the
				// callback still ends in DONE.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				}
				// Cleared so the next gesture records a fresh start point.
				isRecored = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				// Drags are ignored while REFRESHING, which leaves the header fully shown.
				if (state != REFRESHING && isRecored) {
					// For example, startY 100 and tempY 400 give a pull of 100. With
					// headContentHeight 60, DONE becomes PULL_TO_REFRESH on this move and
					// RELEASE_TO_REFRESH on the next.
					int pull = (tempY - startY) / RATIO;
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list pinned at its top while the header is being pulled.
						setSelection(0);
						if (pull < headContentHeight && pull > 0) {
							// 拉回到不足以刷新的位置
							state = PULL_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (pull <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (pull >= headContentHeight) {
							state = RELEASE_TO_REFRESH;
							changeHeaderViewByState();
						} else if (pull <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == DONE && pull > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					// Top padding is pull minus headContentHeight. With a header of 60, a pull of
					// 30 shows half the header, and a pull of 100 leaves 40 px of space above it.
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						headView.setPadding(0, pull - headContentHeight, 0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
		// The event still reaches ListView, so normal scrolling continues alongside the header
		// logic.
		return super.onTouchEvent(event);
	}

	/**
	 * 按状态更新头部的箭头、进度圈和提示文字
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText(R.string.str_tv_pull_to_refresh_release_label);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// The reverse turn plays only when dropping back from RELEASE_TO_REFRESH, and clearing
			// isBack makes it play once.
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText(R.string.str_tv_pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing, wherever the drag left it.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.str_tv_pull_to_refresh_refreshing_label);
			break;
		case DONE:
		default:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextview.setText(R.string.str_tv_pull_to_refresh_pull_label);
			break;
		}
	}

	/**
	 * Setting this turns on the header drag handling in onTouchEvent.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * The load trigger in onScroll also needs at least one footer view.
	 */
	public void setOnMoreListener(OnMoreListener moreListener) {
		this.moreListener = moreListener;
	}

	/**
	 * 刷新结束：收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		// The time is stamped only if a refresh was running; in any other state this just resets
		// to DONE.
		if (state == REFRESHING) {
			lastUpdatedTextView.setText(getContext().getString(R.string.str_tv_last_update)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		state = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 头部加入列表前先量出它的高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so the width is unconstrained. Height is
		// exact only when the params give a positive height; otherwise it is UNSPECIFIED, which
		// yields the natural content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec = (p.height > 0) ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 加载更多监听
	 */
	public interface OnMoreListener {
		public void onMoreRefresh();
	}
}
