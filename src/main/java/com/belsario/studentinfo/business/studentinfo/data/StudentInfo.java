/*
 * Holds one student's record as two ordered lists of name/value items, filled one pair at a time
 * by setElement while a response is parsed.
 */
package com.belsario.studentinfo.business.studentinfo.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：	个人信息Data
 */
public class StudentInfo {
	//个人信息集合
	private List<InfoItem> personalInfoItems = new ArrayList<InfoItem>();
	//学籍信息集合
	private List<InfoItem> schoolRollInfoItems = new ArrayList<InfoItem>();

	/**
	 * Routes a pair by its key: the eight listed identity keys go to the personal list, 学籍状态 is
	 * dropped, and every other key goes to the school-roll list; a repeated key adds a second
	 * item.
	 */
	public void setElement(String key, String value) {
		if (key.equals("学号") || key.equals("姓名") || key.equals("姓名拼音") || key.equals("性别")
				|| key.equals("出生日期") || key.equals("民族") || key.equals("政治面貌")
				|| key.equals("身份证号")) {
			InfoItem infoItem = new InfoItem();
			infoItem.setItemName(key);
			infoItem.setItemValue(value);
			personalInfoItems.add(infoItem);
		} else if (!key.equals("学籍状态")) {
			InfoItem infoItem = new InfoItem();
			infoItem.setItemName(key);
			infoItem.setItemValue(value);
			schoolRollInfoItems.add(infoItem);
		}
	}
	
	public List<InfoItem> getPersonalInfoItems() {
		return personalInfoItems;
	}
	
	public void setPersonalInfoItems(List<InfoItem> personalInfoItems) {
		this.personalInfoItems = personalInfoItems;
	}

	public List<InfoItem> getSchoolRollInfoItems() {
		return schoolRollInfoItems;
	}

	public void setSchoolRollInfoItems(List<InfoItem> schoolRollInfoItems) {
		this.schoolRollInfoItems = schoolRollInfoItems;
	}
}
