/*
 * Base activity that loads, pages, refreshes and deletes schedule lists for the signed-in account
 * and for people who share their schedules, leaving all screen updates to abstract callbacks.
 * Loaded pages are kept per account in schedulelist, and userId names the account being shown.
 * getScheduleList either rebuilds the adapter from memory or starts a ScheduleListConn whose reply
 * lands in scheduleListResponse; getNext and getReflash issue further requests. isLoadList is
 * cleared while a request is in flight and set again by every reply or error handler. onCreate
 * must run before getScheduleList, because it sets mEndPoint and adds the account's own entry at
 * index 0.
 */
package com.belsario.schedule.business.schedule.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.schedule.business.schedule.data.Schedule;
import com.belsario.schedule.business.schedule.data.ScheduleArray;
import com.belsario.schedule.business.schedule.data.SharePerson;
import com.belsario.schedule.business.schedule.protocol.IDelScheduleInterface;
import com.belsario.schedule.business.schedule.protocol.IScheduleListInterface;
import com.belsario.schedule.business.schedule.protocol.ISharePersonListInterface;
import com.belsario.schedule.business.schedule.protocol.impl.DelScheduleConn;
import com.belsario.schedule.business.schedule.protocol.impl.ScheduleListConn;
import com.belsario.schedule.business.schedule.protocol.impl.SharePersonListConn;
import com.belsario.schedule.business.schedule.view.ScheduleAddPage;
import com.belsario.schedule.business.schedule.view.ScheduleDetailPage;
import com.belsario.schedule.business.schedule.view.adapter.ScheduleListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ScheduleListFun extends AppBaseActivity implements IScheduleListInterface,ISharePersonListInterface,IDelScheduleInterface{

	/**
	 * Built in onCreate; getScheduleList and getNext use it, while the refresh, delete and
	 * share-person requests build the same URL themselves.
	 */
	private String mEndPoint;
	
	/**
	 * showSharePersonList refuses to open the share-person list while this is 1.
	 */
	private int editState = 0;
	
	private ScheduleListAdapter scheduleListAdapter = null;
	
	/**
	 * Index 0 is the account's own entry added in onCreate; positions passed to getScheduleList,
	 * getUserId and setCurrScheduleListTitle index into this list.
	 */
	private List<SharePerson> sharePersonList = null;
	
	/**
	 * Keyed by account; each ScheduleArray accumulates the pages received so far, and its start
	 * value counts those pages.
	 */
	private Map<String, ScheduleArray> schedulelist = null;
	
	/**
	 * The account currently shown; scheduleListResponse drops replies whose type names a different
	 * account.
	 */
	private String userId = "";
	
	/**
	 * Stays true until a non-empty share-person reply or an error arrives, so showSharePersonList
	 * does nothing before then.
	 */
	private boolean isGettingSharePerson = true;
	
	private int selectState = 0;  
	/**
	 * 用于滑动点删时保存位置信息
	 */
	private int selectPos = 0;
	
	/**
	 * 待删除日程的编号
	 */
	private String[] deleteItemId = null;
	
	/**
	 * 删除方式 0 长按选中项 1 全部 其他 编辑状态下选中项
	 */
	private int FuncType = 0;
	
	/**
	 * Acts as an idle flag: false while a list or delete request is pending, and getReflash,
	 * getNext and deleteSchedule do nothing until a reply or error sets it back to true.
	 */
	private boolean isLoadList = false;
	
	/**
	 * Makes the next matching reply replace the cached array for the account instead of appending
	 * to it.
	 */
	private boolean isReflash = false;
	
	/**
	 * Set by scheduleListErr and cleared after a successful page; while set, a network page is
	 * appended to cache-file data rather than replacing it.
	 */
	private boolean isLoadError;
	
	/**
	 * The collections are created here so that onCreate can add the own entry before any list is
	 * requested.
	 */
	public ScheduleListFun(){
		addView(this);
		schedulelist = new HashMap<String, ScheduleArray>();
		sharePersonList = new ArrayList<SharePerson>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEndPoint=FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService";
		// The account lookup below reads UserInfoData, so it gets a context first if it has none.
		if (UserInfoData.getInstance().getContext() == null) {
			UserInfoData.getInstance().setContext(getApplicationContext());
		}
		SharePerson person = new SharePerson(UserInfoData.getInstance().getAccount(),"我的日程");
		// SharePerson.equals decides duplicates, so re-running onCreate does not add the own entry
		// twice.
		if (!containsSharePerson(person)) {
			sharePersonList.add(person);
		}
	}
	
	/**
	 * 获取指定分享人的日程列表，内存中已存在则直接显示，否则从服务端拉取
	 * 
	 * @return none
	 */
	public void getScheduleList(int pos) {
		// Setting the flag before testing it means the test always passes, so switching person is
		// never blocked by a pending request.
		isLoadList = true;
		Logger.print("getScheduleList", "isLoadList = " + isLoadList);
		if (isLoadList) {
			String userId = sharePersonList.get(pos).getSharePersonAccount();
			// Recording the account here makes any still-pending reply for a previous account be
			// dropped in scheduleListResponse.
			setUserId(userId);
			//如果内存中已经存在 则直接导入
			if (schedulelist.containsKey(userId) && 
					schedulelist.get(userId) != null && 
					schedulelist.get(userId).getSize() != 0) {
				Logger.print("myError", "size = " + schedulelist.get(userId).getSize());
				Logger.print("myError", "二次加载");
				scheduleListAdapter = null;
				scheduleListAdapter = new ScheduleListAdapter(this, userId);
				ScheduleArray curScheduleList = schedulelist.get(userId);
				for (int i = 0; i < curScheduleList.getSchedule().size(); i++) {
					String week = "";
					String scheduleTime = "";
					if (curScheduleList.getSchedule().get(i).getScheduleDate() != null && 
							!"".equals(curScheduleList.getSchedule().get(i).getScheduleDate())) {
						//处理日期
						String[] strTime = curScheduleList.getSchedule().get(i).getScheduleDate().split(" ");
						String scheduleDate = strTime[0];
						scheduleTime = strTime[1];
						if (scheduleDate != null && !"".equals(scheduleDate)) {
							week = strTime[0] + "(" + getWeekOfDate(scheduleDate) + ")";
						}
						//处理时间
						String timeFlag = "上午 ";
						// The hour before the first colon picks the prefix: "14:30" gives 14 >=
						// 12, so "下午 14:30"; "09:00" gives "上午 09:00". A non-numeric hour throws
						// NumberFormatException out of this method.
						String scheduleHour  = scheduleTime.split(":")[0];
						if (scheduleHour != null && !"".equals(scheduleHour)) {
							if (Integer.parseInt(scheduleHour) >= 12 ) {
								timeFlag = "下午 ";
							}
						}
						scheduleTime = timeFlag + scheduleTime;
					}
					if (scheduleListAdapter == null) {
						return;
					}
					scheduleListAdapter.addItem(curScheduleList.getSchedule().get(i).getId(), 
							curScheduleList.getSchedule().get(i).getScheduleTheme(), week, scheduleTime,false);
				}
				showScheduleList_callback();
				scheduleList_callback(scheduleListAdapter);
				return;
			}
			Logger.print("myError", "getScheduleList type = " +userId);
			// Memory miss: the request is marked in flight and the adapter is cleared so the reply
			// builds a new one starting from page 1 with 10 items.
			isLoadList = false;
			scheduleListAdapter = null;
			Logger.print("myError", "username = " + sharePersonList.get(pos).getSharePersonAccount());
			new ScheduleListConn(this, sharePersonList.get(pos).getSharePersonAccount(),1,
					10, this, mEndPoint, true);
		}
	}
	/**
	 * 刷新
	 */
	public void getReflash() {
		if (isLoadList) {
			// The reply to this request clears the cached array for the current account, and the
			// page is reloaded from 1.
			isReflash = true;
			isLoadList = false;
			scheduleListAdapter = null;
			new ScheduleListConn(this,getUserId_2(),1,
					10, this, 
					FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService", false);
		}
	}

	/**
	 * 返回前一个界面
	 */
	public void back() {
		backView();
	}
	
	/**
	 * 跳转到新增日程页面
	 */
	public void add() {
		Intent intent = new Intent(this, ScheduleAddPage.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 获取下一页内容
	 * 
	 * @return none
	 */
	public void getNext() {
		if (isLoadList) {
			ScheduleArray scheduleArray = schedulelist.get(getUserId_2());
			if (scheduleArray != null) {
				Logger.print("myError", "getNext scheduleArray.getStart() = " + scheduleArray.getStart());
				Logger.print("myError", "getNext scheduleArray.isNextPage() = " + scheduleArray.isNextPage());
			}
			// start counts loaded pages, so after one page start is 1 and page 2 is requested;
			// with no next page only getNext_callback runs.
			if (scheduleArray != null && scheduleArray.isNextPage()) {
				Logger.print("myError", "getNext() this.getCurEmailType() = " + getUserId_2() + "getNext getStart() = " + scheduleArray.getStart());
				isLoadList = false;
				Logger.print("myError", "1111111111getScheduleList UserId = " + getUserId_2());
				new ScheduleListConn(this,getUserId_2(),scheduleArray.getStart() + 1,
						10, this, mEndPoint, false);
			} else {
				getNext_callback();
			}
		}

	}


	/**
	 * 删除日程,按 getFuncType() 分三种情况:
	 * 0 长按删除 调用 getSelectPos();
	 * 1 删除全部;
	 * 其他 编辑状态 调用 getIsSelected(i)方法判断是否被选中
	 */
	public void deleteSchedule() {
		if (scheduleListAdapter == null || !isLoadList) {
			return;
		}
		// Items are collected by adapter position and then turned into ids, because the server and
		// delScheduleSucces work by id.
		List<Integer> deleteItemPos = new ArrayList<Integer>();
		if (getFuncType() == 1) {		//全部删除
			for (int i = 0; i < scheduleListAdapter.getCount(); i++) {
				deleteItemPos.add(i);
			}
		} else if (getFuncType() == 0) {		//长按删除
			Logger.print("myError", "长按选中项 pos = " + getSelectPos());
			// Position stored by setSelectPos before the long-press delete.
			deleteItemPos.add(getSelectPos());
		} else {		//例行删除，更改状态删除
			for (int i = 0; i < scheduleListAdapter.getCount(); i++) {
				if (scheduleListAdapter.getIsSelected(i)) {
					deleteItemPos.add(i);
					Log.e("myError", "i");
				}
			}
		}
		//所有要删除的项
		deleteItemId = new String[deleteItemPos.size()];
		for (int i = 0; i < deleteItemPos.size(); i++) {
			Logger.print("myError", "deleteEMail id =" + scheduleListAdapter.getId(deleteItemPos.get(i)));
			deleteItemId[i] = scheduleListAdapter.getId(deleteItemPos.get(i));
		}
		
		//防止多次点击删除
		isLoadList = false;
		new DelScheduleConn(this,deleteItemId, this,
				FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}
	
	public int getFuncType() {
		return FuncType;
	}

	public void setFuncType(int funcType) {
		FuncType = funcType;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * 进入、退出编辑状态
	 * 
	 * @return none
	 */
	public void toChangeEditState(boolean isEdit) {
		if (scheduleListAdapter != null) {
			scheduleListAdapter.setIsEdit(isEdit);
			notifyList();
		}

	}

	/**
	 * 全选或取消全选
	 * 
	 * @return none
	 */
	public void getSelectAllState(boolean isSelect) {
		if (scheduleListAdapter != null) {
				// The loop bound is the size of the cached array for the current account, which
				// matches the adapter when the adapter was built from that array.
				for (int i = 0; i < schedulelist.get(getUserId_2()).getSchedule().size(); i++) {
					scheduleListAdapter.setIsSelected(i, isSelect);
				}
				notifyList();
		} else {
			return;
		}
	}

	/**
	 * 跳转到日程详细浏览页面
	 * @param pos 选中项信息
	 */
	public void changeToEmailDetail(int pos) {
		if (schedulelist.get(getUserId_2()) == null) {
			return;
		}
		// The detail page receives every id, the tapped index and the whole array; putExtra
		// accepts the array only because ScheduleArray is Serializable or Parcelable.
		ScheduleArray array = schedulelist.get(getUserId_2());
		int size = array.getSchedule().size();
		Logger.print("myError", "emailtype = " + getUserId_2() + "size = " + size);
		String[] idList = new String[size];
		for (int i = 0; i < size; i++) {
			idList[i] = array.getSchedule().get(i).getId();
			Logger.print("myError", "idList[" + i + "] = "+ idList[i]);
		}
		Intent intent = new Intent(this, ScheduleDetailPage.class);
		intent.putExtra("s_id", idList);
		intent.putExtra("s_index", pos);
		intent.putExtra("ScheduleArray", array);
		startActivity(intent);
	}
	/**
	 * 通知列表有状态改变
	 * 
	 * @return none
	 */
	public void notifyList() {
		if (scheduleListAdapter == null) {
			return;
		}
		// After redrawing, the subclass is told whether any item or all items are selected.
		scheduleListAdapter.notifyDataSetChanged();
		deleteAndReadChange_callback(scheduleListAdapter.isSelectAItem(),
				scheduleListAdapter.isAllSelect());
	}

	public int getEditState() {
		return editState;
	}

	public void setEditState(int editState) {
		this.editState = editState;
	}
	
	public int getSelectState() {
		return selectState;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	/**
	 * 切换选中状态，同时更新底部按钮状态
	 * 
	 * @return none
	 */
	public void changeSelectState(int pos) {
		if (scheduleListAdapter != null) {
			// Flips one item's selection, then notifyList updates the bottom buttons.
			scheduleListAdapter.setIsSelected(pos, !scheduleListAdapter.getIsSelected(pos));
			notifyList();
		} else {
			return;
		}
	}
	
	private String getWeekOfDate(String strDate) {
		try {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		Date fmtDate = format1.parse(strDate);
		String[] weekDays = { "周末","周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();    
		cal.setTime(fmtDate);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); minus one gives indexes 0 to
		// 6, so Sunday maps to "周末". A parse failure returns an empty string, leaving "(...)"
		// empty.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
		w = 0;
			return weekDays[w];
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		}
	/*----------------------协议--------------------------*/
	@Override
	public void scheduleListResponse(ScheduleArray data) throws Exception {
		// A reply with a null type is not filtered and is handled as belonging to the current
		// account.
		if (data != null && data.getType() != null && !data.getType().equals(getUserId_2())) {
			// 已切换到其他人的日程，丢弃这个回复，它若是刷新的回复，刷新也一并作废
			isReflash = false;
			return;
		}
		isLoadList = true;
		if (data == null) {
			error_callback(scheduleListAdapter);
		} else {
			// Share persons are fetched from the first network reply while only the own entry is
			// listed; replies read from the cache file do not trigger it.
			if (sharePersonList.size() <= 1 && !data.isCacheFileData()) {
				Logger.print("scheduleListResponse", "getSharePersonList()");
				getSharePersonList();
			} 
			// An empty page on refresh also drops the cached array, so the next getScheduleList
			// goes to the server.
			if (data.getSize() == 0 || data.getPageSize() == 0) {
				if (isReflash) {
					isReflash = false;
					schedulelist.remove(getUserId_2());
				}
				noScheduleData_callback();
			} else {
				enableButton_callback(true);
				showScheduleList_callback();
				if (isReflash) {
					isReflash = false;
					if (schedulelist.containsKey(getUserId_2())) {
						Logger.print("myError", "刷新返回");
						schedulelist.remove(getUserId_2());
					}
				}
				if (data != null) {
					ScheduleArray curScheduleList;
					// First page for this account: start is forced to 1 and a new adapter is made,
					// so the check further down shows the list.
					if (!schedulelist.containsKey(getUserId_2()) 
							|| 
						schedulelist.get(getUserId_2()) == null
							||
						schedulelist.get(getUserId_2()).getSize() == 0) {//第一次如果是缓存文件，不作处理，覆盖更新
						data.setStart(1);
						curScheduleList = data;
						setUserId(data.getType());
						schedulelist.put(getUserId_2(), data);
						scheduleListAdapter=new ScheduleListAdapter(this, UserInfoData.getInstance(this).getAccount());						
					} else {//第二次,从内存中拉取或从webservice拉取
						// Later page: the stored array is taken out and re-put below under the
						// reply's type.
						ScheduleArray tempData = schedulelist.remove(getUserId_2());
						// Network data arriving after a cache-file load (reply start 0, no error
						// since) replaces it. Its start becomes 0 + 1 = 1, so it is shown as a
						// fresh list.
						if (tempData.isCacheFileData() && data.getStart() == 0 && !isLoadError) {//加载网络数据
							scheduleListAdapter.removeAllItem();
							curScheduleList = data;
						} else {//加载内存
							curScheduleList = tempData.addScheduleArray(data);
						}
						//拉取相应更改拉取次数
						curScheduleList.setStart(curScheduleList.getStart() + 1);
						Logger.print("meetingListResponse", "第二次加载 Start = " + curScheduleList.getStart());
						setUserId(data.getType());
						schedulelist.put(data.getType(), curScheduleList);
					}
					// Only the items of this reply are added; earlier pages are already in the
					// adapter.
					for (int i = 0; i < data.getSchedule().size(); i++) {
						String week = "";
						String scheduleTime = "";
						if (data.getSchedule().get(i).getScheduleDate() != null && 
								!"".equals(data.getSchedule().get(i).getScheduleDate())) {
							//处理日期
							String[] strTime = data.getSchedule().get(i).getScheduleDate().split(" ");
							String scheduleDate = strTime[0];
							scheduleTime = strTime[1];
							if (scheduleDate != null && !"".equals(scheduleDate)) {
								week = strTime[0] + "(" + getWeekOfDate(scheduleDate) + ")";
							}
							//处理时间
							String timeFlag = "上午 ";
							String scheduleHour  = scheduleTime.split(":")[0];
							if (scheduleHour != null && !"".equals(scheduleHour)) {
								if (Integer.parseInt(scheduleHour) >= 12 ) {
									timeFlag = "下午 ";
								}
							}
							scheduleTime = timeFlag + scheduleTime;
						}
						if (scheduleListAdapter == null) {
							return;
						}
						scheduleListAdapter.addItem(data.getSchedule().get(i).getId(), 
								data.getSchedule().get(i).getScheduleTheme(), week, scheduleTime,false);
					}
					isLoadError = false;
					// start 1 means a fresh list to hand over; a larger value means a page was
					// appended to the shown adapter.
					if (curScheduleList.getStart() == 1) {//显示界面
						scheduleList_callback(scheduleListAdapter);
					} else {//更新界面
						getNext_callback();
						scheduleListAdapter.notifyDataSetChanged();
					}
				} 
			}
		}
	}

	@Override
	public void scheduleListErr(String msg) {
		// Re-enables requests and flags the error, so the next network page is appended to cached
		// data rather than replacing it.
		isLoadList = true;
		isLoadError = true;
		enableButton_callback(true);
		contextUtil.gotoBottomToast(this, msg);
		error_callback(scheduleListAdapter);
	}

	/**
	 * 获取日程分享人列表
	 * 
	 */
	public void getSharePersonList() {
		isGettingSharePerson = true;
		new SharePersonListConn(this, this, FileManager
				.getIp(this)
				+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	@Override
	public void getSharePersonListResponse(List<SharePerson> data)
			throws Exception {
		// A null reply reports an error but leaves isGettingSharePerson true, so the list stays
		// closed.
		if (data == null) {
			sharePersonListError_callback();
			return;
		}
		// An empty list changes nothing and keeps the share-person list closed.
		if (data.size() != 0) {
			isGettingSharePerson = false;
			List<String> personList = new ArrayList<String>();
			// The label list starts with the own entry's label so that its positions follow
			// sharePersonList, whose index 0 is that entry.
			personList.add("我的日程");
			for (int i = 0; i < data.size(); i++) {
				Logger.print("getSharePersonListResponse","personName = "
								+ data.get(i).getSharePersonName());
				SharePerson person = new SharePerson(data.get(i).getSharePersonAccount(),
						data.get(i).getSharePersonName());
				sharePersonList.add(person);
				personList.add(data.get(i).getSharePersonName());
			}
			updateSharePersonList_callback(personList);
		} 
	}

	@Override
	public void getSharePersonListErr(String msg) {
		isGettingSharePerson = false;
		contextUtil.gotoBottomToast(this, msg);
		sharePersonListError_callback();

	}

	@Override
	public void delScheduleSucces() throws Exception {
		isLoadList = true;
		// Cache directory for the signed-in account, under the "shcedule/" folder name used by
		// this code.
		String tempPath = FileManager.getCacheFileRootPath(this)
		+ UserInfoData.getInstance().getAccount() + "/" 
		+ "shcedule/";
		for (int i = 0; i < deleteItemId.length; i++) {
			Logger.print("myError", "delScheduleSucces  pos = " + deleteItemId[i]);
			String deleteId = deleteItemId[i];
			// Each id is removed from the adapter, from the cached array of the current account
			// and, when not empty, from its cache file.
			scheduleListAdapter.removeItem(deleteId);
			schedulelist.get(getUserId_2()).removeById(deleteId);
			if (deleteId != null && !deleteId.equals("")) {
				FileManager.deleteFile(tempPath, deleteId);
			}
		}
		//最后一条删除
		if (scheduleListAdapter.getCount() == 0 && schedulelist.get(getUserId_2()).getSize() == 0) {
			noScheduleData_callback();
			String fileName = getUserId_2() + "shceduleList";
			FileManager.deleteFile(tempPath, fileName);
		}
		delSchedule_callback();
	}

	@Override
	public void delScheduleErr(String msg) {
		// Allows another delete attempt after the error toast.
		isLoadList = true;
		contextUtil.gotoBottomToast(this, msg);
		enableButton_callback(true);
		error_callback(scheduleListAdapter);
	}
	

	public void showSharePersonList(){
		if (getEditState() != 1 && !isGettingSharePerson) {
			showSharePersonList_callback();
		} 
	}
	
	public String getUserId_2() {
		return userId;
	}
	
	/**
	 * Account at a list position, while getUserId_2 returns the account currently shown.
	 */
	public String getUserId(int pos) {
		return sharePersonList.get(pos).getSharePersonAccount();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public boolean containsSharePerson(SharePerson person) {
		if (sharePersonList == null || person == null) {
			return false;
		}
		int size = sharePersonList.size();
		for (int i = 0; i < size; i++) {
			// Matching uses SharePerson.equals, not reference identity.
			if (sharePersonList.get(i).equals(person)) {
				return true;
			}
		}
		return false;
	}
	
	public void setCurrScheduleListTitle(int pos) {
		// The title is the person's display name, passed together with that person's account.
		updateScheduleListTitle_callback(sharePersonList.get(pos).getSharePersonName(),getUserId(pos));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the activity's references to the adapter, the lists, the current account, the
		// pending delete ids and the endpoint.
		scheduleListAdapter = null;
		sharePersonList = null;
		schedulelist = null;
		userId = null;
		deleteItemId = null;
		mEndPoint = null;
	}
	/*----------------------抽象Callback方法-----------------------*/
	public abstract void enableButton_callback(boolean isEdit);

	public abstract void noScheduleData_callback();

	public abstract void deleteAndReadChange_callback(boolean isSelectAItem,
			boolean isAllSelect);

	// 返回日程列表
	public abstract void scheduleList_callback(ScheduleListAdapter adapter);

	// 返回下一页
	public abstract void getNext_callback();

	// 编辑状态切换所需Callback
	public abstract void hideScheduleList_callback();

	public abstract void showScheduleList_callback();
	
	/**
	 * The argument is the current adapter and is null when no list has been built yet.
	 */
	public abstract void error_callback(ScheduleListAdapter schedulelist);

	/*----------------------共享人----------------------------*/
	public abstract void showSharePersonList_callback();
	
	public abstract void updateSharePersonList_callback(List<String> info);
	
	public abstract void sharePersonListError_callback();
	
	/**
	 * Receives a display name and the account it belongs to.
	 */
	public abstract void updateScheduleListTitle_callback(String title, String type);
	
	public abstract void delSchedule_callback();
}
