/*
 * Drives the student info screen: getStudentInfo shows the loading state and starts a web-service
 * request, and the connection later calls back getStudentInfoResponse or getStudentInfoErr on this
 * activity. A successful response is split so that the name and its pinyin move into fields, while
 * the remaining personal items and the school-roll items go to abstract callbacks. A subclass
 * supplies all UI through those abstract methods.
 */
package com.belsario.studentinfo.business.studentinfo.controller;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.studentinfo.business.studentinfo.data.InfoItem;
import com.belsario.studentinfo.business.studentinfo.data.StudentInfo;
import com.belsario.studentinfo.business.studentinfo.protocol.IGetStudentInfoInterface;
import com.belsario.studentinfo.business.studentinfo.protocol.impl.GetStudentInfoConn;

import java.util.List;

/**
 * 类描述：	获取个人信息工作列表
 */
public abstract class StudentInfoFun extends AppBaseActivity implements
		IGetStudentInfoInterface {

	// 个人信息
	private StudentInfo studentInfo = null;
	// 学生名字
	private String studentName = "";
	// 学生英文名（学生名字拼音）
	private String studentEnglishName = "";

	public StudentInfoFun() {
		// Registers each instance through the base class's addView as it is constructed; back()
		// later hands off to backView.
		addView(this);
	}
	
	/**
	 * 方法描述：获取个人、学籍信息
	 */
	protected void getStudentInfo() {
		showPageInnerLoadingCallback();
		// The connection starts its request inside its own constructor and is not kept here;
		// results come back because this object is passed as the IGetStudentInfoInterface
		// callback.
		new GetStudentInfoConn(this,this,FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}
	
	/**
	 * 方法描述：再次获取个人、学籍信息
	 */
	protected void againGetStudentInfo(){
		getStudentInfo();
	}
	
	/**
	 * 方法描述：退出该模块
	 */
	public void back() {
		backView();
	}
	
	/**
	 * 方法描述：获取学生名字
	 * @return
	 */
	public String getStudentName() {
		return studentName;
	}
	
	/**
	 * 方法描述：设置学生名字
	 * @param studentName 学生名字 
	 */
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	
	/**
	 * 方法描述：获取学生英文名（名字拼音）
	 * @return
	 */
	public String getStudentEnglishName() {
		return studentEnglishName;
	}
	
	/**
	 * 方法描述：设置学生英文名（名字拼音）
	 * @param studentEnglishName
	 */
	public void setStudentEnglishName(String studentEnglishName) {
		this.studentEnglishName = studentEnglishName;
	}

	/*
	 * 方法描述：获取个人、学籍信息返回
	 */
	@Override
	public void getStudentInfoResponse(StudentInfo studentInfo) throws Exception {
		dismissPageInnerLoadingCallback();
		this.studentInfo = studentInfo;
		// Walks the personal list from the end so that remove(i) only shifts entries already
		// visited; e.g. with [学号, 姓名, 性别], index 1 is removed and index 0 is still visited next.
		for (int i = studentInfo.getPersonalInfoItems().size() - 1; i >= 0; i--) {
			Logger.print("getStudentInfoResponse", "获取个人信息 name =" + studentInfo.getPersonalInfoItems().get(i).getItemName() +"=");
			if (studentInfo.getPersonalInfoItems().get(i).getItemName().equals("姓名")) {
				setStudentName(studentInfo.getPersonalInfoItems().get(i).getItemValue());
				this.studentInfo.getPersonalInfoItems().remove(i);
			} else if (studentInfo.getPersonalInfoItems().get(i).getItemName().equals("姓名拼音")) {
				setStudentEnglishName(studentInfo.getPersonalInfoItems().get(i).getItemValue());
				this.studentInfo.getPersonalInfoItems().remove(i);
			} 
		}

		// Both callbacks run after the loop, so getStudentName and getStudentEnglishName already
		// hold the extracted values and the personal list no longer contains those two items.
		studentBasicInfoCallback(this.studentInfo.getPersonalInfoItems());
		studentInfoCallback(this.studentInfo.getSchoolRollInfoItems());
		
	}
	
	/*
	 * 方法描述：获取个人、学籍信息失败
	 */
	@Override
	public void getStudentInfoErr(String err) {
		getStudentInfoErrCallback();
	}
	
	/**
	 * 方法描述：显示页面内容加载等待提示
	 */
	public abstract void showPageInnerLoadingCallback();
	
	/**
	 * 方法描述：隐藏页面内容加载等待提示
	 */
	public abstract void dismissPageInnerLoadingCallback();
	
	/**
	 * 方法描述：个人信息返回回调
	 * @param infoItem	个人信息数据集合
	 */
	public abstract void studentBasicInfoCallback(List<InfoItem> infoItem);
	
	/**
	 * 方法描述：学籍信息返回回调
	 * @param infoItem	学籍信息数据集合
	 */
	public abstract void studentInfoCallback(List<InfoItem> infoItem);
	
	/**
	 * 方法描述：获取个人、学籍信息连接出错回调
	 */
	public abstract void getStudentInfoErrCallback();

}
