/*
 * Base activity for a school-scenery screen that loads a list of scenery types, then per-type
 * paged lists of sights, and hands each sight's picture to an image adapter through a downloader
 * task. getSceneryTypeList builds the type connection while no type list is held, and
 * getSceneryUrl chooses the type id at currentPageIndex, serving it from sceneryMap when cached or
 * building a list connection otherwise. Results come back through schoolTypeListResponse and
 * schoolListResponse, which merge pages into sceneryMap, start image downloads and call the
 * subclass's abstract loading, result and error hooks. The two error flags let the againt methods
 * retry only after a failure, and isLoadList limits getNext to one outstanding page.
 */
package com.belsario.schoolscenery.business.schoolscenery.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolArray;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolSights;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolType;
import com.belsario.schoolscenery.business.schoolscenery.protocol.ISchoolListInterface;
import com.belsario.schoolscenery.business.schoolscenery.protocol.ISchoolTypeListInterface;
import com.belsario.schoolscenery.business.schoolscenery.protocol.impl.SchoolListConn;
import com.belsario.schoolscenery.business.schoolscenery.protocol.impl.SchoolTypeListConn;
import com.belsario.schoolscenery.business.schoolscenery.view.SchoolSceneryDetail;
import com.belsario.schoolscenery.business.schoolscenery.view.adapter.SceneryImageAdapter;
import com.belsario.schoolscenery.business.schoolscenery.view.downloadtask.ScenerySDownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the screen by implementing the abstract hooks below, which this class calls
 * around each request and response.
 */
public abstract class SchoolSceneryFun extends AppBaseActivity implements
		ISchoolTypeListInterface, ISchoolListInterface {
	/**
	 * Cache of sight lists keyed by type id; responses remove an entry, merge into it and put it
	 * back, and entries for types other than the current one keep filling when their responses
	 * arrive later.
	 */
	private Map<String, SchoolArray> sceneryMap = new HashMap<String, SchoolArray>();

	/**
	 * Null means the types have not been received yet, which is the only case in which
	 * getSceneryTypeList builds a request.
	 */
	private List<SchoolType> scenerySchoolTypeList = null;

	/**
	 * The list for the current type; every position accessor below reads from it.
	 */
	private SchoolArray sceneryUrlList = null;

	private DownLoader downLoader = null;

	/**
	 * Index into the type list; getSceneryUrl turns it into currentTypeId, so it must be set
	 * before that call.
	 */
	private int currentPageIndex = 0;
	private String currentTypeId = "";
	/**
	 * Page number for the first load of a type; later pages are derived from the cached list's
	 * start in getNext.
	 */
	private int page = 1;
	private int endIndex = 0;

	private boolean isLoadingTypeError;
	private boolean isLoadingListError;

	/**
	 * True while getNext may send a request; it stays false from a getNext request until a
	 * non-empty list response arrives.
	 */
	private boolean isLoadList = true;

	/**
	 * The cached branch of getSceneryUrl calls this without a null check; when it is null,
	 * schoolListResponse rebuilds both the map and the adapter.
	 */
	protected SceneryImageAdapter imageAdapter = null;

	public SchoolSceneryFun() {
		super();
		addView(this);
	}

	/**
	 * 获取所有的景点类型，已获取过则不再请求
	 */
	public void getSceneryTypeList() {

		// A second call after success does nothing, so the types are fetched once per activity
		// unless the list is reset through the setter.
		if (scenerySchoolTypeList == null) {

			// The loader shown here is hidden in schoolTypeListResponse only when data is
			// non-null.
			showSceneryTypeInnerLoadingCallback();
			SchoolTypeListConn conn = new SchoolTypeListConn(
					this,
					FileManager.getIp(this)
							+ "/zfmobile_port/webservice/backmh/SchoolSightsXMLService");
		}
	}

	/**
	 * 重新获取景点列表
	 */
	public void againtGetSceneryTypeList() {

		// The flag is cleared before the retry, so calling this twice in a row starts only one
		// request.
		if (isLoadingTypeError) {
			isLoadingTypeError = false;
			this.getSceneryTypeList();
		}
	}

	/**
	 * 判断是否是第一页
	 * 
	 * @return
	 */
	public boolean isFristPage() {

		// True only when a list is held and its start is 1.
		return sceneryUrlList != null && sceneryUrlList.getStart() == 1;
	}

	/**
	 * 获取指定类型的景点
	 * 
	 * @throws Exception
	 */
	public void getSceneryUrl() throws Exception {

		// getSceneryTypeId yields "" when the index is outside the type list, so the lookup and
		// request then use an empty type id.
		setCurrentTypeId(getSceneryTypeId(getCurrentPageIndex()));
		// 显示进度框
		showSceneryListInnerLoadingCallback();

		// A cached entry with no sights counts as missing, so it triggers a fresh request instead
		// of an empty gallery.
		sceneryUrlList = sceneryMap.get(getCurrentTypeId());
		// 刷新Gallery
		if (sceneryUrlList == null || sceneryUrlList.getSights() == null
				|| sceneryUrlList.getSights().size() == 0) {
			// 请求获取列表
			Logger.print("getSceneryUrl", "page = " + getPage());
			// The first load asks for page getPage() with 20 items; getNext asks for the following
			// pages of the same length, without the cache.
			SchoolListConn conn = new SchoolListConn(
					this,
					getCurrentTypeId(),
					getPage(),
					20,
					this,
					FileManager.getIp(this)
							+ "/zfmobile_port/webservice/backmh/SchoolSightsXMLService",
					true);

		} else { // 已经有列表,直接显示列表

			// The adapter is emptied before positions 0..n-1 are re-added so item indexes match
			// sight positions.
			imageAdapter.cleanAdapterAllItemData();

			// 准备下载图片
			downLoader = new DownLoader(this);
			// 获取图片的URL，进行图片的下载
			for (int i = 0; i < sceneryUrlList.getSights().size(); i++) {

				imageAdapter.addItem(i);
				// A path of 0 or 1 characters is queued as null, so every position still has a
				// downloader slot at the same index.
				if (sceneryUrlList.getSights().get(i).getPicPath() != null
						&& sceneryUrlList.getSights().get(i).getPicPath()
								.length() > 1) {
					downLoader.addItem(sceneryUrlList.getSights().get(i)
							.getPicPath(), i);
				} else {
					downLoader.addItem(null, i);
				}

			}
			// 启动下载线程
			new ScenerySDownloadTask(downLoader, imageAdapter)
					.execute();

			// 隐藏进度框
			dismissSceneryListInnerLoadingCallback();
			// The adapter is handed to the subclass only after the loader is dismissed.
			sceneryUrlList_callback(imageAdapter);
		}
	}

	/**
	 * 重新获取景点列表
	 * 
	 * @throws Exception
	 */
	public void againtGetSceneryUrl() throws Exception {

		// Retries only when the last list response or error set the flag.
		if (isLoadingListError) {
			isLoadingListError = false;
			this.getSceneryUrl();
		}
	}

	/**
	 * 获取下一页风景列表
	 */
	public void getNext() {

		if (isLoadList) {
			// The cached entry, not sceneryUrlList, decides paging, so it works from whatever the
			// last response stored for the current type.
			SchoolArray data = sceneryMap.get(getCurrentTypeId());
			if (data != null) {
				// Requests only while start is below getPageSize. start + 1 goes in the page
				// argument with 20 items, the page length of the first load. For example, start 2
				// and pageSize 5 request page 3.
				if (data.getStart() < data.getPageSize()) {
					// Cleared before sending so scrolling cannot queue a second request for the
					// same page.
					isLoadList = false;
					Logger.print("getNext", "start = " + (data.getStart() + 1));
					Logger.print("getNext", "count = " + 20);
					SchoolListConn conn = new SchoolListConn(
							this,
							getCurrentTypeId(),
							data.getStart() + 1,
							20,
							this,
							FileManager.getIp(this)
									+ "/zfmobile_port/webservice/backmh/SchoolSightsXMLService",
							false);
				}
			}
		}
	}

	/**
	 * 显示风景
	 */
	public void showSceneryInfo(int pos) {

		// The bound is the total from getSize, which can exceed the sights already held; positions
		// beyond them read as "".
		if (pos < 0 || pos >= getSchoolSceneryCount()) {
			return;
		}

		// Both arrays cover the whole list so the detail screen can page through every sight
		// starting at pos.
		String[] urls = new String[getSchoolSceneryCount()];
		String[] titles = new String[getSchoolSceneryCount()];
		for (int i = 0; i < urls.length; i++) {
			// The detail screen gets getYPicPath, while the gallery downloads getPicPath.
			urls[i] = getSchoolYSceneryUrl(i);
			titles[i] = getSchoolTitle(i);
		}

		Intent imageIntent = new Intent(this,
				SchoolSceneryDetail.class);
		imageIntent.putExtra("urls", urls);
		imageIntent.putExtra("titles", titles);
		imageIntent.putExtra("pos", pos);
		imageIntent.putExtra("type", this.getCurrentTypeId()+"");
		startActivity(imageIntent);

	}

	/**
	 * 获取风景景点类型，汇总后返回给浏览界面调用。
	 */
	@Override
	public void schoolTypeListResponse(List<SchoolType> data) throws Exception {

		// Exceptions are printed and swallowed here, and no error callback runs for them.
		try {
			if (data != null) {
				dismissSceneryTypeInnerLoadingCallback();
				scenerySchoolTypeList = data;
				// 回调界面处理景点类型
				getSceneryTypeList_callback();
				isLoadingTypeError = false;
			} else {
				isLoadingTypeError = true;
				getSceneryTypeErrCallback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取风景景点类型失败，提示并回调界面状态。
	 */
	@Override
	public void schoolTypeListErr(String msg) {
		// Sets the retry flag, shows msg in a bottom toast, then tells the subclass.
		isLoadingTypeError = true;
		this.contextUtil.gotoBottomToast(this, msg);
		getSceneryTypeErrCallback();
	}

	/**
	 * 获取某一类风景的列表，并下载其中的图片。
	 */
	@Override
	public void schoolListResponse(SchoolArray data) throws Exception {

		try {
			// A null response is treated as a failure and allows againtGetSceneryUrl to retry.
			if (data == null) {
				isLoadingListError = true;
				getSceneryListErrCallback();
			} else if (data.getStart() == 1
					&& (data.getSize() == 0 || data.getPageSize() == 0)) {
				// A first page with no size or page size drops the cached entry and reports no
				// data instead of showing an empty gallery.
				sceneryMap.remove(getCurrentTypeId());
				noSceneryListData_callback();
			} else {
				Logger.print("", "data.size = " + data.getSights().size());
				// getNext clears this flag when it sends a request, and only a non-empty
				// response here sets it back. Until then getNext does nothing.
				isLoadList = true;
				SchoolArray tempData = null;
				// A response for the type currently shown updates the gallery; a response for
				// another type only refreshes the cache.
				if (this.getCurrentTypeId().equals(data.getSightsTypeId())) {
					dismissSceneryListInnerLoadingCallback();
					if (sceneryMap != null && imageAdapter != null) {
						// Removed here and put back at the end so the map always holds the merged
						// list.
						sceneryUrlList = sceneryMap.remove(this
								.getCurrentTypeId());
						// Nothing cached: the response becomes the list, and a fresh downloader
						// and adapter take over from any earlier ones.
						if (sceneryUrlList == null) {
							sceneryUrlList = data;
							downLoader = new DownLoader(this);
							imageAdapter = new SceneryImageAdapter(this);
						} else if (sceneryUrlList != null
								&& sceneryUrlList.isCacheData()
								&& sceneryUrlList.getStart() == 1) {
							// A cached first page is replaced by live data, reusing the adapter
							// after clearing it.
							sceneryUrlList = data;
							downLoader = new DownLoader(this);
							imageAdapter.cleanAdapterAllItemData();
						} else {
							// Any other cached state is a page already fetched, so the response is
							// appended.
							sceneryUrlList = sceneryUrlList
									.addSchoolArray(data);
						}
					} else {
						// With no map or adapter, everything restarts; start is forced to 1 so the
						// subclass receives the new adapter below.
						data.setStart(1);
						sceneryUrlList = data;
						sceneryMap = new HashMap<String, SchoolArray>();
						downLoader = new DownLoader(this);
						imageAdapter = new SceneryImageAdapter(this);
					}
					sceneryMap.put(this.getCurrentTypeId(), sceneryUrlList);

					// Adapter items and download indexes run over this response's sights, continuing
					// after the items of the pages already held in the merged list.
					int base = sceneryUrlList.getSights().size() - data.getSights().size();
					for (int i = 0; i < data.getSights().size(); i++) {
						imageAdapter.addItem(base + i);
						String path = data.getSights().get(i).getPicPath();
						if (path != null && path.length() > 1) {
							downLoader.addItem(path, base + i);
						} else {
							downLoader.addItem(null, base + i);
						}
					}
					new ScenerySDownloadTask(downLoader, imageAdapter)
							.execute();

					// Only the first page passes the adapter to the subclass; later pages just
					// notify it of the added items.
					if (sceneryUrlList.getStart() == 1) {
						sceneryUrlList_callback(imageAdapter);
					}
					imageAdapter.notifyDataSetChanged();
				} else {
					// No adapter items or downloads are made for a type that is not on screen.
					tempData = sceneryMap.remove(data.getSightsTypeId());
					if (tempData == null) {
						tempData = data;
					} else if (tempData.isCacheData()
							&& tempData.getStart() == 1) {
						tempData = data;
					} else {
						tempData.addSchoolArray(data);
					}
					sceneryMap.put(data.getSightsTypeId(), tempData);
				}

				isLoadingListError = false;
			}
		} catch (Exception e) {
			// Any failure while merging or downloading is reported like a failed request, so the
			// retry path opens.
			e.printStackTrace();
			isLoadingListError = true;
			getSceneryListErrCallback();
		}

	}

	/**
	 * 获取某一类风景失败，提示并回调界面状态。
	 */
	@Override
	public void schoolListErr(String msg) {
		isLoadingListError = true;
		this.contextUtil.gotoBottomToast(this, msg);
		getSceneryListErrCallback();
	}

	/**
	 * 获取景点类型数目
	 * 
	 * @return
	 */
	public int getSceneryTypeCount() {
		// Returns 0 until the type list arrives.
		return (scenerySchoolTypeList != null ? scenerySchoolTypeList.size()
				: 0);
	}

	public String getSceneryTypeId(int pos) {
		// Returns "" when there is no type list, pos is not below its size, or the entry or id is
		// null.
		return (scenerySchoolTypeList != null
				&& scenerySchoolTypeList.size() > pos
				&& scenerySchoolTypeList.get(pos) != null && scenerySchoolTypeList
				.get(pos).getId() != null) ? scenerySchoolTypeList.get(pos)
				.getId() : "";
	}

	public String getSceneryTypeTitle(int pos) {
		// Same guard as getSceneryTypeId; the title is trimmed before it is returned.
		return (scenerySchoolTypeList != null
				&& scenerySchoolTypeList.size() > pos
				&& scenerySchoolTypeList.get(pos) != null && scenerySchoolTypeList
				.get(pos).getTitle() != null) ? scenerySchoolTypeList.get(pos)
				.getTitle().trim() : "";
	}

	/**
	 * 获取景点图片列表数目
	 * 
	 * @return
	 */
	public int getSchoolSceneryCount() {
		// Uses the list's getSize total, not the number of sights held.
		return (sceneryUrlList != null ? sceneryUrlList.getSize() : 0);
	}

	public String getSchoolSceneryId(int pos) {

		// Each position accessor returns "" when there is no list, pos is not below the held
		// sights, or the entry or field is null.
		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getId() != null) ? sceneryUrlList
				.getSights().get(pos).getId() : "";
	}

	public String getSchoolSceneryUrl(int pos) {

		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getPicPath() != null) ? sceneryUrlList
				.getSights().get(pos).getPicPath() : "";
	}

	public String getSchoolYSceneryUrl(int pos) {

		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getYPicPath() != null) ? sceneryUrlList
				.getSights().get(pos).getYPicPath() : "";
	}

	/**
	 * Returns getPicPath, the same value as getSchoolSceneryUrl.
	 */
	public String getSchoolSSceneryUrl(int pos) {

		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getPicPath() != null) ? sceneryUrlList
				.getSights().get(pos).getPicPath() : "";
	}

	public String getSchoolTitle(int pos) {

		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getTitle() != null) ? sceneryUrlList
				.getSights().get(pos).getTitle() : "";
	}

	public String getSchoolAuthor(int pos) {

		return (sceneryUrlList != null && sceneryUrlList.getSights() != null
				&& sceneryUrlList.getSights().size() > pos
				&& sceneryUrlList.getSights().get(pos) != null && sceneryUrlList
				.getSights().get(pos).getAuthor() != null) ? sceneryUrlList
				.getSights().get(pos).getAuthor() : "";
	}

	/**
	 * Called before each type request; its counterpart dismissSceneryTypeInnerLoadingCallback runs
	 * only when a non-null type list arrives.
	 */
	public abstract void showSceneryTypeInnerLoadingCallback();

	protected abstract void getSceneryTypeList_callback() throws Exception;

	public abstract void getSceneryTypeErrCallback();

	public abstract void dismissSceneryTypeInnerLoadingCallback();

	public abstract void showSceneryListInnerLoadingCallback();

	public abstract void noSceneryListData_callback();

	/**
	 * Receives the adapter that holds one item per sight position, either from the cache or from
	 * the first page of a response.
	 */
	protected abstract void sceneryUrlList_callback(
			SceneryImageAdapter imageAdapter) throws Exception;

	public abstract void getSceneryListErrCallback();

	public abstract void dismissSceneryListInnerLoadingCallback();

	/**
	 * Scales both axes by scale only when the bitmap is narrower than the screen, otherwise
	 * returns bmp unchanged; for example a 300x200 bitmap on a 720-wide screen with scale 2
	 * becomes 600x400, filtered.
	 */
	public Bitmap setBitBitmapBig(Bitmap bmp, double scale) {
		// 强制更改图片的宽度和高度

		Logger.print("myError", "setBitBitmapBig() scale = " + scale);
		float scakeHeight = 1;
		float scakeWidth = 1;
		int bitmapWidth = bmp.getWidth();
		int bitmapHeight = bmp.getHeight();

		Logger.print("myError", "bitmapWidth = " + bitmapWidth
				+ " bitmapHeight = " + bitmapHeight);

		if (bitmapWidth < getScreenWidth()) {
			scakeWidth = (float) (1 * scale);
		}

		if (bitmapWidth < getScreenWidth()) {
			scakeHeight = (float) (1 * scale);
			Logger.print("myError", "scakeWidth = " + scakeWidth
					+ " scakeHeight = " + scakeHeight);
			Matrix matrix = new Matrix();
			matrix.postScale(scakeWidth, scakeHeight);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth,
					bitmapHeight, matrix, true);
			bmp = resizeBmp;
		}

		return bmp;
	}

	/**
	 * 停止下载图片
	 */
	public void stopDownLoad() {
		// After stopping, the field is nulled; getSceneryUrl's cached branch and the first two
		// branches of schoolListResponse create a new downloader.
		if (downLoader != null) {
			downLoader.stop();
			downLoader = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the cached lists and type list when the activity is destroyed.
		super.onDestroy();
		sceneryMap.clear();
		if (scenerySchoolTypeList != null) {
			scenerySchoolTypeList.clear();
		}
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public List<SchoolType> getScenerySchoolTypeList() {
		return scenerySchoolTypeList;
	}

	public void setScenerySchoolTypeList(List<SchoolType> scenerySchoolTypeList) {
		this.scenerySchoolTypeList = scenerySchoolTypeList;
	}

	public SchoolArray getSceneryUrlList() {
		return sceneryUrlList;
	}

	public void setSceneryUrlList(SchoolArray sceneryUrlList) {
		this.sceneryUrlList = sceneryUrlList;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Changes only the page of the first request for a type; getNext pages from the cached start.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public String getCurrentTypeId() {
		return currentTypeId;
	}

	public void setCurrentTypeId(String currentTypeId) {
		this.currentTypeId = currentTypeId;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
