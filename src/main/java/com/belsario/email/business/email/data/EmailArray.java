/*
 * Holds one list of emails plus paging data for a mailbox view. Each next page is appended to the
 * same object, and the page count is derived from the total at ten emails per page.
 */
package com.belsario.email.business.email.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmailArray implements Serializable{
	private static final long serialVersionUID = 1L;
	// 当前页
	private int start;
	// 总邮件
	private int size;
	// 总页
	private int pageSize;
	//邮件类型
	private int type;
	//本地缓存标识
	private boolean isCacheData;
	
	private List<Email> email = new ArrayList<Email>();
	//下一页时将数据添加到List中
	public EmailArray addEmailArray(EmailArray emailArray){
		List<Email> tmpEmail = emailArray.getEmail();
		for (int emailIndex = 0; emailIndex < tmpEmail.size(); emailIndex++) {
			this.email.add(tmpEmail.get(emailIndex));
		}
		// The total comes from the newest page. start is not changed here, so the caller must
		// advance it.
		this.size = emailArray.getSize();
		
		return this;
	}

	//有下一页则为true
	public boolean isNextPage(){
		// start is a 1-based page number, as isFristPage shows. Example: size 25 gives 3 pages, so
		// start 2 still has a next page.
		return start < getPageSize();
	}
	
	//是否为第一页
	public boolean isFristPage(){
		return start == 1;
	}
	
	//是否为最后一页
	public boolean isLastPage(){
		// Uses the page count computed from the current size.
		return start == getPageSize();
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

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		// Recomputed on every call, overwriting any value from setPageSize. Example: 25 gives 2
		// plus 1 for the remainder of 5, so 3; a size of 0 gives 0.
		pageSize = size/10;
		if(size % 10 > 0){
			pageSize = size/10 +1;
		}
		return pageSize;
	}

	public void setEmail(List<Email> email) {
		this.email = email;
	}

	public List<Email> getEmail() {
		return email;
	}

	public int getType() {
		return type;
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}

	public void setType(String type) {
		this.type = VariableUtil.stringToInteger(type);
	}
	
	public void removeById(String emailId){
		int pos = -1;
		for (int i = 0; i < email.size(); i++) {
			if(email.get(i).getId().equals(emailId)){
				pos = i;
				break;
			}
		}
		if(pos != -1){
			email.remove(pos);
			// Lowering the total keeps the derived page count in step with the list.
			size --;
		}
	}
	/**
	 * 设置已读或未读
	 * @param emailId
	 * @param state
	 */
	public void remarkById(String emailId,int state){
		int pos = -1;
		for (int i = 0; i < email.size(); i++) {
			if(email.get(i).getId().equals(emailId)){
				pos = i;
				break;
			}
		}
		// Only the first email with that id is updated; an unknown id changes nothing.
		if(pos != -1 && email != null && email.size() > pos){
			email.get(pos).setReadState(state);
		}
	}
}
