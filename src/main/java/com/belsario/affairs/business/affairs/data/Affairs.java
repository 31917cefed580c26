/*
 * Holds one pending affair as plain strings that start out empty, filled either by the list parser
 * or by the form parser. Form columns and attachments are kept as parallel lists. addColumn and
 * addAttachment append to every list of their group at once, so index i in each list describes the
 * same column or attachment. Column lists are handed out directly, while attachment data is handed
 * out as new arrays.
 */
package com.belsario.affairs.business.affairs.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：待办事务。列表解析填id、标题、类型、拟稿人、拟稿时间和表名；
 * 表单解析另填主表id、反填字段、反填方式、表单各栏和附件
 */
public class Affairs {

	private String id = "";			// 事务id
	private String title = "";		// 标题
	private String type = "";		// 事务类型
	private String writer = "";		// 拟稿人
	private String draftTime = "";	// 拟稿时间
	private String tablename = "";	// 表单的表名
	private String zid = "";		// 表单主表id
	private String ftzd = "";		// 意见反填的字段
	private String ftfs = "";		// 意见反填的方式

	// 表单各栏的名称和值，位置一一对应
	private List<String> columnNames = new ArrayList<String>();
	private List<String> columnValues = new ArrayList<String>();

	// 附件的id、名称和大小（以M为单位的字符，如"0.5M"），位置一一对应
	private List<String> attachmentIds = new ArrayList<String>();
	private List<String> attachmentNames = new ArrayList<String>();
	private List<String> attachmentSizes = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getDraftTime() {
		return draftTime;
	}

	public void setDraftTime(String draftTime) {
		this.draftTime = draftTime;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public String getFtzd() {
		return ftzd;
	}

	public void setFtzd(String ftzd) {
		this.ftzd = ftzd;
	}

	public String getFtfs() {
		return ftfs;
	}

	public void setFtfs(String ftfs) {
		this.ftfs = ftfs;
	}

	/** 添加表单的一栏 */
	public void addColumn(String name, String value) {
		// Both lists grow together; the detail page reads value i for name i, so appending to only
		// one list through the getters would break that pairing.
		columnNames.add(name);
		columnValues.add(value);
	}

	public List<String> getColumnNames() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return columnNames;
	}

	public List<String> getColumnValues() {
		return columnValues;
	}

	/** 添加一个附件 */
	public void addAttachment(String id, String name, String size) {
		attachmentIds.add(id);
		attachmentNames.add(name);
		attachmentSizes.add(size);
	}

	public String[] getAttachmentIdArray() {
		// toArray fills a new array of the list's size. Changing the array does not touch the
		// stored list, and with no attachments its length is 0.
		return attachmentIds.toArray(new String[attachmentIds.size()]);
	}

	public String[] getAttachmentNameArray() {
		return attachmentNames.toArray(new String[attachmentNames.size()]);
	}

	public String[] getAttachmentSizeArray() {
		return attachmentSizes.toArray(new String[attachmentSizes.size()]);
	}
}
