package com.belsario.business.mh.homepage.data;

import java.util.List;

/**
 * 首页新闻分页数据
 */
public class NewsArray {
	// 页码，从1开始
	private int start;
	// 本页条数
	private int size;
	// 总页数
	private int pageSize;
	// 新闻内容
	private List<News> news;

	/**
	 * 追加新闻数据
	 * 
	 * @param newsArray
	 *            新一页的数据
	 * @return 合并后的数据
	 */
	public NewsArray addNewsArray(NewsArray newsArray) {
		List<News> list = newsArray.getNews();
		for (int i = 0; i < list.size(); i++) {
			news.add(list.get(i));
		}
		this.start = newsArray.getStart();
		this.pageSize = newsArray.getPageSize();
		this.size = news.size();
		return this;
	}

	public boolean isNextPage() {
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
}
