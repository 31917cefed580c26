/*
 * Supplies the widgets behind MorePageFun. onCreate finds the menu rows, labels and logout button,
 * sends all their clicks to one listener, then draws the login and new-version state, which is
 * redrawn on restart and resume. Clicks are dispatched by view id to the inherited actions. A
 * version check first attaches a fresh UpdateDialog, whose update button, cancel button and back
 * key lead to handlerUpdate, handlerCancelUpdate or a plain close; the show and hide hooks only
 * toggle widget visibility.
 */
package com.belsario.business.mh.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.business.mh.more.controller.MorePageFun;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.UpdateDialog;

/**
 * 更多界面
 */
public class MorePage extends MorePageFun implements View.OnClickListener,UpdateDialog.OnUpdateteClickListener, UpdateDialog.UpdateDialogOnKeyDownListener
{
	// ACCOUNT TEXT VIEW
	private TextView tvAccount = null;

	// USER IMAGE VIEW
	private TextView	tvMoreClicklogin	=	null;
	private ImageView ivMoreUserIco = null;
	private ImageView ivMoreNewIco = null;

	// MENU ITEMS
	private RelativeLayout rlMoreSetting = null;
	private RelativeLayout rlAccountManager = null;
	private RelativeLayout rlOpinionfeedBack = null;
	private RelativeLayout rlNewVersionsCheck = null;
	private RelativeLayout rlMoreAbout = null;
	private RelativeLayout rlMoreHelp = null;
	private RelativeLayout rlMoreDeleteCache = null;
	
	private Button	btMoreLoginOut = null;
	private UpdateDialog updateDialog = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The title feature must be requested before setContentView, and init must come after it
		// because it looks up views in this layout.
		setContentView( R.layout.page_more );
		
		init();
	}
	
	/**
	 * init init
	 */
	private void init()
	{
		rlMoreSetting= (RelativeLayout)findViewById(R.id.rl_more_setting);
		rlAccountManager = (RelativeLayout)findViewById( R.id.rl_accountmanager );
		rlOpinionfeedBack = (RelativeLayout)findViewById( R.id.rl_opinionfeedback );
		rlNewVersionsCheck = (RelativeLayout)findViewById( R.id.rl_newversionscheck );
		rlMoreAbout = (RelativeLayout)findViewById( R.id.rl_more_about );
		rlMoreHelp = (RelativeLayout)findViewById( R.id.rl_more_help );
		rlMoreDeleteCache = (RelativeLayout)findViewById( R.id.rl_more_deleteCache );
		
		tvAccount=(TextView)findViewById(R.id.tv_accountmanager);
		tvMoreClicklogin = (TextView)findViewById(R.id.tv_more_clicklogin);
		ivMoreUserIco = (ImageView)findViewById(R.id.iv_more_user_ico);
		ivMoreNewIco = (ImageView)findViewById(R.id.iv_more_newVersion_ico);
		btMoreLoginOut = (Button)findViewById(R.id.bt_more_login_out);
		
		setEventHandler();
		
		// Runs only after every widget is found, since its callbacks touch them directly.
		initLoginUserInfo();
	}

	private void setEventHandler()
	{
		btMoreLoginOut.setOnClickListener(this);
		rlMoreSetting.setOnClickListener(this);
		rlAccountManager.setOnClickListener(this);
		rlOpinionfeedBack.setOnClickListener( this );
		rlNewVersionsCheck.setOnClickListener( this );
		rlMoreAbout.setOnClickListener( this );
		rlMoreHelp.setOnClickListener( this );
		rlMoreDeleteCache.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Android also calls onResume after a restart, so this path redraws the state twice with
		// the same result.
		initLoginUserInfo();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		initLoginUserInfo();
	}
	
	@Override
	public void onClick( View v )
	{
		if ( v.getId() == R.id.rl_accountmanager )
		{
			accountManager();
		}else if ( v.getId() == R.id.rl_opinionfeedback )
		{
			opinionFeedback();
		}
		else if ( v.getId() == R.id.rl_newversionscheck )
		{
			// A new dialog is attached on every check, before the request is sent, because the
			// version callbacks show their prompt in whatever updateDialog holds when the result
			// arrives.
			setUpdateDialog( new UpdateDialog( this, R.style.MyDialog ) );
			checkVersion();
		}else if(v.getId() == R.id.bt_more_login_out){
			loginOut();
		}else if(v.getId() == R.id.rl_more_deleteCache){
			deleteCacheData();
		}else if(v.getId()==R.id.rl_more_about){
			showAboutActivity();
		}else if(v.getId()==R.id.rl_more_setting){
			showSettingActivity();
		}
	}
	
	/**
	 * Makes this page both the button listener and the key listener of the dialog, so its events
	 * come back to onUpdateClick, onCancelUpdateClick and UpdateDialogOnKeyDownClick.
	 */
	public void setUpdateDialog( UpdateDialog updateDialog )
	{
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener( this );
		this.updateDialog.setUpdateDialogOnKeyDownListener( this );
	}
	
	@Override
	public void comUpdateCallBack( String prompt )
	{
		// Forced and optional updates show the same dialog; the difference only takes effect in
		// handlerCancelUpdate, which reads the stored force flag. updateDialog must already be
		// set, which the version-check click ensures.
		updateDialog.showUpdateDialog(prompt);
	}
	
	@Override
	public void unComUpdateCallBack( String prompt )
	{
		updateDialog.showUpdateDialog(prompt);
	}
	
	@Override
	public void noUpdateCallBack()
	{
		showNotUpdateToast();
	}
	
	@Override
	public boolean UpdateDialogOnKeyDownClick( int keyCode, KeyEvent event )
	{
		// Back only closes the dialog and consumes the key; unlike cancel it skips
		// handlerCancelUpdate, so neither the force rule nor the new-version flag is applied. Any
		// other key returns false so normal handling continues.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			updateDialog.OnClose();
			return true;
		}
		return false;
	}
	
	@Override
	public void onUpdateClick()
	{
		handlerUpdate();
	}
	
	@Override
	public void onCancelUpdateClick()
	{
		// The null check covers a cancel that arrives before any dialog was attached;
		// handlerCancelUpdate runs in either case.
		if (updateDialog != null)
		{
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}
	
	@Override
	public void updateUserNameCallback()
	{
		tvAccount.setText(getLoginUserName());
	}
	
	@Override
	public void loginErrCallback()
	{
		// A failed login resets the stored account to an empty string.
		UserInfoData.getInstance( this ).setAccount( "" );
	}
	@Override
	public void showLogingDialogCallback()
	{
		Intent intent = new Intent(this,MhLoginPage.class);
		intent.putExtra("type", "MorePage");
		// Opens the login page with "MorePage" as its type extra and request code 3.
		startActivityForResult(intent, 3);
	}
	@Override
	public void showClickLoginTextCallback()
	{
		tvMoreClicklogin.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideClickLoginTextCallback()
	{
		// The hide hooks use GONE rather than INVISIBLE, so hidden views take no layout space.
		tvMoreClicklogin.setVisibility(View.GONE);
	}
	@Override
	public void showNewVersionIcoCallback()
	{
		ivMoreNewIco.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideNewVersionIcoCallback()
	{
		ivMoreNewIco.setVisibility(View.GONE);
	}
	@Override
	public void showUserIcoCallback()
	{
		ivMoreUserIco.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideUserIcoCallback()
	{
		ivMoreUserIco.setVisibility(View.GONE);
	}
	@Override
	public void showLoginOutButtonCallback()
	{
		btMoreLoginOut.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideLoginOutButtonCallback()
	{
		btMoreLoginOut.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// These references are dropped after super.onDestroy; a callback that arrives later would
		// find null widgets.
		rlMoreSetting = null;
		rlAccountManager = null;
		rlOpinionfeedBack = null;
		rlNewVersionsCheck = null;
		rlMoreAbout = null;
		rlMoreHelp = null;
		
		btMoreLoginOut = null;
		tvMoreClicklogin = null;
		ivMoreUserIco = null;
		tvAccount = null;
	}
}
