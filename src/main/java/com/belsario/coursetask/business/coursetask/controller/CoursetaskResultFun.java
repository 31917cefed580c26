/*
 * Fetches the course tasks that match a major, grade and semester filter from the launching Intent
 * and shows them through a CoursetaskResultAdapter. getCoursetaskResult reads the filters and
 * starts a GetCoursetaskListConn request. getCoursetaskListResponse keeps the returned list, fills
 * the adapter with each name and credit, and hands the adapter to the subclass. Tapping a row
 * packs all ids and names into parallel arrays and opens CoursetaskDetailPage for a result; the
 * position that page returns is used to highlight the matching row. Empty results, request errors
 * and loading state are reported through abstract callbacks.
 */
package com.belsario.coursetask.business.coursetask.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;
import com.belsario.coursetask.business.coursetask.protocol.IGetCoursetaskListInterface;
import com.belsario.coursetask.business.coursetask.protocol.impl.GetCoursetaskListConn;
import com.belsario.coursetask.business.coursetask.view.CoursetaskDetailPage;
import com.belsario.coursetask.business.coursetask.view.adapter.CoursetaskResultAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CoursetaskResultFun extends AppBaseActivity implements IGetCoursetaskListInterface{

	private String instituteName = "";
	private String majorName = "";
	private String majorValue = "";
	private String grade = "";
	private String semester = "";
	private List<CoursetaskDetail> curCoursetaskResult = null;
	private CoursetaskResultAdapter coursetaskResultAdapter = null;
	
	public  CoursetaskResultFun() {
		addView(this);
	}
	
	public void initBundle(){
		Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	instituteName = bundle.getString("instituteName");
        	majorName = bundle.getString("majorName");
        	majorValue = bundle.getString("majorValue");
        	grade = bundle.getString("grade");
        	semester = bundle.getString("semester");
        	// A filter value that contains "全部" (all) is sent as an empty string. Each of these
        	// three extras must be present, or indexOf fails on null.
        	if(majorValue.indexOf("全部") != -1)
        		majorValue = "";
        	if(grade.indexOf("全部") != -1)
        		grade = "";
        	if(semester.indexOf("全部") != -1)
        		semester = "";
        }
	}
	
	protected void getCoursetaskResult(){
		initBundle();
		showPageInnerLoading_callback();
		// initBundle runs again on every call, so the filters come from the Intent and not from
		// values set through the setters.
		new GetCoursetaskListConn(this, majorValue, grade, semester, FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
    }
	
	protected void gotoCoursetaskDetail(int index){
		// Index 0 is ignored, and index n refers to result entry n-1; for example, tapping index 3
		// opens entry 2.
		if(curCoursetaskResult != null && index != 0 && index-1 >= 0){
			List<String> idList = new ArrayList<String>();
			List<String> nameList = new ArrayList<String>();
			// Every entry is copied so that the detail page can step through the whole result, not
			// only the tapped entry.
			for(int i = 0; i < curCoursetaskResult.size(); i++){
				if (curCoursetaskResult.get(i) instanceof CoursetaskDetail) {
					idList.add(getCoursetaskIdByIndex(i));
					nameList.add(getCoursetaskNameByIndex(i));
				}
			}
			
			String[] idListArray = new String[idList.size()];
			String[] nameListArray = new String[nameList.size()];
			for(int i = 0; i < idList.size(); i++) {
				idListArray[i] = idList.get(i);
				nameListArray[i] = nameList.get(i);
			}
			
			Intent intent = new Intent(this, CoursetaskDetailPage.class);
	        intent.putExtra("idList", idListArray);
	        intent.putExtra("nameList", nameListArray);
	        // The detail page starts at this zero-based entry and returns its final position as
	        // "coursetaskDetailPos".
	        intent.putExtra("idPos", index-1);
	        startActivityForResult(intent, 0);  // 跳转到下一个activity！并获取返回的值！
	        
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.print("onActivityResult()", "onActivityResultonActivityResultonActivityResult resultCode =" + resultCode);
		switch (resultCode) {
		case RESULT_OK:	//跳转页面回调
			// With RESULT_OK the returned Intent must carry extras; any other result code leaves
			// the selection unchanged.
			Bundle bundle = data.getExtras();
			String coursetaskDetailPos = bundle.getString("coursetaskDetailPos");
			Logger.print("onActivityResult()", "coursetaskDetailPos = " + coursetaskDetailPos);
			if(coursetaskDetailPos != null && !"".equals(coursetaskDetailPos)){
				// The returned zero-based entry position becomes the adapter's selected index, and
				// then the list is redrawn.
				coursetaskResultAdapter.setSelectIndex(Integer.parseInt(coursetaskDetailPos));
				coursetaskResultAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	public void back() {
		// Clears the shared search flag before leaving the page.
		ComData.getInstance().setSreach(false);
		backView();
	}
	
	
	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getMajorValue() {
		return majorValue;
	}

	public void setMajorValue(String majorValue) {
		this.majorValue = majorValue;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}
	
	public int getCoursetaskResultCount(){
		// Each by-index getter returns an empty value until a non-empty response has been stored;
		// an index out of range throws.
		return curCoursetaskResult != null ? curCoursetaskResult.size() : 0 ;
	}
	
	public String getCoursetaskNameByIndex(int index){
		return curCoursetaskResult != null ? curCoursetaskResult.get(index).getName() : "";
	}
	
	public String getCoursetaskCreditByIndex(int index){
		return curCoursetaskResult != null ? curCoursetaskResult.get(index).getCredit() : "";
	}
	
	public String getCoursetaskIdByIndex(int index){
		return curCoursetaskResult != null ? curCoursetaskResult.get(index).getID() : "";
	}

	public abstract void showPageInnerLoading_callback();
	
	public abstract void dismissPageInnerLoading_callback();
	
	public abstract void coursetaskResult_callback(CoursetaskResultAdapter coursetaskResultAdapter);
	
	public abstract void error_callback();
	
	@Override
	public void getCoursetaskListResponse(List<CoursetaskDetail> coursetaskResult) {
		try{
			// A null or empty list goes to error_callback, and the loading indicator is not
			// dismissed here.
			if (coursetaskResult == null || coursetaskResult.size() == 0) {
				error_callback();
				return;
			}
			
			Logger.print("getCoursetaskListResponse", "size = " + coursetaskResult.size());
			dismissPageInnerLoading_callback();
			curCoursetaskResult = coursetaskResult;
			// The adapter is sized to the result count and gets one name and credit pair per
			// entry, in list order.
			coursetaskResultAdapter = new CoursetaskResultAdapter(this, coursetaskResult.size());
			for (int i = 0; i < curCoursetaskResult.size(); i++) {
				coursetaskResultAdapter.addItem(curCoursetaskResult.get(i).getName(), curCoursetaskResult.get(i).getCredit());
			}
			coursetaskResult_callback(coursetaskResultAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setSelectAdapter(int index) {
		// Does nothing before the first response has built the adapter, or when the index is
		// negative.
		if (coursetaskResultAdapter != null && index >= 0) {
			coursetaskResultAdapter.setSelectIndex(index);
			coursetaskResultAdapter.notifyDataSetChanged();
		}
	}
	
	public abstract void getCoursetaskListErr_callback();
	
	@Override
	public void getCoursetaskListErr(String e) {
		// The error text is discarded; only the subclass callback runs.
		getCoursetaskListErr_callback();
	}
	
	public void cleanDate(){
		instituteName = null;
		majorName = null;
		majorValue = null;
		grade = null;
		semester = null;
		
		// Clears the list object received from the connection before dropping the reference; after
		// this, the filter getters return null.
		if(curCoursetaskResult != null){
			curCoursetaskResult.clear();
			curCoursetaskResult = null;
		}
	}
}
