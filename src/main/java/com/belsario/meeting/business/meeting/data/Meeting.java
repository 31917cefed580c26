/*
 * Serializable record of one meeting, passed inside MeetingArray through Intent extras from the
 * list screen to the detail screen. It only holds strings behind getters and setters, with no
 * checks or conversions, so any field may be null until it is set.
 */
package com.belsario.meeting.business.meeting.data;

import java.io.Serializable;

/**
 * 功能：会议。列表解析只填id、主题和时间，详情解析填主题、参会人员、时间、地点和内容
 */
public class Meeting implements Serializable {

	/**
	 * An explicit serial version, so the serialization check does not rely on a computed value.
	 */
	private static final long serialVersionUID = 1L;

	private String id;				// 会议id
	private String meetingTitle;	// 会议主题
	private String meetingTime;		// 会议时间 yyyy-MM-dd HH:mm
	private String personnelInv;	// 参会人员
	private String meetingPlace;	// 会议地点
	private String meetingContent;	// 会议内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMeetingTitle() {
		return meetingTitle;
	}

	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}

	public String getMeetingTime() {
		return meetingTime;
	}

	public void setMeetingTime(String meetingTime) {
		this.meetingTime = meetingTime;
	}

	public String getPersonnelInv() {
		return personnelInv;
	}

	public void setPersonnelInv(String personnelInv) {
		this.personnelInv = personnelInv;
	}

	public String getMeetingPlace() {
		return meetingPlace;
	}

	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}
}
