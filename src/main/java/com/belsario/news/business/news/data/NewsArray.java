package com.belsario.news.business.news.data;

import java.util.List;

/**
 * @ClassName: NewsArray
 * @Description: TODO(记录新闻分页实体类)
 */
public class NewsArray {
	// 页码
	private int start;
	// 每页大小
	private int size;
	// 总页数
	private int pageSize;
	// 保存新闻内容的数组
	private List<News> news;
	// 新闻类型ID
	private String newsTypeId;
	
	private boolean isCacheData;

	/**
	 * 追加新闻数据
	 * 
	 * @param newsArray
	 *            新数据
	 * @return 返回添加完更新好的新的数据
	 */
	public NewsArray addNewsArray(NewsArray newsArray) {
		List<News> list = newsArray.getNews();
		// The loop runs to list.size(), the items the page holds (a last page may hold fewer than
		// the server's size). this.news must already be set.
		for (int i = 0; i < list.size(); i++) {
			news.add(list.get(i));
		}
		this.start = newsArray.getStart();
		this.pageSize = newsArray.getPageSize();
		// After merging, size holds the total item count, not the server's page size. For example,
		// 20 items held plus 10 appended gives 30.
		this.size = news.size();
		return this;

	}

	public boolean isNextPage() {
		// start is the current page and pageSize the total page count. Page 2 of 5 gives true.
		return this.start < this.pageSize;
	}

	public boolean isFristPage() {
		return this.start == 1;
	}

	public boolean isLastPage() {
		return this.start == this.pageSize;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public void setSize(int size) {
		System.out.println("size =" + size);
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<News> getNews() {
		return news;
	}

	public String getNewsTypeId() {
		return newsTypeId;
	}

	public void setNewsTypeId(String newsTypeId) {
		this.newsTypeId = newsTypeId;
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}

}
