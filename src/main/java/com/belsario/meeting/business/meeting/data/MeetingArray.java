/*
 * Holds one or more merged pages of meetings plus the server's total count and type. The parser
 * fills a single page, and the list screen appends later pages with addMeetingArray. isNextPage
 * compares start with the page count derived from size at ten meetings per page.
 */
package com.belsario.meeting.business.meeting.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分页的会议列表，每页10条
 */
public class MeetingArray implements Serializable {
	private static final long serialVersionUID = 1L;
	// 已加载的页数（解析出的一页为0，列表页合并时加一）
	private int start;
	// 会议总数
	private int size;
	// 总页数
	private int pageSize;
	// 会议类型 1我的会议 2所有会议
	private int type;
	// 本地缓存标识
	private boolean isCacheData;

	private List<Meeting> meeting = new ArrayList<Meeting>();

	// 下一页时将数据添加到List中
	public MeetingArray addMeetingArray(MeetingArray meetingArray) {
		// Appends the other page's meetings in order and takes its total; start and type are left
		// as they are. Returns this so calls can be chained.
		List<Meeting> tmpMeeting = meetingArray.getMeeting();
		for (int i = 0; i < tmpMeeting.size(); i++) {
			this.meeting.add(tmpMeeting.get(i));
		}
		this.size = meetingArray.getSize();
		return this;
	}

	// 有下一页则为true
	public boolean isNextPage() {
		// With size 25 there are 3 pages, so start 2 means more to load and start 3 means none.
		return start < getPageSize();
	}

	// 是否为第一页
	public boolean isFristPage() {
		// True only at exactly 1; the parser leaves start at 0.
		return start == 1;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public void setSize(String size) {
		this.size = VariableUtil.stringToInteger(size);
	}

	public int getSize() {
		return size;
	}

	public int getPageSize() {
		// 按每页10条向上取整，例如25条为3页
		pageSize = size / 10;
		if (size % 10 > 0) {
			pageSize = size / 10 + 1;
		}
		return pageSize;
	}

	public void setMeeting(List<Meeting> meeting) {
		this.meeting = meeting;
	}

	public List<Meeting> getMeeting() {
		return meeting;
	}

	public int getType() {
		return type;
	}

	public void setType(String type) {
		this.type = VariableUtil.stringToInteger(type);
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
}
