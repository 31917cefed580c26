/*
 * Abstract activity that loads the news categories and then, page by page, the article list of the
 * selected category. Each category's list is cached in allDataMap, keyed by category id.
 * getNewsTypeList starts the flow. newsTypeListResponse stores the categories and requests the
 * first list page for currentPageIndex. newsListResponse merges each page into the map and, only
 * when the page belongs to the category still selected, fills a NewsListAdapter and passes it to
 * the subclass. The flags isLoading, isLoadListError and isLoadingTypeError gate the retry and
 * load-more methods. currentPageListIndex is the page number sent with each list request.
 * Categories must be loaded before any method that indexes newsTypes.
 */
package com.belsario.news.business.news.controller;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.news.business.news.data.News;
import com.belsario.news.business.news.data.NewsArray;
import com.belsario.news.business.news.data.NewsType;
import com.belsario.news.business.news.protocol.INewsListInterface;
import com.belsario.news.business.news.protocol.INewsTypeListInterface;
import com.belsario.news.business.news.protocol.impl.NewsListConn;
import com.belsario.news.business.news.protocol.impl.NewsTypeListConn;
import com.belsario.news.business.news.view.NewsPage;
import com.belsario.news.business.news.view.adapter.NewsListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻大类和相应的新闻列表 请求网络数据抽象类
 * 
 * @描述 资讯列表栏目功能类，为表示类提供获取、处理数据的方法，并提供相应方法的回调函数
 */
public abstract class NewsTypeFun extends AppBaseActivity implements
		INewsTypeListInterface, INewsListInterface {
	//是否显示“更多”按钮
	private boolean isShowMore = false;
	//当前资讯大类的Index
	private int currentPageIndex = 0;
	//每个大类的当前的index
	private int currentPageListIndex = 1;
	//显示的列表适配器
	private NewsListAdapter newsListAdapter = null;
	//新闻列表
	private NewsArray newsListData = null;
	//资讯大类
	private List<NewsType> newsTypes = null;
	//资讯大类数据和相关资讯列表明数据
	private HashMap<String, NewsArray> allDataMap = new HashMap<String, NewsArray>();
	//资讯大加载是否出错
	private boolean isLoadingTypeError;
	//资讯列表加载是否出错
	private boolean isLoadListError;
	//是否正在加载
	private boolean isLoading;

	public NewsTypeFun() {		
		addView(this);
	}

	/**
	 * 获取资讯大类数据方法
	 * 
	 * @return
	 */
	public List<NewsType> getNewsTypeData() {
		return newsTypes;
	}

	/**
	 * 设置资讯大类数据方法
	 * 
	 * @param datas
	 */
	public void setNewsTypeData(List<NewsType> datas) {
		newsTypes = datas;
	}

	/**
	 * 获取是否显示更多记录方法
	 * 
	 * @return
	 */
	public boolean isShowMore() {
		return isShowMore;
	}

	/**
	 * 设置是否显示更多记录方法
	 * 
	 * @param isShow
	 */
	public void setShowMore(boolean isShow) {
		isShowMore = isShow;
	}

	/**
	 * 获取新闻大类
	 * 
	 * @return 新闻总大类个数
	 */
	public int getNewsTypeCount() {
		return newsTypes.size();
	}

	/**
	 * 根据当前大类索引，获取资讯大类名称
	 */
	public String getNewsTypeName(int index) {
		return newsTypes.get(index).getTitle();
	}

	/**
	 * 根据当前大类索引，获取资讯大类的id
	 * 
	 * @param index
	 */
	public String getNewsTypeId(int index) {
		return newsTypes.get(index).getId();
	}

	/**
	 * 根据当前资讯大类和 当前的索引 获取当前的资讯列表个数
	 * 
	 * @return
	 */
	public int getNewsListCount() {
		// The current category's list is looked up again from the map on each call, so the count
		// never comes from a stale array.
		setNewsListData(getCurrentPageIndex());
		return newsListData.getSize();
	}

	/**
	 * 获取当前资讯列表索引方法
	 * 
	 * @return
	 */
	public int getCurrentPageListIndex() {
		return currentPageListIndex;
	}

	/**
	 * 设置当前资讯列表索引,默认进行＋1操作
	 */
	public void setCurrentPageListIndex() {
		// getMoreNewsList sends currentPageListIndex unchanged, so it requests the following page
		// only after this method has advanced the index, for example from 1 to 2.
		currentPageListIndex++;
	}

	/**
	 * 设置当前资讯列表索引
	 */
	public void setCurrentPageListIndex(int listIndex) {
		currentPageListIndex = listIndex;
	}

	/**
	 * 重置资讯列表索引默认值
	 */
	public void resetCurrentPageListIndex() {
		currentPageListIndex = 1;
	}

	/**
	 * 设置新闻列表，根据大类索引对应的大类id从映射表获取
	 */
	public void setNewsListData(int index) {
		// The result is null when categories are not loaded yet or the index is out of range. It
		// is also null when the category has no cached list.
		newsListData = (newsTypes != null && index >= 0 && index < newsTypes.size())
				? allDataMap.get(getNewsTypeId(index)) : null;
	}

	/**
	 * 获取资讯大类和 相应的新闻列表 执行第一步，先获取大类
	 */
	public void getNewsTypeList() {
		showNewsTypeInnerLoadingCallback();
		new NewsTypeListConn(
				this,
				(new StringBuilder(String.valueOf(FileManager.getIp(this)))
						.append("/zfmobile_port/webservice/backmh/NewsInformationXMLService")).toString());
	}

	/**
	 * 获取资讯大类不成功后重试方法
	 */
	public void againtGetNewsTypeList() {
		// A retry happens only after a recorded category failure. The flag is cleared first, so a
		// second call before the reply does not start another request.
		if (isLoadingTypeError) {
			isLoadingTypeError = false;
			getNewsTypeList();
		}
	}

	/**
	 * 获取资讯列表数据，isReadCache 表示是否读取缓存
	 */
	public void getNewsList(boolean isReadCache) {
		// isLoading is set before the request, so getMoreNewsList ignores calls until
		// newsListResponse or newsListErr clears it.
		isLoading = true;
		showNewsListInnerLoadingCallback();
		getNewsListConn(isReadCache);
	}

	/**
	 * 资讯列表获取不成功后重试方法
	 */
	public void againtGetNewsList() {
		if (isLoadListError) {
			isLoadListError = false;
			getNewsList(true);
		}
	}

	/**
	 * 获取更多资讯列表方法
	 */
	public void getMoreNewsList() {
		// While a request is pending, the call is ignored. Load-more does not read the cache and
		// shows no loading indicator.
		if (!isLoading) {
			isLoading = true;
			getNewsListConn(false);
		}
	}

	/**
	 * 再次获取更多资讯方法
	 */
	public void againGetMoreNewsList() {
		// Like againtGetNewsList, but it retries a load-more request without the cache and only
		// after a recorded failure.
		if (isLoadListError) {
			isLoadListError = false;
			getMoreNewsList();
		}
	}

	/**
	 * 从缓存数组中获取新闻列表
	 */
	public void getNewsListFromCache() {
		dismissNewsListInnerLoadingCallback();
		isLoadListError = false;
		isLoading = true;
		if (allDataMap != null) {
			newsListData = allDataMap.get(getCurrentNewsTypeID());
			if (newsListData != null) {
				// 恢复数据索引
				setCurrentPageListIndex(newsListData.getStart());
				// A zero page size means the list is empty. The error flag is set so that
				// againtGetNewsList can retry.
				if (newsListData.getPageSize() != 0) {
					// 赋值
					if (currentPageListIndex < newsListData.getPageSize()) {
						// Example: with start 2 and page size 5, 2 < 5, so "more" is shown. With
						// start 5 it is hidden.
						setShowMore(true);
					} else {
						setShowMore(false);
					}
					// The adapter is rebuilt from every cached item in list order and passed with
					// isSet true, as for a first page.
					newsListAdapter = new NewsListAdapter(this);
					for (int i = 0; i < newsListData.getNews().size(); i++) {
						News newsData = newsListData.getNews().get(i);
						newsListAdapter.addItem(newsData.getTitle(), newsData
								.getTimeCreate(), newsData.getIntroduce());
					}
					try {
						getNewsList_callback(newsListAdapter, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissNewsListInnerLoadingCallback();
					isLoading = false;
					isLoadListError = false;
				} else {
					// 新闻列表数据返回为空
					isLoadListError = true;
					isLoading = false;
					noNewsListData_callback();
				}
			} else {
				// 进行远程获取操作，首先将是否加载有误标志修改为false
				isLoadListError = false;
				// With no cached list for this category, the page index goes back to 1 and a
				// remote fetch runs, allowed to read the cache.
				resetCurrentPageListIndex();
				getNewsList(true);
			}
		} else {
			isLoadListError = false;
			allDataMap = new HashMap<String, NewsArray>();
			resetCurrentPageListIndex();
			getNewsList(true);
		}
	}

	/**
	 * 获取资讯列表连接方法
	 */
	private void getNewsListConn(boolean isReadCache) {
		// The request asks for the category at currentPageIndex, page currentPageListIndex, and
		// passes this activity as listener.
		new NewsListConn(this, getNewsTypeId(getCurrentPageIndex()),
				currentPageListIndex, 10,
				this,
				(new StringBuilder(String.valueOf(FileManager.getIp(this)))
						.append("/zfmobile_port/webservice/backmh/NewsInformationXMLService")).toString(), isReadCache);

	}

	/**
	 * 获取当前资讯大类索引
	 * 
	 * @return
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * 设置当前资讯大类索引
	 */
	public void setCurrentPageIndex(int index) {
		currentPageIndex = index;
	}

	/**
	 * 进入新闻详细信息方法
	 * 
	 * @param index
	 */
	public void changeNewsPage(int index) {
		Map<String, String> datas = new HashMap<String, String>();
		// The detail page opens only when the current category has a cached list. index is a
		// position in that list, and the adapter rows were added in the same order.
		if (allDataMap != null && allDataMap.get(getCurrentNewsTypeID()) != null
				&& allDataMap.get(getCurrentNewsTypeID()).getNews() != null) {
			News news = allDataMap.get(getCurrentNewsTypeID()).getNews()
					.get(index);
			// These four keys are the extras that NewsFun.initNewsInfo reads.
			datas.put("newsId", news.getId());
			datas.put("newsTitle", news.getTitle());
			datas.put("newsFrom", news.getDataSource());
			datas.put("newsTime", news.getTimeCreate());
			changeView(NewsPage.class, datas, false);
		}
	}

	/**
	 * 获取资讯大类数据成功后的处理方法
	 */
	@Override
	public void newsTypeListResponse(List<NewsType> newsTypes) throws Exception {
		// A null list counts as a failure and sets the retry flag.
		if (newsTypes != null) {			
			dismissNewsTypeInnerLoadingCallback();
			setNewsTypeData(newsTypes);
			getNewsType_callback();
			// The first list page is requested right after the categories are stored and the
			// subclass callback has run.
			getNewsList(true);			
			isLoadingTypeError = false;
		} else {
			isLoadingTypeError = true;
			getNewsTypeErrCallback();
		}
	}

	/**
	 * 获取资讯大类数据失败后的处理方法
	 */
	@Override
	public void newsTypeListErr(String errInfo) {
		isLoadingTypeError = true;
		contextUtil.gotoBottomToast(this, errInfo);
		getNewsTypeErrCallback();
	}

	/**
	 * 获取资讯列表数据成功后的处理方法
	 */
	@Override
	public void newsListResponse(NewsArray newsList) throws Exception {
		// isLoading is cleared before anything else, so load-more works again even after an empty
		// result.
		isLoading = false;
		// A zero page size means no data. The error flag is set so that the retry methods will
		// act.
		if (newsList.getPageSize() == 0) {
			isLoadListError = true;
			noNewsListData_callback();
		} else {
			// A reply can belong to a category the user has already left. Only the current
			// category's reply updates the adapter.
			if (getCurrentNewsTypeID().equals(newsList.getNewsTypeId())) {
				// 是否当前大类请求到的数据
				if (currentPageListIndex < newsList.getPageSize()) {
					setShowMore(true);
				} else {
					setShowMore(false);
				}
				// On the first data for a category, the array is stored as is and a new empty
				// adapter is created for it.
				if (allDataMap.get(newsList.getNewsTypeId()) == null) {
					// 将请求到的列表添加到数据映射表
					allDataMap.put(newsList.getNewsTypeId(), newsList);
					newsListAdapter = new NewsListAdapter(this);
				} else {
					NewsArray tempNewsArray = allDataMap.remove(newsList
							.getNewsTypeId());
					// A cached first page is replaced by a fresh first page rather than merged, and
					// the adapter is emptied, so the same rows are not shown twice. Any other stored array has
					// the new page appended.
					if (tempNewsArray != null && tempNewsArray.isCacheData()
							&& tempNewsArray.getStart() == 1 && newsList.getStart() == 1) {
						// 之前的数据是缓存的第一页，用新数据替换
						allDataMap.put(newsList.getNewsTypeId(), newsList);
						// 清除之前的数据
						newsListAdapter.cleanAllItemData();
					} else {
						tempNewsArray.addNewsArray(newsList);
						allDataMap.put(newsList.getNewsTypeId(),
								tempNewsArray);
					}
				}
				// 将新的数据添加到listView中去
				for (int i = 0; i < newsList.getNews().size(); i++) {
					News newsData = newsList.getNews().get(i);
					newsListAdapter.addItem(newsData.getTitle(), newsData
							.getTimeCreate(), newsData.getIntroduce());
				}
				// A page with start 1 is passed with isSet true; a later page is passed with
				// false, after its rows were appended to the existing adapter.
				if (newsList.getStart() == 1) {
					getNewsList_callback(newsListAdapter, true);
				} else {
					getNewsList_callback(newsListAdapter, false);
				}
				dismissNewsListInnerLoadingCallback();
			} else {
				// 非当前大类的数据，只存入数据映射表
				NewsArray tempData = allDataMap.remove(newsList
						.getNewsTypeId());
				// For a category that is not shown, the data is only stored. Cached data is
				// replaced; other data is appended.
				if (tempData == null) {
					allDataMap.put(newsList.getNewsTypeId(), newsList);
				} else {
					if (tempData.isCacheData()) {
						tempData = newsList;
					} else {
						tempData.addNewsArray(newsList);
					}					
					allDataMap.put(newsList.getNewsTypeId(), tempData);
				}
			}
			isLoading = false;
			isLoadListError = false;
		}

	}

	/**
	 * 获取资讯列表数据失败后的处理方法
	 */
	@Override
	public void newsListErr(String errInfo) {
		// Setting the error flag lets againtGetNewsList and againGetMoreNewsList act, and clearing
		// isLoading lets load-more try again.
		isLoadListError = true;
		isLoading = false;
		contextUtil.gotoBottomToast(this, errInfo);
		getNewsListErrCallback();
	}

	/**
	 * @return 资讯列表加载是否出错
	 */
	public boolean isLoadListError() {
		return isLoadListError;
	}

	/**
	 * @param isError
	 */
	public void setLoadListError(boolean isError) {
		this.isLoadListError = isError;
	}

	/**
	 * @return 是否正在加载
	 */
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * 设置是否正在加载
	 * 
	 * @param isLoading
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * @描述 获取当前资讯大类标识
	 * @return 当前资讯大类标识
	 */
	public String getCurrentNewsTypeID() {
		// This needs newsTypes to be loaded and currentPageIndex to be in range; otherwise it
		// throws.
		return newsTypes.get(currentPageIndex).getId();
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cached lists of all categories are dropped when the activity is destroyed.
		allDataMap.clear();
	}

	/**
	 * 获取资讯列表数据有问题
	 */
	public abstract void getNewsListErrCallback();

	/**
	 * 获取资讯列表数据无问题
	 * 
	 * @param adapter
	 * @param isSet
	 * @throws Exception
	 */
	public abstract void getNewsList_callback(
			NewsListAdapter adapter, boolean isSet) throws Exception;

	/**
	 * 获取资讯列表数据为空
	 */
	public abstract void noNewsListData_callback();

	/**
	 * 显示资讯大类内层界面加载动画
	 */
	public abstract void showNewsTypeInnerLoadingCallback();

	/**
	 * 显示资讯列表内层界面加载动画
	 */
	public abstract void showNewsListInnerLoadingCallback();

	/**
	 * 获取资讯大类数据有问题
	 */
	public abstract void getNewsTypeErrCallback();

	/**
	 * 获取资讯大类数据无问题
	 * 
	 * @throws Exception
	 */
	public abstract void getNewsType_callback() throws Exception;

	/**
	 * 隐藏资讯大类内层界面加载动画
	 */
	public abstract void dismissNewsTypeInnerLoadingCallback();

	/**
	 * 隐藏资讯列表内层界面加载动画
	 */
	public abstract void dismissNewsListInnerLoadingCallback();

}
