package com.belsario.meeting.business.meeting.protocol;

import com.belsario.meeting.business.meeting.data.Meeting;

/**
 * Callback for the meeting detail request: the parsed meeting, or a message on timeout or no
 * response.
 */
public interface IMeetingInfoInterface {
	/**
	 * 接收会议详情
	 * 
	 * @param meeting
	 */
	public void meetingInfoResponse(Meeting meeting) throws Exception;

	/**
	 * 获取会议详情出错
	 * 
	 * @param errorStr
	 */
	public void meetingInfoErr(String errorStr);
}
