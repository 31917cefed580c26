/*
 * Holds one notice's text fields, two status flags and three parallel attachment arrays, which the
 * XML parsers fill through its setters. Several setters normalize their input, so a value read
 * back can differ from the one that was passed in.
 */
package com.belsario.notice.business.notice.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

public class Notice extends IdTimeEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String title = null ;
    private String source = null;
    private String date = null ;
    
    private String content = null ;
    private int isNew = 0;
    private int isTop = 0;
    
    private String[] attNames;
    private String[] attIds;
    private String[] attSizes;
    
    public Notice(String id, String title, String source, String time,
    		String content, int isNew, int isTop) {
    	setId(id);
    	this.title = title;
    	this.source = source;
    	this.date = time;
    	this.content = content;
		this.isNew = isNew;
		this.isTop = isTop;
	}
    
    /**
     * The four text fields start as empty strings, both flags as 0 and the attachment arrays as
     * null.
     */
    public Notice() {
    	this("", "", "", "", "", 0, 0);
    }
    
    public String getNoticeTitle() {
		return (title != null) ? title : "";
	}
	public void setNoticeTitle(String title) {
		// Full-width parentheses become ASCII ones; the argument must be non-null because replace
		// is called on it.
		this.title = title.replace("（", "(").replace("）", ")");
	}
	public String getNoticeSource() {
		return source;
	}
	public void setNoticeSource(String source) {
		this.source = source;
	}
	public String getNoticeReleaseDate() {
		return date;
	}
	public void setNoticeReleaseDate(String date) {
		// Only the text before the first space is kept, so "day time" becomes "day"; a value
		// without a space is kept whole.
		this.date = date.split(" ")[0];
	}
	public String getNoticeContent() {
		return content;
	}
	public void setNoticeContent(String content) {
		this.content = content;
	}
	/**
	 * Only exactly 1 counts as new, while getNoticeIsTop accepts any positive value: with both
	 * fields at 2, this returns false and that one returns true.
	 */
	public boolean getNoticeIsNew() {
		return (isNew ==1 ) ? true : false;
	}
	public void setNoticeIsNew(int isNew) {
		this.isNew = isNew;
	}
	public void setNoticeIsNew(String isNew) {
		this.isNew = VariableUtil.stringToInteger(isNew);
	}
	public boolean getNoticeIsTop() {
		return (isTop > 0) ? true : false;
	}
	public void setNoticeIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setNoticeIsTop(String isTop) {
		this.isTop = VariableUtil.stringToInteger(isTop);
	}

	/**
	 * @return the attNames
	 */
	public String[] getAttNames() {
		return attNames;
	}

	/**
	 * @param attNames the attNames to set
	 */
	public void setAttNames(String attNames) {
		this.attNames = VariableUtil.stringSplitToArray(attNames, "\\|");
		Logger.print("setAttNames", "length = " + attNames);
	}

	/**
	 * @return the attIds
	 */
	public String[] getAttIds() {
		return attIds;
	}

	/**
	 * @param attIds the attIds to set
	 */
	public void setAttIds(String attIds) {
		if (attIds != null) {
			this.attIds = VariableUtil.stringFormat(attIds).split(",");
		}
	}

	/**
	 * @return the attSizes
	 */
	public String[] getAttSizes() {
		return attSizes;
	}

	/**
	 * @param attSizes the attSizes to set
	 */
	public void setAttSizes(String attSizes) {
		// A blank string yields a one-element array holding "", not an empty array.
		this.attSizes = attSizes.trim().split(",");;
	}
    
}
