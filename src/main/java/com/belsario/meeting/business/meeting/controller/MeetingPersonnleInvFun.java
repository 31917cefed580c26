/*
 * Reads the invitee names passed in the launching intent under "PersonnelInvs", copies them into a
 * Vector and adds each one to a new MeetingPersonnelInvAdapter, which the subclass receives
 * through getMeetingPersonnelInv. getMeetingPersonnleInv calls initBundle itself, so the list is
 * rebuilt from the intent on each call.
 */
package com.belsario.meeting.business.meeting.controller;

import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.meeting.business.meeting.view.adapter.MeetingPersonnelInvAdapter;

import java.util.Vector;

public abstract class MeetingPersonnleInvFun extends  AppBaseActivity{
	private Vector<String> meetingPersonnel = null;
	public MeetingPersonnleInvFun(){
		this.addView(this);
	}
	public void initBundle(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			meetingPersonnel = new Vector<String>();
			String[] pList = bundle.getStringArray("PersonnelInvs");
			for(int i=0;i<pList.length;i++){
				meetingPersonnel.add(pList[i]);
			}
			
		}
	}
	
	public void getMeetingPersonnleInv(){
		initBundle();
		MeetingPersonnelInvAdapter mia = new MeetingPersonnelInvAdapter(this);
		// Number of rows of three, rounded up: seven names give 2 + 1 = 3.
		int count = meetingPersonnel.size()/3;
		if((meetingPersonnel.size()%3)!=0){
			count +=1;
		}
		for(int i=0;i<meetingPersonnel.size();i++){
			mia.addItem(meetingPersonnel.get(i));
		}
		getMeetingPersonnelInv(mia);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 参会人员信息获取回调
	 */
	public abstract void getMeetingPersonnelInv(MeetingPersonnelInvAdapter mia);
}
