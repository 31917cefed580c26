/*
 * Holds one page of notices with its paging numbers and a cache flag. Parsers fill it, and
 * addNoticeArray appends another page's notices so that pages can be gathered in one object.
 */
package com.belsario.notice.business.notice.data;

import com.belsario.core.utils.VariableUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeArray {

	private List<Notice> noticeList;
	
	private int typeId;
	private int start;
	private int pageSize;
	private int size;
	
	private boolean isCacheData;

	public NoticeArray() {
	}
	
	/**
	 * A null argument is ignored. Otherwise the other array's list must be set, and its notices
	 * are appended in order after the current ones.
	 */
	public void addNoticeArray(NoticeArray noticeArray) {
		if (noticeArray != null) {
			List<Notice> list = noticeArray.getNoticeArrayList();
			if (noticeList == null) {
				noticeList = new ArrayList<Notice>();
			}
        	for (int i = 0; i < list.size(); i++) {
        		noticeList.add(list.get(i));
			}
        	size = noticeArray.getSize();
		}
	}
	
	/**
	 * These checks treat start as the current page and pageSize as the last one: with pageSize 3,
	 * start 1 is first and has a next page, and start 3 is last and has none.
	 */
	public boolean isNextPage() {
		return (start < getPageSize()) ? true : false;
	}
	
	public boolean isFristPage() {
		return (start == 1) ? true : false;
	}
	
	public boolean isLastPage() {
		return (start == pageSize) ? true : false;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}
	
	/**
	 * Counts the notices actually held in the list, not the accumulated size field.
	 */
	public int getSize() {
		return (noticeList != null) ? noticeList.size() : 0;
	}

	public void setSize(int size) {
		this.size += size;
	}
	
	public void setSize(String size) {
		this.size += VariableUtil.stringToInteger(size);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setPageSize(String pageSize) {
		this.pageSize = VariableUtil.stringToInteger(pageSize);
	}

	public List<Notice> getNoticeArrayList() {
		return noticeList;
	}

	public void setNoticeArrayList(List<Notice> noticeArrayList) {
		// The list is copied, so later changes to the caller's list do not reach this array.
		this.noticeList = new ArrayList<Notice>(noticeArrayList);
	}
	
	public int getNoticeListTypeId() {
		return typeId;
	}

	public void setNoticeListTypeId(int typeId) {
		this.typeId = typeId;
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
	
}
