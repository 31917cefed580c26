/*
 * A serializable mail model used both for list rows and for the detail view; the id comes from
 * IdTimeEntity, through setId and getId. Recipient, copy and attachment fields are stored as
 * single comma-joined strings, and each getter splits its string into an array. The attachment id,
 * name and size arrays line up by position only if their joined strings were built in the same
 * order. The int fields hold flags: attachment present, read state and compose type.
 */
package com.belsario.email.business.email.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

/**
 * 邮件：列表头信息（发件人、时间、主题、附件与已读标志）和详情（收件人、抄送、正文、附件）。
 * 收件人、抄送和附件以","连接的字符串保存，取出时拆成数组。
 */
public class Email extends IdTimeEntity implements Serializable {

	/**
	 * A fixed serial version for the serialized form passed in intent extras.
	 */
	private static final long serialVersionUID = 1L;

	// 发件人
	private String senderName = "";
	/**
	 * The sender's user id, filled from the detail reply; list rows carry only the sender name.
	 */
	private String senderID = "";
	// 时间 yyyy-MM-dd HH:mm
	private String emailReceiveDate = "";
	// 主题、正文
	private String emailTheme = "";
	private String emailContent = "";
	// 1 有附件
	private int attaState = 0;
	// 0 未读，1 已读
	private int readState = 0;
	// 0 新邮件，1 回复，2 回复全部，3 转发
	private int emailType = 0;
	// 收件人、抄送
	private String receiverID = "";
	private String receiverName = "";
	private String ccID = "";
	private String ccName = "";
	// 附件
	private String attID = "";
	private String attName = "";
	private String attSize = "";

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getEmailReceiveDate() {
		return emailReceiveDate;
	}

	public void setEmailReceiveDate(String emailReceiveDate) {
		this.emailReceiveDate = emailReceiveDate;
	}

	public String getEmailTheme() {
		return emailTheme;
	}

	public void setEmailTheme(String emailTheme) {
		this.emailTheme = emailTheme;
	}

	public String getEmailContent() {
		return emailContent;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public int getAttaState() {
		return attaState;
	}

	public void setAttaState(int attaState) {
		this.attaState = attaState;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public int getEmailType() {
		return emailType;
	}

	public void setEmailType(int emailType) {
		this.emailType = emailType;
	}

	public String[] getReceiverID() {
		return VariableUtil.stringSplitToArray(receiverID, ",");
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public String[] getReceiverName() {
		return VariableUtil.stringSplitToArray(receiverName, ",");
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String[] getCcID() {
		return VariableUtil.stringSplitToArray(ccID, ",");
	}

	public void setCcID(String ccID) {
		this.ccID = ccID;
	}

	public String[] getCcName() {
		return VariableUtil.stringSplitToArray(ccName, ",");
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

	public String[] getAttID() {
		// EmailDetailFun reads this array by index, together with getAttName and getAttSize.
		return VariableUtil.stringSplitToArray(attID, ",");
	}

	public void setAttID(String attID) {
		this.attID = attID;
	}

	public String[] getAttName() {
		return VariableUtil.stringSplitToArray(attName, ",");
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	public String[] getAttSize() {
		return VariableUtil.stringSplitToArray(attSize, ",");
	}

	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}
}
