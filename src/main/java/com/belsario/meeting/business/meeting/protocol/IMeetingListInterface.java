/*
 * Callback contract through which a meeting-list request hands back either the parsed MeetingArray
 * or an error message string.
 */
package com.belsario.meeting.business.meeting.protocol;

import com.belsario.meeting.business.meeting.data.MeetingArray;

public interface IMeetingListInterface {
	/**
	 * 接收请求返回数据
	 * 
	 * @param meetingArray
	 */
	public void meetingListResponse(MeetingArray meetingArray) throws Exception;

	/**
	 * 数据错误
	 * 
	 * @param errorStr
	 */
	public void meetingListErr(String errorStr);
}
