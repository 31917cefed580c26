/*
 * Login screen for the portal. A click on login checks that both fields are filled, stores the
 * credentials in the shared UserInfoData and starts GetTicketConn. On success it branches on the
 * role the ticket parser stored. A teacher is saved to the database at once. A student's role is
 * set to XS and a second, academic login is made through JwLoginConn, whose success saves the
 * fuller record. Each success path refreshes LogicActivity, creates a per-account cache folder and
 * returns to the caller chosen by the "type" extra. The progress dialog shown on click is
 * dismissed on every error and success path.
 */
package com.belsario.business.mh.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.business.jw.login.protocol.impl.JwLoginConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.login.protocol.IConfigurationInfoInterface;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

/**
 * Title:登陆界面 </p> <p>Description:登陆对话框</p>
 */
public class MhLoginPage extends AppBaseActivity implements View.OnClickListener,
		IGetTicketInterface, IConfigurationInfoInterface, IJwLoginInterface {
	private Context context = null;
	private Button btnLogin = null;

	private ProgressDialog progressDialog;
	private InputMethodManager imm;

	private EditText etUsername = null;
	private EditText etPassword = null;
	private TextView tvUsername = null;
	private RelativeLayout rlLoginUserinfo = null;

	/**
	 * Set from the "type" extra in init and compared with "AppcenterPage", "MorePage" and
	 * "HomePage" after a login succeeds.
	 */
	private String type; // 用于判断从哪个界面进来

	private Button btnBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.mh_page_login);
		init();
	}

	/**
	 * 界面初始化
	 */
	private void init() {
		progressDialog = new ProgressDialog(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnBack = (Button) findViewById(R.id.b_back_contact);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		// The launching intent must carry extras, and a missing "type" extra leaves this null for
		// the comparisons after login.
		type = this.getIntent().getExtras().getString("type");
	}

	/**
	 * 根据屏幕的宽高比调整输入框宽度和边距。目前未被调用
	 */
	@SuppressWarnings("unused")
	private void setUserEditWidthAdapter() {
		float dispDensity = ComData.getInstance().getDisplayWidth();
		float displayheight = ComData.getInstance().displayHeight;
		// dispDensity actually holds the display width. Example: 720x1280 gives ds = 1280/720 ≈
		// 1.778, so both fields become (int)(190*1.778) = 337 wide with margins 35 and 53; a width
		// under 800 leaves tvUsername unchanged.
		float ds = displayheight / dispDensity;

		if (dispDensity > 480) {
			int diff = (int) (190 * ds);
			Log.e("LoginDialog", "LoginDialog:width=" + diff);
			etPassword.setWidth(diff);
			etUsername.setWidth(diff);
			LinearLayout.LayoutParams Rlparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Rlparams.setMargins((int) (20 * ds), (int) (30 * ds), 0, 0);

			rlLoginUserinfo.setLayoutParams(Rlparams);

			if (dispDensity >= 800) {
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvParams.setMargins((int) (40 * ds), (int) (5 * ds), 0, 0);
				tvUsername.setLayoutParams(tvParams);
				tvUsername.postInvalidate();
			}
			rlLoginUserinfo.postInvalidate();
			etPassword.postInvalidate();
			etUsername.postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// Hides the keyboard for both fields before the toast or dialog appears.
			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			// The username is checked untrimmed but stored trimmed, so a value of only spaces
			// passes this check and is sent as "".
			if ((etUsername.getText().toString().equals(""))
					|| (etPassword.getText().toString().equals(""))) {
				contextUtil.gotoBottomToast(this,
						getString(R.string.str_et_login_nousername_hint));
			} else {
				progressDialog.setMessage(getString(R.string.str_et_logining));
				progressDialog.show();
				// The later callbacks read these values back from the singleton to build the
				// stored user row.
				UserInfoData.getInstance(context).setSign("");
				UserInfoData.getInstance(context).setUsername(
						etUsername.getText().toString().trim());
				UserInfoData.getInstance(context).setPassword(
						etPassword.getText().toString());
				// Service address is the stored IP followed by a fixed path.
				String baseUrl = FileManager.getIp(this)
						+ "/zfmobile_port/webservice/mh/MobileManageXMLService";
				// The constructor starts the request itself; the result arrives in getTicketSucces
				// or getTicketErr on this activity.
				@SuppressWarnings("unused")
				GetTicketConn getTicket = new GetTicketConn(etUsername.getText()
						.toString().trim(), etPassword.getText().toString(),
						this, baseUrl);
			}
		} else if (v.getId() == R.id.b_back_contact) {
			finish();
		}

	}

	@Override
	public void getTicketSucces(Object result) throws Exception {
		// 查看是否是教师，是教师进入邮箱
		if (UserInfoData.getInstance().getRole().equals("teacher")) {
			FileManager.saveWhetherEmailPushToFile(this, true);
			progressDialog.dismiss();
			Database databaseMH = Database.getInstance(this);
			databaseMH.deleteUser();
			// A teacher row fills only account, username, name, password, department, role and app
			// type; the academic fields are empty strings.
			Database.getInstance(this).insertUser(
					UserInfoData.getInstance().getAccount(), // 学号
					UserInfoData.getInstance(this).getUsername(), // 用户名
					UserInfoData.getInstance().getName(), // 姓名
					UserInfoData.getInstance(this).getPassword(), // 密码
					UserInfoData.getInstance().getDepartment(), // 部门
					"", // 学年
					"", // 学期
					"", // 学院
					"", // 班级
					"", // 年级
					"", // 专业
					"", // 专业代码
					UserInfoData.getInstance().getRole(), // 角色
					FileManager.getAppType(this));
			databaseMH.selectUserRow();

			// The screen manager must hold a LogicActivity under "logic", or this cast fails.
			LogicActivity logic = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic") ;
			logic.refreshUnreadCountView();

			//创建文件缓存目录
			FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(MhLoginPage.this).getAccount());

			// "AppcenterPage" returns result code 1 and "MorePage" returns 4. "HomePage" sets no
			// result and asks LogicActivity to open the app center. Any other type just finishes.
			if (type.equals("AppcenterPage")) {
				Logger.print("loginSucces", "type = AppcenterPage||HomePage");
				Intent intent = new Intent(MhLoginPage.this, AppCenterPage.class);
				setResult(1, intent);
			} else if (type.equals("MorePage")) {
				Intent intent = new Intent(MhLoginPage.this, MorePage.class);
				setResult(4, intent);
			}else if (type.equals("HomePage")) {
				logic.gotoAppCenter();
			}
			this.finish();
		} else if (UserInfoData.getInstance().getRole()
				.equals("student")) // 学生身份
		{
			// 教务信息
			FileManager.saveWhetherEmailPushToFile(this, false);
			FileManager.cleanEmailUnreadCount(this);
			// The progress dialog stays up here; jwLoginSucces or jwLoginErr dismisses it.
			jwLogin();
		} else {
			// Any role other than teacher or student ends the login with a failure toast.
			progressDialog.dismiss();
			contextUtil.gotoBottomToast(MhLoginPage.this, "登录失败");
		}
	}

	@Override
	public void getTicketErr(String errMsg) {
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(this, errMsg);
	}

	@Override
	public void getConfigurationInfoSucces() throws Exception {
		progressDialog.dismiss();
		// Saves the full record, academic fields included, then returns in the same way as the
		// other success paths.
		Database databaseJW = Database.getInstance(this);
		databaseJW.deleteUser();
		Database.getInstance(this).insertUser(
				UserInfoData.getInstance().getAccount(), // 学号
				UserInfoData.getInstance(this).getUsername(), // 用户名
				UserInfoData.getInstance().getName(), // 姓名
				UserInfoData.getInstance(this).getPassword(), // 密码
				UserInfoData.getInstance().getDepartment(), // 部门
				UserInfoData.getInstance().getXn(), // 学年
				UserInfoData.getInstance().getXq(), // 学期
				UserInfoData.getInstance().getXy(), // 学院
				UserInfoData.getInstance().getBj(), // 班级
				UserInfoData.getInstance().getNj(), // 年级
				UserInfoData.getInstance().getZy(), // 专业
				UserInfoData.getInstance().getZydm(), // 专业代码
				UserInfoData.getInstance().getRole(), // 角色
				FileManager.getAppType(this));

		LogicActivity logic = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic") ;
		logic.refreshUnreadCountView();

		//创建文件缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(MhLoginPage.this).getAccount());

		if (type.equals("AppcenterPage")) {
			Logger.print("loginSucces", "type = AppcenterPage||HomePage");
			Intent intent = new Intent(MhLoginPage.this, AppCenterPage.class);
			setResult(1, intent);
		} else if (type.equals("MorePage")) {
			Intent intent = new Intent(MhLoginPage.this, MorePage.class);
			setResult(4, intent);
		}else if (type.equals("HomePage")) {
			logic.gotoAppCenter();
		}
		this.finish();
	}

	@Override
	public void getConfigurationInfoErr(String msg) {
		// The activity stays open so the user can try again.
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(MhLoginPage.this, "登录失败");
	}

	/**
	 * 执行教务登录
	 */
	public void jwLogin() {
		// 门户票据中的角色为student，教务登录用XS
		UserInfoData.getInstance(MhLoginPage.this).setRole("XS");
		// The account and a sign made from the stored password go to the academic login service,
		// and this activity receives the result.
		new JwLoginConn(UserInfoData.getInstance(MhLoginPage.this)
				.getAccount(), UserInfoData.getInstance(MhLoginPage.this)
				.getJWSign(UserInfoData.getInstance(MhLoginPage.this)
						.getPassword()), this, "N", FileManager
				.getIp(this)
				+ "/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}

	@Override
	public void jwLoginSucces(UserInfoData userInfoData) throws Exception {
		progressDialog.dismiss();
		Database databaseJW = Database.getInstance(MhLoginPage.this);
		databaseJW.deleteUser();
		Database.getInstance(MhLoginPage.this).insertUser(
				UserInfoData.getInstance().getAccount(), // 学号
				UserInfoData.getInstance(MhLoginPage.this).getUsername(), // 用户名
				UserInfoData.getInstance().getName(), // 姓名
				UserInfoData.getInstance(MhLoginPage.this).getPassword(), // 密码
				UserInfoData.getInstance().getDepartment(), // 部门
				UserInfoData.getInstance().getXn(), // 学年
				UserInfoData.getInstance().getXq(), // 学期
				UserInfoData.getInstance().getXy(), // 学院
				UserInfoData.getInstance().getBj(), // 班级
				UserInfoData.getInstance().getNj(), // 年级
				UserInfoData.getInstance().getZy(), // 专业
				UserInfoData.getInstance().getZydm(), // 专业代码
				UserInfoData.getInstance().getRole(), // 角色
				FileManager.getAppType(MhLoginPage.this));
		// Runs only after deleteUser and insertUser, so it reads the row just written.
		databaseJW.selectUserRow();

		LogicActivity logic = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic") ;
		logic.refreshUnreadCountView();

		//创建文件缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(MhLoginPage.this) + UserInfoData.getInstance(MhLoginPage.this).getAccount());

		// Same return rules as in getTicketSucces: code 1 for AppcenterPage, 4 for MorePage, and a
		// switch to the app center for HomePage.
		if (type.equals("AppcenterPage")) {
			Logger.print("loginSucces", "type = AppcenterPage||HomePage");
			Intent intent = new Intent(MhLoginPage.this, AppCenterPage.class);
			setResult(1, intent);
		} else if (type.equals("MorePage")) {
			Intent intent = new Intent(MhLoginPage.this, MorePage.class);
			setResult(4, intent);
		}
		else if (type.equals("HomePage")) {
			logic.gotoAppCenter();
		}
		this.finish();
	}

	@Override
	public void jwLoginErr(String errMsg) {
		// The service's error text is shown as is, and the screen stays open.
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(MhLoginPage.this, errMsg);

	}
}
