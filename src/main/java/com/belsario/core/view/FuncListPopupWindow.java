/*
 * Shows a centered, focusable popup listing strings and reports item clicks and dismissals to a
 * FuncListOnItemClickListener. createPop must run before showPop, because it swaps in the real
 * content view, sets wrap-content size and builds the adapter. The popup size passed to the
 * constructor is 0×0. showPop first dismisses any popup already showing and then shows it again,
 * so the listener's dismiss callback can fire just before a re-show. The inner ListAdapter binds
 * each string to a recycled row and hides the separator image on the last row.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <strong>描述:功能弹出框</strong>
 * </p>
 * 
 */
public class FuncListPopupWindow extends PopupWindow implements
		PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

	/**
	 * Used to inflate the popup layout and every list row.
	 */
	private Context mContext = null;
	private FuncListOnItemClickListener mFuncListOnItemClickListener = null;
	private ListAdapter mListAdapter = null;
	private ListView list = null;

	/**
	 * The contentView and the 0×0 size given here are replaced when createPop runs.
	 */
	public FuncListPopupWindow(View contentView, Context context,
			FuncListOnItemClickListener funcListOnItemClickListener) {
		// 后两个参数分别是宽度和高度
		super(contentView, 0, 0, true);
		mContext = context;
		mFuncListOnItemClickListener = funcListOnItemClickListener;
	}

	/**
	 * <p>
	 * 生成PopListWindow
	 * </p>
	 */
	public void createPop(List<String> listItem) {
		// Inflated without a parent because it becomes the popup's root content view.
		View conentView = LayoutInflater.from(mContext).inflate(
				R.layout.func_list_popup, null);
		setContentView(conentView);
		// 设置popupwindow的宽和高
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置点击popupwindow外屏幕其它地方消失
		setBackgroundDrawable(new ColorDrawable(0x0000));
		setOnDismissListener(this);
		// 创建列表
		list = (ListView) conentView.findViewById(R.id.lv_func);
		mListAdapter = new ListAdapter();
		// Copies the strings into the adapter one at a time, so an empty list yields an empty
		// popup.
		for (int i = 0; i < listItem.size(); i++) {
			mListAdapter.addItem(listItem.get(i));
		}
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(this);
		// A cache color hint of 0 stops the list from painting a solid color behind rows while
		// scrolling.
		list.setCacheColorHint(0);
		// Dividers are turned off, and rows are separated by each row's iv_line image instead.
		list.setDividerHeight(0);

	}

	/**
	 * <p>
	 * 显示ListPopupWindow
	 * </p>
	 */
	public void showPop(View view) {
		// 先把之前弹出的给移除了
		dismissPop();
		// 使其聚集
		setFocusable(true);
		// 设置触摸外面时消失
		setTouchInterceptor(new View.OnTouchListener() {

			// Gets every touch sent to the popup window, including the ACTION_OUTSIDE event for
			// touches beyond its bounds.
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissPop();

					// Consumes the outside touch so it isn't also handled as a normal touch.
					return true;
				}
				// Any other touch goes on to normal popup handling.
				return false;
			}
		});
		// 设置显示位置

		showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * <p>
	 * 消失ListPopupWindow
	 * </p>
	 */
	public void dismissPop() {
		// The check lets this be called when nothing is showing, as showPop does each time.
		if (this.isShowing()) {
			this.dismiss();
		}
	}

	/**
	 * <p>
	 * 消失时的回调函数
	 * </p>
	 */
	@Override
	public void onDismiss() {
		// Runs on every dismissal, whether it came from dismissPop, an outside touch or any other
		// dismiss.
		mFuncListOnItemClickListener.onFuncListDismiss();
	}

	public interface FuncListOnItemClickListener {
		/**
		 * <p>
		 * 显示函数回调函数
		 * </p>
		 */
		public void onFuncListShow();

		/**
		 * <p>
		 * 窗口列表项点击事件回调函数
		 * </p>
		 */
		public void onFuncListOnItemClick(int position);

		/**
		 * <p>
		 * 消失函数回调函数
		 * </p>
		 */
		public void onFuncListDismiss();
	}

	/**
	 * Passes the row position only, and the popup stays open unless the listener dismisses it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// 用户注册回调接口
		mFuncListOnItemClickListener.onFuncListOnItemClick(pos);
	}

	/**
	 * Holds the strings in the order they were added, and the position of each row maps directly
	 * to the index in that list.
	 */
	public class ListAdapter extends BaseAdapter {

		private List<String> mFunc = null;

		public ListAdapter() {
			mFunc = new ArrayList<String>();
		}

		public void addItem(String func) {
			mFunc.add(func);
		}

		/**
		 * Rebound on every getView call, so it refers only to the row being bound at that moment.
		 */
		public ViewHolder holder = null;

		// 获取列表中总共有多少项
		@Override
		public int getCount() {
			return mFunc.size();
		}

		// item的Object对象-position代表index
		@Override
		public Object getItem(int position) {
			// Returns the position, boxed as an Integer, and not the string at that position.
			return position;
		}

		// 获取item的对应id
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 绘制item中的文件和图片
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its child views cached in a tag only when the list has no
			// view to recycle; a recycled row reuses the cached lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				// 获取convertView的view对象
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.func_list_item, null);
				holder.tv_mailfunc = (TextView) convertView
						.findViewById(R.id.tv_func);
				holder.iv_line = (ImageView) convertView
						.findViewById(R.id.iv_func_line);
				holder.rl_func = (RelativeLayout) convertView
						.findViewById(R.id.rl_func);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 绘制ListView中item的内容:方框中的项
			holder.tv_mailfunc.setText(mFunc.get(position));

			// Hides the separator on the last row only, so with 3 items, position 2 hides it and
			// positions 0 and 1 show it; INVISIBLE keeps the row height unchanged.
			if (position == getCount() - 1) {
				holder.iv_line.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_line.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs once per inflated row.
		 */
		public final class ViewHolder {
			public RelativeLayout rl_func;
			public TextView tv_mailfunc;
			public ImageView iv_line;
		}
	}

}
