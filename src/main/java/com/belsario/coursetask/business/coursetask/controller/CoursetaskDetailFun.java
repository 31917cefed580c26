/*
 * Shows one course task at a time from a list of ids and names passed in the launching Intent, and
 * lets the user step backwards and forwards through that list. The first getCoursetaskDetail call
 * reads the list and starts at the position given as "idPos". Each call starts a
 * GetCoursetaskDetailConn request, whose answer or error comes back through the
 * IGetCoursetaskDetailInterface methods and is passed on to abstract callbacks.
 * coursetaskDetailPos is the shared cursor: the step methods move it, the page label and
 * first/last checks read it, and back() returns it to the caller as a result extra.
 */
package com.belsario.coursetask.business.coursetask.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.IPopForwardActivity;
import com.belsario.core.utils.Logger;
import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;
import com.belsario.coursetask.business.coursetask.protocol.IGetCoursetaskDetailInterface;
import com.belsario.coursetask.business.coursetask.protocol.impl.GetCoursetaskDetailConn;
import com.belsario.coursetask.business.coursetask.view.CoursetaskResultPage;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;

import java.util.Stack;
import java.util.Vector;

public abstract class CoursetaskDetailFun extends AppBaseActivity implements IGetCoursetaskDetailInterface, IPopForwardActivity {

	private int pos = -1;
	private Vector<String> courstaskIdList = null;
	private Vector<String> courstaskNameList = null;
	private String coursetaskName = "";
	private CoursetaskDetail curCoursetaskDetail = null;
	/**
	 * Zero-based index of the course task on screen; it stays -1 until a bundle supplies "idPos".
	 */
	private int coursetaskDetailPos = -1;
	
	public  CoursetaskDetailFun() {
		addView(this);
	}
	
	public void initBundle(){
		Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	coursetaskDetailPos = bundle.getInt("idPos");
        	String[] idList = bundle.getStringArray("idList");
        	String[] nameList = bundle.getStringArray("nameList");
        	courstaskIdList = new Vector<String>();
        	courstaskNameList = new Vector<String>();
        	// Copies both arrays in step, so nameList must be at least as long as idList; a bundle
        	// without "idList" fails here.
        	for(int i = 0; i < idList.length; i++) {
        		courstaskIdList.add(idList[i]);
        		courstaskNameList.add(nameList[i]);
        	}
        }
	}
	
	protected void getCoursetaskDetail(int pos){
		// On the first call the lists are still null, so they are read from the Intent and the
		// passed pos is replaced by the start position from "idPos".
		if(courstaskIdList == null) {
			initBundle();
			updateButton_callback();
			pos = coursetaskDetailPos;
		}
		
		showPageInnerLoading_callback();
		Logger.print("getCoursetaskDetail", "id = " + courstaskIdList.get(pos));
		// The detail arrives later through getCoursetaskDetailResponse or getCoursetaskDetailErr;
		// the URL is the configured server address plus a fixed service path.
		new GetCoursetaskDetailConn(this, courstaskIdList.get(pos), FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
    }
	
	public void back() {
		Intent intent = new Intent(); 
        // Sent as a string, which CoursetaskResultFun.onActivityResult parses to highlight the
        // same row in the result list.
        intent.putExtra("coursetaskDetailPos", coursetaskDetailPos+"");           
        setResult(RESULT_OK, intent); 
		backView();
	}
	
	
	public void upwardCoursetaskDetail(){
		Logger.print("upwardCoursetaskDetail", "coursetaskDetailPos = " + coursetaskDetailPos);
		// The cursor is decremented before the fetch, so at position 0 nothing is loaded and only
		// the buttons refresh.
		if(coursetaskDetailPos > 0)
			getCoursetaskDetail(--coursetaskDetailPos);
		updateButton_callback();
	}
	
	public void nextCoursetaskDetail(){
		Logger.print("nextCoursetaskDetail", "coursetaskDetailPos = " + coursetaskDetailPos);
		// The cursor is incremented before the fetch and stops at the last index, size()-1.
		if(coursetaskDetailPos < courstaskIdList.size()-1)
			getCoursetaskDetail(++coursetaskDetailPos);
		updateButton_callback();
	}
	
	public abstract void updateButton_callback();
	
	public String getCoursetaskDetailPage(){
		// One-based position for display; for example, cursor 2 with five ids gives "3/5".
		return (coursetaskDetailPos+1) + "/" + courstaskIdList.size();
	}
	
	public boolean isFirstCoursetaskDetail(){
		return coursetaskDetailPos <= 0 ? true : false;
	}
	
	public boolean isLastCoursetaskDetail(){
		return coursetaskDetailPos >= courstaskIdList.size()-1 ? true : false;
	}
	
	public void gotoCoursetaskSearch(){
		ComData.getInstance().setSreach(false);
		// Opens a new search page only when cleanForwardActivity reports that it did not unwind
		// the stack.
		if (!cleanForwardActivity(this))
			changeForwardView(CoursetaskSearchPage.class, null, true);
	}
	
	@Override
	public boolean popForwardActivity(Stack<Activity> forwardActivity) {
		// Finishes the topmost forward activity. If the one beneath it is a CoursetaskResultPage,
		// that one is finished too and true is returned; otherwise false is returned.
		if (forwardActivity.size() - 1 >= 0) {
			forwardActivity.get(forwardActivity.size() - 1).finish();
			forwardActivity.remove(forwardActivity.size() - 1);
			if (forwardActivity.size() - 1 >= 0) {
				if (forwardActivity.get(forwardActivity.size() - 1) instanceof CoursetaskResultPage) {
					forwardActivity.get(forwardActivity.size() - 1).finish();
					forwardActivity.remove(forwardActivity.size() - 1);
					return true;
				}
			}
		}
		return false;
	}
	
	public int getCoursetaskDetailPos() {
		return coursetaskDetailPos;
	}

	public void setCoursetaskDetailPos(int coursetaskDetailPos) {
		this.coursetaskDetailPos = coursetaskDetailPos;
	}
	
	public String getCoursetaskNameByIndex(int index){
		return courstaskNameList.get(index);
	}
	
	public String getCoursetaskCode(){
		// Each field getter returns an empty string until the first detail response has been
		// stored.
		return curCoursetaskDetail != null ? curCoursetaskDetail.getCode() : "";
	}
	
	public String getCoursetaskCredit(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getCredit() : "";
	}
	
	public String getCoursetaskWeeksLesson(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getWeeksLesson() : "";
	}
	
	public String getCoursetaskBeginEndWeek(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getBeginEndWeek() : "";
	}
	
	public String getCoursetaskTotalTime(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getTotalTime() : "";
	}
	
	public String getAssessmentMethods(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getAssessmentMethods() : "";
	}
	
	public String getCourseNature(){
		return curCoursetaskDetail != null ? curCoursetaskDetail.getCourseNature() : "";
	}
	
	public abstract void showPageInnerLoading_callback();
	
	public abstract void dismissPageInnerLoading_callback();
	
	public abstract void coursetaskDetail_callback();
	
	@Override
	public void getCoursetaskDetailResponse(CoursetaskDetail coursetaskDetail)
			throws Exception {
		// The loading indicator is dismissed before the new detail is stored and the subclass is
		// told to redraw.
		dismissPageInnerLoading_callback();
		curCoursetaskDetail = coursetaskDetail;
		coursetaskDetail_callback();
	}

	@Override
	public void getCoursetaskDetailErr(String e) {
		// The error text is not used; only the subclass callback runs, and hiding the loading
		// indicator is left to it.
		getCoursetaskDetailErr_callback();
	}
	
	public abstract void getCoursetaskDetailErr_callback();
	
	public void cleanDate(){
		// The lists must exist here, so initBundle must already have run with a non-null bundle.
		courstaskIdList.clear();
		courstaskNameList.clear();
		curCoursetaskDetail = null;
	}
}
