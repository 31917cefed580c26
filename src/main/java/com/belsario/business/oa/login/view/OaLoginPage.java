/*
 * Login screen that reads a user name and password and fills them in from UserInfoData when an
 * account is already stored. On a click it sends either an OA login (OaLoginConn) or a ticket
 * request (GetTicketConn), depending on FileManager.getLoginType. The credentials are saved in
 * UserInfoData before the request is sent, so the success callbacks can read them back. Both
 * success callbacks replace the stored user in Database, create a cache folder named after the
 * account, open OaAppCenterPage and close this screen. Both error callbacks dismiss the progress
 * dialog and show a toast.
 */
package com.belsario.business.oa.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.oa.appcenter.view.OaAppCenterPage;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.business.oa.login.protocol.impl.OaLoginConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

/**
 * 登录界面(oa)
 */
public class OaLoginPage extends AppBaseActivity implements View.OnClickListener,
IOaLoginInterface, IGetTicketInterface {
	private Context mC = null;
	private ProgressDialog mPd;
	
	private Button mBtnLogin = null;
	private EditText mEtUsername = null;
	private EditText mEtPassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.oa_page_login);
		init();
	}

	private void init() {
		mPd = new ProgressDialog(this);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mEtUsername = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);

		mBtnLogin.setOnClickListener(this);

		// 如果已经登陆过一次
		if (!UserInfoData.getInstance(this).getAccount().equals("")) {
			// Runs only when the stored account is non-empty; the saved password is shown in the
			// field as it was stored.
			mEtUsername.setText(UserInfoData.getInstance(this).getUsername());
			mEtPassword.setText(UserInfoData.getInstance(this).getPassword());
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			imm.hideSoftInputFromWindow(mEtUsername.getWindowToken(), 0);// 隐藏输入法
			imm.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);

			// Network availability is checked before the fields, so an offline user sees the
			// network message even when the fields are empty.
			if (isNet(this)) { // 如果网络可用
				if (!mEtUsername.getText().toString().equals("")
						&& !mEtPassword.getText().toString().equals("")) { // 如果用户名和密码不为空
					// The dialog opens before the request is sent, and each of the four callbacks
					// dismisses it.
					mPd.setMessage(getString(R.string.str_et_logining));
					mPd.show();
					// The stored user name is trimmed, but the OA request below sends the
					// untrimmed text; the ticket request sends the trimmed text.
					UserInfoData.getInstance(mC).setUsername(mEtUsername.getText().toString().trim());
					UserInfoData.getInstance(mC).setPassword(mEtPassword.getText().toString());
					// Only the values "oa" and "mh" start a request; any other login type sends
					// nothing.
					if(FileManager.getLoginType(this).equals("oa")){
						
					// The OA service path is appended to the server address stored by FileManager.
					new OaLoginConn(mEtUsername.getText().toString(), mEtPassword
							.getText().toString(), OaLoginPage.this,
							FileManager.getIp(OaLoginPage.this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
					}else if(FileManager.getLoginType(this).equals("mh")){
						new GetTicketConn(mEtUsername.getText().toString().trim(), mEtPassword
								.getText().toString(), OaLoginPage.this,
								FileManager.getIp(OaLoginPage.this)
								+ "/zfmobile_port/webservice/mh/MobileManageXMLService");
					}
				} else {
					// Shown when either field is empty.
					contextUtil.gotoBottomToast(this,
							getString(R.string.str_et_login_nousername_hint));
				}
			} else { // 如果网络不可用
				contextUtil.gotoBottomToast(this, getResources().getString(
						R.string.msg_network_err));
			}
		}

	}


	@Override
	public void oaLoginSucces(String xm) throws Exception {		
		mPd.dismiss();	
        // xm is the value OaLoginConn passes on, either the parsed login result or the raw reply.
        UserInfoData.getInstance(OaLoginPage.this).setName(xm);
		String username = UserInfoData.getInstance(OaLoginPage.this).getUsername();
		String password = UserInfoData.getInstance(OaLoginPage.this).getPassword();
		// The stored user is deleted before the new row is inserted; the user name fills both of
		// the first two columns, and the type is "oa".
		Database.getInstance(OaLoginPage.this).deleteUser();
		Database.getInstance(OaLoginPage.this).insertUser(username, username, xm, password, "", "", "", "", "", "", "", "", "","oa");
		// 建立以当前用户名为名的文件夹
		FileManager.createPath(FileManager.getCacheFileRootPath(this)
				+ UserInfoData.getInstance(this).getAccount());
		Intent intent = new Intent(OaLoginPage.this, OaAppCenterPage.class);
		startActivity(intent);
		OaLoginPage.this.finish();		
	}

	@Override
	public void oaLoginErr(String errMsg) {
		mPd.dismiss();
		// Shows a fixed message; errMsg is not displayed.
		contextUtil.gotoBottomToast(this,getString(R.string.msg_login_error_text));
		
	}

	@Override
	public void getTicketSucces(Object result) throws Exception {
		mPd.dismiss();
		String username = UserInfoData.getInstance(OaLoginPage.this)
				.getUsername();
		String password = UserInfoData.getInstance(OaLoginPage.this)
				.getPassword();
		Database.getInstance(OaLoginPage.this).deleteUser();
		// The display name comes from the context-free UserInfoData instance, and the result
		// argument is not used.
		Database.getInstance(OaLoginPage.this).insertUser(username,
				username,
				UserInfoData.getInstance().getName(), password,
				"", "", "", "", "", "", "", "", "","oa");

		FileManager.createPath(FileManager.getCacheFileRootPath(OaLoginPage.this)
				+ UserInfoData.getInstance(OaLoginPage.this).getAccount());

		// 启动应用中心
		Intent intent = new Intent(OaLoginPage.this, OaAppCenterPage.class);
		startActivity(intent);
		OaLoginPage.this.finish();
		
	}

	@Override
	public void getTicketErr(String errMsg) {
		mPd.dismiss();
		// Unlike oaLoginErr, this shows the error text it receives.
		contextUtil.gotoBottomToast(this,errMsg);
	}



	
}
