/*
 * Drives the home screen of an activity. It requests a paged news list, a short recommendation
 * list and, for logged-in users, a typed notice list from endpoints built on FileManager.getIp,
 * then turns each response into adapters, image downloads and abstract UI callbacks. Requests
 * start in the public get methods and are answered through recommendResponse, newsListResponse,
 * getHomeNoticeListResponse and their error counterparts. The flags isLoading, isLoadingError and
 * isLoadList are shared across these paths: isLoading blocks overlapping home requests,
 * isLoadingError lets the retry methods act only after a failure, and isLoadList gates paging.
 * Notices are cached per type in mNoticeListMap, and recommendations are only requested while none
 * are held.
 */
package com.belsario.business.mh.homepage.controller;

import android.graphics.Bitmap;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.homepage.data.HomeNoticeArray;
import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.data.NewsArray;
import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.protocol.IHomeNoticeListInterface;
import com.belsario.business.mh.homepage.protocol.INewsListInterface;
import com.belsario.business.mh.homepage.protocol.IRecommendInterface;
import com.belsario.business.mh.homepage.protocol.impl.HomeNoticeListConn;
import com.belsario.business.mh.homepage.protocol.impl.NewsListConn;
import com.belsario.business.mh.homepage.protocol.impl.RecommendConn;
import com.belsario.business.mh.homepage.view.HomeNewsPage;
import com.belsario.business.mh.homepage.view.RecommendDetailPage;
import com.belsario.business.mh.homepage.view.adapter.HomeNoticeListAdapter;
import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.business.mh.homepage.view.adapter.NoHomeNoticeListDataAdapter;
import com.belsario.business.mh.homepage.view.downloadtask.NewsDownloadTask;
import com.belsario.business.mh.homepage.view.downloadtask.RecommendDownloadTask;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.notice.business.notice.data.Notice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the views through the abstract callbacks at the end; this class decides which
 * callback to call and when.
 */
public abstract class HomePageFun extends AppBaseActivity
		implements IRecommendInterface, INewsListInterface,
		IHomeNoticeListInterface, NoHomeNoticeListDataAdapter.NoticeListLoaidingViewOnClickListener {

	/**
	 * 首页新闻列表的adapter
	 */
	private ListAdapter recommendAdapter = null;
	/**
	 * 基础下载器，首页列表只下载图片
	 */
	private DownLoader downLoader = null;

	/**
	 * 推荐信息数据对象
	 */
	private List<RecommendData> recommendData = null;

	/**
	 * 首页新闻列表数据对象
	 */
	private NewsArray newsListData = null;

	/**
	 * 标识符：新闻列表是否可以继续加载更多
	 */
	private boolean isLoadList = true;

	/**
	 * 标识符：新闻列表是否出现错误
	 */
	private boolean isLoadingError = false;

	/**
	 * 按公告类型缓存的公告列表
	 */
	private HashMap<Integer, HomeNoticeArray> mNoticeListMap = new HashMap<Integer, HomeNoticeArray>();

	/**
	 * 标识符：正在加载数据时提示用户
	 */
	private boolean isLoading = false;

	/**
	 * 当前首页公告切换到的类型
	 */
	private int mCurrentNoticeType = 0;

	/**
	 * 校内通知adapter
	 */
	private HomeNoticeListAdapter mHomeNoticeListAdapter = null;

	/**
	 * 初始化第一页
	 */
	private int startPage = 1;

	/**
	 * 记录请求得到首页推荐是否成功了
	 */
	private boolean isRecommendSuccess = false;

	/**
	 * 当前类型下没有相关公告数据标记
	 */
	private boolean noCurrentTypeNoticeData = false;

	/**
	 * 是否需要在url加上后缀
	 */
	private boolean isAddUrl = true;

	/**
	 * Set to true only by the logged-out path of getHomeContentListAtLogInOrLogOut, when the list
	 * is rebuilt from cached news; this class never sets it back to false.
	 */
	public boolean isLogInOrLogOutGetHomeContentList = false;

	public HomePageFun() {
		addView(this);
	}

	/**
	 * Starts the news request only when no home request is in flight. isLoading stays true until
	 * newsListResponse or newsListErr clears it, so repeated calls in the meantime do nothing.
	 */
	public void getHomeContentList() {
		if (!isLoading) {
			isLoading = true;
			getIndexNewsList();
		}
	}

	/**
	 * 网络出来，重新获取列表数据
	 */
	public void againGetHomeContentList() {
		// The full-page loading view is shown only after a failure; without an error,
		// againGetContentList also does nothing.
		if (isLoadingError) {
			showPageInnerLoading_callback();
		}
		againGetContentList();
	}

	/**
	 * 再次获取全部列表
	 */
	private void againGetContentList() {
		// 网络恢复时，如果发现连接错误
		// 重新连接一次新闻列表
		if (isLoadingError) {
			// Clearing the flag first means a second retry before the response arrives is ignored,
			// and getHomeContentList adds its own isLoading guard.
			isLoadingError = false;
			getHomeContentList();
		}
	}

	/**
	 * 当用户登录或者退出登录时，重新请求首页信息
	 */
	public void getHomeContentListAtLogInOrLogOut() {

		// There are three paths. A logged-in user gets the notice list. A logged-out user with
		// news already held gets that list rebuilt locally, without a new news request. Otherwise
		// the news is fetched again.
		if (!isLoading) {
			if (UserInfoData.getInstance(this).getLogin()) {
				// 登录后首页显示校内通知
				getHomeNoticeList();
			} else if (newsListData != null) {
				try {
					// Dropping the adapter makes the branch below build a fresh adapter and
					// downloader from the cached newsListData.
					recommendAdapter = null;
					// 如果没有缓存，重新建立缓存并启动下载
					if (recommendAdapter == null
							|| (recommendAdapter != null && recommendAdapter
									.getCount() == 0)) {
						recommendAdapter = new ListAdapter(this);
						downLoader = new DownLoader(this);
						// 将新闻对象的title和image放入adapter和downloader
						addNewsListDataToAdapter(newsListData);
						// 开始下载
						new NewsDownloadTask(downLoader, recommendAdapter)
								.execute();
					}

					dismissPageInnerLoading_callback();
					// 先移除之前加载得到的foot
					againAddListFootViewCallBack();

					// The flags are reset here because this path answers locally, and no
					// newsListResponse will arrive to clear them.
					isLoadingError = false;
					isLoading = false;

					isLogInOrLogOutGetHomeContentList = true;
					// 更新头条新闻的adapter,同时更新推荐信息
					updateHomeListData();
					// 得到推荐的相关信息
					getRecommend();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// 显示加载中提示
				if (recommendData == null) {
					// Before any recommendation has arrived, the whole page shows the loading
					// view; after that, only the list's inner loading view is shown.
					showPageInnerLoading_callback();
				} else {
					showListInnerLoadingCallBack();
				}
				getHomeContentList();
			}
		}
	}

	/**
	 * 用户登录或者退出登录时，重新请求校内通知
	 */
	private void getHomeNoticeList() {
		if (recommendData == null) {
			showPageInnerLoading_callback();
		} else {
			showListInnerLoadingCallBack();
		}
		// 学生为教务通知，其他为行政通知；每次重新建立列表
		setCurrentNoticeTypeID();
		// With the adapter dropped, getHomeNoticeListResponse creates a new one for the chosen
		// type instead of appending to the old list.
		setHomeNoticeListAdapter(null);
		// This is set directly, so the news guard in getHomeContentList also blocks while notices
		// load; getHomeNoticeListResponse or getHomeNoticeListErr clears it.
		isLoading = true;
		getNoticeList(false);
	}

	/**
	 * 获取首页新闻
	 */
	public void getIndexNewsList() {

		// 显示加载中提示
		showPageInnerLoading_callback();
		// Always asks for start 1 with a count of 10, and the results arrive through
		// newsListResponse or newsListErr. Unlike getHomeContentList, it sets no isLoading guard.
		new NewsListConn(
				1,
				10,
				this,
				FileManager.getIp(this)
						+ "/zfmobile_port/webservice/backmh/NewsInformationXMLService");
	}

	/**
	 * 网络恢复后，重新请求新闻列表数据
	 */
	public void againGetNewsList() {
		// 网络恢复时，如果发现连接错误
		// 重新连接一次新闻列表
		if (isLoadingError) {
			isLoadingError = false;
			getIndexNewsList();
		}
	}

	/**
	 * 当加载更多新闻列表出错时调用
	 */
	public void againtGetMoreNewsList() {
		// 网络恢复时，如果发现连接错误
		// 重新连接一次新闻列表
		if (isLoadingError) {
			// Paging is retried only after a failure, through getNext, which also needs isLoadList
			// to be true; newsListErr sets that back to true.
			isLoadingError = false;
			getNext();
		}
	}

	/**
	 * 请求当前类型的公告列表
	 * 
	 * @param isReadCache
	 *            是否预读缓存
	 */
	public void getNoticeList(boolean isReadCache) {

		String getURL = "";

		// startPage is never changed in this class, so every notice request starts at 1 with a
		// count of 7. Type 2 uses the educational endpoint, while types 1, 3 and any other value
		// use the OA endpoint; for example, a student set to type 2 by setCurrentNoticeTypeID is
		// sent to jw/EducationalPortXMLService.
		int getTypeId = getCurrentNoticeType();

		if(1 == getTypeId)
		{	//行政公告
			getURL = FileManager.getIp(this)
					+ "/zfmobile_port/webservice/oa/EmailInformationXMLService";
		}
		else if(2 == getTypeId)
		{	//教务公告
			getURL = FileManager.getIp(this)
					+ "/zfmobile_port/webservice/jw/EducationalPortXMLService";
		}
		else if(3 == getTypeId)
		{
			getURL = FileManager.getIp(this)
					+ "/zfmobile_port/webservice/oa/EmailInformationXMLService";
		}
		else
		{	//默认公告
			getURL = FileManager.getIp(this)
					+ "/zfmobile_port/webservice/oa/EmailInformationXMLService";
		}

		// 根据存在的类型发送请求并刷新相应的UI
		new HomeNoticeListConn(this, startPage, 7,
				this, getCurrentNoticeType(), getURL, isReadCache);
	}

	/**
	 * 请求推荐列表
	 */
	public void getRecommend() {
		// Recommendations are requested once and kept for the pager.
		if (recommendData == null) {
			// Asks for start 1 with a count of 5. Until recommendResponse stores a list,
			// recommendData stays null, so each call sends another request.
			new RecommendConn(
					1,
					5,
					this,
					FileManager.getIp(this)
							+ "/zfmobile_port/webservice/backmh/HomeRecommendXMLService");
		}
	}

	/**
	 * 
	 * 加载更多前十条新闻
	 */
	public void getNext() {
		// isLoadList is cleared before the check. When there is no list or no next page it stays
		// false, and later calls do nothing until a news response or error sets it again.
		if (isLoadList) {
			isLoadList = false;
			if (newsListData != null && newsListData.isNextPage()) {
				Logger.print("myError", "newsListData.getSize() = "
						+ newsListData.getSize());
				// Requests the entry after newsListData.getStart(); if getStart() returns 1, the
				// request starts at 2.
				new NewsListConn(
						newsListData.getStart() + 1,
						10,
						this,
						FileManager.getIp(this)
								+ "/zfmobile_port/webservice/backmh/NewsInformationXMLService");
			}
		}
	}

	/**
	 * 切换到对应页效果
	 * 
	 * @param index
	 *            页面索引
	 * @param type
	 *            新闻详情或者推荐详情的页面类型
	 */
	public void changeNewsPage(int index, int type) {
		// 把selectNewsId和selectNewsTitle放入Intent
		Map<String, String> params = new HashMap<String, String>();
		Class<?> des = null;

		// Type 2 opens the news item at index in HomeNewsPage. Type 1 opens the recommendation at
		// index in RecommendDetailPage, with empty source and time. Any other type, or an index
		// past the end of the list, opens nothing.
		if (type == 2) {
			if (newsListData.getNews().size() > index) {
				News news = newsListData.getNews().get(index);
				params.put("newsId", news.getId());
				params.put("newsTitle", news.getTitle());
				params.put("newsFrom", news.getDataSource());
				params.put("newsTime", news.getTimeCreate());
				des = HomeNewsPage.class;
			}

		} else if (type == 1) {

			if (index < recommendData.size()) {
				RecommendData rb = recommendData.get(index);
				params.put("recommendId", rb.getId());
				params.put("recommendTitle", rb.getTitle());
				params.put("recommendFrom", "");
				params.put("recommendTime", "");
				des = RecommendDetailPage.class;
			}

		}

		if (des != null) {
			changeView(des, params, false);
		}
	}

	/**
	 * These two read recommendData directly, so recommendResponse must have stored a list first.
	 */
	public String getRecommendTitle(int index) {
		String title = recommendData.get(index).getTitle();
		return title;
	}

	public int getRecommendCount() {
		return recommendData.size();
	}

	@Override
	public void recommendResponse(List<RecommendData> data) throws Exception {

		// An empty list for a logged-in user leaves recommendData unchanged, so a later
		// getRecommend can request again. For a logged-out user, an empty list is stored and no
		// images are queued.
		if (data.size() == 0 && UserInfoData.getInstance(this).getLogin()) {
			noRecommendListDataCallback();
			return;
		}
		recommendData = data;

		isRecommendSuccess = true;

		// 开始下载推荐信息的图片
		DownLoader downLoader = new DownLoader(this);
		for (int i = 0; i < data.size(); i++) {
			RecommendData recommendData = data.get(i);
			// Each logo is queued under its position in data, so image i belongs to recommendation
			// i.
			downLoader.addItem(recommendData.getLogoPath(), i);
		}
		new RecommendDownloadTask(downLoader, this).execute();
		dismissPageInnerLoading_callback();
		// Shows the empty-notice view when the notices of a logged-in user are missing.
		if (UserInfoData.getInstance(this).getLogin() && getCurrentNoticeArray() == null) {
			noHomeNoticeListDataCallback();
		}
	}

	/**
	 * 得到推荐信息失败后
	 */
	@Override
	public void recommendErr(String e) {
		isRecommendSuccess = false;
		this.contextUtil.gotoBottomToast(HomePageFun.this, e);
		// The error callback is only for logged-in users; logged-out users see just the toast.
		if (UserInfoData.getInstance(HomePageFun.this).getLogin()) {
			getRecommendListErrorCallback();
		}
	}

	@Override
	public void newsListResponse(NewsArray data) throws Exception {
		// Cleared on every outcome so that getHomeContentList can run again.
		isLoading = false;
		// null marks a failed request and enables the retry methods. A response with size 0 or
		// page size 0 only reports an empty list and leaves isLoadingError unchanged.
		if (data == null) {
			// 没有个数据返回
			isLoadingError = true;
			getNewsListErr_CallBack();
		} else if (data.getSize() == 0 || data.getPageSize() == 0) {
			// 有数据返回但是数据条数为0条,加入空FootView
			noNewsListData_callback();
		} else {
			dismissPageInnerLoading_callback();
			// Re-enables getNext for the following page.
			isLoadList = true;
			// The first batch, or the first one after the adapter was dropped, creates the adapter
			// and downloader. Later batches are merged into newsListData with addNewsArray, while
			// only the new batch's items are added to the adapter, so the adapter grows in order.
			if (newsListData == null || recommendAdapter == null) {
				newsListData = data;
				recommendAdapter = new ListAdapter(this);
				downLoader = new DownLoader(this);
			} else {
				newsListData = newsListData.addNewsArray(data);
			}
			// 将新闻对象的title和image放入adapter和downloader
			addNewsListDataToAdapter(data);
			// 开始下载
			new NewsDownloadTask(downLoader, recommendAdapter).execute();

			// 更新头条新闻的adapter,同时更新推荐信息
			updateHomeListData();
			// 更新底部的FootView
			changeFoot_callback(false);
			recommendAdapter.notifyDataSetChanged();

			isLoadingError = false;
		}
	}

	/**
	 * 
	 * 更新首页新闻列表controller层扩展合并请求成功相关数据
	 * 
	 * @throws Exception
	 */
	private void updateHomeListData() throws Exception {
		// 先移除之前加载的FootView
		againAddListFootViewCallBack();
		// 如果是第一页的话
		if (newsListData.isFristPage()) {
			// 新闻列表的回调并显示在底部显示加载更多
			indexNewsList_callback(recommendAdapter, false);
			// 得到推荐请求
			getRecommend();
		} else if (newsListData.isLastPage()) {
			// 如果是最后一页了
			// 新闻列表的回调并修改FootView为没有更多
			indexNewsList_callback(recommendAdapter, true);
		}
	}

	/**
	 * 
	 * 将新闻对象的title和image放入adapter和downloader
	 * 
	 * @param data
	 */
	private void addNewsListDataToAdapter(NewsArray data) {
		// 逐条加入
		for (int i = 0; i < data.getSize(); i++) {
			// 填入文本信息
			News newsData = data.getNews().get(i);
			recommendAdapter.addItem(newsData.getTitle(),
					newsData.getTimeCreate(), newsData.getIntroduce());
			// 填入imageURL
			// 放入下载器
			if (newsData.getLogoPath() != null
					&& newsData.getLogoPath().length() > 1) {
				// A logo path is queued only if it has more than one character. null, "" or a
				// one-character path queue null instead, which keeps slot i filled. The index i
				// counts within this batch.
				downLoader.addItem(newsData.getLogoPath(), i);
			} else {
				// 再为空的条件下，显示底部新闻列表的默认图片
				downLoader.addItem(null, i);
			}
		}
	}

	@Override
	public void newsListErr(String e) {
		isLoading = false;
		isLoadingError = true;
		this.contextUtil.gotoBottomToast(HomePageFun.this, e);

		// 使得再次可以加载
		isLoadList = true;

		// Passes error as true so the subclass shows the error foot, and getNext is allowed again
		// through isLoadList.
		changeFoot_callback(true);
		getNewsListErr_CallBack();
	}

	@Override
	public void getHomeNoticeListResponse(HomeNoticeArray data) throws Exception {
		Logger.print("getHomeNoticeListResponse",
				"getHomeNoticeListResponse");
		// Clears the isLoading set by getHomeNoticeList.
		isLoading = false;
		if (data == null) {

			isLoadingError = true;

			noCurrentTypeNoticeData = true;

			// A null entry for the type makes getCurrentNoticeArray return null, and
			// getHomeNoticeListErr will show its error view.
			mNoticeListMap.put(getCurrentNoticeType(), null);

			getHomeNoticeListErrCallBack();

		} else {
			// 请求推荐列表
			// 根据manager请求推荐列表，然后响应刷新UI

			getRecommend();

			// Only a response whose size and page size are both 0 counts as empty here;
			// recommendations are requested first in either case.
			if (data.getSize() == 0 && data.getPageSize() == 0) {
				// 有数据返回但是数据条数为0条
				isLoadingError = true;

				noCurrentTypeNoticeData = true;

				mNoticeListMap.put(getCurrentNoticeType(), null);

				// 加入foot显示此类型下暂无校内通知
				noHomeNoticeListDataCallback();
			} else {
				dismissPageInnerLoading_callback();
				if (data.getNoticeArrayList() != null) {

					// A response for the type on screen goes to the adapter; a response for
					// another type, such as a pre-read, is only cached in the map.
					if (getCurrentNoticeType() == data.getNoticeListTypeId()) {

						List<Notice> list = null;
						// Type 1 keeps every notice; other types keep at most 7, so 10 notices of
						// type 2 become items 0 to 6.
						if (getCurrentNoticeType() == 1) {
							list = data.getNoticeArrayList();
						} else {
							// 首页最多显示7条
							list = data.getNoticeArrayList().subList(0,
									Math.min(7, data.getNoticeArrayList().size()));
						}

						// 从缓存map中抹去当前类型的数据，准备将最新的得到的新闻数据放入缓存map中
						HomeNoticeArray tempData = mNoticeListMap
								.remove(getCurrentNoticeType());
						// 检测是否是有效缓存
						// 如果有缓存并且开始取得为第一页
						// 并且不是连接错误才清空
						if (tempData != null && tempData.isCacheData()
								&& data.getStart() == 0 && !isLoadingError
								&& mHomeNoticeListAdapter != null) {
							// 清空从缓存中获取的数据
							mHomeNoticeListAdapter.cleanList();
						}
						// Created for the current type when getHomeNoticeList cleared it or none
						// exists yet; otherwise new notices are appended to the existing adapter.
						if (mHomeNoticeListAdapter == null) {
							mHomeNoticeListAdapter = new HomeNoticeListAdapter(
									this, getCurrentNoticeType());
						}
						// 将新的数据添加进去界面
						mHomeNoticeListAdapter.addNoticeList(list);

						// 通知回调页面成功了
						getHomeNoticeListSuccessCallBack();
						// 加入缓存map
						data.setNoticeArrayList(list);

						// The cached array holds the trimmed list, so the map matches what the
						// adapter shows.
						mNoticeListMap.put(data.getNoticeListTypeId(), data);

					} else {
						HomeNoticeArray tempData;
						// For another type: a missing key stores the data with start set to 2, a
						// null or cache-flagged entry is replaced, and a real earlier entry has
						// the new notices appended.
						if (mNoticeListMap.containsKey(data.getNoticeListTypeId())) {
							tempData = mNoticeListMap.remove(data
									.getNoticeListTypeId());
							if (tempData == null || tempData.isCacheData()) {
								// 则是预读数据
								tempData = data;
							} else {

								tempData.addNoticeArray(data);
							}
						} else {
							tempData = data;
							tempData.setStart(2);
						}
						mNoticeListMap.put(data.getNoticeListTypeId(), tempData);
					}

					// Reached only when the notice list is not null; a response with a null list
					// leaves both flags unchanged.
					isLoadingError = false;
					noCurrentTypeNoticeData = false;
				}
			}
		}
	}

	@Override
	public void getHomeNoticeListErr(String e) {
		isLoading = false;
		isLoadingError = true;
		this.contextUtil.gotoBottomToast(HomePageFun.this, e);

		// 使得再次可以加载
		isLoadList = true;

		// 如果去请求之前的列表也不存在
		// 说明当前页面的listView没有添加过数据
		// 当前是有错误的新连接或者是首次加载，显示出错处理
		if (mNoticeListMap.get(getCurrentNoticeType()) == null) {
			// The error view is shown only when no list for the current type is held, so notices
			// already on screen stay visible and only the toast appears.
			getHomeNoticeListErrCallBack();
		}
	}

	@Override
	public void InnerLoadingViewOnClick() {
		// Tapping the inner loading view retries the news only after a failure; unlike
		// againGetHomeContentList, it shows no page loading view.
		againGetContentList();
	}

	public boolean isLoadingError() {
		return isLoadingError;
	}

	public int getCurrentNoticeType() {
		return mCurrentNoticeType;
	}

	/**
	 * 
	 * 为了兼容，最开始默认设置为行政，如果为学生，设置为教务
	 */
	private void setCurrentNoticeTypeID() {

		// 如果是学生权限，就默认为教务，置2，
		// 其他情况置1（行政）
		if (contextUtil.isStudent()) {
			setCurrentNoticeType(2);
		} else {
			setCurrentNoticeType(1);
		}
	}

	public void setCurrentNoticeType(int mCurrentNoticeType) {
		this.mCurrentNoticeType = mCurrentNoticeType;
	}

	public HomeNoticeListAdapter getmHomeNoticeListAdapter() {
		return mHomeNoticeListAdapter;
	}

	public void setHomeNoticeListAdapter(
			HomeNoticeListAdapter mHomeNoticeListAdapter) {
		this.mHomeNoticeListAdapter = mHomeNoticeListAdapter;
	}

	public HomeNoticeArray getCurrentNoticeArray() {
		// Returns null both when the type has no entry and when it was stored as null after an
		// empty or failed response.
		return mNoticeListMap.get(mCurrentNoticeType);
	}

	public abstract void getNewsListErr_CallBack();

	public abstract void getHomeNoticeListErrCallBack();

	public abstract void getHomeNoticeListSuccessCallBack();

	/**
	 * 没有首页新闻列表数据时
	 */
	public abstract void noNewsListData_callback();

	/**
	 * 显示底部的数据，比如：全部加载完成和数据异常
	 */
	public abstract void changeFoot_callback(boolean error);

	/**
	 * 创建推荐列表头
	 * 
	 * @param bitMap
	 * @param fileCount
	 */
	public abstract void initHeader(Bitmap bitMap, int fileCount);

	/**
	 * 用户登录上或者退出登录时每次都先移除掉之前的FootView
	 */
	public abstract void againAddListFootViewCallBack();

	/**
	 * 
	 * 获取首页内容列表的回调
	 * 
	 * @param listAdapter
	 * @param addFoot
	 */
	public abstract void indexNewsList_callback(ListAdapter listAdapter,
			boolean addFoot) throws Exception;

	/**
	 * 第一次或者当用户登录或者退出登录时，请求服务器后显示
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 数据成功后显示停止加载
	 */
	public abstract void dismissPageInnerLoading_callback();

	public abstract void noHomeNoticeListDataCallback();

	public abstract void noRecommendListDataCallback();

	/**
	 * 获取推荐信息失败后
	 */
	public abstract void getRecommendListErrorCallback();

	/**
	 * 底部显示列表加载
	 */
	public abstract void showListInnerLoadingCallBack();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recommendAdapter = null;
		downLoader = null;
		recommendData = null;
		newsListData = null;
		mNoticeListMap = null;
		mHomeNoticeListAdapter = null;
	}
}
