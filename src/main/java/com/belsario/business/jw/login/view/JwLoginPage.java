/*
 * Collects the user name and password and signs in by one of two routes chosen from the stored
 * login type. For jw it sends the login request directly with flag Y; for mh it first requests a
 * ticket, and getTicketSucces then stores a user row, sets the role to XS and sends the login
 * request with flag N and a signed password. jwLoginSucces rewrites the stored row with the
 * returned fields, creates the account's cache folder and opens the app center, while jwLoginErr
 * and getTicketErr dismiss the progress dialog and show a toast.
 */
package com.belsario.business.jw.login.view;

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
import com.belsario.business.jw.appcenter.view.JwAppCenterPage;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.business.jw.login.protocol.impl.JwLoginConn;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

/**********************************************
* 类名：JwLoginPage
* 类描述：os版登录页面
***********************************************
*/
public class JwLoginPage extends AppBaseActivity implements View.OnClickListener,
		IJwLoginInterface,IGetTicketInterface {
	
	// 上下文对象
	private Context context = null;
	// 等待页面
	private ProgressDialog progressDialog;
	// 登录按钮
	private Button btnLogin = null;
	// 用户编辑控件
	private EditText etUsername = null;
	// 密码控件
	private EditText etPassword = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.jw_page_login);
		init();
		}

	/**
	 * 初始化
	 */
	private void init() {
		progressDialog = new ProgressDialog(this);
		btnLogin = (Button)findViewById(R.id.btn_login);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin.setOnClickListener(this);
		// Pre-fills both fields only when the stored account is non-empty.
		if(!UserInfoData.getInstance(this).getAccount().equals("")){
			etUsername.setText(UserInfoData.getInstance(this).getUsername());
			etPassword.setText(UserInfoData.getInstance(this).getPassword());
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// Hides the keyboard for both fields before any message or dialog appears.
			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

			if (isNet(JwLoginPage.this)) {
				if (!etUsername.getText().toString().equals("")
						&&!etPassword.getText().toString().equals("")) {
					
					// Shown before the request; only the callbacks dismiss it.
					progressDialog.setMessage(getString(R.string.str_et_logining));
					progressDialog.show();
		
					// 删除数据库缓存
					Database.getInstance(this).deleteUser();
					// 保存用户名密码
					UserInfoData.getInstance(context).setUsername(
							etUsername.getText().toString().trim());
					// Saved to UserInfoData before the request so the success callbacks can read
					// them back when writing the stored row.
					UserInfoData.getInstance(context).setPassword(
							etPassword.getText().toString());
					
					// Only the values mh and jw start a request.
					String loginType = FileManager.getLoginType(this);
					// 按登录类型发起登录
					if("mh".equals(loginType)){
						//2、新建登录请求
						new GetTicketConn(etUsername.getText().toString().trim(),
								etPassword.getText().toString(), this,FileManager.getIp(this)+"/zfmobile_port/webservice/mh/MobileManageXMLService");
					}
					if("jw".equals(loginType)){
						//2、新建登录请求
						new JwLoginConn(etUsername.getText().toString(),
								etPassword.getText().toString(), this,"Y",FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
					}
				} else {
					contextUtil.gotoBottomToast(JwLoginPage.this,getString(R.string.str_et_login_nousername_hint));
				}
			} else {
				contextUtil.gotoBottomToast(JwLoginPage.this,getResources().getString(R.string.msg_network_err));
			}
		}
	}

	/**
	 * jw登录成功，回调
	 */
	public void jwLoginSucces(UserInfoData userInfoData) throws Exception{
		progressDialog.dismiss();
		
		// The credentials come from UserInfoData as saved in onClick; the returned userInfoData
		// supplies the other columns, and the last two arguments are the fixed values XS and jw.
		String username = UserInfoData.getInstance(context).getUsername();
		String password = UserInfoData.getInstance(context).getPassword();
		Database.getInstance(JwLoginPage.this).deleteUser();
		Database.getInstance(JwLoginPage.this).insertUser(username,
				username, "", password, "", userInfoData.getXn(),
				userInfoData.getXq(), userInfoData.getXy(),
				userInfoData.getBj(), userInfoData.getNj(),
				userInfoData.getZy(), userInfoData.getZydm(), "XS","jw");
		// Creates a folder named after the account under the cache root.
		FileManager.createPath(FileManager.getCacheFileRootPath(JwLoginPage.this)
		        +UserInfoData.getInstance(this).getAccount());

		Intent intent = new Intent(JwLoginPage.this, JwAppCenterPage.class);
		startActivity(intent);
		Logger.print("loginSucces", "goto AppCenterPage");
		// Removing the login page means back from the app center does not return here.
		finish();
	}
	
	/**
	 * jw登录失败，回调
	 */
	public void jwLoginErr(String inString) {
		progressDialog.dismiss();
		// A failed login leaves no stored user row; the fixed error text is shown and inString is
		// not.
		Database.getInstance(JwLoginPage.this).deleteUser();

		String str = getString(R.string.msg_login_error_text);
		contextUtil.gotoBottomToast(JwLoginPage.this,str);
	}
	
	/**
	 * 获取票证。成功，回调
	 */
	@Override
	public void getTicketSucces(Object obj) throws Exception {
		
		String username = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();

		Database.getInstance(this).deleteUser();

		// A provisional row with the name from UserInfoData; jwLoginSucces replaces it if the next
		// login succeeds and jwLoginErr deletes it if it fails.
		Database.getInstance(this).insertUser(username,
				username, UserInfoData.getInstance().getName(), password, "", "",
				"", "", "", "", "", "", "", "jw");
		
		// Creates the account's cache folder; the role is then set to XS before JwLoginConn is
		// built because its constructor reads the role, and the password sent is getJWSign of the
		// typed password with flag N.
		FileManager.createPath(FileManager.getCacheFileRootPath(this)
		        +UserInfoData.getInstance(this).getAccount());
		
		// 门户票据中的角色为student，教务登录用XS
		UserInfoData.getInstance(this).setRole("XS");
		//2、 jw登录
		new JwLoginConn(etUsername.getText()
				.toString(), UserInfoData.getInstance(this).getJWSign(
				etPassword.getText().toString()), this,"N",FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}

	/**
	 *  获取票证。失败，回调
	 */
	@Override
	public void getTicketErr(String inString) {
		
		progressDialog.dismiss();
		
		// A null or empty message falls back to the generic login error text; any other text from
		// the ticket request is shown as it is.
		String msg = (inString == null || "".equals(inString)) ? getString(R.string.msg_login_error_text) : inString;
		contextUtil.gotoBottomToast(this, msg);
		
	}
}
