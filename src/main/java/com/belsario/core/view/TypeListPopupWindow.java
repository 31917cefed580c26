/*
 * Shows a drop-down list of type strings below an anchor view, with one row that can be
 * highlighted as selected. createPop must run first: it picks a background bitmap by item count,
 * sizes the popup to that bitmap and builds the adapter. showPop dismisses any popup already
 * showing and drops the list below the anchor, then calls onTypeListShow. setAdapterSelect
 * recolors the selected row. Item clicks and dismissals go to the same
 * TypeListOnItemClickListener.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.core.R;

import java.util.List;
import java.util.Vector;

/**
 * <p><strong>描述:消息分组下拉</strong></p>
 */
public class TypeListPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {
	
	/**
	 * Used to inflate layouts and load the background bitmaps and row colors.
	 */
	private Context mContext = null;
	private TypeListOnItemClickListener mPopFuncListOnItemClickListener = null;
	private ListAdapter mListAdapter = null;
	private ListView list = null;
	
	public TypeListPopupWindow(View contentView,Context context,
			TypeListOnItemClickListener popFuncListOnItemClickListener) {
		//后两个参数分别是宽度和高度
		super(contentView, 0, 0, true);
		mContext = context;
		mPopFuncListOnItemClickListener = popFuncListOnItemClickListener;
	}
	
	/**
	 * 生成PopListWindow
	 */
	public void createPop(List<String> listItem) {
		View conentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
		// Both background drawables are cast to BitmapDrawable, so each resource must decode to a
		// bitmap.
		BitmapDrawable bd = (BitmapDrawable) mContext
				.getResources().getDrawable(R.drawable.dropmenu_list_bg);
		// Lists with fewer than 3 items use the shorter dropmenu_list2_bg, so 2 items take its
		// size and 5 items take dropmenu_list_bg's size.
		if(listItem.size() < 3) {
			bd = (BitmapDrawable) mContext
					.getResources().getDrawable(R.drawable.dropmenu_list2_bg);
		}
		Bitmap bit = bd.getBitmap();
		setContentView(conentView);
		//设置popupwindow的宽和高
		setWidth(bit.getWidth());
		setHeight(bit.getHeight());
		//设置点击popupwindow外屏幕其它地方消失
		setBackgroundDrawable(new ColorDrawable(0x0000));
		setOnDismissListener(this);
		//创建列表
		list = (ListView) conentView.findViewById(R.id.lv_list);
		mListAdapter = new ListAdapter();
		for(int i = 0;i<listItem.size();i++) {
			mListAdapter.addItem(listItem.get(i));
		}
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(this);
		list.setCacheColorHint(0);
		list.setDividerHeight(0);
	}
	
	
	/**
	 * 显示ListPopupWindow
	 */
	public void showPop(View view) {
		//先把之前弹出的给移除了
		dismissPop();
		//使其聚集
		setFocusable(true);
		//设置触摸外面时消失
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
								
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissPop();
					return true;
				}
							
				return false;
			}
		});
		// The horizontal offset is always based on dropmenu_list2_bg's width, whichever bitmap
		// sized the window in createPop.
		BitmapDrawable bd = (BitmapDrawable) mContext
				.getResources().getDrawable(R.drawable.dropmenu_list2_bg);
		Bitmap bit = bd.getBitmap();
		// The offset centers the bitmap's width under the anchor: a 300px anchor and a 200px
		// bitmap give (300 - 200) / 2 = 50px, and a bitmap wider than the anchor gives a negative
		// offset.
		showAsDropDown(view, (view.getWidth() - bit.getWidth()) / 2, 0);
		// Called after the popup is placed, so the listener sees it already showing.
		mPopFuncListOnItemClickListener.onTypeListShow();
	}
	
	/**
	 * 消失ListPopupWindow
	 */
	public void dismissPop() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}
	
	/**
	 * 设置选中下标,并刷新
	 * @param index
	 */
	public void setAdapterSelect(int index) {
		// Needs createPop to have run, since the adapter is only created there.
		mListAdapter.setCurSelectPos(index);
		// The change shows only after the list redraws its rows, which this triggers.
		mListAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		//用户注册回调接口
		mPopFuncListOnItemClickListener.onTypeListOnItemClick(pos);
	}

	@Override
	public void onDismiss() {
		mPopFuncListOnItemClickListener.onTypeListDismiss();
	}
	
	class ListAdapter extends BaseAdapter {
		
		/**
		 * Rows are stored in insertion order, and a row's position indexes this vector.
		 */
		private Vector<String> mItemStr = null;
		public ListAdapter() {
			mItemStr = new Vector<String>();
		}
		
		public void addItem(String itemStr) {
			mItemStr.add(itemStr);
		}
		
		private ViewHolder holder = null;
		
		/**
		 * -1 matches no position because positions start at 0, so no row is highlighted until
		 * setAdapterSelect is called.
		 */
		private int curSelectPos = -1;


		//获取列表中总共有多少项
		@Override
		public int getCount() {
			return mItemStr.size();
		}
		
		//item的Object对象-position代表index
		@Override
		public Object getItem(int position) {
			return position;
		}

		//获取item的对应id
		@Override
		public long getItemId(int position) {
			return position;
		}

		//绘制item中的文件和图片
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its cached views, so the text color and separator must be set
			// again on every bind, as below.
			if(convertView == null) {
				holder = new ViewHolder();
				//获取convertView的view对象
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_adapter, null);
				holder.tvListItem = (TextView)convertView.findViewById(R.id.tv_listItem);
				holder.ivLine = (ImageView)convertView.findViewById(R.id.iv_line);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//绘制ListView中item的内容:方框中的项
			holder.tvListItem.setText(mItemStr.get(position));
			
			// Only the row at curSelectPos gets color_bule, and every other row is reset to
			// color_black so recycled rows drop an old highlight.
			if(curSelectPos == position) {
				holder.tvListItem.setTextColor(
						mContext.getResources().getColor(R.color.color_bule));
			} else {
				holder.tvListItem.setTextColor(
						mContext.getResources().getColor(R.color.color_black));
			}

			// The separator is hidden on the last row only: with 4 items, position 3 hides it.
			if(getCount() == position + 1) {
				holder.ivLine.setVisibility(View.INVISIBLE);
			} else {
				holder.ivLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		public int getCurSelectPos() {
			return curSelectPos;
		}


		public void setCurSelectPos(int curSelectPos) {
			this.curSelectPos = curSelectPos;
		}


		public final class ViewHolder {
			private TextView tvListItem;
			private ImageView ivLine;
		}
	}
	
	/**
	 * <p>类型按钮选择事件回调接口定义</p>
	 */
	public interface TypeListOnItemClickListener {
		/**
		 * <p>显示函数回调函数</p>
		 */
		public void onTypeListShow();
			
		/**
		 * <p>窗口列表项点击事件回调函数</p>
		 */
		public void onTypeListOnItemClick(int position);
			
		/**
		 * <p>消失函数回调函数</p>
		 */
		public void onTypeListDismiss();
	}
}
