/*
 * Drives a paged meeting list for an activity: it keeps one MeetingArray per meeting type in a
 * map, asks MeetingListConn for pages of ten, and turns each meeting into an adapter row with a
 * date-plus-weekday label and a time prefixed by a morning or afternoon marker. Requests start
 * from getMeetingList, getNext or the retry methods and return through meetingListResponse or
 * meetingListErr, which re-enable loading. The flags isLoadList, isTopRefresh, isAgainLoading and
 * isLoadError are shared state that decides which path each call takes. Subclasses learn the
 * outcome through the abstract callbacks.
 */
package com.belsario.meeting.business.meeting.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.protocol.IMeetingListInterface;
import com.belsario.meeting.business.meeting.protocol.impl.MeetingListConn;
import com.belsario.meeting.business.meeting.view.MeetingDetailPage;
import com.belsario.meeting.business.meeting.view.adapter.MeetingListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MeetingListFunc extends  AppBaseActivity implements IMeetingListInterface {
	/**
	 * Meeting type whose list is shown; it starts at 1 and is overwritten with the type carried by
	 * a server reply.
	 */
	private int curMeetingListType = 1;		//当前会议类型
	private MeetingListAdapter meetingListAdapter = null;
	/**
	 * Cached pages per meeting type, keyed by type number; created in the constructor and set to
	 * null in onDestroy.
	 */
	private Map<Integer, MeetingArray> meetinglist=null;
	/**
	 * getNext and the non-refresh branch of getMeetingList only send while this is true; it is
	 * cleared on send and set again by meetingListResponse or meetingListErr.
	 */
	private boolean isLoadList = true;				//是否可以加载会议列表
	
	/**
	 * Start page recorded after each accepted reply, restored by
	 * setCacheStartPageForCurrentStartPage.
	 */
	private int mCurrStartPageCache = 0;
	private boolean isTopRefresh = false;			//是否是刷新操作
	private boolean isShowMore = false;				//是否显示更多
	
	/**
	 * Stops againGetMeetingList from re-entering while its request is pending; the reply, error
	 * and cached-replay paths clear it.
	 */
	private boolean isAgainLoading = false;			//是否再请求数据中。
	
	private String mEndPoint = null;
	
	/**
	 * Set when a request fails or returns no data; againGetMoreMeetingList only retries while it
	 * is set, and while set a reply cannot replace cached data in meetingListResponse.
	 */
	private boolean isLoadError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once from the stored server IP; every MeetingListConn call passes it as the
		// endpoint.
		mEndPoint = new StringBuilder()
				.append(FileManager.getIp(this))
				.append("/zfmobile_port/")
				.append("webservice/oa/EmailInformationXMLService")
				.toString();
	}
	
	public MeetingListFunc(){
		this.addView(this);
		// The map is created here, so getMeetingList can read it before any reply arrives.
		meetinglist=new HashMap<Integer, MeetingArray>();
	}
	/**
	 * Outside a pull-to-refresh, with loading enabled, rows are replayed from the cache if this
	 * type has any, otherwise page 1 (size 10) is fetched; during a refresh, or while a request is
	 * pending, the current type switches and page 1 is fetched again with false as the last
	 * argument.
	 */
	public void getMeetingList(int meetingType){
		if(isLoadList && !isTopRefresh()){
				Logger.print("getMeetingList", "meetingType = " + meetingType);
				Logger.print("getMeetingList", "11111 "+meetinglist.containsKey(meetingType));
				Logger.print("getMeetingList", "22222 "+(meetinglist.get(meetingType)!=null));
				// A cached array with at least one meeting means the type was loaded before, so
				// rows are rebuilt from memory with no network call.
				if(meetinglist.containsKey(meetingType) && meetinglist.get(meetingType)!=null && meetinglist.get(meetingType).getSize()!=0){	//已经请求过一次会议类型列表数据
					Logger.print("myError", "第二次加载 = meetingType");
					MeetingArray meetingArray = meetinglist.get(meetingType);
					for(int i = 0;i<meetingArray.getMeeting().size();i++){
						String week = "";
						String meetingDate = "";
						String meetingTime = "";
						
						if(meetingArray.getMeeting().get(i).getMeetingTime() != null && 
								meetingArray.getMeeting().get(i).getMeetingTime() != ""){
							// Example: a time string of a date, a space and "09:15" splits into
							// the date and "09:15"; the hour "09" parses to 9, below 12, so the
							// row gets the morning marker, while "14:30" would get the afternoon
							// one.
							String [] strTime = meetingArray.getMeeting().get(i).getMeetingTime().split(" ");
							if(strTime.length>0)
								meetingDate = strTime[0];
							if(strTime.length>1)
								meetingTime = strTime[1];
							if(meetingDate != null && !meetingDate.isEmpty())
								week = strTime[0] + "(" + getWeekOfDate(meetingDate) + ")";
							String time = meetingTime.split(":")[0];
							String timeFlag = "上午 ";
							if(time != null && time != ""){
								if(Integer.parseInt(time) >= 12 )
									timeFlag = "下午 ";
							}
							meetingTime = timeFlag + meetingTime;
						}
						Logger.print("getMeetingList", "MeetingTitle = " + meetingArray.getMeeting().get(i).getMeetingTitle());
						meetingListAdapter.addItem(meetingArray.getMeeting().get(i).getId(),
												   meetingArray.getMeeting().get(i).getMeetingTitle(),
												   week,
												   meetingTime);
							
							
					}
					// A cached replay counts as a finished request, so the retry guard and the
					// page spinner are released here too.
					isAgainLoading = false;
					dismissPageInnerLoadingCallback();
					if(meetingArray.isNextPage()){
						setIsShowMore(true);
					}else{
						setIsShowMore(false);
					}
					meetingListCallback();
				}else{
				    //进入第一页面的时候，没有数据，我们需要到服务器端请求数据
					showPageInnerLoadingCallback();
					// Cleared before sending; the reply or error callback sets it back.
					isLoadList = false;
					Log.e("myError", "getMeetingList meetingType = " + meetingType);
					// Page 1, page size 10; only this first-load path passes true as the last
					// argument.
					new MeetingListConn(this, 
									    meetingType,
									    1,
									    10,
									    this,
									    mEndPoint,
									    true);
				}
			
		}else{
			
			Log.e("myError", "下拉刷新~~~~~~~~");				
			isLoadList = false;			
			Log.e("myError", "getMeetingList meetingType = " + meetingType);
			// The type switches before the reply so the reply is stored under the new type.
			setCurMeetingListType(meetingType);
			new MeetingListConn(this, 
							    meetingType,   
							    1, 
							    10, 
							    this,
							    mEndPoint,
							    false);
		}
	}
	
	/**
	 * Retry entry that ignores repeated calls until the pending request finishes.
	 */
	public void againGetMeetingList(){
		if(!isAgainLoading){
			isAgainLoading = true;
			getMeetingList(getCurMeetingListType());
		}
	}
	
	/**
	 * Retries paging only after a failure, clearing the flag first so further taps do nothing
	 * until another failure.
	 */
	public void againGetMoreMeetingList(){
		if(isLoadError){
			isLoadError = false;
			getNext();
		}
	}
	
	/**
	 * Builds the two fixed type labels, my meetings then all meetings, and passes them to the
	 * subclass.
	 */
	public void getMeetingType(){
		List<String> meetingTypeList = new ArrayList<String>();
		meetingTypeList.add(this.getResources().getString(R.string.str_tv_meeting_mymeeting));
		meetingTypeList.add(this.getResources().getString(R.string.str_tv_meeting_allmeeting));
		meetingTypeCallback(meetingTypeList);
	}
	
	/**
	 * Requests the page after the cached start: after a first fill start is 1, so page 2 is asked
	 * for, size 10. With no cached array or no next page it only calls meetingListCallback so the
	 * subclass can end its loading state.
	 */
	public void getNext(){
		if(isLoadList){
			MeetingArray meetingArray = meetinglist.get(getCurMeetingListType());
			if(meetingArray!=null && meetingArray.isNextPage()){
				isLoadList = false;
				new MeetingListConn(this, 
								    getCurMeetingListType(), 
								    meetingArray.getStart()+1, 
								    10, 
								    this, mEndPoint,
								    false);
			}else{
				this.meetingListCallback();
			}
		}
	}
	
	
	
	/**
	 * Passes every cached meeting ID of the current type, the tapped position and the whole
	 * MeetingArray to MeetingDetailPage; returns silently when nothing is cached.
	 */
	public void changeToMeetingDetail(int pos){
		if(meetinglist == null || meetinglist.get(getCurMeetingListType()) == null){
			return;
		}
		MeetingArray array = meetinglist.get(getCurMeetingListType());
		int size = array.getMeeting().size();
		Logger.print("myError", "meetingListType = " + getCurMeetingListType() + 
				"size = " + size);
		String [] idList = new String [size];
		for(int i = 0;i<size;i++){
			idList[i] = array.getMeeting().get(i).getId();
			Logger.print("myError", "idList[" + i + "] = " + idList[i]);
		}
		Intent intent = new Intent(this,MeetingDetailPage.class);
		intent.putExtra("idList", idList);
		intent.putExtra("pos", pos);
		intent.putExtra("MeetingArray", array);
		this.startActivity(intent);
	}
	
	/**
	 * Maps a yyyy-MM-dd string to a weekday label; Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
	 * (Saturday), so subtracting 1 indexes the array with Sunday at 0. A string that fails to
	 * parse is caught and gives an empty label.
	 */
	private String getWeekOfDate(String strDate){		
		String weekOfDate = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format1.parse(strDate);
		    String[] weekDays = {"周末", "周一", "周二", "周三", "周四", "周五", "周六"};
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(date);
		       
		    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		    if (w < 0){
		       w = 0;
		    }
		    weekOfDate = weekDays[w];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekOfDate;
	};
	//////////////////////////////////////////////////////////////////////////////////////
	//我的会议数据回调
	@Override
	public void meetingListResponse(MeetingArray data) throws Exception {
		// Loading is re-enabled first so any callback below can start the next request; a null
		// reply counts as a failure.
		isLoadList = true;
		
			if(data == null){
				isAgainLoading = false;
				isLoadError = true;
				meetingReflashErrCallback();
				return;
			}
			
			// The reply is accepted when the type is already cached or it holds meetings with a
			// non-zero page size; otherwise the subclass gets noDataCallback.
			if(meetinglist.containsKey(getCurMeetingListType()) || 
					(data.getMeeting().size() !=0 && data.getPageSize() != 0)){
				
				dismissPageInnerLoadingCallback();
				/**
				 * 说明：判断是否属于刷新回调，是，清空列表
				 */
				isAgainLoading = false;
				// A pull-to-refresh discards the cached pages and adapter rows of the current
				// type, so the reply below is handled as a first fill.
				if(isTopRefresh()){
					if(meetinglist.containsKey(getCurMeetingListType())){
						Logger.print("myError", "刷新返回");
						meetingListAdapter.cleanCurrentAdapterData();
						notifyNoticeListChanged();
						meetinglist.remove(getCurMeetingListType());
					}
					setIsTopRefresh(false);
					Logger.print("zhc","清空当前会议列表~~~~~~~~~~~");
				}
				
				
				/**
				 * 说明：判读是否存在数据，是，读取，否，新建
				 */
				MeetingArray curMeetingList ;
				if(meetinglist.containsKey(getCurMeetingListType()) && 
						meetinglist.get(getCurMeetingListType())!=null && meetinglist.get(getCurMeetingListType()).getSize()!=0){
					// The cached array is taken out and re-stored under the reply's type. If it is
					// marked as cache data, the reply starts at 0 and there was no error, the
					// reply replaces it and the adapter is cleared; otherwise the reply's meetings
					// are appended.
					MeetingArray cacheData = meetinglist.remove(getCurMeetingListType());
					if(cacheData.isCacheData() && data.getStart() == 0 && !isLoadError){
						setCurMeetingListType(data.getType());
						curMeetingList = data;
						meetingListAdapter.cleanCurrentAdapterData();
					}else{
						curMeetingList = cacheData.addMeetingArray(data);
					}
					// The page counter advances by one per merged reply; getNext adds 1 to it for
					// its next request.
					curMeetingList.setStart(curMeetingList.getStart() + 1);
					Logger.print("meetingListResponse", "start = " + curMeetingList.getStart());
					setCurMeetingListType(data.getType());
					meetinglist.put(getCurMeetingListType(), curMeetingList);
				}else{										//首次填充会议列表
					// A first fill counts as page 1 and gets a new adapter bound to the type; the
					// adapter is created only here.
					data.setStart(1);
					this.setCurMeetingListType(data.getType());
					meetinglist.put(getCurMeetingListType(), data);
					curMeetingList = data;
					meetingListAdapter = new MeetingListAdapter(this,getCurMeetingListType());
				}
				/**
				 * 说明：新建填充列表的页面
				 */
				for(int i=0; i < data.getMeeting().size();i++){
					String week = "";
					String meetingDate = "";
					String meetingTime = "";
					
					// Same date and time formatting as the cached replay; only the reply's own
					// meetings are added, since earlier pages are already in the adapter.
					if(data.getMeeting().get(i).getMeetingTime() != null && 
							data.getMeeting().get(i).getMeetingTime() != ""){
						String [] strTime = data.getMeeting().get(i).getMeetingTime().split(" ");
						if(strTime.length>0)
							meetingDate = strTime[0];
						if(strTime.length>1)
							meetingTime = strTime[1];
						if(meetingDate != null && !meetingDate.isEmpty())
							week = strTime[0] + "(" + getWeekOfDate(meetingDate) + ")";
						String time = meetingTime.split(":")[0];
						String timeFlag = "上午 ";
						if(time != null && time != ""){
							if(Integer.parseInt(time) >= 12 )
								timeFlag = "下午 ";
						}
						meetingTime = timeFlag + meetingTime;
					}
					// With no adapter, the method ends before the footer and list callbacks.
					if(meetingListAdapter == null){
						return;
					}
					
					
					meetingListAdapter.addItem(data.getMeeting().get(i).getId(),
											   data.getMeeting().get(i).getMeetingTitle(),
											   week,
											   meetingTime);
				}
				/**
				 * 说明：判断是否是最后一页
				 */
				if(curMeetingList.isNextPage()){
					setIsShowMore(true);
				}else{
					setIsShowMore(false);
				}
				/**
				 * 说明：回调加载会议列表
				 */
				isLoadError = false;
				meetingListCallback();
				// Kept so setCacheStartPageForCurrentStartPage can roll the start page back to
				// this value.
				mCurrStartPageCache = curMeetingList.getStart();
				
			}else{
				isAgainLoading = false;
				isLoadError = true;
				// A reply type of 0 leaves the current type unchanged.
				if(data.getType() != 0){
					setCurMeetingListType(data.getType());
				}
				noDataCallback();
			}
		
	}

	@Override
	public void meetingListErr(String msg) {
		// Restores both loading guards and marks the failure so againGetMoreMeetingList can retry,
		// then shows the message as a bottom toast.
		isLoadList = true;		
		isAgainLoading = false;
		isLoadError = true;
		contextUtil.gotoBottomToast(this,msg);
		meetingReflashErrCallback();
	}
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 会议类型初始化完毕回调
	 * @param meetingTypeList   (我的会议，所有会议)
	 */
	public abstract void meetingTypeCallback(List<String> meetingTypeList);
	
	/**
	 * 会议列表加载完毕回调
	 */
	public abstract void meetingListCallback();
	
	/**
	 * 下拉过程中数据为空的回调
	 */
	public abstract void noDataCallback();
	
	/**
	 * 刷新结束时回调
	 */
	public abstract void meetingReflashCallback();
	
	/**
	 * 刷新返回出错时候回调
	 */
	public abstract void meetingReflashErrCallback();	
	
	/**
	 * 加页面内加载进度条回调
	 */
	public abstract void showPageInnerLoadingCallback();
	
	/**
	 * 去掉页面内加载进度条回调
	 */
	public abstract void dismissPageInnerLoadingCallback();
	
	/////////////////////////////////////////////////////////////////////////////////////////
	 /**
	  * 通知会议列表结构发生变化
	  */
	 public void notifyNoticeListChanged() {}
	/////////////////////////////////////////////////////////////////////////////////////////
	 
	 /**
	  * 当前的会议类型，需要在下拉回调数据后面修改
	  * @return
	  */
	public int getCurMeetingListType() {
		return curMeetingListType;
	}

	/**
	 * 当前的会议类型，需要在下拉回调数据后面修改
	 */
	public void setCurMeetingListType(int curMeetingListType) {
		this.curMeetingListType = curMeetingListType;
	}
	
	/**
	 * 根据某个position，设置当前的会议类型下，该会议位置
	 */
	public void setCurMeetingListPos(int pos) {}

	/**
	 * 用缓存的页面号重置当前会议类型的起始页
	 */
	public void setCacheStartPageForCurrentStartPage() {
		// Does nothing when the map or the current type's entry is absent.
		if(meetinglist == null || meetinglist.get(getCurMeetingListType()) == null){
			return;
		}
		MeetingArray dataArray = meetinglist.get(getCurMeetingListType());
		dataArray.setStart(mCurrStartPageCache);
		meetinglist.remove(getCurMeetingListType());
		meetinglist.put(getCurMeetingListType(), dataArray);
	}
	
	/**
	 * 是否刷新
	 * @return
	 */
	public boolean isTopRefresh() {
		return isTopRefresh;
	}

    /**
     * 是否刷新
     */
	public void setIsTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
	}

	
	/**
	 * 是否显示更多
	 * @return
	 */
	public boolean isShowMore() {
		return isShowMore;
	}

    /**
     * 是否显示更多
     */
	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	/**
	 * 第一页已满时，将页面号后移一页
	 */
	public void checkTopRefreshErrorCurrStartPage(){
		// When the first page is full (start 1 with ten or more meetings), start moves to 2, so
		// the next getNext asks for page 3.
		MeetingArray dataArray = meetinglist.get(getCurMeetingListType());
		if(dataArray == null){
			return;
		}
		if(dataArray.getStart() == 1 && dataArray.getMeeting().size() >= 10){
			if(meetinglist == null )
				return;
			dataArray.setStart(dataArray.getStart() + 1);
			meetinglist.remove(getCurMeetingListType());
			meetinglist.put(getCurMeetingListType(), dataArray);
		}
	}
	
	/**
	 * 重置页面号用来下拉加载更多
	 */
	public void reSetCurrentPage(){
		// Advances the current type's cached start page by one with no other check.
		MeetingArray dataArray = meetinglist.get(getCurMeetingListType());
		if(dataArray == null || meetinglist == null){
			return;
		}else{
			dataArray.setStart(dataArray.getStart() + 1);
			meetinglist.remove(getCurMeetingListType());
			meetinglist.put(getCurMeetingListType(), dataArray);
		}
	}
	
	public MeetingListAdapter getMeetingListAdapter() {
		return meetingListAdapter;
	}

	/**
	 * 判断当前会议类型下是否曾经存在数据记录
	 * @return
	 */
	public boolean isOnErrorExistCurrentMeetingTypeData(){
		return meetinglist.containsKey(getCurMeetingListType());
	}
	
	/**
	 * 清空当前会议列表的数据
	 */
	public void cleanCurrentMeetingListData(){
		// Clears the adapter rows but leaves the cached map, so getMeetingList can refill from
		// cache.
		if(getMeetingListAdapter() != null){
			getMeetingListAdapter().cleanCurrentAdapterData();
			getMeetingListAdapter().notifyDataSetChanged();
		}
	}
	/**
	 * 判断当前会议列表是否为第一页
	 * @return
	 */
	public boolean isFirstPage(){
		return meetinglist.get(getCurMeetingListType()).isFristPage();
	}
	
	public boolean isLoadError() {
		return isLoadError;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter and cached pages along with the activity.
		meetingListAdapter=null;
		meetinglist=null;
	}
}
