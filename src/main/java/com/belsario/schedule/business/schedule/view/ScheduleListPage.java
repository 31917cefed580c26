/*
 * Shows one person's schedule list, which is either the logged-in account's own list or a list
 * shared with it, and manages loading, refreshing, paging, selection and deletion of its entries.
 * The inherited ScheduleListFun methods (getScheduleList, getReflash, getNext, deleteSchedule and
 * others) start the work, and their results come back through the *_callback overrides, which
 * update the views. Before each such request, startLoad() shows the loading animation, and the
 * callbacks end it with stopLoad(). The edit mode and the select-all state are both kept by the
 * superclass through get/set methods, and toEdit() and toSelectAll() flip them.
 */
package com.belsario.schedule.business.schedule.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.FuncListPopupWindow;
import com.belsario.core.view.NoticeDialog;
import com.belsario.core.view.TypeListPopupWindow;
import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.controller.ScheduleListFun;
import com.belsario.schedule.business.schedule.view.adapter.ScheduleListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleListPage extends ScheduleListFun implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		NoticeDialog.OnNoticeDialogOnClickListener,
		AdapterView.OnItemLongClickListener,
		TypeListPopupWindow.TypeListOnItemClickListener,
		FuncListPopupWindow.FuncListOnItemClickListener {

	private Button b_back = null;
	private Button b_edit = null;
	private Button b_cancel = null;
	private FrameLayout ll_flashandsend = null;
	private FrameLayout ll_selectallanddelete = null;
	private ListView lv_schedule = null;
	private TextView tv_scheduleFunc = null;
	private ImageView iv_addSchedule = null;
	private RelativeLayout rl_schedulefunc = null;
	private TypeListPopupWindow pw_shareperson = null;
	private ImageView iv_selectAll = null;
	private ImageView iv_delete = null;
	private NoticeDialog noticeDialog = null;
	private int FuncType = 0;// FuncType=0 delete funcType=1 deleteAll
	private ImageView iv_show = null;
	private ImageView iv_flash = null;
	private int selectState = 0;
	private PopupWindow pw_scheduleFunc = null;
	private ImageView iv_loading = null;
	private TextView tv_loadingword = null;
	private TextView tv_loadword = null;
	private AnimationDrawable m_LoadingAnim = null;
	private FuncListPopupWindow pw_deleteFunc = null;
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private TextView tv_noDataOrErr_text = null;
	private LinearLayout ll_top = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schedule_list);

		init();
	}

	private void init() {

		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		b_back = (Button) findViewById(R.id.b_back);
		b_back.setId(R.id.b_back);
		b_back.setOnClickListener(this);

		b_edit = (Button) findViewById(R.id.b_edit);
		b_edit.setId(R.id.b_edit);
		b_edit.setOnClickListener(this);
		// The edit button starts disabled, and in this class only enableButton_callback can enable
		// it again.
		b_edit.setEnabled(false);

		b_cancel = (Button) findViewById(R.id.b_cancel);
		b_cancel.setId(R.id.b_cancel);
		b_cancel.setOnClickListener(this);

		ll_flashandsend = (FrameLayout) findViewById(R.id.ll_flashandsend);
		ll_flashandsend.setId(R.id.ll_flashandsend);

		ll_selectallanddelete = (FrameLayout) findViewById(R.id.ll_selectallanddelete);
		ll_selectallanddelete.setId(R.id.ll_selectallanddelete);

		iv_addSchedule = (ImageView) findViewById(R.id.iv_sendMail);
		iv_addSchedule.setId(R.id.iv_sendMail);
		iv_addSchedule.setOnClickListener(this);

		iv_flash = (ImageView) findViewById(R.id.iv_flash);
		iv_flash.setId(R.id.iv_flash);
		iv_flash.setOnClickListener(this);

		iv_show = (ImageView) findViewById(R.id.iv_show);

		lv_schedule = (ListView) findViewById(R.id.lv_schedule);

		tv_scheduleFunc = (TextView) findViewById(R.id.tv_mailfunc);
		tv_scheduleFunc.setText(getResources().getString(
				R.string.str_tv_schedule_myschedule));

		rl_schedulefunc = (RelativeLayout) findViewById(R.id.rl_mailfunc);
		rl_schedulefunc.setId(R.id.rl_mailfunc);
		rl_schedulefunc.setOnClickListener(this);

		iv_selectAll = (ImageView) findViewById(R.id.iv_selectAll);
		iv_selectAll.setId(R.id.iv_selectAll);
		iv_selectAll.setOnClickListener(this);

		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setId(R.id.iv_delete);
		iv_delete.setOnClickListener(this);

		View popFuncView = LayoutInflater.from(this).inflate(
				R.layout.pop_schedulefunc, null);
		pw_scheduleFunc = new PopupWindow(popFuncView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Colour 0 is fully transparent, so the popup gets a background drawable without drawing
		// one that can be seen.
		pw_scheduleFunc.setBackgroundDrawable(new ColorDrawable(0));

		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// The background of iv_loading must be an AnimationDrawable, or this cast throws.
		// startLoad() reads it again each time it runs.
		m_LoadingAnim = (AnimationDrawable) iv_loading.getBackground();

		tv_loadingword = (TextView) findViewById(R.id.tv_loadingword);
		tv_loadword = (TextView) findViewById(R.id.tv_loadword);

		// 删除功能的pop
		View popDeleteView = LayoutInflater.from(this).inflate(
				R.layout.pop_schedulefunc, null);
		// The delete popup and pw_scheduleFunc inflate the same layout, but each gets its own view
		// instance. Entry 0 of this list deletes the selected item and entry 1 deletes all, which
		// matches the cases in onFuncListOnItemClick.
		pw_deleteFunc = new FuncListPopupWindow(popDeleteView, this, this);
		List<String> deleteList = new ArrayList<String>();
		deleteList.add(getResources().getString(
				R.string.str_tv_schedule_func_delete));
		deleteList.add(getResources().getString(
				R.string.str_tv_schedule_func_deleteAll));
		pw_deleteFunc.createPop(deleteList);

		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// 得到在布局中显示的动画的高度
		iv_pageInnerLoading.measure(0, 0);
		iv_pageInnerLoading.setVisibility(View.GONE);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);// 设置高度，与动画高度一致
		tv_noDataOrErr_text.setVisibility(View.GONE);

		// The drop-down arrow stays hidden until updateSharePersonList_callback finds more than
		// one person.
		iv_show.setVisibility(View.INVISIBLE);
		rl_schedulefunc.setBackgroundDrawable(null);

		// 第一次进入这个页面的时候
		setCurrScheduleListTitle(0);
		getScheduleList(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_back) {// 退回到top
			back();
		} else if (v.getId() == R.id.b_edit || v.getId() == R.id.b_cancel) {
			toEdit();
		} else if (v.getId() == R.id.iv_sendMail) {
			add();
		} else if (v.getId() == R.id.iv_selectAll) {
			toSelectAll();
		} else if (v.getId() == R.id.iv_delete) {
			// 如果是选中的删除
			Logger.print("myError", "iv_delete");
			// The delete button sets type 3, while the long-press popup sets 0 or 1.
			// deleteSchedule() only runs after the dialog is confirmed, and the type set last is
			// still in force then.
			setFuncType(3);
			showDeleteDialog(getResources().getString(
					R.string.str_tv_mail_dialog_deleteSchedule_content));
		} else if (v.getId() == R.id.rl_mailfunc) {
			Logger.print("myError", "共享人布局点击");
			showSharePersonList();
		} else if (v.getId() == R.id.iv_flash || v.getId() == R.id.ll_page_inner_loading) {
			startLoad();
			getReflash();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.print("myError", "resultCode = " + resultCode);
		// The request code is ignored, so any child activity that returns RESULT_OK sends the page
		// back to person 0 and reloads it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Logger.print("myError", "onActivityResult");
			setCurrScheduleListTitle(0);
			setUserId(getUserId(0));
			startLoad();
			getReflash();
			break;
		default:
			break;
		}
	}

	/** 长按选中删除哪项的pop */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Only the logged-in account's own list offers the delete popup. When the popup is shown
		// the long press is consumed; otherwise it is left unconsumed.
		if (getUserId_2().equals(
				UserInfoData.getInstance(this).getAccount())) {
			// The position is stored before the popup opens, so "delete" in onFuncListOnItemClick
			// acts on the item that was long-pressed.
			setSelectPos(pos);
			pw_deleteFunc.showPop(tv_scheduleFunc);
			return true;
		}
		return false;
	}

	/** list中的每项点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Any edit state other than 1 counts as normal mode and opens the detail view.
		if (getEditState() != 1) {// 如果不是编辑状态，就详情
			changeToEmailDetail(pos);
		} else {// 如果是编辑状态，就选中这一项
			changeSelectState(pos);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/** 共享人列表的监听 */
	@Override
	public void onTypeListOnItemClick(int pos) {
		pw_shareperson.setAdapterSelect(pos);
		setCurrScheduleListTitle(pos);
		hideSharePersonList();
		startLoad();
		getScheduleList(pos);// 点击加载當前日程数据
		// toEdit() flips state 1 to 0, so setting 1 first always leaves edit mode. The buttons
		// return to normal mode no matter which mode was active before the switch.
		setEditState(1);
		toEdit();
	}

	@Override
	public void onTypeListShow() {
		iv_show.setBackgroundResource(R.drawable.ico_drop_up);
	}

	@Override
	public void onTypeListDismiss() {
		iv_show.setBackgroundResource(R.drawable.ico_drop_down);
	}

	/** 删除功能列表的监听 */
	@Override
	public void onFuncListOnItemClick(int pos) {
		// The popup is closed before the dialog opens, so both are never on screen together.
		if (pw_deleteFunc != null && pw_deleteFunc.isShowing()) {
			pw_deleteFunc.dismissPop();
		}
		switch (pos) {
		case 0:// 0是删除选中项 弹出框
			setFuncType(0);
			showDeleteDialog(getResources().getString(
					R.string.str_tv_mail_dialog_deleteSchedule_content));
			break;
		case 1:// 1是删除所有的 弹出框
			setFuncType(1);
			showDeleteDialog(getResources().getString(
					R.string.str_tv_mail_dialog_deleteAllSchedule_content));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFuncListShow() {
		pw_deleteFunc.showPop(tv_scheduleFunc);
	}

	@Override
	public void onFuncListDismiss() {
		pw_deleteFunc.dismissPop();
	}

	public void showDeleteDialog(String str) {
		Logger.print("myError", "showDeleteDialog()");
		// A new dialog is built on every call and replaces the field, so the Ok and Cancel
		// handlers always act on the dialog shown last.
		noticeDialog = new NoticeDialog(this, R.style.MyDialog, str);
		noticeDialog.setOnNoticeDialogOnClickListener(this);
		noticeDialog.show();
	}

	@Override
	public void OnNoticeDialogOkClick() {
		// The animation starts before the delete request. delSchedule_callback or error_callback
		// later ends it through stopLoad().
		startLoad();
		if (noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		if (pw_scheduleFunc.isShowing()) {
			pw_scheduleFunc.dismiss();
		}
		deleteSchedule();
	}

	@Override
	public void OnNoticeDialogCancelClick() {
		if (noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}

	public void toSelectAll() {
		// -0是全选 1是反选
		if (getSelectState() == 0) {
			Log.e("myError", "反选");
			setSelectState(1);
			// 改变当前样式为 selectallbtm为反选样式
			iv_selectAll
					.setBackgroundResource(R.drawable.notselectall_button_selector);
			getSelectAllState(true);
		} else {// 1是反选 0是全选
			Log.e("myError", "全选");
			setSelectState(0);
			iv_selectAll
					.setBackgroundResource(R.drawable.selectall_button_selector);
			getSelectAllState(false);
		}
	}

	/**
	 * 单击编辑键的点击事件
	 * */
	private void toEdit() {
		// Edit mode swaps the refresh/add bar for the select-all/delete bar and shows Cancel.
		// Leaving edit mode swaps them back.
		if (getEditState() == 1) {// 是编辑状态，退出编辑
			setEditState(0);
			toChangeEditState(false);// 换成普通状态下
			ll_flashandsend.setVisibility(View.VISIBLE);
			ll_selectallanddelete.setVisibility(View.INVISIBLE);
			b_cancel.setVisibility(View.INVISIBLE);
		} else {// 普通状态，进入编辑状态
			setEditState(1);
			toChangeEditState(true);
			ll_flashandsend.setVisibility(View.INVISIBLE);
			ll_selectallanddelete.setVisibility(View.VISIBLE);
			// Setting state 1 just before toSelectAll() makes it take the branch that goes back to
			// 0 and calls getSelectAllState(false). Edit mode therefore opens with nothing
			// selected, and the icon offers select-all.
			setSelectState(1);// 点进来时，就默认是反选状态
			b_cancel.setVisibility(View.VISIBLE);
			toSelectAll();// 正好逻辑是，点击就将逻辑1变回逻辑0，并且是全选状态
		}
	}

	/**
	 * 开始动画
	 * */
	public void startLoad() {
		tv_noDataOrErr_text.setVisibility(View.INVISIBLE);
		iv_loading.setVisibility(View.VISIBLE);
		tv_loadingword.setVisibility(View.VISIBLE);
		tv_loadword.setVisibility(View.INVISIBLE);
		// start() does not restart an animation that is already running. Stopping it first makes
		// it replay from its first frame.
		m_LoadingAnim = (AnimationDrawable) iv_loading.getBackground();
		if (m_LoadingAnim != null && m_LoadingAnim.isRunning()) {
			m_LoadingAnim.stop();
		}
		m_LoadingAnim.start();
	}

	/**
	 * 停止动画
	 * */
	public void stopLoad() {
		if (m_LoadingAnim != null) {
			m_LoadingAnim.stop();
			Logger.print("myError", "m_LoadingAnim.stop();");
			// hh is a 12-hour clock with an AM/PM marker. Locale.ENGLISH keeps that marker in
			// English whatever the device language is.
			SimpleDateFormat df = new SimpleDateFormat(
					"MM/dd/yy hh:mm aa", Locale.ENGLISH);
			String nowDate = df.format(new Date());
			tv_loadword.setText(getResources().getString(
					R.string.str_tv_email_loadword) + " " + nowDate);
			iv_loading.setVisibility(View.INVISIBLE);
			tv_loadingword.setVisibility(View.INVISIBLE);
			tv_loadword.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void deleteAndReadChange_callback(boolean isShow, boolean isSelectAll) {
		// When nothing is selected, the delete icon turns grey and is disabled. When something is
		// selected, both branches of the account check set the same enabled icon.
		if (!isShow) {
			iv_delete.setBackgroundResource(R.drawable.ico_delet03);
			iv_delete.setEnabled(false);
		} else {
			if (getUserId_2() == UserInfoData.getInstance().getAccount()) {
				iv_delete.setBackgroundResource(R.drawable.delete_button_selector);
				iv_delete.setEnabled(true);
			} else {
				iv_delete.setBackgroundResource(R.drawable.delete_button_selector);
				iv_delete.setEnabled(true);
			}
		}

		// This mirrors toSelectAll: once every item is selected, the state becomes 1, so the next
		// tap on the icon deselects all of them.
		if (isSelectAll) {
			setSelectState(1);
			iv_selectAll
					.setBackgroundResource(R.drawable.notselectall_button_selector);
		} else {
			setSelectState(0);
			iv_selectAll
					.setBackgroundResource(R.drawable.selectall_button_selector);
		}
	}

	@Override
	public void scheduleList_callback(ScheduleListAdapter scheduleListAdapter) {
		stopLoad();
		// The listeners are attached again each time a new adapter arrives, which includes the
		// scroll listener that drives paging. A cache colour hint of 0 keeps the list background
		// transparent while it scrolls.
		lv_schedule.setAdapter(scheduleListAdapter);
		lv_schedule.setOnItemClickListener(this);
		lv_schedule.setOnScrollListener(new onScoller());
		lv_schedule.setOnItemLongClickListener(this);
		lv_schedule.setCacheColorHint(0);
		// 这句是让LISTVIEW每项的间隔为0
		lv_schedule.setDividerHeight(0);
	}

	@Override
	public void updateSharePersonList_callback(List<String> personList) {
		// Each call builds a new popup that replaces the old one. Until the first call
		// pw_shareperson is null, so hideSharePersonList and showSharePersonList_callback depend
		// on this having run.
		pw_shareperson = new TypeListPopupWindow(ll_top, this, this);
		pw_shareperson.createPop(personList);
		// 默认设置当前选中的为第一项
		pw_shareperson.setAdapterSelect(0);
		// 如果有共享人
		if (personList.size() > 1) {
			iv_show.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除日程成功
	 * */
	@Override
	public void delSchedule_callback() {
		// The list refreshes and the animation stops, and then the same set-to-1-then-toEdit()
		// step as in onTypeListOnItemClick leaves edit mode.
		notifyList();
		stopLoad();
		setEditState(1);
		toEdit();
	}

	/**
	 * 显示共享人列表
	 * */
	@Override
	public void showSharePersonList_callback() {
		pw_shareperson.showPop(ll_top);
	}

	public void hideSharePersonList() {
		pw_shareperson.dismissPop();
	}

	/**
	 * 更改标头显示的对象名称
	 * */
	@Override
	public void updateScheduleListTitle_callback(String title, String username) {
		tv_scheduleFunc.setText(title);
		// The edit button is offered only when the list shown belongs to the logged-in account,
		// the same check onItemLongClick makes.
		if (username.equals(UserInfoData.getInstance(this).getAccount())) {// 是本人的
			b_edit.setVisibility(View.VISIBLE);
		} else {
			b_edit.setVisibility(View.GONE);
		}
	}

	/**
	 * 给一个没有共享人的标头显示
	 * */
	@Override
	public void sharePersonListError_callback() {
		iv_show.setVisibility(View.INVISIBLE);
		rl_schedulefunc.setBackgroundDrawable(null);
	}

	@Override
	public void getNext_callback() {
		Logger.print("myError", "getNext_callback()");
		stopLoad();
		iv_flash.setBackgroundResource(R.drawable.email_list_reflash_button_selector);
		// The edit state is reset directly, without calling toEdit(), so the button bars do not
		// change here.
		setEditState(0);
	}

	@Override
	public void enableButton_callback(boolean isEnable) {
		// These five controls are switched together, which blocks edits, refreshes and deletes
		// while a request runs.
		b_edit.setEnabled(isEnable);
		b_cancel.setEnabled(isEnable);
		iv_flash.setEnabled(isEnable);
		iv_selectAll.setEnabled(isEnable);
		iv_delete.setEnabled(isEnable);
	}

	@Override
	public void error_callback(ScheduleListAdapter emailListAdapter) {
		if (lv_schedule != null) {
			// Edit stays usable if the list is still visible, so only a hidden list disables it.
			if (!lv_schedule.isShown()) {// 如果lv_schedule不是显示状态
				b_edit.setEnabled(false);
			}
		}
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_get_data_err_clickrefresh_text));
		tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		stopLoad();

	}

	@Override
	public void noScheduleData_callback() {
		b_edit.setEnabled(false);
		// The empty list is swapped for the inner panel. The no-data text is shown there, and a
		// tap on it triggers a refresh through onClick.
		lv_schedule.setVisibility(View.GONE);
		ll_pageInnerLoading.setVisibility(View.VISIBLE);
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_no_schedule_data_text));
		tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		stopLoad();

	}

	@Override
	public void showScheduleList_callback() {
		// The null checks cover callbacks that come after onDestroy has cleared the fields.
		if (ll_pageInnerLoading != null && lv_schedule != null) {
			ll_pageInnerLoading.setVisibility(View.GONE);
			lv_schedule.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void hideScheduleList_callback() {
		if (ll_pageInnerLoading != null && lv_schedule != null) {
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			lv_schedule.setVisibility(View.GONE);
		}
	}

	public void onDismiss() {
		if (iv_show != null) {
			iv_show.setBackgroundResource(R.drawable.ico_drop_down);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation restarts when focus returns while the loading panel and its spinner are
		// still on screen, so a load that is still running shows as animated again.
		if (hasFocus && ll_pageInnerLoading.isShown() && iv_loading.isShown()) {
			startLoad();
		}
	}

	/**
	 * 监听对于keyDown事件的昂键，可以拦截。只需要告诉你这个方法，是否继续向下传递。
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.print("devlog", "keyCode =" + keyCode);
		// BACK closes the share popup once it exists; before that it goes to backView(). Other
		// keys leave the page alone. super still runs, so BACK also goes on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && pw_shareperson != null) {// 共享用人退出
			pw_shareperson.dismissPop();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 其他退出
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// The popups and the dialog windows are dismissed before super.onDestroy(), so no window
		// stays attached to a finished activity. The fields are then cleared.
		if (pw_scheduleFunc.isShowing()) {
			pw_scheduleFunc.dismiss();
		}
		pw_deleteFunc.dismissPop();
		if (pw_shareperson != null) {
			pw_shareperson.dismissPop();
		}
		super.onDestroy();
		b_back = null;
		b_edit = null;
		b_cancel = null;
		ll_flashandsend = null;
		ll_selectallanddelete = null;
		lv_schedule = null;
		tv_scheduleFunc = null;
		iv_addSchedule = null;
		rl_schedulefunc = null;
		pw_shareperson = null;
		iv_selectAll = null;
		iv_delete = null;
		noticeDialog = null;
		iv_show = null;
		iv_flash = null;
		pw_scheduleFunc = null;
		iv_loading = null;
		tv_loadingword = null;
		tv_loadword = null;
		m_LoadingAnim = null;
		pw_deleteFunc = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		tv_noDataOrErr_text = null;
		ll_top = null;
	}

	/**
	 * This listener implements paging. onScroll does nothing, and only the moment scrolling stops
	 * is checked.
	 */
	class onScoller implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		/**
		 * Example: with getCount() at 20, the next page loads when scrolling stops with position
		 * 19 visible. Edit mode blocks paging, so the selection does not change while items are
		 * being added.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到底部且不在编辑状态时加载下一页
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& getEditState() == 0) {
				startLoad();
				getNext();
			}
		}
	}
}
