/*
 * Drives the mail list screen. It builds the toolbar, the mailbox-type pop-up, the per-mail action
 * pop-up and the "load more" footer. It asks the inherited EmailListFun logic for a mailbox's list
 * and reacts to that logic's *_callback methods by swapping the list adapter and switching between
 * loading, empty and error states. Two integer modes steer most handlers: editState (0 browse, 1
 * edit with the select-all, delete and mark-read bar) and selectState, which records what the
 * select-all button does next. canRemove records whether v_more is attached as a footer, and each
 * add or remove of the footer checks it first. Several paths force editState to 1 and then call
 * the toggling toEdit to return to browse mode.
 */
package com.belsario.email.business.email.view;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.FuncListPopupWindow;
import com.belsario.core.view.NoticeDialog;
import com.belsario.core.view.TypeListPopupWindow;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailListFun;
import com.belsario.email.business.email.view.adapter.EmailListAdapter;
import com.belsario.email.business.email.view.adapter.EmailTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements every listener the screen uses, so buttons, list rows, the confirmation dialog and
 * both pop-ups all report back to this one activity, which then calls inherited methods such as
 * getOldEmailList, deleteEMail and remarkReadState.
 */
public class EmailListPage extends EmailListFun implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, NoticeDialog.OnNoticeDialogOnClickListener,
		TypeListPopupWindow.TypeListOnItemClickListener, FuncListPopupWindow.FuncListOnItemClickListener{

	// 申明控件
	private ListView lv_inBoxList = null;
	private Button b_back = null;// 返回按钮
	private Button b_edit = null;// 编辑按钮
	private Button b_cancel = null;// 取消按钮
	private ImageView iv_flash = null;// 刷新按钮
	private ImageView iv_sendMail = null;// 新邮件按钮
	private ImageView iv_selectAll = null;// 全选按钮
	private ImageView iv_delete = null;// 删除按钮
	private ImageView iv_toRead = null;// 变成已读按钮
	private TextView tv_mailfunc = null;// 邮件类型横条
	private LinearLayout ll_top = null;// 父布局
	private ImageView iv_show = null;// 收缩显示图片
	private ImageView iv_loading = null;// 邮件类型横条中的加载图片
	private TextView tv_loadingword = null;// 邮件类型横条中的正在加载字眼
	private TextView tv_loadword = null; // 邮件类型横条中的显示时间字眼
	private View v_more = null;// 尾部
	private FrameLayout ll_flashandsend = null;// 刷新和写邮件按钮布局
	private FrameLayout ll_selectallanddelete = null;// 全选和删除按钮布局
	private RelativeLayout rl_toRead = null;// 变成已读所在
	private RelativeLayout rl_mailfunc = null;// 获取所在邮件类型横条的Id（3）

	private TypeListPopupWindow pw_emailType = null;// 创建邮件类型下拉框
	private FuncListPopupWindow pw_emailFunc = null;// 邮件操作下拉框
	private NoticeDialog noticeDialog = null;// 声明一个提示框
	/**
	 * Frame animation taken from iv_loading's background in init; startLoad starts it and stopLoad
	 * or errorStopLoad stop it while the header swaps between the loading label and the
	 * last-loaded time.
	 */
	private AnimationDrawable m_LoadingAnim = null;

	private int editState = 0;// 获取当前是编辑还是非编辑状态(1代表编辑,0代表非编辑)
	private int selectState = 0;// 获取当前是全部全不选状态(0代表为“全选”,1代表“全不选”)
	private boolean isShowPop = false;// 判断当前下拉框是否正在显示

	private LinearLayout ll_pageInnerLoading = null;// 加载、
	private ImageView iv_pageInnerLoading = null;// 加载控件
	private TextView tv_noDataOrErr_text = null;// 无数据、异常提示
	/**
	 * True while v_more is attached to lv_inBoxList as a footer. Every addFooterView and
	 * removeFooterView in this class is guarded by it and updates it, so change it only next to an
	 * actual add or remove, or the footer could be added twice or left stale.
	 */
	private boolean canRemove = false;

	/**
	 * Spinner and label inside the footer; changeFooterView and error_callback switch them between
	 * the loading and error texts.
	 */
	private ImageView ivMoreLoading = null;
	private TextView tvMoreLoadingText = null;
	private AnimationDrawable mMoreLoadingAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置没有标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.page_email_list);

		// Defaults to 1, the inbox, when the caller passes no MailListType extra; 2 is drafts and
		// 3 is sent, matching the three entries of the type pop-up.
		int mailType = 1;
		Intent intent = this.getIntent();
		if (intent != null) {
			mailType = intent.getIntExtra("MailListType", 1);// 获取邮件类型
		}
		Logger.print("", "onCreate()");
		this.init(mailType);

	}

	/*
	 * 方法:初始化方法 参数说明:int mailType 返回值:无
	 */
	private void init(int mailType) {

		this.ll_top = (LinearLayout) this.findViewById(R.id.ll_top);// 父布局

		this.lv_inBoxList = (ListView) this.findViewById(R.id.lv_inBoxList);// 获取邮件类表

		this.tv_mailfunc = (TextView) this.findViewById(R.id.tv_mailfunc);// 获取邮件类型横条
		this.tv_mailfunc.setText(this.getResources().getString(
				R.string.str_tv_email_inbox));// 设置邮件类型横条
		this.rl_mailfunc = (RelativeLayout) this
				.findViewById(R.id.rl_mailfunc);// 获取所在邮件类型横条的ID
		// Replaces the layout id with the small constant that onClick switches on; from here on
		// this view answers to 3, so looking it up again by R.id.rl_mailfunc would not find it.
		// The buttons below get 4 to 12 the same way, with 10 unused.
		this.rl_mailfunc.setId(3);
		this.rl_mailfunc.setOnClickListener(this);
		this.iv_show = (ImageView) this.findViewById(R.id.iv_show);// 设置邮件类型横条最右边的图片
		this.iv_show = (ImageView) this.findViewById(R.id.iv_show);// 设置邮件类型横条最右边的图片

		this.b_back = (Button) this.findViewById(R.id.b_back);// 获取返回按钮
		this.b_back.setId(4);
		this.b_back.setOnClickListener(this);

		this.b_edit = (Button) this.findViewById(R.id.b_edit);// 获取编辑按钮
		this.b_edit.setId(5);
		this.b_edit.setOnClickListener(this);

		this.b_cancel = (Button) this.findViewById(R.id.b_cancel);// 获取取消按钮
		this.b_cancel.setId(6);
		this.b_cancel.setOnClickListener(this);

		this.iv_flash = (ImageView) this.findViewById(R.id.iv_flash);// 获取刷新按钮
		this.iv_flash.setId(7);
		this.iv_flash.setOnClickListener(this);

		this.iv_sendMail = (ImageView) this.findViewById(R.id.iv_sendMail);// 获取新邮件按钮
		this.iv_sendMail.setId(8);
		this.iv_sendMail.setOnClickListener(this);

		this.iv_selectAll = (ImageView) this.findViewById(R.id.iv_selectAll);// 获取全选按钮
		this.iv_selectAll.setId(9);
		this.iv_selectAll.setOnClickListener(this);

		this.iv_delete = (ImageView) this.findViewById(R.id.iv_delete);// 获取删除按钮
		this.iv_delete.setId(11);
		this.iv_delete.setOnClickListener(this);

		this.iv_toRead = (ImageView) this.findViewById(R.id.iv_toRead);// 获取变成已读按钮
		this.iv_toRead.setId(12);
		this.iv_toRead.setOnClickListener(this);

		this.ll_flashandsend = (FrameLayout) this
				.findViewById(R.id.ll_flashandsend);// 获取刷新和写信按钮布局
		this.ll_selectallanddelete = (FrameLayout) this
				.findViewById(R.id.ll_selectallanddelete);// 获取全选和删除按钮布局

		// Order matters: onTypeListOnItemClick treats position p in this list as mail type p+1, so
		// inbox, drafts and sent must stay in this order.
		List<String> listItem = new ArrayList<String>();
		listItem.add(this.getResources().getString(R.string.str_tv_email_inbox));
		listItem.add(this.getResources().getString(
				R.string.str_tv_email_drafts));
		listItem.add(this.getResources().getString(R.string.str_tv_email_send));

		this.pw_emailType = new TypeListPopupWindow(ll_top, this, this);
		this.pw_emailType.createPop(listItem);// 创建邮件类型下拉框
		// Position mailType-1 matches the mailbox which init loads below.
		this.pw_emailType.setAdapterSelect(mailType - 1);

		this.iv_loading = (ImageView) this.findViewById(R.id.iv_loading);// 获取第一次载入，提示正在显示按钮
		this.m_LoadingAnim = (AnimationDrawable) this.iv_loading
				.getBackground();
		this.tv_loadingword = (TextView) this
				.findViewById(R.id.tv_loadingword);// 获取第一次载入，提示正在显示的文本
		this.tv_loadword = (TextView) this.findViewById(R.id.tv_loadword);// 获取载入最后时间

		// 创建邮件操作下拉框
		View popFuncView = LayoutInflater.from(this).inflate(
				R.layout.email_pop_mailfunc, null);
		this.pw_emailFunc = new FuncListPopupWindow(popFuncView, this, this);

		this.ll_pageInnerLoading = (LinearLayout) this.findViewById(R.id.ll_page_inner_loading);//获取加载框
		this.ll_pageInnerLoading.setOnClickListener(this);
		this.iv_pageInnerLoading = (ImageView) this.ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		this.iv_pageInnerLoading.setVisibility(View.GONE);
		this.tv_noDataOrErr_text = (TextView) this.findViewById(R.id.tv_page_inner_loading_text);// 获取无数据或者异常提示
		this.tv_noDataOrErr_text.setVisibility(View.GONE);
		this.rl_toRead = (RelativeLayout) this.findViewById(R.id.rl_toRead);//获取变成已读所在

		// Set before initPwFunc, which reads the current type to decide whether the mark-read
		// action is offered.
		this.setCurEmailType(mailType);// 设置邮件类型

		// 初始化下拉框
		this.initPwFunc();
		// 初始化尾部视图
		this.initFooterView();

		// The footer is inflated just above, before any list callback can attach it. isGetList
		// tells onWindowFocusChanged that the first load is under way, so the header animation is
		// started once the window has focus.
		this.getOldEmailList(mailType); // 获取邮件列表
		this.isGetList = true;
	}

	/**
	 * 功能：设置邮件列表按钮是否可操作
	 * 参数：boolean isEnable(是否可操作)
	 * 返回值：无
	 */
	@Override
	public void enableButton_callback(boolean isEnable) {
		// b_back and iv_sendMail are left out, so going back and writing a new mail stay possible
		// while the rest is disabled.
		this.b_edit.setEnabled(isEnable);
		this.b_cancel.setEnabled(isEnable);
		this.iv_flash.setEnabled(isEnable);
		this.iv_selectAll.setEnabled(isEnable);
		this.iv_delete.setEnabled(isEnable);
		this.iv_toRead.setEnabled(isEnable);
	}

	/*
	 * 方法:初始化下拉框 参数说明:无 返回值:无
	 */
	public void initPwFunc() {
		// 下拉框内容
		List<String> mailListStr = new ArrayList<String>();
		mailListStr.add(this.getResources().getString(
				R.string.str_tv_email_func_delete));
		mailListStr.add(this.getResources().getString(
				R.string.str_tv_email_func_deleteAll));
		// 收件箱才有标记已读
		if (this.getCurEmailType() == 1) {
			// Only the inbox gets this third entry, so the mark-read branch of
			// onFuncListOnItemClick can only be reached from the inbox.
			mailListStr.add(this.getResources().getString(
					R.string.str_tv_email_func_remark));
		}
		// 重新初始化邮件操作下拉框
		this.pw_emailFunc.createPop(mailListStr);
	}

	/*
	 * 添加页脚 方法:只在邮件列表显示() 参数说明:无 返回值:无
	 */
	private View initFooterView() {
		v_more = this.getLayoutInflater().inflate(R.layout.item_email_list_more,
				null);

		ivMoreLoading = (ImageView) v_more
				.findViewById(R.id.iv_email_list_more_loading);
		tvMoreLoadingText = (TextView) v_more
				.findViewById(R.id.tv_email_list_more_text);
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();

		// 添加listview的尾部
		v_more.setOnClickListener(this);
		// Returns false, so a long press on the footer is not consumed here; the footer acts only
		// on clicks, which go to onClick.
		v_more.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				return false;
			}
		});
		return v_more;
	}

	@Override
	protected void onRestart() {
		// When the notification manager kept in ComData is set, notification 1 is cancelled, the
		// header animation is started, and the current mailbox is reloaded and refreshed.
		NotificationManager nm = ComData.getInstance().mNm;
		if (nm != null) {
			nm.cancel(1);
			this.startLoad();
			this.getOldEmailList(this.getCurEmailType());
			this.getReflash();
		}
		Log.e("myError", "onRestart()");
		// Ids stored in ComData are applied to the list here. Deleted ids are removed from the
		// read list first, so the read pass below skips mails that were just deleted. Both lists
		// are then cleared, so each id is applied only once.
		if (ComData.getInstance().DelMailList_ID != null) {
			deleteMailListById(ComData.getInstance().DelMailList_ID);
			ComData.getInstance().ReadMailList_ID.removeAll(ComData.getInstance().DelMailList_ID);
			ComData.getInstance().DelMailList_ID.clear();
		}
		if (ComData.getInstance().ReadMailList_ID != null) {
			readMailListById(ComData.getInstance().ReadMailList_ID);
			ComData.getInstance().ReadMailList_ID.clear();
		}

		super.onRestart();
	}

	/**
	 * 方法:窗口改变事件 参数说明:boolean hasFocus 返回值:无
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 有焦点，且仍在加载
		if (hasFocus && (ll_pageInnerLoading.isShown() || isGetList)) {
			// An AnimationDrawable started before its window is attached does not run, so the
			// header animation is started here on the first focus after init, or whenever the
			// inner loading panel is visible. Clearing isGetList limits later restarts to the case
			// where that panel shows; stop then start restarts a running animation from its first
			// frame.
			isGetList = false;			
			if (this.m_LoadingAnim.isRunning()) {
				this.m_LoadingAnim.stop();
				this.m_LoadingAnim.start();
			} else {
				this.m_LoadingAnim.start();
			}
		}

	}

	/*
	 * 方法:邮件列表，点击事件集合 参数说明:View view 点中的一个View 返回值:无
	 */
	@Override
	public void onClick(View v) {

		// Switches on the small ids assigned in init, not on R.id values. Ids 5 and 6 share a
		// branch because toEdit toggles: the edit button enters edit mode and the cancel button
		// leaves it.
		switch (v.getId()) {
		// 显示邮件类型下拉框
		case 3:
			this.showPop();
			break;
		// 点击返回
		case 4:
			this.backView();
			break;
		// 点击编辑
		case 5:
		// 点击取消
		case 6:
			this.toEdit();
			break;
		// 邮件的刷新
		case 7:
			startLoad();
			this.getReflash();// 调用邮件的刷新
			break;
		// 邮件的新建
		case 8:
			this.changeToEditEmail();
			break;
		// 全选操作
		case 9:
			this.toSelectAll();
			break;
		// 删除操作
		case 11:
			// Func type 3 marks a delete started from the edit bar. startLoad below runs as soon
			// as the dialog is shown, so OnNoticeDialogCancelClick checks for this type to stop
			// the animation if the user declines.
			this.setFuncType(3);
			this
					.showDeleteDialog(this
							.getResources()
							.getString(R.string.str_tv_mail_dialog_delete_content));
			this.startLoad();
			// The footer is detached while the delete is pending. delMail_callback leaves edit
			// mode through toEdit, which attaches it again when more pages remain.
			if (canRemove) {
				this.lv_inBoxList.removeFooterView(this.v_more);
				canRemove = false;
			}
			break;
		// 变成已读
		case 12:
			// Func type 4 is a mark-read from the edit bar; unlike delete, it runs without a
			// confirmation dialog.
			this.setFuncType(4);
			this.remarkReadState();
			this.startLoad();
			break;
		}
		// 加载更多
		if (v.getId() == R.id.rl_email_list_more) {
			// These two views keep their layout ids, so they are matched after the switch. The
			// footer switches to its loading look before the next page is requested.
			this.changeFooterView(false);
			this.againtGetMoreEmailList();
		}
		// 加载失败后点击重新加载
		if (v.getId() == R.id.ll_page_inner_loading) {
			this.againGetEmailList();
		}

	}

	/*
	 * 方法:删除提示框 参数说明:String message 返回值:无
	 */
	public void showDeleteDialog(String message) {
		this.noticeDialog = new NoticeDialog(this, R.style.MyDialog, message);
		this.noticeDialog.setOnNoticeDialogOnClickListener(this);
		this.noticeDialog.show();
	}

	/*
	 * 方法:删除提示框确认事件 参数说明:无 返回值:无
	 */
	@Override
	public void OnNoticeDialogOkClick() {
		// The func type set when the dialog was opened (0, 1 or 3) is still in place when
		// deleteEMail runs.
		if (this.noticeDialog.isShowing()) {
			this.noticeDialog.dismiss();
		}
		
		this.onFuncListDismiss();
		// 开始删除邮件
		this.deleteEMail();
	}

	/**
	 * 方法:提示框取消事件 参数说明:无 返回值:无
	 */
	@Override
	public void OnNoticeDialogCancelClick() {
		
		this.onFuncListDismiss();
		// Only a delete from the edit bar (type 3) started the header animation together with the
		// dialog, so only that case stops it here.
		if (this.getFuncType() == 3) {
			this.stopLoad();
		}
		if (this.noticeDialog.isShowing()) {
			this.noticeDialog.dismiss();
		}
	}

	/*
	 * 方法:列表长按事件 参数说明:无 返回值:无
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int pos, long id) {
		
		// Only positions below the list adapter's count open the action pop-up and consume the
		// long press; any other position returns false. showPopFunc does nothing in edit mode, yet
		// true is still returned then.
		int size = lv_inBoxList.getAdapter().getCount();
		Logger.print("onItemLongClick", "size = "+size+" pos = "+pos);
		Logger.print("onItemLongClick", "canRemove = "+canRemove);
		
		if(pos<size){
			
			// 设置当前位置
			this.setSelectPos(pos);
			// 显示邮件操作下拉框
			this.showPopFunc();
			// 已弹出操作框，长按已处理，不再当作点击打开邮件
			return true;
		}
		return false;
	}

	/*
	 * 方法:开始载入时边面变化 参数说明:无 返回值:无
	 */
	public void startLoad() {
		// A running animation is stopped before starting so that it restarts from its first frame.
		// The header then shows the loading label in place of the last-loaded time, which stopLoad
		// and errorStopLoad restore.
		if (this.m_LoadingAnim != null && this.m_LoadingAnim.isRunning()) {
			// 先结束后开始
			this.m_LoadingAnim.stop();
			this.m_LoadingAnim.start();
		} else{
			this.m_LoadingAnim.start();
		}
		iv_loading.setVisibility(View.VISIBLE);
		tv_loadingword.setVisibility(View.VISIBLE);
		tv_loadword.setVisibility(View.INVISIBLE);
	}

	/*
	 * 方法:载入完成后边面变化 参数说明:无 返回值:无
	 */
	public void stopLoad() {

		if (this.m_LoadingAnim != null) {
			this.m_LoadingAnim.stop();
			// The English locale keeps the AM/PM marker in English whatever the device language;
			// the pattern gives a two-digit month, day and year followed by a 12-hour time.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy hh:mm aa",
					Locale.ENGLISH);
			String nowDate = df.format(new Date());
			tv_loadword
					.setText(this.getResources().getString(
							R.string.str_tv_email_loadword)
							+ " " + nowDate);
			iv_loading.setVisibility(View.INVISIBLE);
			tv_loadingword.setVisibility(View.INVISIBLE);
			tv_loadword.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 功能：邮件列表错误停止加载
	 * 参数：无 
	 * 返回值：无 
	 */
	public void errorStopLoad() {
		// Same header reset as stopLoad, but the time label carries the load-failed message
		// instead of a timestamp.
		if (this.m_LoadingAnim != null) {
			this.m_LoadingAnim.stop();
			tv_loadword
					.setText(this.getResources().getString(R.string.str_tv_get_data_err_clickrefresh_text));
			iv_loading.setVisibility(View.INVISIBLE);
			tv_loadingword.setVisibility(View.INVISIBLE);
			tv_loadword.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 功能：根据点击显示邮件类型列表
	 * 参数：int type
	 * 返回值：无
	 */
	public void changeListState(int type) {
		// type is 1 inbox, 2 drafts or 3 sent; any other value only stores the type and closes the
		// pop-up. The type is stored first because initPwFunc in each case reads it. An
		// EmailTypeAdapter replaces the old mailbox's adapter right away, until mailList_callback
		// installs the loaded one.
		this.setCurEmailType(type);
		switch (type) {
		// 切换到收件箱
		case 1:
			this.tv_mailfunc.setText(this.getResources().getString(
					R.string.str_tv_email_inbox));// 设置邮件类型横条显示为“收件箱”
			this.setEditState(1);
			this.startLoad();
			this.lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			this.getOldEmailList(1);
			this.initPwFunc();// 重新设置收件箱标题下拉框
			break;
		// 切换草稿箱
		case 2:
			this.tv_mailfunc.setText(this.getResources().getString(
					R.string.str_tv_email_drafts));// 设置邮件类型横条显示为“草稿箱”
			this.setEditState(1);
			// Forcing editState to 1 makes toEdit take its leave-edit branch, so switching to
			// drafts or sent always lands in browse mode with the browse toolbar restored.
			this.toEdit();
			this.startLoad();
			this.lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			this.getOldEmailList(2);
			this.initPwFunc();// 重新设置草稿箱标题下拉框
			break;
		// 切换已发送
		case 3:
			this.tv_mailfunc.setText(this.getResources().getString(
					R.string.str_tv_email_send));// 设置邮件类型横条显示为“已发送”
			this.setEditState(1);
			this.toEdit();
			this.startLoad();
			this.lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			this.getOldEmailList(3);
			this.initPwFunc();// 重新设置已发送标题下拉框
			break;
		}
		
		this.disPop();
	}

	/*
	 * 方法:邮件类型下拉框点击事件 参数说明:int pos 返回值:无
	 */
	@Override
	public void onTypeListOnItemClick(int pos) {
		// The footer is detached before switching, so the new mailbox starts without it;
		// mailList_callback attaches it again if that mailbox has more pages. Positions 0 to 2 map
		// to types 1 to 3, so tapping the third entry gives type 3, sent.
		if(canRemove){
			this.lv_inBoxList.removeFooterView(this.v_more);
			canRemove = false;
		}
		
		this.pw_emailType.setAdapterSelect(pos);
		this.changeListState(pos+1);
	}
	
	@Override
	public void onTypeListShow() {
		// The arrow points up while the type pop-up is open and back down on dismiss.
		this.iv_show.setBackgroundResource(R.drawable.ico_drop_up);
		this.iv_show.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTypeListDismiss() {
		// 主页面显示向下图标
		this.iv_show.setBackgroundResource(R.drawable.ico_drop_down);
		this.iv_show.setVisibility(View.VISIBLE);		
	}

	/*
	 * 方法:显示下拉菜单方法 参数说明:无 返回值:无
	 */
	private void showPop() {
		// toEdit sets isShowPop to true on entering edit mode and false on leaving, so the
		// mailbox-type pop-up cannot open while mails are being selected.
		if (!this.getIsShowPop()) {
			this.pw_emailType.showPop(ll_top);
		}
	}

	/**
	 * 功能：显示邮件操作列表 参数：无 返回值：无
	 */
	private void showPopFunc() {
		// Per-mail actions are offered only outside edit mode; in edit mode the bottom bar
		// provides delete and mark-read.
		if (this.getEditState() != 1) {
			this.onFuncListShow();
		}
	}

	@Override
	public void onFuncListOnItemClick(int pos) {
		// 处理popupwindow
		if (this.pw_emailFunc != null && this.pw_emailFunc.isShowing()) {
			this.onFuncListDismiss();
		}
		// Positions follow initPwFunc: 0 deletes this mail (func type 0), 1 deletes all (type 1),
		// and 2 marks as read (type 2, inbox only). Both deletes wait for the dialog's OK;
		// mark-read runs at once.
		if (pos == 0) {
			this.setFuncType(0);
			this
					.showDeleteDialog(this
							.getResources()
							.getString(R.string.str_tv_mail_dialog_delete_content));
		// 删除所有
		} else if(pos == 1){
			this.setFuncType(1);
			this.showDeleteDialog(
					this.getResources().getString(
							R.string.str_tv_mail_dialog_deleteAll_content));
		// 标记已读
		} else {
			this.setFuncType(2);
			this.remarkReadState();
		}
	}

	/*
	 * 方法:操作邮件下拉框显示 参数说明:无 返回值:无
	 */
	@Override
	public void onFuncListShow() {
		this.pw_emailFunc.showPop(tv_mailfunc);
	}
	
	/*
	 * 方法:操作邮件下拉框隐藏 参数说明:无 返回值:无
	 */
	@Override
	public void onFuncListDismiss() {
		this.pw_emailFunc.dismissPop();
	}
	

	/*
	 * 方法:普通下拉框消执方法 参数说明:无 返回值:无
	 */
	private void disPop() {
		this.pw_emailType.dismissPop();
	}

	/*
	 * 方法:切换编辑与非编辑状态 参数说明:无 返回值:无
	 */
	private void toEdit() {
		// Toggles on editState: 1 leaves edit mode, and any other value enters it. Leaving
		// attaches the footer again if more pages remain, restores the browse toolbar and stops
		// the header animation.
		if (this.getEditState() == 1) {
			if(!canRemove && !isLastPage()){
				lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);
				lv_inBoxList.addFooterView(v_more);
				canRemove = true;
			}
			
			this.toChangeEditState(false);
			this.b_edit.setVisibility(View.VISIBLE);
			this.b_cancel.setVisibility(View.INVISIBLE);
			this.ll_flashandsend.setVisibility(View.VISIBLE);
			this.ll_selectallanddelete.setVisibility(View.INVISIBLE);
			this.iv_show.setVisibility(View.VISIBLE);
			this.iv_toRead.setVisibility(View.VISIBLE);
			this.b_back.setVisibility(View.VISIBLE);
			this.setEditState(0);
			this.setIsShowPop(false);
			this.stopLoad();
		} else {
			// Entering edit mode hides mark-read outside the inbox. It sets selectState to 1 just
			// before toSelectAll, which flips it to 0, shows "select all" and calls
			// getSelectAllState(false), so edit mode starts with nothing selected.
			this.toChangeEditState(true);
			this.b_edit.setVisibility(View.INVISIBLE);
			this.b_cancel.setVisibility(View.VISIBLE);
			this.ll_flashandsend.setVisibility(View.INVISIBLE);
			if (this.getCurEmailType() != 1) {
				this.iv_toRead.setVisibility(View.GONE);
				this.rl_toRead.setVisibility(View.GONE);
			}else{//再次显示
				this.iv_toRead.setVisibility(View.VISIBLE);
				this.rl_toRead.setVisibility(View.VISIBLE);
			}
			this.ll_selectallanddelete.setVisibility(View.VISIBLE);
			this.iv_show.setVisibility(View.INVISIBLE);
			this.b_back.setVisibility(View.INVISIBLE);
			this.setEditState(1);
			this.setIsShowPop(true);
			this.setSelectState(1);
			// 设置全选按钮为“全选”
			this.toSelectAll();
		}

	}

	/*
	 * 方法:邮件列表中全选按钮事件 参数说明:无 返回值:无
	 */
	public void toSelectAll() {
		// selectState 0 means the next tap selects all: the state becomes 1, the button shows the
		// deselect image and getSelectAllState(true) is called. State 1 reverses each of these.
		if (this.getSelectState() == 0) {
			this.setSelectState(1);
			this.iv_selectAll
					.setBackgroundResource(R.drawable.notselectall_button_selector);
			this.getSelectAllState(true);// 回调函数
		} else {
			this.setSelectState(0);
			this.iv_selectAll
					.setBackgroundResource(R.drawable.selectall_button_selector);
			this.getSelectAllState(false);// 回调函数
		}
	}

	@Override
	public void deleteAndReadChange_callback(boolean isShow,
			boolean isSelectAll) {
		// With isShow false, delete and mark-read are greyed and disabled. With it true, delete is
		// enabled in every mailbox but mark-read only in the inbox (type 1). isSelectAll then
		// brings selectState and the select-all image in line, so the next tap does the opposite.
		if (isShow == false) {
			this.iv_delete
					.setBackgroundResource(R.drawable.ico_delet03);
			this.iv_toRead
					.setBackgroundResource(R.drawable.ico_read03);
			iv_delete.setEnabled(false);
			iv_toRead.setEnabled(false);
		} else {
			if (this.getCurEmailType() == 1) {
				this.iv_delete
						.setBackgroundResource(R.drawable.delete_button_selector);
				this.iv_toRead
						.setBackgroundResource(R.drawable.read_button_selector);
				iv_delete.setEnabled(true);
				iv_toRead.setEnabled(true);
			} else {
				this.iv_delete
						.setBackgroundResource(R.drawable.delete_button_selector);
				this.iv_toRead
						.setBackgroundResource(R.drawable.ico_read03);
				iv_delete.setEnabled(true);
				iv_toRead.setEnabled(false);
			}

		}
		if (isSelectAll) {
			this.setSelectState(1);
			this.iv_selectAll
					.setBackgroundResource(R.drawable.notselectall_button_selector);
		} else {
			this.setSelectState(0);
			this.iv_selectAll
					.setBackgroundResource(R.drawable.selectall_button_selector);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position is stored first in both modes. In edit mode the inherited
		// getSelectState(pos) is called for that row; otherwise the row opens the mail detail.
		this.setSelectPos(pos);
		Logger.print("onItemClick", "是否是取消状态 = "+(this.getEditState() == 1));
		if (this.getEditState() == 1) {// 编辑状态下的操作
			this.getSelectState(pos);
		} else {
			// 点击条目进入详细界面
			this.changeToEmailDetail(pos);
		}
	}

	/**
	 * 方法：footerView更改为正在加载或加载出错 参数:boolean isError 是否加载出错 返回值:View
	 */
	private View changeFooterView(boolean isError) {
		// Error mode shows the error text without the spinner and installs a fresh onScoller.
		// Loading mode restarts the footer animation from its first frame. The returned view is
		// v_more itself, and callers in this class ignore it.
		if (isError) {
			// 重新为listView设置onScoller，以失去原有功能
			this.lv_inBoxList.setOnScrollListener(new onScoller());
			this.tvMoreLoadingText.setText(this.getString(R.string.str_tv_get_data_err_text));
			this.ivMoreLoading.setVisibility(View.INVISIBLE);
		//正在加载
		} else {
			// 改变字眼
			this.tvMoreLoadingText.setText(this.getResources().getString(R.string.msg_loadWord));
			this.tvMoreLoadingText.setVisibility(View.VISIBLE);
			// 改变图标
			this.ivMoreLoading.setVisibility(View.VISIBLE);
			if (this.mMoreLoadingAnim.isRunning()) {
				this.mMoreLoadingAnim.stop();
			}
			this.mMoreLoadingAnim.start();
		}
		return v_more;
	}

	/**
	 * 方法：邮件列表回调方法更新列表和适配器 参数:EmailListAdapter emailList 返回值:无
	 */
	@Override
	public void mailList_callback(EmailListAdapter emailList) {
		// 改变底部文件框
		Logger.print("mailList_callback", "isLastPage = "+isLastPage());
		// The two checks below keep the footer in step with paging: attached while more pages
		// remain and detached on the last page, each guarded by canRemove. Both branches then
		// install the new adapter, a fresh onScoller, the row listeners and the mailbox title, and
		// set browse mode. isShowOld is cleared when taken, and only the other branch also enables
		// b_edit.
		this.ll_pageInnerLoading.setVisibility(View.GONE);
		Logger.print("mailList_callback", "canRemove = "+canRemove);
		//如果数据未全部加载出来，且尾部视图不可见
		if(!canRemove && !isLastPage()){
				lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);	
				this.lv_inBoxList.addFooterView(v_more);
				canRemove = true;
		}
		//如果已加载全部数据，但尾部视图可见
		if(canRemove && this.isLastPage()){
			this.lv_inBoxList.removeFooterView(v_more);
			canRemove = false;
		}
		Logger.print("mailList_callback", " isShowOld = "+isShowOld);
		if (isShowOld) {
			isShowOld = false;
			this.iv_flash
					.setBackgroundResource(R.drawable.email_list_reflash_button_selector);

			this.lv_inBoxList.setAdapter(emailList);
			
			this.lv_inBoxList.setOnItemClickListener(this);
			this.lv_inBoxList.setOnScrollListener(new onScoller());
			this.lv_inBoxList.setCacheColorHint(0);
			this.lv_inBoxList.setDividerHeight(0);
			this.lv_inBoxList.setOnItemLongClickListener(this);
			
			switch (this.getCurEmailType()) {
			case 1:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_inbox));// 设置邮件类型横条显示为“收件箱”
				break;
			case 2:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_drafts));// 设置邮件类型横条显示为“草稿箱”
				break;
			case 3:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_send));// 设置邮件类型横条显示为“已发送”
				break;
			}
			this.setEditState(0);
			
			this.stopLoad();
		} else {

			this.stopLoad();
			this.iv_flash
					.setBackgroundResource(R.drawable.email_list_reflash_button_selector);
			this.lv_inBoxList.setAdapter(emailList);
			this.lv_inBoxList.setOnItemClickListener(this);			
			this.lv_inBoxList.setOnScrollListener(new onScoller());
			this.lv_inBoxList.setCacheColorHint(0);
			this.lv_inBoxList.setDividerHeight(0);
			this.lv_inBoxList.setOnItemLongClickListener(this);

			this.b_edit.setEnabled(true);
			
			switch (this.getCurEmailType()) {
			case 1:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_inbox));// 设置邮件类型横条显示为“收件箱”
				break;
			case 2:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_drafts));// 设置邮件类型横条显示为“草稿箱”
				break;
			case 3:
				this.tv_mailfunc.setText(this.getResources().getString(
						R.string.str_tv_email_send));// 设置邮件类型横条显示为“已发送”
				break;
			}
			this.setEditState(0);
			
		}

	}

	/**
	 * 方法:删除邮件成功回调 参数:无 返回值:无
	 */
	@Override
	public void delMail_callback() {
		// The footer is put back into its loading look, and editState is forced to 1 so that
		// toEdit leaves edit mode; remarkReadMail_callback below does the same without the footer
		// step.
		this.notifyList();
		this.stopLoad();
		this.changeFooterView(false);
		this.setEditState(1);
		this.toEdit();
	}

	/**
	 * 方法:刷新邮件列表回调 参数:无 返回值:无
	 */
	@Override
	public void getReflash_callback() {
		this.startLoad();
		this.getReflash();
	}

	/**
	 * 方法:标记已读回调 参数:无 返回值:无
	 */
	@Override
	public void remarkReadMail_callback() {
		this.notifyList();
		this.stopLoad();
		this.setEditState(1);
		this.toEdit();
	}



	/**
	 * 方法:显示下一页邮件 参数:无 返回值:无
	 */
	@Override
	public void getNext_callback() {
		// Attaches the footer again when more pages remain, then returns the header and the
		// refresh button to their idle look and sets browse mode.
		if(!canRemove && !isLastPage()){
			lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);
			
			this.lv_inBoxList.addFooterView(v_more);
			canRemove = true;
		}
		this.stopLoad();
		this.iv_flash.setBackgroundResource(R.drawable.email_list_reflash_button_selector);
		this.setEditState(0);
	}

	@Override
	public void error_callback(EmailListAdapter emailListAdapter) {// 异常回调
		
		// The edit button is disabled only when the list is not on screen. The inner error text is
		// always shown; when the list is visible with a footer attached, the footer also shows the
		// error text and hides its spinner.
		if (this.lv_inBoxList != null && !this.lv_inBoxList.isShown()) {
			
			this.b_edit.setEnabled(false);
		}
		this.tv_noDataOrErr_text.setText(this.getResources().getString(
				R.string.str_tv_get_data_err_clickrefresh_text));
		this.tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		this.stopLoad();

		if (this.lv_inBoxList.isShown()
				&& this.lv_inBoxList.getFooterViewsCount() != 0) {
			this.tvMoreLoadingText.setText(this.getString(R.string.str_tv_get_data_err_text));
			this.ivMoreLoading.setVisibility(View.INVISIBLE);
		}

	}

	/*
	 * 方法:获取编辑状态 参数:无 返回值:int
	 */
	public int getEditState() {
		return editState;
	}

	/*
	 * 方法:改变编辑状态 参数:int editstate:0非编辑，1编辑 返回值:无
	 */
	public void setEditState(int editState) {
		this.editState = editState;
	}

	/*
	 * 方法:获取全选状态 参数:无 返回值:int
	 */
	public int getSelectState() {
		return selectState;
	}

	/*
	 * 方法:改变全选状态 参数:intselectState:0代表非全选，1代表全选 返回值:无
	 */
	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	/*
	 * 方法:重写手机返回键事件：当前页面返回上一页面 参数:int keyCode,KeyEvent event 返回值:boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backView runs for the back key, and the event is still passed to super, so the default
		// back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 方法:获取是否显示 参数:无 返回值:boolean
	 */
	public boolean getIsShowPop() {
		return isShowPop;
	}

	/*
	 * 方法:改变下拉框显示状态 参数:boolean isShowPop:true编辑,false非编辑 返回值:无
	 */
	public void setIsShowPop(boolean isShowPop) {
		this.isShowPop = isShowPop;
	}

	/**
	 * 方法：邮件列表显示
	 */
	@Override
	public void showEmailList_callback() {
		// The null checks make this do nothing once onDestroy has cleared these fields.
		if (ll_pageInnerLoading != null && lv_inBoxList!=null) {
			//加载框隐藏
			ll_pageInnerLoading.setVisibility(View.GONE);
			//邮件列表显示
			lv_inBoxList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 方法：邮件列表隐藏
	 */
	@Override
	public void hideEmailList_callback(){
		// Any earlier empty or error text is hidden along with the list, so only the loading panel
		// shows.
		if(ll_pageInnerLoading != null && lv_inBoxList !=null){
			//加载框显示
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			//邮件列表隐藏
			lv_inBoxList.setVisibility(View.GONE);
			//无提示隐藏
			tv_noDataOrErr_text.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 方法：邮件列表无数据
	 */
	@Override
	public void noEmailListData_callback(){
		//编辑按钮不可操作，其他按钮可操作
		b_edit.setEnabled(false);
		// With no rows there is nothing to edit, so only b_edit is disabled. The inner panel then
		// shows the no-data text in place of the list, and the header animation is stopped.
		b_cancel.setEnabled(true);
		iv_flash.setEnabled(true);
		iv_selectAll.setEnabled(true);
		iv_delete.setEnabled(true);
		iv_toRead.setEnabled(true);
		//邮件列表隐藏
		lv_inBoxList.setVisibility(View.GONE);
		//加载框显示
		ll_pageInnerLoading.setVisibility(View.VISIBLE);
		//提示语显示
		tv_noDataOrErr_text.setText(this.getResources().getString(R.string.str_tv_no_list_data_text));
		tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		
		this.stopLoad(); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops references to views, the dialog and helpers; callbacks that check for null, such
		// as showEmailList_callback, then do nothing.
		lv_inBoxList = null;
		b_back = null;// 返回按钮
		b_edit = null;// 编辑按钮
		b_cancel = null;// 取消按钮
		iv_flash = null;// 刷新按钮
		iv_sendMail = null;// 新邮件按钮
		iv_selectAll = null;// 全选按钮
		iv_delete = null;// 删除按钮
		iv_toRead = null;// 变成已读按钮
		tv_mailfunc = null;// 邮件类型横条
		iv_show = null;// 收缩显示图片
		iv_loading = null;// 邮件类型横条中的加载图片
		tv_loadingword = null;// 邮件类型横条中的正在加载字眼
		tv_loadword = null; // 邮件类型横条中的显示时间字眼
		ll_flashandsend = null;// 刷新和写邮件按钮布局
		ll_selectallanddelete = null;// 全选和删除按钮布局
		rl_mailfunc = null;// 获取所在邮件类型横条的Id（3）

		pw_emailFunc = null;// 邮件操作下拉框
		noticeDialog = null;// 声明一个提示框
		m_LoadingAnim = null;
		
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		tv_noDataOrErr_text = null;
		
		v_more = null;
	}

	/**
	 * Scroll listener that keeps the footer in step with paging and asks for the next page when
	 * the user stops at the bottom. onScroll does nothing; all the work happens on scroll-state
	 * changes.
	 */
	class onScoller implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.e("", "isLastPage  = " + isLastPage());
			Log.e("", "EmailListPage.this.getEditState()  = "
					+ EmailListPage.this.getEditState());
			Log.e("", "canRemove  = " + canRemove);
			// Outside edit mode the footer follows paging, removed on the last page and added
			// otherwise. In edit mode it is always removed, so no page load can start from it
			// while selecting.
			if (EmailListPage.this.getEditState() != 1) {// 判断是否为编辑状态，1为编辑，0为非编辑
				Log.e("", "不可编辑状态");
				if (canRemove && isLastPage()) {
					lv_inBoxList.removeFooterView(v_more);
					canRemove = false;
				} else if (!isLastPage() && !canRemove) {
					v_more.setVisibility(View.VISIBLE);
					lv_inBoxList.addFooterView(v_more);
					canRemove = true;
				}
			} else {//编辑状态
				if(canRemove){
					lv_inBoxList.removeFooterView(v_more);
					canRemove = false;
				}
			}
			// Matches when scrolling comes to rest with the last row visible outside edit mode.
			// view.getCount() includes an attached footer: with 20 mails plus the footer the count
			// is 21, so the check needs last visible position 20, the footer. On the last page
			// there is no footer, so reaching the last mail also matches.
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& EmailListPage.this.getEditState() ==0) {

				EmailListPage.this.changeFooterView(false);

				EmailListPage.this.getNext();

			}

		}
	}

}
