/*
 * Shows one meeting at a time out of an id list handed over by the list screen, stepping back and
 * forth by index and fetching each meeting's details from the server. onCreate must run first,
 * because it reads the id array, the starting index and the list data that getMeetingDetail and
 * the paging getters rely on. getMeetingDetail fills title and time from the list data at once,
 * blanks the other fields and starts a MeetingInfoConn request. The answer comes back through
 * meetingInfoResponse or meetingInfoErr. Subclasses draw the screen in the abstract callbacks and
 * read the fields through the getters.
 */
package com.belsario.meeting.business.meeting.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.protocol.IMeetingInfoInterface;
import com.belsario.meeting.business.meeting.protocol.impl.MeetingInfoConn;
import com.belsario.meeting.business.meeting.view.MeetingPersonnelInvPage;

/**
 * 会议详情功能类：按列表传来的id数组逐条查看会议，界面更新都通过*Callback方法交给子类
 */
public abstract class MeetingDetailFun extends AppBaseActivity implements IMeetingInfoInterface {

	private String[] mIdArray = null;			// 会议id列表
	private int mCurrIndex = 0;					// 当前会议在id列表中的下标
	private MeetingArray mMeetingArray = null;	// 列表页的会议数据
	private String title = null;				// 主题
	private String personnelInv = null;			// 参会人员
	private String time = null;					// 时间
	private String place = null;				// 地点
	private String content = null;				// 内容
	private int isShow = 1;						// 参会人员详情按钮状态

	public MeetingDetailFun() {
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面初始化前先取出列表传来的参数，计数文字要用
		Intent intent = getIntent();
		mIdArray = intent.getStringArrayExtra("idList");
		mCurrIndex = intent.getIntExtra("pos", 0);
		mMeetingArray = (MeetingArray) intent.getSerializableExtra("MeetingArray");
	}

	/**
	 * 获取会议详情
	 * 
	 * @param offset 相对当前会议的位移：0当前，-1上一条，1下一条
	 */
	public void getMeetingDetail(int offset) {
		// The target index mCurrIndex + offset must lie in [0, length). With 10 ids at index 9,
		// offset 1 gives 10, so the method returns and the index stays at 9. With offset 0 the
		// check fails only when the id array is missing or the start index is out of range, and
		// then backView is called.
		if (mIdArray == null || mCurrIndex + offset < 0 || mCurrIndex + offset >= mIdArray.length) {
			// 没有会议可看时直接返回，在首尾时不动
			if (offset == 0) {
				backView();
			}
			return;
		}
		// The index moves only after the check, so a rejected step leaves it on the current
		// meeting.
		mCurrIndex += offset;
		// 先用列表里的主题和时间显示，详情回来后再更新
		if (mMeetingArray != null && mCurrIndex < mMeetingArray.getMeeting().size()) {
			Meeting meeting = mMeetingArray.getMeeting().get(mCurrIndex);
			title = meeting.getMeetingTitle();
			time = meeting.getMeetingTime();
		}
		// These three are blanked so the previous meeting's attendees, place and content don't
		// stay on screen while the request is pending; meetingInfoResponse fills them.
		personnelInv = "";
		place = "";
		content = "";
		// The callbacks run in a fixed order before the request: redraw the fields, update the
		// prev/next buttons and counter, hide the attendee button, reset it, then show loading.
		meetingDetailCallback();
		updateButtonCallback();
		updateIsShowCallback(false);
		updateShowAndHindCallback();
		showPageInnerLoadingCallback();
		// The request gets this activity both as context and as the IMeetingInfoInterface
		// callback, plus the current id and a service address built from the stored server ip.
		new MeetingInfoConn(this, mIdArray[mCurrIndex], this,
				FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	/**
	 * 上一条会议
	 */
	public void upwardMeeting() {
		getMeetingDetail(-1);
	}

	/**
	 * 下一条会议
	 */
	public void nextMeeting() {
		getMeetingDetail(1);
	}

	/**
	 * 失败后重新获取当前会议
	 */
	public void againGetMeetingDetail() {
		// Offset 0 asks again for the current id; with no ids at all it leaves through backView.
		getMeetingDetail(0);
	}

	/**
	 * 查看参会人员
	 */
	public void gotoMeetingPersonnelInv() {
		// Passes the names split by getPersonnelInvs under the extra key PersonnelInvs.
		Intent intent = new Intent(this, MeetingPersonnelInvPage.class);
		intent.putExtra("PersonnelInvs", getPersonnelInvs());
		startActivity(intent);
	}

	/**
	 * 参会人员按逗号分开
	 */
	private String[] getPersonnelInvs() {
		// The string is trimmed first, and the pattern matches both the ASCII comma and the
		// full-width comma, so either one separates names.
		return VariableUtil.stringSplitToArray(VariableUtil.stringFormat(personnelInv).trim(), "[,，]");
	}

	@Override
	public void meetingInfoResponse(Meeting meeting) throws Exception {
		// All five fields take the server's values, including the title and time that were first
		// shown from the list data.
		title = meeting.getMeetingTitle();
		personnelInv = meeting.getPersonnelInv();
		time = meeting.getMeetingTime();
		place = meeting.getMeetingPlace();
		content = meeting.getMeetingContent();
		// Loading is dismissed before the fields are redrawn.
		dismissPageInnerLoadingCallback();
		meetingDetailCallback();
		// 有参会人员时才显示查看按钮
		updateIsShowCallback(getPersonnelInvs().length > 0);
	}

	@Override
	public void meetingInfoErr(String errorStr) {
		// On this path the index has already moved and the fields stay as getMeetingDetail left
		// them. dismissPageInnerLoadingCallback is not called; only getMeetingDetailErrCallback
		// follows the toast.
		contextUtil.gotoBottomToast(this, errorStr);
		getMeetingDetailErrCallback();
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	/**
	 * 当前第几条/共几条，如 1/10
	 */
	public String getPageText() {
		// The index is zero-based, so index 0 of 10 ids reads 1/10. The text is empty when there
		// are no ids.
		return (mIdArray == null) ? "" : (mCurrIndex + 1) + "/" + mIdArray.length;
	}

	public String getMeetingTitle() {
		return VariableUtil.stringFormat(title);
	}

	public String getPersonnelInv() {
		return VariableUtil.stringFormat(personnelInv);
	}

	public String getMeetingTime() {
		return VariableUtil.stringFormat(time);
	}

	public String getMeetingPlace() {
		return VariableUtil.stringFormat(place);
	}

	public String getContent() {
		return VariableUtil.stringFormat(content);
	}

	public boolean isFirstMeeting() {
		return mCurrIndex <= 0;
	}

	public boolean isLastMeeting() {
		// With 10 ids, index 9 is the last; a missing id array also counts as last.
		return mIdArray == null || mCurrIndex >= mIdArray.length - 1;
	}

	/**
	 * 更新主题、参会人员、时间、地点和内容
	 */
	public abstract void meetingDetailCallback();

	/**
	 * 更新上一条/下一条按钮和计数
	 */
	public abstract void updateButtonCallback();

	/**
	 * 显示或隐藏参会人员按钮
	 */
	public abstract void updateIsShowCallback(boolean isShowButton);

	/**
	 * 重置参会人员按钮
	 */
	public abstract void updateShowAndHindCallback();

	/**
	 * Called in getMeetingDetail right before the request is built.
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * Called only from meetingInfoResponse.
	 */
	public abstract void dismissPageInnerLoadingCallback();

	/**
	 * Called from meetingInfoErr after the toast.
	 */
	public abstract void getMeetingDetailErrCallback();
}
