/*
 * Shows the login screen for the new education system: username and password fields with clear
 * buttons, a teacher/student radio group and a login button. On login the entered values go into
 * UserInfoData. Depending on FileManager.getLoginType, either a portal ticket request
 * (GetTicketConn) runs first and its success starts the education login, or newJwLoginConn starts
 * directly. The activity receives both sets of callbacks. On education-login success it saves the
 * user to Database, creates the cache folder and opens NewJwAppCenterPage, and on education-login
 * failure it removes the stored user row and shows a toast. The progress dialog shown at login
 * stays open across the two-step path until a final callback closes it.
 */
package com.belsario.business.newjw.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.protocol.impl.newJwLoginConn;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.MyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版教务登录界面。
 *
 */
public class newJwLoginPage extends AppBaseActivity implements View.OnClickListener, IJwLoginInterface, IGetTicketInterface, TextWatcher, RadioGroup.OnCheckedChangeListener {

    /**
     * File name and keys that saveUserLoginInfo writes and setUserLoginInfo reads for the saved
     * login form values.
     */
    private static String Config_File_Name = "conf_file_new_jw_login";
    /**
     * 用户帐号
     */
    private static String Key_User_Name = "key_new_jw_login_user_name";
    /**
     * 用户密码
     */
    private static String Key_User_Password = "key_new_jw_login_user_password";
    /**
     * 用户角色
     */
    private static String Key_User_Role = "key_new_jw_login_user_role";

    private Context context = null;
    private Button btnLogin = null;
    /**
     * 用户名输入框
     */
    private EditText etUsername = null;
    /**
     * 密码输入框
     */
    private EditText etPassword = null;
    /**
     * 用户名删除图标
     */
    private ImageButton mUserNameDeleteButton = null;
    /**
     * 密码删除图标
     */
    private ImageButton mUserPasswrdDeleteButton = null;

    private RadioGroup mRGRoles = null;

    private RadioButton mRBTeacher = null;
    private RadioButton mRBStudent = null;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newjw_page_login);
        init();

    }


    /**
     * Every view is given this activity as its listener before any text is filled in, so the
     * prefill below fires afterTextChanged and updates the clear buttons.
     */
    private void init() {
        ImageButton back = (ImageButton) findViewById(R.id.btn_common_back);
        back.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        etUsername = (EditText) findViewById(R.id.et_login_user_name);
        etPassword = (EditText) findViewById(R.id.et_login_user_password);
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        this.mRGRoles = (RadioGroup) this.findViewById(R.id.rg_jw_lgoin_type);
        this.mRBTeacher = (RadioButton) this.findViewById(R.id.rd_login_type_teacher);
        this.mRBStudent = (RadioButton) this.findViewById(R.id.rd_login_type_student);
        this.mRGRoles.setOnCheckedChangeListener(this);
        mUserNameDeleteButton = (ImageButton) this
                .findViewById(R.id.imbtn_login_user_name_delete);
        mUserPasswrdDeleteButton = (ImageButton) this
                .findViewById(R.id.imbtn_login_user_password_delete);
        mUserNameDeleteButton.setOnClickListener(this);
        mUserPasswrdDeleteButton.setOnClickListener(this);

        // The starting visibility of the clear buttons follows the field text as inflated;
        // afterTextChanged handles later changes.
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            mUserNameDeleteButton.setVisibility(View.GONE);
        } else {
            mUserNameDeleteButton.setVisibility(View.VISIBLE);
            etUsername.setSelection(etUsername.getText().toString().length());
        }
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            mUserPasswrdDeleteButton.setVisibility(View.GONE);
        } else {
            mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
        }

        // When an account is already stored, the fields and role are prefilled from UserInfoData;
        // the radio group defaults to student and switches to teacher only for "JS".
        if (!UserInfoData.getInstance(this).getAccount().equals("")) {
            etUsername.setText(UserInfoData.getInstance(this).getUsername());
            etPassword.setText(UserInfoData.getInstance(this).getPassword());
            String role = UserInfoData.getInstance(this).getRole();
            //Role默认为学生
            int checkedid = this.mRBStudent.getId();
            if (!MyCommonUtils.isStrEmpty(role) && role.equals("JS")){
                checkedid = this.mRBTeacher.getId();
            }
            mRGRoles.check(checkedid);
        }
    }

    /**
     * 设置用户登录信息
     */
    private void setUserLoginInfo() {
        if (etUsername == null || etPassword == null) {
            return;
        }
        String username = MyCommonUtils.readConf(this, Config_File_Name, 0,
                Key_User_Name);
        String password = MyCommonUtils.readConf(this, Config_File_Name, 0,
                Key_User_Password);
        MyCommonUtils.readConf(this, Config_File_Name, 0,
                Key_User_Role);
        etUsername.setText(username);
        etPassword.setText(password);

        // Focus goes to the password when a username was saved without a password, and to the
        // username otherwise.
        if (!username.equals("") && password.equals("")) {
            etPassword.requestFocus();
        } else {
            etUsername.requestFocus();
        }
    }

    /**
     * 保存用户登录信息。
     */
    private void saveUserLoginInfo(String user, String psw, String role) {

        List<Pair<String, String>> lpt = new ArrayList<Pair<String, String>>();
        lpt.clear();

        Pair<String, String> p = Pair.create(Key_User_Name, user);
        lpt.add(p);

        p = Pair.create(Key_User_Password, psw);
        lpt.add(p);

        p = Pair.create(Key_User_Role, role);
        lpt.add(p);
        // All three pairs are written to Config_File_Name in a single writeConf call.
        MyCommonUtils.writeConf(this, Config_File_Name, 0, lpt);
    }


    @Override
    public void onClick(View v) {
        // A clear button empties its field and moves focus into it; the now empty text then hides
        // the buttons through afterTextChanged.
        if (v.getId() == R.id.imbtn_login_user_name_delete) {
            etUsername.setText("");
            etUsername.requestFocus();
        }
        if (v.getId() == R.id.imbtn_login_user_password_delete) {
            etPassword.setText("");
            etPassword.requestFocus();
        }

        // The soft keyboard is hidden for both fields before the network check, so it closes even
        // when the login does not go ahead.
        if (v.getId() == R.id.btn_login) {
            imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
            if (isNet(this)) {
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();
                // The role defaults to "XS" and becomes "JS" only when the teacher button is
                // checked, so having no selection counts as "XS".
                String userrole = "XS";
                int checkedid = mRGRoles.getCheckedRadioButtonId();
                if (checkedid == mRBTeacher.getId()) {
                    userrole = "JS";
                }

                if (username.equals("") || password.equals("")
                        || userrole.equals("")) {
                    // 帐户名或密码为空时，提示用户。
                    contextUtil.gotoBottomToast(this,
                            getString(R.string.str_et_login_nousername_hint));
                } else {
                    progressDialog.setMessage(getString(R.string.str_et_logining));
                    progressDialog.show();
                    // The stored user row is removed and the credentials are put into UserInfoData
                    // before any request, because newJwLoginConn reads the role from there and the
                    // success callbacks read the username and password back from it.
                    Database.getInstance(this).deleteUser();
                    UserInfoData.getInstance(context).setUsername(username.trim());
                    UserInfoData.getInstance(context).setPassword(password);
                    UserInfoData.getInstance(context).setRole(userrole);

                    String loginType = FileManager.getLoginType(this);
                    // "mh" first requests a portal ticket with the trimmed username; "jw" logs in
                    // directly with the raw password and alone "Y"; any other type only closes the
                    // dialog and shows no message.
                    if("mh".equals(loginType)){
                        new GetTicketConn(etUsername.getText().toString().trim(), etPassword.getText().toString(), this,FileManager.getIp(this)+"/zfmobile_port/webservice/mh/MobileManageXMLService");
                    }else if("jw".equals(loginType)){
                        new newJwLoginConn(etUsername.getText().toString(), etPassword.getText().toString(), this,"Y", FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
                    }else {
                        progressDialog.dismiss();
                    }
                }
            } else {
                contextUtil.gotoBottomToast(this,
                        getResources().getString(R.string.msg_network_err));
            }
        }
    }

    /**
     * 登录成功，进入新主页。
     */
    @Override
    public void jwLoginSucces(UserInfoData userInfoData) throws Exception {
        // Runs only while progressDialog exists, and init always creates it. The credentials come
        // back from UserInfoData, while the Xn, Xq, Xy, Bj, Nj, Zy and Zydm values come from the
        // parsed reply.
        if (progressDialog != null) {
            this.progressDialog.dismiss();
            // 登录成功保存用户信息
            String username = UserInfoData.getInstance(context).getUsername();
            String password = UserInfoData.getInstance(context).getPassword();
            String userrole = UserInfoData.getInstance(context).getRole();
            String name = UserInfoData.getInstance(context).getName();
            Database.getInstance(this).deleteUser();
            Database.getInstance(this).insertUser(username, username, name,
                    password, "", userInfoData.getXn(), userInfoData.getXq(),
                    userInfoData.getXy(), userInfoData.getBj(),
                    userInfoData.getNj(), userInfoData.getZy(),
                    userInfoData.getZydm(), userrole,"jw");
            // 创建根缓存目录
            com.belsario.core.utils.FileManager.createPath(FileManager
                    .getCacheFileRootPath(this)
                    + UserInfoData.getInstance(this).getAccount());
            // finish removes the login page, so pressing back in the app center does not return
            // here.
            Intent intent = new Intent(this, NewJwAppCenterPage.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void jwLoginErr(String msg) {
        // A failure drops the stored user row and shows the fixed login-error text.
        if ((progressDialog != null) && (contextUtil != null)) {
            this.progressDialog.dismiss();
            // 如果登录失败，删除掉信息
            Database.getInstance(this).deleteUser();
            String string1 = this.getString(R.string.msg_login_error_text);
            contextUtil.gotoBottomToast(this, string1);
        }
    }

    /**
     * 获取票据成功的回调
     *
     * @param result
     * @throws Exception
     */
    @Override
    public void getTicketSucces(Object result) throws Exception {
        // 登录成功保存用户信息
        String username = UserInfoData.getInstance(this).getUsername();
        String password = UserInfoData.getInstance(this).getPassword();

        // A row with empty detail columns is written here; jwLoginSucces deletes and rewrites it
        // once the education login answers.
        Database.getInstance(this).deleteUser();
        Database.getInstance(this).insertUser(username,username, UserInfoData.getInstance().getName(),password,"","","","","","","","","","jw");
        // 创建根缓存目录
        FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());

        // 门户票据中的角色为teacher/student，教务登录用所选的XS/JS
        UserInfoData.getInstance(this).setRole(mRGRoles.getCheckedRadioButtonId() == mRBTeacher.getId() ? "JS" : "XS");
        // The role set just above must come first, since the constructor reads it. Here the
        // password goes through getJWSign and alone is "N", unlike the direct path in onClick, and
        // the progress dialog stays open until jwLoginSucces or jwLoginErr closes it.
        new newJwLoginConn(etUsername.getText().toString(), UserInfoData.getInstance(this).getJWSign(etPassword.getText().toString()), this, "N", FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
    }

    /**
     * 获取票据失败的回调
     *
     * @param msg
     */
    @Override
    public void getTicketErr(String msg) {
        if ((progressDialog != null) && (contextUtil != null)) {
            this.progressDialog.dismiss();
            // A null or empty message is replaced by the generic login-error text; unlike
            // jwLoginErr, this leaves the stored user row in place.
            if (msg == null | "".equals(msg)){
                msg = getString(R.string.msg_login_error_text);
            }
            contextUtil.gotoBottomToast(this, msg);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both clear buttons are recomputed from both fields on every change, and text made only
        // of spaces counts as empty.
        if (etUsername == null || etPassword == null || mUserNameDeleteButton == null || mUserPasswrdDeleteButton == null) {
            return;
        }
        // An empty username hides both buttons, then the password check below decides the password
        // button on its own. For example, username "" with password "x" leaves the name button
        // hidden and the password button visible.
        if ((etUsername.getText().toString() == null)
                || "".equals(etUsername.getText().toString().trim())) {
            this.mUserNameDeleteButton.setVisibility(View.GONE);
            this.mUserPasswrdDeleteButton.setVisibility(View.GONE);
        } else {
            mUserNameDeleteButton.setVisibility(View.VISIBLE);
            mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
        }

        if ((etPassword.getText().toString() == null)
                || "".equals(etPassword.getText().toString().trim())) {
            mUserPasswrdDeleteButton.setVisibility(View.GONE);
        } else {
            mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == this.mRGRoles.getId()) {
            if (checkedId != this.mRBTeacher.getId()) {
                this.mRBStudent.getId();
            }
        }

    }

}
