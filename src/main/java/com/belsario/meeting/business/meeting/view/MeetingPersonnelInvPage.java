/*
 * Screen that shows meeting participants in a grid. init asks the parent MeetingPersonnleInvFun
 * for the data through getMeetingPersonnleInv(), and the parent hands back a ready adapter through
 * the getMeetingPersonnelInv override, which binds it to the grid. The back button and the back
 * key both call backView.
 */
package com.belsario.meeting.business.meeting.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingPersonnleInvFun;
import com.belsario.meeting.business.meeting.view.adapter.MeetingPersonnelInvAdapter;

/**
 * 
 * @ClassName: MeetingPersonnelInvPage 
 * @Description: 会议参与人员页面
 *
 */
public class MeetingPersonnelInvPage extends MeetingPersonnleInvFun implements View.OnClickListener {

	private Button btBack =null;
	private GridView gvMettingPersonnelInv =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_meeting_personnelinv);
		init();
	}

	private void init() {
		btBack = (Button) findViewById(R.id.bt_meeting_date_back);
		// The button keeps its resource id, which is the value onClick compares against.
		btBack.setId(R.id.bt_meeting_date_back);
		btBack.setOnClickListener(this);
		
		gvMettingPersonnelInv = (GridView) findViewById(R.id.lv_mettingPersonnelInv);
		// The grid is looked up before this request because the result callback binds the adapter
		// to it.
		getMeetingPersonnleInv();
	
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_meeting_date_back){
			backView();
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The key is still passed to the superclass after backView.
			backView();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getMeetingPersonnelInv(MeetingPersonnelInvAdapter mia) {
		gvMettingPersonnelInv.setAdapter(mia);
		gvMettingPersonnelInv.setCacheColorHint(0);
		// No item listener is set, so tapping a participant does nothing.
		gvMettingPersonnelInv.setOnItemClickListener(null);
	}

}
