/*
 * Loads paged notice lists from a server, one list per notice type, keeps each type's loaded pages
 * in memory, and drives a subclass-provided UI through abstract callbacks. initTypeButtonTabBar
 * runs first: it picks a type configuration by login role, asks the subclass to build one tab and
 * list page per type, and moves startPage to 1. getCacheNoticeList then restores the current type
 * from mNoticeListMap or starts a request through getNoticeList. NoticeListConn reports back to
 * getNoticeListResponse or getNoticeListErr, which update the shared list, adapter, page counter
 * and flags, and store the result under its type id.
 */
package com.belsario.notice.business.notice.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.data.NoticeArray;
import com.belsario.notice.business.notice.data.NoticeType;
import com.belsario.notice.business.notice.parser.NoticeTypeParser;
import com.belsario.notice.business.notice.protocol.INoticeListInterface;
import com.belsario.notice.business.notice.protocol.impl.NoticeListConn;
import com.belsario.notice.business.notice.view.NoticeDetailPage;
import com.belsario.notice.business.notice.view.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class NoticeListFun extends AppBaseActivity implements INoticeListInterface{
	private HashMap<Integer,NoticeType> mNoticeTypeMap=null;
	/**
	 * Per-type store keyed by type id; each entry holds the next start page and the accumulated
	 * notices, so switching back to a type can be shown without a new request.
	 */
	private HashMap<Integer,NoticeArray> mNoticeListMap=null;
	
	
	private NoticeListAdapter mNoticeListAdapter=null;
	private List<Notice> mCurrentnoticeList=null;
	private int mCurrentNoticeType;
	private boolean isShowMore=false;
	/**
	 * Page number sent with the next request; initTypeButtonTabBar raises it from 0 to 1, so the
	 * first request asks for page 1.
	 */
	private int startPage=0;
	private boolean isLoadError=false;
	private boolean isPullUp=false;//是否是下拉刷新
	private boolean isLoading=false;  //判断是否在加载更多，避免重复加载
	private int currentPageIndex;
	
	
	/**
	 * The constructor creates the list map here, so getCacheNoticeList only has to recreate it
	 * after onDestroy has cleared it.
	 */
	@SuppressLint("UseSparseArrays") 
	public NoticeListFun(){
		addView(this);
		mNoticeListMap=new HashMap<Integer,NoticeArray>();
	}
	public void initTypeButtonTabBar(){
			// The type configuration file depends on the login role: students first, then login
			// type "jw", then "oa", otherwise the default file.
			if(contextUtil.isStudent()){//学生登录
				mNoticeTypeMap=NoticeTypeParser.getParserNoticeType(this, "stu_notice_type.xml");
			}else if("jw".equals(FileManager.getLoginType(this))){//教务老师
				mNoticeTypeMap=NoticeTypeParser.getParserNoticeType(this, "jw_teacher_notice_type.xml");
			}else if("oa".equals(FileManager.getLoginType(this))){//oa教师
				mNoticeTypeMap=NoticeTypeParser.getParserNoticeType(this, "oa_teacher_notice_type.xml");
			}else{
				mNoticeTypeMap=NoticeTypeParser.getParserNoticeType(this, "notice_type.xml");
			}
			if(mNoticeTypeMap!=null){
				Set<Integer> keyset=mNoticeTypeMap.keySet();
				Iterator<Integer> iterator=keyset.iterator();
				// Each configured type gets its own tab button and list page, in the key order of
				// the HashMap.
				if(mNoticeTypeMap.size()>1){//显示多个类型(添加多个类型按钮，及其对应的不同的listview listview对应的adatper listview对应的通知公告数据及其起始start的值)
					while(iterator.hasNext()){
						NoticeType noticeType=mNoticeTypeMap.get(iterator.next());
						if(noticeType!=null){
							addTypeButtonCallBack(noticeType.getTypeId(), noticeType.getTypeName());
							addNoticeListPageCallBack();
						}
					}
					showTypeButtonTabBarCallBack();//显示类型的分类
				}else{//只显示一个类型(添加一个类型按钮)
					NoticeType noticeType=mNoticeTypeMap.get(iterator.next());
					if(noticeType!=null){
						addTypeButtonCallBack(noticeType.getTypeId(),noticeType.getTypeName());	
					}
					addNoticeListPageCallBack();//添加一个listview相应的数据
					hideTypeButtonTabBarCallBack();//隐藏类型的分类
				}
				setStartPage();//起始start的值加一，用于加载更多的数据使用。
				setDefaultSelectTypeButtonCallBack();//设置默认选中的通知公告的分类
			}
	}
	
	@SuppressLint("UseSparseArrays") 
	public void getCacheNoticeList(){
		dismissPageInnerLoadingCallback();
		if(mNoticeListMap!=null){
			if(mNoticeListMap.containsKey(getCurrentNoticeType())&&mNoticeListMap.get(getCurrentNoticeType())!=null){
				NoticeArray noticeArray=mNoticeListMap.get(getCurrentNoticeType());
				// A fresh list is needed before setCurrNoticeList, because that method only
				// appends and does nothing when the list is null.
				mCurrentnoticeList=new ArrayList<Notice>();
				setStartPage(noticeArray.getStart());
				setCurrNoticeList(noticeArray.getNoticeArrayList());
				// Example: pageSize 10 with 7 restored notices sets the flag to true, while 10
				// notices set it to false.
				if(mCurrentnoticeList.size()<noticeArray.getPageSize()){
					setIsShowMore(true);//后台返回的数据是否小于pagesize，是则不显示更多
				}else{
					setIsShowMore(false);
				}
				mNoticeListAdapter=new NoticeListAdapter(this,mCurrentnoticeList);
				dismissPageInnerLoadingCallback();
				getNoticeListSuccessCallBack();
				isPullUp=true;
			}else{
				showPageInnerLoadingCallback();
				mCurrentnoticeList=null;
				mNoticeListAdapter=null;
				getNoticeList(true);
			}
		}else{
			mNoticeListMap=new HashMap<Integer,NoticeArray>();
			showPageInnerLoadingCallback();
			getNoticeList(true);
		}
	}
	
	public void getNoticeList(boolean isReadCache){
		String url=null;
		// Type 1 and any type other than 2 or 3 use the oa service, type 2 uses the jw service,
		// and type 3 passes a null url; the page size is fixed at 10.
		if(getCurrentNoticeType()==1){
				url=new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zfmobile_port/webservice/oa/EmailInformationXMLService").toString();
		}else if(getCurrentNoticeType()==2){
				url=new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zfmobile_port/webservice/jw/EducationalPortXMLService").toString();
		}else if(getCurrentNoticeType()!=3){
				url=new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zfmobile_port/webservice/oa/EmailInformationXMLService").toString();
		}
		new NoticeListConn(this, startPage, 10, this, getCurrentNoticeType(), url,isReadCache);
	}
	
	/**
	*@Title:getMoreNoticeList
	*@Description: 作用：加载更多时调用的方法，正在加载时不重复调用
	*@return:void
	 */
	public void getMoreNoticeList(){
		// isLoading stays true until a response or error arrives, so repeated scroll events start
		// only one request.
		if(!isLoading){ //isLoading为true表示正在加载更多
			isLoading=true;
			getNoticeList(false);
		}
	}
	
	/**
	*@Title:againGetNoticeList
	*@Description: 作用：重新获取通告
	*@return:void
	 */
	public void againGetNoticeList(){
		if(isLoadError){  //isloadError为true时表示出现错误了
			isLoadError=false;
			getCacheNoticeList();
		}
	}
	
	/**
	*@Title:onClickMoreViewGetNoticeList
	*@Description:作用：在加载更多界面点击时调用的方法。当加载时，不重复调用,当加载失败时，调用方法重新加载
	*@return:void
	 */
	public void onClickMoreViewGetNoticeList(){
		// This retries only after a failed load and only when no request is in flight.
		if(!isLoading&&isLoadError){
			isLoadError=false;
			isLoading=true;
			getNoticeList(false);
		}
	} 
	
	
	
	@Override
	public void getNoticeListResponse(NoticeArray noticeArray) throws Exception {
		// The flag is cleared first, so a further load-more can be started whatever this response
		// holds.
		isLoading=false;
		if(noticeArray==null){
			isLoadError=true;
			getNoticeListErrCallBack();
		}else{
			// A response with zero size and zero page size counts as empty and sets the error
			// flag, which lets againGetNoticeList retry.
			if(noticeArray.getSize()==0&&noticeArray.getPageSize()==0){
				isLoadError=true;
				noNoticeListDataCallback();
			}else{
				dismissPageInnerLoadingCallback();
				if(noticeArray.getNoticeArrayList()!=null){
					List<Notice> tempNoticeList=noticeArray.getNoticeArrayList();
					// The response matches the tab being shown, so it updates the visible list and
					// adapter; otherwise it belongs to a tab the user has left and is only stored.
					if(getCurrentNoticeType()==noticeArray.getNoticeListTypeId()){//如果通知公告类型为后台所返回的类型,索有list中的数据都为这个type
						if(mCurrentnoticeList==null){
							mCurrentnoticeList=new ArrayList<Notice>(tempNoticeList);
						}else{
							NoticeArray noticeArray2=mNoticeListMap.remove(getCurrentNoticeType());//若出来的noticeArray是缓存数据，则把list清空，因为第一页的数据，同时有请求数据，所以不仅把第一个数据的缓存清空，同时向list中添加该数据
							// A cached first page is already on screen and a fresh start-0 page
							// has arrived, so the counter goes back to 1 and the cached rows are
							// cleared before the fresh rows are appended.
							if(noticeArray2!=null&&noticeArray2.isCacheData()&&noticeArray.getStart()==0&&isLoadError==false){
								resetStartPage();
								mCurrentnoticeList.clear();
								mNoticeListAdapter.cleanList();
								dismissMoreLoadingCallback();
								isPullUp=true;
							}
							setCurrNoticeList(tempNoticeList);
						}
						if(getCurrNoticeList().size()<noticeArray.getPageSize()){
							setIsShowMore(true);//后台返回的数据是否小于pagesize，是则不显示更多
						}else{
							setIsShowMore(false);
						}
						if(mNoticeListAdapter==null){
							mNoticeListAdapter=new NoticeListAdapter(this);
						}
						mNoticeListAdapter.addNoticeList(tempNoticeList);
						// startPage still 1 means this is the first page, so the subclass shows
						// the whole list; later pages only refresh the adapter.
						if(startPage==1){
							getNoticeListSuccessCallBack();
							isPullUp=true;
						}else{
							mNoticeListAdapter.notifyDataSetChanged();
							if(!isShowMore){
								dismissMoreLoadingCallback();//最后一页已加载，去掉加载更多
							}
						}
						// Example: startPage 1 and 7 of 10 notices sets the flag, so startPage
						// becomes 2; a full page of 10 leaves it at 1.
						if(isShowMore){
							setStartPage();
						}
						// The stored entry keeps the counter and the full accumulated list, which
						// getCacheNoticeList later restores.
						noticeArray.setStart(getStartPage());
						noticeArray.setNoticeArrayList(getCurrNoticeList());
						mNoticeListMap.put(noticeArray.getNoticeListTypeId(), noticeArray);//key为通知公告的类型
					}else{
						NoticeArray noticeArray2;
						if(mNoticeListMap.containsKey(noticeArray.getNoticeListTypeId())){
							noticeArray2=mNoticeListMap.remove(noticeArray.getNoticeListTypeId());//按返回数据的类型取出已保存的数据
							// A missing or cached entry is replaced by the response with start 2,
							// meaning page 1 is held and page 2 comes next.
							if(noticeArray2==null||noticeArray2.isCacheData()){
								noticeArray2=noticeArray;
								noticeArray2.setStart(2);
							}else{
								noticeArray2.addNoticeArray(noticeArray);
								// Only for type 1, a short returned page advances the stored start
								// by one.
								if(noticeArray2.getNoticeListTypeId()==1){
									if(noticeArray.getNoticeArrayList().size()<noticeArray.getPageSize()){
										int tempInt=noticeArray2.getStart();
										noticeArray2.setStart(++tempInt);
									}
								}
							}
						}else{
							noticeArray2=noticeArray;
							noticeArray2.setStart(2);
						}
						mNoticeListMap.put(noticeArray.getNoticeListTypeId(), noticeArray2);//key为通知公告的类型
					}
					// This is reached only when the response carried a non-null list.
					isLoadError=false;
				}
			}
		}
	}
	@Override
	public void getNoticeListErr(String msg) {
		// isPullUp is set on failure too, matching the success paths.
		isLoadError=true;
		isLoading=false;
		isPullUp=true;
		getNoticeListErrCallBack();
	}
	
	public void changeToNoticeDetailPage(int index){
		Intent intent =new Intent(this,NoticeDetailPage.class);
		intent.putExtra("n_index", index);
		// n_index selects a position in the id array and in the bundle, which share the same
		// order.
		intent.putExtra("n_id", getNoticeIdArray());
		intent.putExtra("n_type", getCurrentNoticeType());
		intent.putExtra("noticeBundles", getNoticeBundles());
		startActivity(intent);
	}
	private Bundle getNoticeBundles(){
		Bundle bundle=new Bundle();
		if(mCurrentnoticeList!=null){
			int size=mCurrentnoticeList.size();
			for(int i=0;i<size;i++){
				// Keys are the positions as strings, "0", "1" and so on, and putSerializable
				// requires Notice to be Serializable.
				bundle.putSerializable(String.valueOf(i), mCurrentnoticeList.get(i));
			}
		}
		return bundle;
	}
	public String[] getNoticeIdArray(){
		String[] ids=null;
		if(mCurrentnoticeList!=null){
			int size=mCurrentnoticeList.size();
			ids=new String[size];
			for(int i=0;i<size;i++){
				Notice notice=mCurrentnoticeList.get(i);
				// A null notice leaves a null id at its index, so positions stay aligned with
				// n_index; a null list gives an empty array.
				if(notice!=null){
					ids[i]=notice.getId();
				}
			}
		}else{
			ids=new String[0];
		}
		return ids;
	}
	
	public void back(){
		backView();
	}
	
	public int getCurrentNoticeType() {
		return mCurrentNoticeType;
	}
	public void setCurrentNoticeType(int mCurrentNoticeType) {
		this.mCurrentNoticeType = mCurrentNoticeType;
	}
	public HashMap<Integer, NoticeType> getNoticeTypeMap() {
		return mNoticeTypeMap;
	}
	public void setNoticeTypeMap(HashMap<Integer, NoticeType> mNoticeTypeMap) {
		this.mNoticeTypeMap = mNoticeTypeMap;
	}
	
	public HashMap<Integer, NoticeArray> getNoticeListMap() {
		return mNoticeListMap;
	}
	public void setNoticeListMap(HashMap<Integer, NoticeArray> mNoticeListMap) {
		this.mNoticeListMap = mNoticeListMap;
	}
	
	
	/**
	 * This appends to the current list rather than replacing it, and it does nothing when either
	 * list is null.
	 */
	public void setCurrNoticeList(List<Notice> noticeList) {
		if(noticeList!=null&&mCurrentnoticeList!=null){
			int size=noticeList.size();
			for(int i=0;i<size;i++){
				mCurrentnoticeList.add(noticeList.get(i));
			}
		}
	}
	public List<Notice> getCurrNoticeList(){
		return mCurrentnoticeList;
	}
	
	public boolean isShowMore() {
		return isShowMore;
	}
	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}
	public void resetStartPage(){
		// Used when fresh data replaces a cached first page, so the next request goes back to page
		// 1.
		startPage=1;
	}
	public void setStartPage() {
		++startPage;
	}
	public int getStartPage() {
		return startPage;
	}
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public NoticeListAdapter getNoticeListAdapter() {
		return mNoticeListAdapter;
	}
	public void setNoticeListAdapter(NoticeListAdapter noticeListAdapter) {
		this.mNoticeListAdapter = noticeListAdapter;
	}
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public boolean isPullUp() {
		return isPullUp;
	}

	public void setPullUp(boolean isPullUp) {
		this.isPullUp = isPullUp;
	}

	public boolean isLoadError() {
		return isLoadError;
	}
	public void setLoadError(boolean isLoadError) {
		this.isLoadError = isLoadError;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The maps, adapter and list are dropped when the activity is destroyed;
		// getCacheNoticeList recreates the map if it is null.
		mNoticeTypeMap=null;
		mNoticeListMap=null;
		mNoticeListAdapter=null;
		mCurrentnoticeList=null;
	}
	/**
	 * Subclasses supply these UI steps: tab buttons and list pages, loading indicators, and the
	 * success, error and no-data displays.
	 */
	public abstract void addNoticeListPageCallBack();
	public abstract void setDefaultSelectTypeButtonCallBack(); 
	public abstract void addTypeButtonCallBack(int typeId,String typeName);
	public abstract void showPageInnerLoadingCallback();
	public abstract  void dismissPageInnerLoadingCallback();
	public abstract void showTypeButtonTabBarCallBack(); 
	public abstract void hideTypeButtonTabBarCallBack(); 
	public abstract void getNoticeListSuccessCallBack();
	public abstract void getNoticeListErrCallBack();
	public abstract void noNoticeListDataCallback();
	public abstract void dismissMoreLoadingCallback();
}
