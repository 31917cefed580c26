/*
 * Shows the app-center screen reached after a new-system login. It has a greeting built from the
 * time of day and the stored user, a grid of app entries and a settings button. appInfo_callback
 * fills the grid from the count, names and images exposed by the inherited newJwAppCenterFun, and
 * getAppInfo is requested on creation and again on every restart. A tap on a grid cell opens a
 * fixed page chosen by its position, and positions 1 to 3 depend on whether contextUtil reports a
 * student. The back key uses backCount and starDate so that a first press only shows a toast and a
 * second press may end the process.
 */
package com.belsario.business.newjw.appcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.newjw.appcenter.controller.newJwAppCenterFun;
import com.belsario.business.newjw.appcenter.view.adapter.NewJwAppAdapter;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.MyCommonUtils;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.util.Calendar;
import java.util.Date;

/**
 * 教务综合平台系统主页
 *
 */
public class NewJwAppCenterPage extends newJwAppCenterFun
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 应用中心的GridView
     */
    private GridView gv_appcenter = null;
    /**
     * GridView的控制
     */
    private NewJwAppAdapter appAdapterGrid;
    /**
     * 记录监听点击返回键被按下次数
     */
    private int backCount = 0;
    /**
     * 设置
     */
    private ImageView btnSetting = null;
    /**
     * 记录点击返回键的时间
     */
    private Date starDate = null;

    /**
     * Window features must be requested before setContentView, so the no-title request comes
     * first; init then needs the inflated layout for its findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_jw_page_appcenter);
        init();
    }

    /**
     * Runs when the activity comes back from the stopped state and asks for the app list again, as
     * init does on first creation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getAppInfo();
    }

    /**
     * 初始化数据
     */
    private void init() {
        initWelcomeText();
        gv_appcenter = (GridView) findViewById(R.id.gv_appcenter);
        gv_appcenter.setOnItemClickListener(this);
        btnSetting = (ImageView) findViewById(R.id.bt_jw_setting);
        btnSetting.setOnClickListener(this);
        Database.getInstance(this).selectUserRow();
        // gv_appcenter is looked up and given its listener before this call, because
        // appInfo_callback sets the adapter on it; no adapter is created anywhere else here.
        getAppInfo();
    }

    /**
     * 初始化问候语
     *
     */
    private void initWelcomeText() {
        TextView tv = (TextView) findViewById(R.id.tv_lgoin_user_name);
        Calendar time = Calendar.getInstance();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        String temp;
        // Uses the 24-hour field: hours 0 to 11 give the morning text, 12 to 17 the afternoon text
        // and 18 to 23 the evening text, so 17:59 still greets as afternoon.
        if (hour <= 11) {
            temp = getString(R.string.str_prompt_goodmorning);
        } else if (hour <= 17) {
            temp = getString(R.string.str_prompt_goodafternoon);
        } else {
            temp = getString(R.string.str_prompt_goodevening);
        }
        // The plain greeting is set first so it still shows when the stored role is empty; the
        // name and role suffix are added only when a role exists.
        tv.setText(temp);
        String role = UserInfoData.getInstance(this).getRole();
        if (!MyCommonUtils.isStrEmpty(role)) {
            // "JS" is the code the login page stores for the teacher radio button; any other
            // non-empty role gets the student suffix.
            if (role.equals("JS")) {
                temp = temp + UserInfoData.getInstance(this).getName() + getString(R.string.str_prompt_teacher) ;
            } else {
                temp = temp + UserInfoData.getInstance(this).getName() + getString(R.string.str_prompt_student) ;
            }
            tv.setText(temp);
        }
    }

    @Override
    protected void appInfo_callback() {
        // A fresh adapter is built on each callback and replaces the old one, so repeated loads
        // rebuild the grid instead of appending duplicate entries; item i takes the name and image
        // at index i.
        appAdapterGrid = new NewJwAppAdapter(this);
        for (int i = 0; i < getAppCount(); i++) {
            appAdapterGrid.addItem(getAppName(i), getAppImageId(i));
        }
        gv_appcenter.setAdapter(appAdapterGrid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when killProcess has been called; every other key and every other back
        // press returns false without calling super.
        boolean isbackup = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: record the time and show the press-again toast. On the next press, if
            // isKillProcess accepts the recorded time the process ends; otherwise both fields
            // reset, so the press after that acts as a first press again.
            if (backCount == 0) {
                backCount = 1;
                starDate = new Date();
                Toast.makeText(this,
                        getResources().getString(R.string.msg_againBackWord)
                                + getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
            } else if (backCount == 1) {
                if (isKillProcess(starDate)) {
                    killProcess();
                    isbackup = true;
                } else {
                    starDate = null;
                    backCount = 0;
                }
            } else {
                starDate = null;
                backCount = 0;
            }
        }
        return isbackup;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens NoticeListPage, 1 to 3 switch between student and teacher pages as the
        // inline comments list, 4 opens CoursetaskSearchPage, 5 StudentInfoPage, 6 and 7 JSCall;
        // any other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, NoticeListPage.class));
                break;
            case 1: {
                if (contextUtil.isStudent()) {//学生版：成绩查询、教师版：考试安排
                    startActivity(new Intent(this, ScoreinquiryListPage.class));
                } else {
                    startActivity(new Intent(this, ExamarrangeTypeListPage.class));
                }
            }
            break;
            case 2: {
                if (contextUtil.isStudent()) {//学生版：考试安排、教师版：课表查询
                    startActivity(new Intent(this, ExamarrangeTypeListPage.class));
                } else {
                    startActivity(new Intent(this, SyllabusListPage.class));
                }
            }
            break;
            case 3: {
                if (contextUtil.isStudent()) {//学生版：课表查询、教师版：教学任务
                    startActivity(new Intent(this, SyllabusListPage.class));
                } else {
                    startActivity(new Intent(this, CoursetaskSearchPage.class));
                }
            }
            break;
            case 4:
                startActivity(new Intent(this, CoursetaskSearchPage.class));
                break;
            case 5:
                startActivity(new Intent(this, StudentInfoPage.class));
                break;
            // Cases 6 and 7 show the same bottom toast, then pass the stored username and a mode
            // of "1" or "2" to JSCall.set before starting it.
            case 6:
                contextUtil.gotoBottomToast(this,getString(R.string.str_prompt_temp_use));
                JSCall.set(UserInfoData.getInstance().getUsername(),"1");
                startActivity(new Intent(this, JSCall.class));
                break;
            case 7:
                contextUtil.gotoBottomToast(this,getString(R.string.str_prompt_temp_use));
                JSCall.set(UserInfoData.getInstance().getUsername(),"2");
                startActivity(new Intent(this, JSCall.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_jw_setting) {
            changeView(NewJwMorePage.class, null, false);
        }
    }

}
