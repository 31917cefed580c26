/*
 * Builds a course-task search form with four condition rows (grade, college, specialty, semester),
 * each a labelled row whose value text shows the current choice and whose tap opens a list dialog.
 * Lists are requested through the inherited ...Conn methods, and the matching ..._callback method
 * rebuilds that row's dialog from the returned adapter. A pick comes back through
 * OnConditionListItemClick, which uses the row id stored by setType to know which list the index
 * belongs to. For students, college, specialty and grade come from UserInfoData and only the
 * semester list is fetched; other users fetch every list behind an inner loading panel that the
 * callbacks hide or turn into an error message.
 */
package com.belsario.coursetask.business.coursetask.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.CommonTopBar;
import com.belsario.coursetask.R;
import com.belsario.coursetask.business.coursetask.controller.CoursetaskSearchFun;
import com.belsario.coursetask.business.coursetask.view.adapter.ConditionListAdapter;

public class CoursetaskSearchPage extends CoursetaskSearchFun implements View.OnClickListener,
        ShowConditionListDialog.ConditionListDialogOnItemClickListener, CommonTopBar.OnBackClickListener {
    /**
     * Value text views inside the four condition rows; each shows the current choice and is
     * written directly or through setInstituteName and setSpecialtyName.
     */
    private TextView tv_coursetask_search_term = null;
    private TextView tv_coursetask_search_college = null;
    private TextView tv_coursetask_search_specialty = null;
    private TextView tv_coursetask_search_semester = null;
    private Button bt_coursetask_search = null;

    // 引入页面未加载出来时的置于中间的缓冲动画
    private LinearLayout ll_pageInnerLoading = null;
    /**
     * Spinning image of the loading panel; its background is the AnimationDrawable kept in
     * mInnerLoadingAnim, which is started in onWindowFocusChanged rather than when the panel is
     * shown.
     */
    private ImageView iv_pageInnerLoading = null;
    private AnimationDrawable mInnerLoadingAnim = null;
    /**
     * Shared by the loading panel for both the loading text and the error text, so one view
     * switches between the two states.
     */
    private TextView tv_noDataOrErr_text = null;

    /**
     * Container of the four condition rows; it and the search button are hidden while the loading
     * panel is visible and shown again when it is dismissed.
     */
    private LinearLayout rl_coursetask = null;

    /**
     * One dialog per condition, null until that list's callback builds it; the row click handlers
     * skip a null dialog, so a row does nothing until its list has arrived.
     */
    private ShowConditionListDialog showInstituteDialog = null;
    private ShowConditionListDialog showMajorDialog = null;
    private ShowConditionListDialog showGradeDialog = null;
    private ShowConditionListDialog showSemesterDialog = null;

    /**
     * Row containers that receive the clicks; their view ids also serve as the type key passed to
     * setType.
     */
    private LinearLayout mCoursetaskSearchTerm = null;
    private LinearLayout mCoursetaskSearchCollege = null;
    private LinearLayout mCoursetaskSearchSpecialty = null;
    private LinearLayout mCoursetaskSearchSemeste = null;

    private TextView mSearchAlertText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_coursetask_search);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {

        ((CommonTopBar) findViewById(R.id.ctb_coursetask_top_bar)).setBackClickListener(this);

        rl_coursetask = (LinearLayout) findViewById(R.id.ll_coursetask_search_condition);
        // All four rows share one row layout, so the name and value views are looked up inside
        // each row rather than on the whole page, where the ids would repeat.
        mCoursetaskSearchTerm = (LinearLayout) findViewById(R.id.ll_coursetask_search_term);
        ((TextView) mCoursetaskSearchTerm.findViewById(R.id.tv_coursetask_search_condition_name))
                .setText(R.string.str_tv_term_text);
        tv_coursetask_search_term = (TextView) mCoursetaskSearchTerm
                .findViewById(R.id.tv_coursetask_search_condition_value);
        mCoursetaskSearchTerm.setOnClickListener(this);

        mCoursetaskSearchCollege = (LinearLayout) findViewById(R.id.ll_coursetask_search_college);
        ((TextView) mCoursetaskSearchCollege.findViewById(R.id.tv_coursetask_search_condition_name))
                .setText(R.string.str_tv_college_text);
        tv_coursetask_search_college = (TextView) mCoursetaskSearchCollege
                .findViewById(R.id.tv_coursetask_search_condition_value);
        mCoursetaskSearchCollege.setOnClickListener(this);

        mCoursetaskSearchSpecialty = (LinearLayout) findViewById(R.id.ll_coursetask_search_specialty);
        ((TextView) mCoursetaskSearchSpecialty
                .findViewById(R.id.tv_coursetask_search_condition_name))
                .setText(R.string.str_tv_specialty_text);
        tv_coursetask_search_specialty = (TextView) mCoursetaskSearchSpecialty
                .findViewById(R.id.tv_coursetask_search_condition_value);
        mCoursetaskSearchSpecialty.setOnClickListener(this);

        mCoursetaskSearchSemeste = (LinearLayout) findViewById(R.id.ll_coursetask_search_semester);
        ((TextView) mCoursetaskSearchSemeste
                .findViewById(R.id.tv_coursetask_search_condition_name))
                .setText(R.string.str_tv_semester_text);
        tv_coursetask_search_semester = (TextView) mCoursetaskSearchSemeste
                .findViewById(R.id.tv_coursetask_search_condition_value);
        mCoursetaskSearchSemeste.setOnClickListener(this);

        bt_coursetask_search = (Button) findViewById(R.id.bt_coursetask_search);
        bt_coursetask_search.setOnClickListener(this);

        mSearchAlertText = (TextView) findViewById(R.id.tv_course_search_alert_text);
        ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
        ll_pageInnerLoading.setOnClickListener(this);
        iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
                .findViewById(R.id.iv_page_inner_loading);
        // Measuring with 0 (an unspecified spec) gives the image's natural height before layout,
        // so the loading text can be made exactly as tall as the image.
        iv_pageInnerLoading.measure(0, 0);
        int height = iv_pageInnerLoading.getMeasuredHeight();
        tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
        tv_noDataOrErr_text.setHeight(height);
        // Assumes the image background is an AnimationDrawable; any other drawable would make this
        // cast fail.
        mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();

        /**
         * 处理学生登录不可更改学院专业 年级等相关信息，并且不可点击，默认显示
         */
        if (contextUtil.isStudent()) {
            // Students make no college, specialty or grade request, so the loading panel is hidden
            // at once and the form is shown filled from the logged-in user's data.
            rl_coursetask.setVisibility(View.VISIBLE);
            bt_coursetask_search.setVisibility(View.VISIBLE);
            ll_pageInnerLoading.setVisibility(View.GONE);
            // Disabling the value views does not remove the row click listeners; those rows stay
            // inert because their dialogs are never built for students.
            tv_coursetask_search_specialty.setEnabled(false);
            tv_coursetask_search_college.setEnabled(false);
            tv_coursetask_search_college.setText(UserInfoData.getInstance(this).getXy());
            tv_coursetask_search_specialty.setText(UserInfoData.getInstance(this).getZy());
            tv_coursetask_search_term.setEnabled(false);
            tv_coursetask_search_term.setText(UserInfoData.getInstance(this).getNj());
        } else {
            tv_coursetask_search_specialty.setText(getString(R.string.str_tv_all_text));
            tv_coursetask_search_term.setText(getString(R.string.str_tv_all_text));

            // Both indices start at the first entry so a search has a valid grade and semester
            // even before the user picks one.
            setCurGradeIndex(0);// 默认第一学年
            setCurSemesterIndex(0);// 默认第一学期
            // 获取学院名称列表
            getInstituteConditionConn();
            // 获取专业名称列表
            getMajorConditionConn("");
            // 获取年级列表
            getGradeConditionConn();
        }

        // 获取学期列表
        tv_coursetask_search_semester.setText(getString(R.string.str_tv_all_text));
        // The semester list is requested for every user, students included.
        getSemesterConditionConn();
    }

    @Override
    public void onClick(View v) {
        // Retry tap on the error panel re-requests college, grade and semester; majors are not
        // requested here because InstituteCondition_callback requests them for the chosen college.
        if (v.getId() == R.id.ll_page_inner_loading) {
            // 获取学院名称列表
            getInstituteConditionConn();
            // 获取年级列表
            getGradeConditionConn();
            // 获取学期列表
            getSemesterConditionConn();
        } else if (v.getId() == R.id.bt_coursetask_search) {
            // Search starts only while ComData.getInstance().isSreach() returns false.
            if (!ComData.getInstance().isSreach()) {
                gotoCoursetaskResult();
            }
        } else if (v.getId() == R.id.ll_coursetask_search_term) {
            // Each row opens its dialog only if it exists and is not already open; setType must
            // run first so the item callback routes the index to this row's list.
            if (null != showGradeDialog && !showGradeDialog.isShowing()) {
                setType(R.id.ll_coursetask_search_term);
                showGradeDialog.show();
            }
        } else if (v.getId() == R.id.ll_coursetask_search_college) {
            if (null != showInstituteDialog && !showInstituteDialog.isShowing()) {
                setType(R.id.ll_coursetask_search_college);
                showInstituteDialog.show();
            }
        } else if (v.getId() == R.id.ll_coursetask_search_specialty) {
            if (null != showMajorDialog && !showMajorDialog.isShowing()) {
                // Majors are re-requested for the current college before opening; if the reply
                // arrives while the dialog is open, SpecialtyConditions_callback swaps in the new
                // list and reopens it.
                getMajorConditionConn(getInstituteConditionValue(getCurInstituteIndex()));
                setType(R.id.ll_coursetask_search_specialty);
                showMajorDialog.show();
            }
        } else if (v.getId() == R.id.ll_coursetask_search_semester) {
            if (null != showSemesterDialog && !showSemesterDialog.isShowing()) {
                setType(R.id.ll_coursetask_search_semester);
                showSemesterDialog.show();
            }
        }
    }

    @Override
    public void OnConditionListItemClick(int index) {
        // A college pick resets the specialty to the "all" text at index 0, clears the old majors
        // and requests the majors of the new college; for example, picking index 3 stores college
        // 3 and major 0, then fetches majors for college 3's value.
        if (getType() == R.id.ll_coursetask_search_college) {
            Logger.print("OnConditionListDialogOkClick", getInstituteConditionValue(index));
            setInstituteName(getInstituteConditionName(index));
            setSpecialtyName(getString(R.string.str_tv_all_text));
            setCurMajorIndex(0); // 默认第一个为全部
            setCurInstituteIndex(index);
            cleanMajorCondition();
            getMajorConditionConn(getInstituteConditionValue(index));
            showInstituteDialog.dismiss();

        } else if (getType() == R.id.ll_coursetask_search_specialty) {
            // Specialty, grade and semester picks only store the index and show the chosen name;
            // no further request is made.
            setSpecialtyName(getMajorConditionName(index));
            setCurMajorIndex(index);
            showMajorDialog.dismiss();

        } else if (getType() == R.id.ll_coursetask_search_term) {
            tv_coursetask_search_term.setText(getGradeCondition(index));
            setCurGradeIndex(index);
            showGradeDialog.dismiss();

        } else if (getType() == R.id.ll_coursetask_search_semester) {
            tv_coursetask_search_semester.setText(getSemesterCondition(index));
            setCurSemesterIndex(index);
            showSemesterDialog.dismiss();

        }

    }

    @Override
    public void showPageInnerLoading_callback() {
        // Hides the form and button and shows the panel with the loading text; the animation
        // itself is left to onWindowFocusChanged.
        if (ll_pageInnerLoading != null) {
            rl_coursetask.setVisibility(View.GONE);
            bt_coursetask_search.setVisibility(View.GONE);
            ll_pageInnerLoading.setVisibility(View.VISIBLE);
            iv_pageInnerLoading.setVisibility(View.VISIBLE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
        }
    }

    @Override
    public void dismissPageInnerLoading_callback() {
        // Acts only while the panel is visible on screen, so a second call or a call for a student
        // page changes nothing.
        if (ll_pageInnerLoading.isShown()) {
            rl_coursetask.setVisibility(View.VISIBLE);
            bt_coursetask_search.setVisibility(View.VISIBLE);
            ll_pageInnerLoading.setVisibility(View.GONE);
            mInnerLoadingAnim.stop();
        }
    }

    @Override
    public void InstituteCondition_callback(ConditionListAdapter conditionListAdapter) {
        // The old college dialog is dismissed and replaced; unlike the specialty dialog, the new
        // one is not reopened.
        if (showInstituteDialog != null && showInstituteDialog.isShowing()) {
            showInstituteDialog.dismiss();
            showInstituteDialog = null;
        }

        // With a non-empty list, the logged-in user's college and major indices are preselected,
        // the specialty text is reset to "all" and majors are fetched for that college;
        // setCurrentLoginUserSpecialtyNameCallBack later shows the name at the stored major index.
        // An empty list still gets a dialog, with nothing preselected.
        if (getInstituteConditionCount() > 0) {
            // 根据用户登录信息设置默认学院信息
            int instituteIndex = getCurrentLoginUserInstituteNameIndex();
            // 根据用户登录信息设置默认专业信息/ 注:第一个为全部
            int majorIndex = getCurrentLoginUserSpecialtyNameIndex();

            setInstituteName(getInstituteConditionName(instituteIndex));
            setSpecialtyName(getString(R.string.str_tv_all_text));
            setCurMajorIndex(majorIndex);
            setCurInstituteIndex(instituteIndex);
            cleanMajorCondition();
            getMajorConditionConn(getInstituteConditionValue(instituteIndex));
        }

        showInstituteDialog = new ShowConditionListDialog(this,
                getString(R.string.str_tv_select_college_title_text));
        showInstituteDialog.setOnConditionListDialogClickListener(this);
        showInstituteDialog.setAdapter(conditionListAdapter);
        showInstituteDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void getInstituteConditionErr_callback() {
        // Errors are shown only while the loading panel is visible: the spinning image is hidden
        // and the text becomes the error message, and the panel stays tappable to retry from
        // onClick.
        if (ll_pageInnerLoading.isShown()) {
            iv_pageInnerLoading.setVisibility(View.GONE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }

    private void setInstituteName(String name) {
        tv_coursetask_search_college.setText(name);
    }

    @Override
    public void SpecialtyConditions_callback(ConditionListAdapter conditionListAdapter) {
        // A list that arrives while the picker is open replaces it with the new list, still open.
        boolean isShowing = showMajorDialog != null && showMajorDialog.isShowing();
        if (isShowing) {
            showMajorDialog.dismiss();
            showMajorDialog = null;
        }

        showMajorDialog = new ShowConditionListDialog(this,
                getString(R.string.str_tv_select_specialty_title_text));
        showMajorDialog.setOnConditionListDialogClickListener(this);
        showMajorDialog.setAdapter(conditionListAdapter);
        showMajorDialog.setCanceledOnTouchOutside(true);
        if (isShowing) {
            showMajorDialog.show();
        }
    }

    @Override
    public void getMajorConditionErr_callback() {
        if (ll_pageInnerLoading.isShown()) {
            iv_pageInnerLoading.setVisibility(View.GONE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }

    @Override
    public void setCurrentLoginUserSpecialtyNameCallBack() {
        // Reads the major name at the stored index, so setCurMajorIndex has to have been called
        // with an index inside the current major list.
        String specialtyName = getMajorConditionName(getCurMajorIndex());
        setSpecialtyName(specialtyName);
    }

    private void setSpecialtyName(String specialtyName) {
        tv_coursetask_search_specialty.setText(specialtyName);
    }

    @Override
    public void GradeConditions_callback(ConditionListAdapter conditionListAdapter) {
        if (showGradeDialog != null && showGradeDialog.isShowing()) {
            showGradeDialog.dismiss();
            showGradeDialog = null;
        }

        showGradeDialog = new ShowConditionListDialog(this,
                getString(R.string.str_tv_select_semester_title_text));
        showGradeDialog.setOnConditionListDialogClickListener(this);
        showGradeDialog.setAdapter(conditionListAdapter);
        showGradeDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void getGradeConditioErr_callback() {
        if (ll_pageInnerLoading.isShown()) {
            iv_pageInnerLoading.setVisibility(View.GONE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }

    @Override
    public void SemesterConditions_callback(ConditionListAdapter conditionListAdapter) {
        if (showSemesterDialog != null && showSemesterDialog.isShowing()) {
            showSemesterDialog.dismiss();
            showSemesterDialog = null;
        }

        showSemesterDialog = new ShowConditionListDialog(this,
                getString(R.string.str_tv_select_term_title_text));
        showSemesterDialog.setOnConditionListDialogClickListener(this);
        showSemesterDialog.setAdapter(conditionListAdapter);
        showSemesterDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // The animation is started once the window has focus, when the drawable is attached;
        // students are skipped because their loading panel is hidden in init.
        if (hasFocus) {

            /**
             * 获取到焦点时（重新）启动加载动画
             **/
            if (ll_pageInnerLoading.isShown() && !contextUtil.isStudent()) {
                // AnimationDrawable.start has no effect while it is running, so stopping it first
                // makes the animation restart from its first frame.
                if (mInnerLoadingAnim.isRunning()) {
                    mInnerLoadingAnim.stop();
                    mInnerLoadingAnim.start();

                } else {
                    mInnerLoadingAnim.start();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs first, then the key still reaches the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClick(View v) {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the page's references to its views, animation and dialogs once the activity is
        // destroyed.
        tv_coursetask_search_term = null;
        tv_coursetask_search_college = null;
        tv_coursetask_search_specialty = null;
        tv_coursetask_search_semester = null;
        bt_coursetask_search = null;

        ll_pageInnerLoading = null;
        iv_pageInnerLoading = null;
        mInnerLoadingAnim = null;
        tv_noDataOrErr_text = null;

        rl_coursetask = null;

        showInstituteDialog = null;
        showMajorDialog = null;
        showGradeDialog = null;
        showSemesterDialog = null;
    }
}
