/*
 * Collects feedback text and a phone number or email address for the inherited FeedBackFun logic.
 * The two overridden getters expose the current field contents to that code, trimmed of
 * surrounding whitespace, so a field holding only spaces yields an empty string. The back button
 * and the submit button go to the inherited back and submitFeedBackContent.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belsario.R;
import com.belsario.business.mh.more.controller.FeedBackFun;

public class FeedBackPage extends FeedBackFun implements View.OnClickListener
{
	// WIDGET
	private Button btnBack = null;
	private Button btnSubmit = null;
	private EditText edFeedContent = null;
	private EditText edPhoneOrEmail = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The title feature is requested before setContentView, and views are looked up only after
		// the layout exists.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.page_feedback );
		init();
	}
	
	/**
	 * init init
	 */
	private void init()
	{
		btnBack = (Button)findViewById( R.id.btn_feedback_back );
		btnSubmit = (Button)findViewById( R.id.btn_feedback_submit );
		edFeedContent = (EditText)findViewById( R.id.ed_feedback_content );
		edPhoneOrEmail = (EditText)findViewById( R.id.ed_feedback_phone_email );
		setEventHandler();
	}

	private void setEventHandler()
	{
		btnBack.setOnClickListener( this );
		btnSubmit.setOnClickListener( this );
	}

	@Override
	public void onClick( View v )
	{
		if ( v.getId() == R.id.btn_feedback_back )
		{
			back();
		}
		else if ( v.getId() == R.id.btn_feedback_submit )
		{
			submitFeedBackContent();
		}
	}

	@Override
	public String getFeedBackContentCallBack()
	{
		// Reads the field at the moment of the call, so "  text  " comes back as "text".
		return edFeedContent.getText().toString().trim();
	}
	
	@Override
	public String getFeedBackPhoneOrEmailCallBack()
	{
		return edPhoneOrEmail.getText().toString().trim();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// With these references dropped, a getter call after destruction throws
		// NullPointerException.
		btnBack = null;
		btnSubmit = null;
		edFeedContent = null;
		edPhoneOrEmail = null;
	}
}
