/*
 * Abstract activity base for a list of introduction types, each type holding paged entries.
 * getIntroduceTypeList fetches the types; getIntroduceList, getMoreIntroduceList and
 * getIntroduceListFromCache request or restore pages for the type at currentPageIndex.
 * introduceListResponse merges each answer into mIntroduceDataMap, keyed by type id, and feeds the
 * shared adapter only when the answer is for the current type. startPageIndex is the page to ask
 * for next, and isLoading blocks the more and cache paths while a request is pending. The two
 * error flags gate the retry methods, and subclasses supply the loading, success and error
 * callbacks.
 */
package com.belsario.introduce.business.introduce.controller;

import android.util.Log;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.introduce.business.introduce.data.IntroduceArray;
import com.belsario.introduce.business.introduce.data.IntroduceList;
import com.belsario.introduce.business.introduce.data.IntroduceType;
import com.belsario.introduce.business.introduce.protocol.IIntroduceListInterface;
import com.belsario.introduce.business.introduce.protocol.IIntroduceTypeListInterface;
import com.belsario.introduce.business.introduce.protocol.impl.IntroduceListConn;
import com.belsario.introduce.business.introduce.protocol.impl.IntroduceTypeListConn;
import com.belsario.introduce.business.introduce.view.IntroducePage;
import com.belsario.introduce.business.introduce.view.adapter.IntroduceListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：学校简介类型列表类
 */
public abstract class IntroduceTypeListFun extends AppBaseActivity 
	implements IIntroduceTypeListInterface, IIntroduceListInterface {
	
		
	/**
	 * 描述：简介的类型List
	 */
	private List<IntroduceType> mIntroduceTypeList = null;
	
	/**
	 * 描述：简介的列表适配器
	 */
	private IntroduceListAdapter mIntroduceListAdapter = null;
	
	/**
	 * 描述：简介的列表
	 */
	private IntroduceArray mIntroduceListdata = null;
	
	/**
	 * 描述：当前简介的Page下标
	 */
	private int currentPageIndex = 0;
	
	/**
	 * 方法描述：简介的类型数量
	 */
	private int typeCount = 0;
	
	/**
	 * 描述：学校简介列表起始行
	 */
	private int startPageIndex = 1;

	/**
	 * 描述：学校简介列表每页条目数
	 */
	private int pageItemCount = 10;

	/**
	 * 描述：是否显示加载更多的提示
	 */
	private boolean isShowMore = false;
	
	/**
	 * 方法描述：学校简介数据Map，存储简介的多个数据对象
	 */
	private HashMap<String,IntroduceArray> mIntroduceDataMap = new HashMap<String,IntroduceArray>();

	/**
	 * 类型请求是否错误
	 */
	private boolean isLoadingTypeError = false;
	
	/**
	 * 返回列表是否错误或为空数据
	 */
	private boolean isLoadingListError = false;
	
	/**
	 * 是否加载中
	 */
	private boolean isLoading = false;
	
	public IntroduceTypeListFun() {
		addView(this);
	}
	
	/**
	 * 方法描述：请求简介列表类型
	 */
	public void getIntroduceTypeList() {
		showTypeInnerLoadingCallback();
		String url = FileManager.getIp(this) + "/zfmobile_port/webservice/backmh/SchoolIntroduceXmlService";
		new IntroduceTypeListConn(this, url);
	}
	
	/**
	 * 方法描述：重新获取简介类型
	 */
	public void againGetIntroduceTypeList() {
		// Retries only after a recorded failure; clearing the flag first means repeated calls made
		// before the answer start no second request.
		if(isLoadingTypeError) {
			isLoadingTypeError = false;
			getIntroduceTypeList();
		}
	}
	
	/**
	 * 方法描述：获取简介类型回调接口
	 * @param typeList 返回的简介类型列表
	 */
	public void introduceTypeListResponse(List<IntroduceType> typeList) throws Exception {
		// A null list counts as a failure and arms againGetIntroduceTypeList. On success the count
		// is stored before getIntroduceTypeCallback, so the callback can read
		// getIntroduceTypeCount.
		if(typeList != null) {
			dismissTypeInnerLoadingCallback();
			this.mIntroduceTypeList = typeList;
			setIntroduceTypeCount(typeList.size());
			getIntroduceTypeCallback();	
			isLoadingTypeError = false;
		} else {
			isLoadingTypeError = true;
			getIntroduceTypeErrCallback();
		}
	}

	/**
	 * 方法描述：简介类型列表异常回调接口
	 * @param error 异常消息
	 */
	public void introduceTypeListErr(String error) {
		isLoadingTypeError = true;
		contextUtil.gotoBottomToast(this, error);
		getIntroduceTypeErrCallback();
	}
	
	/**
	 * 方法描述：获得简介的列表
	 * @param isCacheData 是否读取缓存
	 */
	public void getIntroduceList(boolean isCacheData) {
		// Sets isLoading without checking it, unlike getMoreIntroduceList and
		// getIntroduceListFromCache.
		isLoading = true;
		showListInnerLoadingCallback();
		getIntroduceListConn(isCacheData);
	}
	
	/**
	 * 方法描述：重新获取列表数据
	 */
	public void againGetIntroduceList() {
		if (isLoadingListError) {
			isLoadingListError = false;
			// A retry always goes to the network, with isCacheData false.
			getIntroduceList(false);
		}
	}
	
	public void getMoreIntroduceList(){
		// Skipped while a request is pending. The page asked for is startPageIndex, which was
		// advanced by one after the last page shown.
		if (!isLoading) {
			isLoading = true;
			getIntroduceListConn(false);
		}
	}
	
	/**
	 * 方法描述：重新获取更多的列表数据
	 * */
	public void againtGetMoreIntroduceList() {
		if (isLoadingListError) {
			isLoadingListError = false;
			getMoreIntroduceList();
		}
	}
	
	/**
	 * 方法描述：缓存中读取学校简介列表、初始化列表 
	 */
	public void getIntroduceListFromCache() {
		if (!isLoading) {
			dismissListInnerLoadingCallback();
			isLoadingListError = false;
			isLoading = true;
			if(mIntroduceDataMap != null){
				// A cache hit is shown from mIntroduceDataMap with no request. On a miss the page
				// index goes back to 1 and a request with isCacheData true is made.
				mIntroduceListdata = mIntroduceDataMap.get(getIntroduceTypeId(currentPageIndex));
				if(mIntroduceListdata != null) {
		
					// A stored entry with page size 0 counts as empty: the no-data callback runs
					// and the retry flag is armed.
					if (mIntroduceListdata.getPageSize() == 0) {
						isLoadingListError = true;
						isLoading = false;
						noIntroduceListDataCallback();
					}else {
						
						setStartPageIndex(mIntroduceListdata.getStart());
						// Example: a cached start of 3 with page size 4 gives 3 < 4, so more is
						// offered; a start of 4 would hide it.
						if (startPageIndex < mIntroduceListdata.getPageSize()) {
							setIsShowMore(true);
						} else {
							setIsShowMore(false);
						}
						
						mIntroduceListAdapter = new IntroduceListAdapter(this);
						mIntroduceListAdapter.addAdapterItem(mIntroduceListdata.getIntroduce());
						// The callback sets the new adapter on the list as for a first page, so
						// later pages reach the rows shown; the cached start is restored after.
						resetStartPageIndex();
						try {
							getIntroduceListCallback();	
						} catch (Exception e) {
							e.printStackTrace();
							Log.d("", String.valueOf(e.getMessage()));
						} 
						// After the callback the cached start is restored and then advanced, so a
						// cached start of 3 leaves startPageIndex at 4 for the next
						// getMoreIntroduceList.
						setStartPageIndex(mIntroduceListdata.getStart());
						setStartPageIndex();
						dismissListInnerLoadingCallback();
						isLoadingListError = false;
						isLoading = false;
					}
				}
				else{
					resetStartPageIndex();
					getIntroduceList(true);
				}
			} else {
				// The map is null after onDestroy; it is rebuilt empty and the first page is
				// requested.
				mIntroduceDataMap = new HashMap<String, IntroduceArray>();
				resetStartPageIndex();
				getIntroduceList(true);
			}
		}
	}
	
	/**
	 * 请求简介列表
	 * @param isCacheData 是否读取缓存
	 */
	private  void getIntroduceListConn(boolean isCacheData) {
		String introduceTypeID = getIntroduceTypeId(getCurrentPageIndex());
		
		// The id is "" rather than null when no type list is loaded, so this check only stops a
		// type whose own id is null.
		if(introduceTypeID != null) {
			String url = FileManager.getIp(this) + "/zfmobile_port/webservice/backmh/SchoolIntroduceXmlService";
			// This activity is passed as the listener, so the page comes back through
			// introduceListResponse or introduceListErr.
			new IntroduceListConn(this, introduceTypeID, startPageIndex, getPageItemCount(), this, url, isCacheData);
		}
	}

	/* (non-Javadoc)
	 * @see com.belsario.introduce.business.introduce.protocol.IIntroduceListInterface#introduceListResponse(com.belsario.introduce.business.introduce.data.IntroduceArray)
	 */
	@Override
	public void introduceListResponse(IntroduceArray introduceList) throws Exception {
		// 网络请求异常或者返回数据是空
		if (introduceList == null) {
			// A null answer arms the retry and ends loading without changing stored data.
			isLoadingListError = true;
			isLoading = false;
			getIntroduceListErrCallback();
		} else if((introduceList != null) && (introduceList.getSize() == 0 || introduceList.getPageSize() == 0)) {
			// 第一次进来数据为空 无资讯
			isLoadingListError = true;
			isLoading = false;
			// Only an empty first page (start 1) reports no data. An empty later page just ends
			// loading with the retry flag set, which againtGetMoreIntroduceList uses.
			if (introduceList.getStart() == 1) {
				noIntroduceListDataCallback();
			}// 正常切换界面请求时，如果为空则不给予提示
		} else {
			// 返回的是当前类型的数据时刷新列表，否则只存入map
			if(getCurrentIntroduceTypeId().equals(introduceList.getIntroduceListTypeId())) {
				// The page index follows the answered page, so a fresh first page after the cached one
				// does not advance it twice.
				setStartPageIndex(introduceList.getStart());
				// 更新数据信息
				if(startPageIndex < introduceList.getPageSize()) {
					// Example: start 2 with page size 3 gives 2 < 3, so more pages are offered.
					setIsShowMore(true);
				} else {
					setIsShowMore(false);
				}
				// The index follows the answer: start 2 sets it to 2, and after the callback it is
				// advanced to 3, the page getMoreIntroduceList asks for next.
				if(mIntroduceDataMap != null) {
					// 如果是第一次请求此类型数据 放入到map中
					if(!mIntroduceDataMap.containsKey(introduceList.getIntroduceListTypeId())) {
						// The first answer for a type is stored as is and gets a new adapter,
						// which the addAdapterItem call below fills.
						mIntroduceDataMap.put(introduceList.getIntroduceListTypeId(), introduceList);
						mIntroduceListAdapter = new IntroduceListAdapter(this);
					} else {
						IntroduceArray tempArray = mIntroduceDataMap.remove(introduceList.getIntroduceListTypeId());
						// A cached page 1 followed by a fresh page 1 is replaced, and the adapter
						// rows are cleared so they are not shown twice. Any other answer is
						// appended to the stored entry.
						if(tempArray != null && tempArray.isCacheData() && tempArray.getStart() == 1 && introduceList.getStart() == 1){
							tempArray = introduceList;
							mIntroduceListAdapter.cleanAdapterList();
						}else {
							// 更新数据对象
							tempArray.addIntroduceArray(introduceList);
						}
						mIntroduceDataMap.put(introduceList.getIntroduceListTypeId(), tempArray);
					}
				}
				
				// 添加到适配器里中
				setIntroduceArray(getCurrentIntroduceTypeId());
				// setIntroduceArray points mIntroduceListdata at the merged entry, which
				// changeIndroiducePage indexes by position; only the new page's rows are then
				// added to the adapter.
				mIntroduceListAdapter.addAdapterItem(introduceList.getIntroduce());
				// 回调接口
				getIntroduceListCallback();
				// 更新起始页
				setStartPageIndex();
				// 取消加载
				dismissListInnerLoadingCallback();
			} else if (mIntroduceDataMap != null) {
				// An answer for another type, such as one arriving after currentPageIndex changed,
				// only updates the map. A new type is stored, a cached entry is replaced, and a
				// fetched entry has the page appended.
				IntroduceArray tempArray = mIntroduceDataMap.remove(introduceList.getIntroduceListTypeId());
				if(tempArray == null) {
					mIntroduceDataMap.put(introduceList.getIntroduceListTypeId(), introduceList);
				} else {
					if(tempArray.isCacheData()){
						tempArray = introduceList;
					}else{
						// 更新数据对象
						tempArray.addIntroduceArray(introduceList);
					}
					mIntroduceDataMap.put(introduceList.getIntroduceListTypeId(), tempArray);
				}
			}
			isLoadingListError = false;
			isLoading = false;
		}
	}

	/**
	 * 方法描述：简介列表异常回调接口
	 * @param error 异常消息
	 */
	public void introduceListErr(String error) {
		isLoadingListError = true;
		isLoading = false;
		contextUtil.gotoBottomToast(this, error);
		getIntroduceListErrCallback();
	}
	
	/**
	 * 方法描述：切换简介主页
	 * @param position 当前点击的列表下标
	 */
	public void changeIndroiducePage(int position) {
		// Positions beyond the current type's rows are ignored; the id and title go to
		// IntroducePage under introduceId and introduceTitle.
		if(mIntroduceListdata != null && mIntroduceListdata.getIntroduce() != null && mIntroduceListdata.getIntroduce().size() > position) {
			Map<String, String> data = new HashMap<String, String>();		
			String introduceId = mIntroduceListdata.getIntroduce().get(position).getId();
			String introduceTitle = mIntroduceListdata.getIntroduce().get(position).getTitle();
			data.put("introduceId", introduceId);
			data.put("introduceTitle", introduceTitle);
			changeView(IntroducePage.class, data, false);
		}
	}
	
	/**
	 * 方法描述：获得当前类型页下标
	 */
	public int getCurrentPageIndex(){
		return currentPageIndex;
	}

	/**
	 * 方法描述：设置当前类型页下标
	 */
	public void setCurrentPageIndex(int index) {
		this.currentPageIndex = index;
	}
	
	/**
	 * 方法描述：赋值学校简介类型
	 * @param introduceTypeArray
	 */
	public void setIntroduceTypeList(List<IntroduceType> introduceTypeArray){
		if(introduceTypeArray != null) {
			mIntroduceTypeList = introduceTypeArray;
		}
	}
	
	/**
	 * 方法描述：设置新的校园简介列表
	 * @param typeId 类型ID
	 */
	public void setIntroduceArray(String typeId) {
		if(mIntroduceDataMap != null && mIntroduceDataMap.containsKey(typeId)) {
			mIntroduceListdata = mIntroduceDataMap.get(typeId);
		}
	}
	
	/**
	 * 方法描述：获取简介列表
	 * @param typeIndex 类型的下标
	 * @return 返回简介列表
	 */
	public IntroduceArray getIntroduceArray(int typeIndex) {
		return mIntroduceDataMap != null ? mIntroduceDataMap.get(getIntroduceTypeId(typeIndex)) : null;
	}
	
	/**
	 * 方法描述：设置简介的Type数量
	 * @param count
	 */
	public void setIntroduceTypeCount(int count) {
		this.typeCount = count;
	}
	
	/**
	 * 方法描述：获得简介的Type数量
	 */
	public int getIntroduceTypeCount() {
		return typeCount;
	}
	
	/**
	 * 方法描述：创建对应的适配器
	 * @return 列表适配器对象
	 */
	public IntroduceListAdapter getIntroduceListAdapter() {
		// With no adapter yet, a new empty one is returned on each call and not kept.
		return mIntroduceListAdapter != null ? mIntroduceListAdapter : new IntroduceListAdapter(this);
	}
	
	/**
	 * 方法描述：获取简介类型的标题
	 * @param position 类型的下标
	 */
	public String getIntroduceTypeTitle(int position) {
		String title = "";
		// Returns "" when no type list is loaded; otherwise position must be a valid index, since
		// List.get throws for one out of range.
		if(mIntroduceTypeList != null && mIntroduceTypeList.get(position) != null) {
			title = mIntroduceTypeList.get(position).getTitle();
		}
		return title;
	}

	/**
	 * 方法描述：获取当前类型ID
	 */
	public String getCurrentIntroduceTypeId() {
		return getIntroduceTypeId(currentPageIndex);
	}
	
	/**
	 * 方法描述：获取类型ID
	 * @param position 类型的下标
	 * @return 对应的类型ID
	 */
	public String getIntroduceTypeId(int position) {
		String id = "";
		// Same rule as the title lookup: "" with no list, and a valid index otherwise.
		if(mIntroduceTypeList != null && mIntroduceTypeList.get(position) != null) {
			id = mIntroduceTypeList.get(position).getId();
		}
		return id;
	}

	/**
	 * 方法描述：获取学校简介列表起始下标<br>
	 * @return 学校简介列表起始下标
	 */
	public int getStartPageIndex() {
		return startPageIndex;
	}

	/**
	 * 方法描述：学校简介列表起始下标自增1<br>
	 */
	public void setStartPageIndex() {
		// Called after a page is shown, so the next request asks for the following page; pages
		// count from 1.
		startPageIndex += 1;
	}
	
	/**
	 * 方法描述：设置学校简介列表起始下标<br>
	 * @param startIndex 学校简介列表起始下标
	 */
	public void setStartPageIndex(int startIndex) {
		startPageIndex = startIndex;
	}
	
	/**
	 * 方法描述：设置学校简介列表起始下标为初始化<br>
	 */
	public void resetStartPageIndex() {
		  startPageIndex = 1;
	}
	
	/**
	 * 方法描述：获取学校简介列表每页条目数<br>
	 * @return 学校简介列表每页条目数
	 */
	public int getPageItemCount() {
		return pageItemCount;
	}

	/**
	 * 方法描述：设置学校简介列表每页条目数<br>
	 * @param pageItemCount 设置学校简介列表每页条目数
	 */
	public void setPageItemSize(int pageItemCount) {
		this.pageItemCount = pageItemCount;
	}

	/**
	 * 方法描述：判断页面是否可以加载更多<br>
	 * @return 判断页面是否可以加载更多
	 */
	public boolean isShowMore() {
		return isShowMore;
	}

	/**
	 * 方法描述：设置页面是否可以加载更多<br>
	 * @param isShowMore 判断页面是否可以加载更多
	 */
	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	/**
	 * 方法描述：是否是第一页<br>
	 */
	public boolean isFirstPage(){
		// During the list callback this is true for an answered page 1 and for every restore from
		// cache, which resets the index to 1 first.
		return getStartPageIndex() == 1 ? true : false;
	}
	
	/**
	 * 方法描述：刷新列表数据
	 */
	public void notifyIntroduceListDataChanged() {
		getIntroduceListAdapter().notifyDataSetChanged();
	}
		
	/**
	 * 方法描述：是否在请求列表 
	 */
	public boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * 方法描述：是否在请求列表
	 * @param isLoading
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	/**
	 * 方法描述：是否有列表加载请求异常
	 */
	public boolean isLoadingListError() {
		return isLoadingListError;
	}

	/**
	 * 方法描述：设置列表加载请求异常标识
	 * @param isLoadingListError
	 */
	public void setLoadingListError(boolean isLoadingListError) {
		this.isLoadingListError = isLoadingListError;
	}
	
	/**
	 * 描述：显示类型的加载
	 */
	public abstract void showTypeInnerLoadingCallback();

	/**
	 * 描述：显示列表的加载
	 */
	public abstract void showListInnerLoadingCallback();
	
	/**
	 * 描述：解除类型加载
	 */
	public abstract void dismissTypeInnerLoadingCallback();
	
	/**
	 * 描述：解除列表加载
	 */
	public abstract void dismissListInnerLoadingCallback();
	
	/**
	 * 描述：类型获取错误的回调
	 */
	public abstract void getIntroduceTypeErrCallback();
	
	/**
	 * 描述：列表获取错误的回调
	 */
	public abstract void getIntroduceListErrCallback();
	
	/**
	 * 描述：请求类型成功回调方法
	 */
	public abstract void getIntroduceTypeCallback() throws Exception;

	/**
	 * 描述：请求简介列表成功回调方法
	 */
	public abstract void getIntroduceListCallback() throws Exception;
	
	/**
	 * 描述：简介列表内容为空
	 */
	public abstract void noIntroduceListDataCallback();
	
	/**
	 * 描述：销毁Activity
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		// After this, getIntroduceListFromCache rebuilds the map, while introduceListResponse
		// leaves a null map untouched.
		mIntroduceTypeList = null;
		mIntroduceListAdapter = null;
		mIntroduceListdata = null;
		mIntroduceDataMap = null;
	}
	
}
