/*
 * Shows the about screen: onCreate inflates the layout, fills the version label from the inherited
 * getAppVersion, and sends taps on the back button and the web row to the inherited back and
 * openWebPage.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.controller.AboutPageFun;

public class AboutPage extends AboutPageFun implements View.OnClickListener
{
	// WIDGET
	private Button btnBack = null;
	private TextView tvAppVersion = null;
	private RelativeLayout	rlBelsarioWeb		=	null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Android requires the no-title feature to be requested before setContentView, and init's
		// findViewById calls only work once the layout is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.page_about );
		init();
	}
	
	/**
	 * 
	 * 初始化
	 */
	private void init()
	{
		btnBack = (Button)findViewById( R.id.bt_about_back );
		tvAppVersion	=	(TextView)findViewById(R.id.tv_about_software_version_text);
		tvAppVersion.setText( getAppVersion() );
		rlBelsarioWeb 	= (RelativeLayout) findViewById( R.id.rl_about_belsario_web );
		setViewEventHandler();
	}
	
	/**
	 * 设置事件处理
	 */
	private void setViewEventHandler()
	{
		btnBack.setOnClickListener( this );
		rlBelsarioWeb.setOnClickListener(this);
	}
	
	@Override
	public void onClick( View v )
	{
		// Taps on any other view id are ignored.
		if ( R.id.bt_about_back == v.getId() )
		{
			back();
		}else if(v.getId() == R.id.rl_about_belsario_web){
			openWebPage();
		}
	}
}
