/*
 * Holds one shared set of search conditions: grade strings, plus institute and specialty entries
 * that each pair a code with a name. The condition callbacks receive this object. getInstance
 * returns the same object until cleanSearchConditionData drops it. When the object is reused, only
 * the specialty list is emptied, so grade and institute entries keep adding up across calls.
 */
package com.belsario.coursetask.business.coursetask.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查询条件
 */
public class SearchCondition {

	/**
	 * Null before the first getInstance call and again after cleanSearchConditionData.
	 */
	private static SearchCondition instance = null;

	/**
	 * 年级查询条件
	 */
	private List<String> gradeConditions = new ArrayList<String>();
	private List<InfoItem> instituteConditions = new ArrayList<InfoItem>();
	private List<InfoItem> specialtyConditions = new ArrayList<InfoItem>();

	/**
	 * 产生一个SearchCondition的实例，并在使用前将专业查询条件做初始化操作
	 * @return SearchCondition的实例
	 */
	public static SearchCondition getInstance() {
		if (instance == null) {
			instance = new SearchCondition();
		} else {
			// Each later getInstance call starts with an empty specialty list but keeps every
			// grade and institute entry added so far.
			instance.specialtyConditions.clear();
		}
		return instance;
	}

	/**
	 * 年级查询条件
	 * 
	 * @return 年级查询条件列表
	 */
	public List<String> getGradeConditions() {
		return gradeConditions;
	}

	/**
	 * 添加一个年级查询条件
	 * 
	 * @param grade
	 *            年级
	 */
	public void setGradeConditions(String grade) {
		this.gradeConditions.add(grade);
	}

	/**
	 * 学院查询条件
	 * 
	 * @return 学院查询条件列表
	 */
	public List<InfoItem> getInstituteConditions() {
		return instituteConditions;
	}

	/**
	 * 添加一个学院查询条件
	 * 
	 * @param code
	 *            学院代码
	 * @param name
	 *            学院名称
	 */
	public void setInstituteConditions(String code, String name) {
		InfoItem infoItem=new InfoItem();
		infoItem.setItemName(name);
		infoItem.setItemValue(code);
		this.instituteConditions.add(infoItem);
	}
	
	/**
	 * 专业查询条件
	 * 
	 * @return 专业查询条件列表
	 */
	public List<InfoItem> getSpecialtyConditions() {
		return specialtyConditions;
	}

	/**
	 * 添加一个专业查询条件
	 * 
	 * @param name
	 *            专业名称
	 * @param code
	 *            专业代码
	 */
	public void setSpecialtyConditions(String name, String code) {
		// The arguments come as name then code, the reverse of setInstituteConditions; in both
		// methods the code is stored as the item value.
		InfoItem infoItem=new InfoItem();
		infoItem.setItemName(name);
		infoItem.setItemValue(code);
		this.specialtyConditions.add(infoItem);
	}

	/**
	 * 清空SearchCondition类中的所有数据
	 */
	public void cleanSearchConditionData() {
		instituteConditions.clear();
		specialtyConditions.clear();
		gradeConditions.clear();
		// Once the lists are nulled, this object's getters return null and its setters throw
		// NullPointerException, so callers must call getInstance again, which builds a new object
		// because instance is null.
		instituteConditions = null;
		specialtyConditions = null;
		gradeConditions = null;
		instance = null;
	}
}
