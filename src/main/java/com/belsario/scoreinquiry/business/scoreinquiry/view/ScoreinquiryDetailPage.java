/*
 * Shows one score record at a time in an Android activity; loading, record lookup and paging come
 * from the inherited ScoreinquiryDetailFun. onCreate binds the views in init, and init then starts
 * the first load. The overridden hooks fill the header fields, append two-column rows to
 * llScoreinquiryDetail, switch between the loading layer and the scroll view, and enable or
 * disable the previous and next buttons. Paging happens through those buttons or a horizontal
 * fling on the scroll view, and each path clears the rows before asking for the adjacent record. A
 * SharedPreferences flag makes a usage prompt image appear on the first visit.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyCommonUtils;
import com.belsario.core.view.AutoLineFeedTextView;
import com.belsario.scoreinquiry.R;
import com.belsario.scoreinquiry.business.scoreinquiry.controller.ScoreinquiryDetailFun;

/**
 * 
 * Description: 成绩查询详情页面<br>
 */
public class ScoreinquiryDetailPage extends ScoreinquiryDetailFun implements View.OnClickListener, View.OnTouchListener {

    private Button bScoreinquiryDetailBack = null; // 返回按钮
    private ImageButton btScoreinquiryDetailUpward = null; // 上一条
    private ImageButton btScoreinquiryDetailNext = null; // 下一条
    // 基本信息
    private TextView tvScoreinquiryMc = null; // 名称
    private TextView tvScoreinquiryXn = null; // 学年
    private AutoLineFeedTextView tvScoreinquiryKcdm = null; // 课程代码
    private TextView tvScoreinquiryXz = null; // 学制
    private TextView tvScoreinquiryJs = null; // 教师名称
    private LinearLayout llPageInnerLoading = null; // 页面加载层
    private LinearLayout llScoreinquiryDetail = null; // 控制项列出自定义区域
    private ImageView ivPageInnerLoading = null; // 页面加载层动画
    private AnimationDrawable mInnerLoadingAnim = null; // 加载动画
    private TextView tvNoDataOrErrText = null; // 页面提示显示
    private ScrollView svScoreinquiryDetail = null;

    private TextView tvScoreinquiryDetailTitle = null; // title

    /**
     * Built in init with this page as its listener and fed by onTouch, so touches on the scroll
     * view can reach onFling.
     */
    private GestureDetector mGestureDetector = null; // 手势监听

    // 第一次进入通知
    private String Config_File_Name = "conf_file_zfmobile"; // 配置文件名（SharedPreferences文件名字）
    /**
     * The stored value shows the prompt when it is empty or "yes". Once the prompt has been shown,
     * "no" is written, so later visits hide it.
     */
    private String Key = "key_score_inquire_detail_is_fisr_in"; // SharedPreferences中记录是否第一次进入成绩查询详情页面的key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, because Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        this.setContentView(R.layout.page_scoreinquiry_detail);

        init(); // 初始化方法，包括获取页面控件，参数等
    }

    /**
     * 
     * init:初始化方法，包括获取页面控件，参数等 <br>
     */
    private void init() {
        // Uses the constructor that takes only a listener and passes this page, so flings are
        // handled by the onFling override below.
        mGestureDetector = new GestureDetector(this);

        tvScoreinquiryDetailTitle = (TextView) findViewById(R.id.tv_scoreinquiry_detail_title);
        // 返回按钮
        bScoreinquiryDetailBack = (Button) findViewById(R.id.b_scoreinquiry_detail_back);
        bScoreinquiryDetailBack.setOnClickListener(this);
        // 上一条按钮
        btScoreinquiryDetailUpward = (ImageButton) findViewById(R.id.bt_scoreinquiry_detail_upward);
        btScoreinquiryDetailUpward.setOnClickListener(this);
        // 下一条按钮
        btScoreinquiryDetailNext = (ImageButton) findViewById(R.id.bt_scoreinquiry_detail_next);
        btScoreinquiryDetailNext.setOnClickListener(this);

        // 基本信息
        tvScoreinquiryMc = (TextView) findViewById(R.id.tv_scoreinquiry_mc);
        tvScoreinquiryXn = (TextView) findViewById(R.id.tv_scoreinquiry_xn);
        tvScoreinquiryKcdm = (AutoLineFeedTextView) findViewById(R.id.tv_scoreinquiry_kcdm2);
        tvScoreinquiryXz = (TextView) findViewById(R.id.tv_scoreinquiry_xz);
        tvScoreinquiryJs = (TextView) findViewById(R.id.tv_scoreinquiry_js);

        llScoreinquiryDetail = (LinearLayout) findViewById(R.id.ll_scoreinquiry_detail);
        llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading); // 页面加载层
        llPageInnerLoading.setOnClickListener(this);
        ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading); // 页面加载层动画
        // measure(0, 0) uses an unspecified spec, so the animation image reports its natural
        // height before layout. The message text gets that height, so swapping the image for the
        // text keeps the loading layer the same size.
        ivPageInnerLoading.measure(0, 0);
        int height = ivPageInnerLoading.getMeasuredHeight();
        tvNoDataOrErrText = (TextView) this.findViewById(R.id.tv_page_inner_loading_text); // 没有数据
        tvNoDataOrErrText.setHeight(height);
        svScoreinquiryDetail = (ScrollView) findViewById(R.id.sv_scoreinquiry_detail);

        svScoreinquiryDetail.setOnTouchListener(this);

        // The animation is the image's background drawable, so this cast relies on the layout
        // giving that image an animation-list background.
        mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();

        showOperationPromptImage(); // 检测是否显示第一次使用手机提示

        // Called last, after every view is bound, so any hook that loading triggers finds its
        // views set.
        getScoreinquiryDetail(0);
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.finish();

        }

        // 继续给系统处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b_scoreinquiry_detail_back) { // 返回
            back();
        } else if (v.getId() == R.id.bt_scoreinquiry_detail_upward) { // 向前翻页按钮
            // The rows are cleared as soon as paging starts, because scoreinquiryDetailCallback
            // only appends. scoreinquiryBasicDetailCallback also clears them when a header
            // arrives.
            llScoreinquiryDetail.removeAllViews();
            upwardScoreinquiry();
        } else if (v.getId() == R.id.bt_scoreinquiry_detail_next) { // 向后翻页按钮
            llScoreinquiryDetail.removeAllViews();
            nextScoreinquiry();
        } else if (v.getId() == R.id.ll_page_inner_loading) {
            // A tap on the loading layer retries only when the animation image is hidden, which
            // happens after an error or no-data message has replaced it.
            if (!ivPageInnerLoading.isShown()) {
                againGetScoreinquiryDetail(); // 再次请求数据按钮
            }
        }
    }

    @Override
    public void scoreinquiryBasicDetailCallback() {
        // Returns early once onDestroy has nulled the views, so a load that finishes after the
        // activity is destroyed does not touch them.
        if (tvScoreinquiryMc == null) {
            return;
        }
        // 基本信息
        tvScoreinquiryDetailTitle.setText(getScoreinquiryTitle()); // title
        tvScoreinquiryMc.setText(getScorequiryName()); // 名称
        tvScoreinquiryXn.setText(getScorequiryXn()); // 学年
        tvScoreinquiryKcdm.setText(getScorequiryCode()); // 课程代码
        tvScoreinquiryXz.setText(getScorequiryType()); // 学制
        tvScoreinquiryJs.setText(getScorequiryTeacher()); // 教师名称
        llScoreinquiryDetail.removeAllViews();
    }

    @Override
    public void scoreinquiryDetailCallback(String itemName1, String itemValue1, String itemName2, String itemValue2, boolean showLine) {
        // 初始化控制项视图
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_scoreinquiry_detail, null); // 单行项目
        TextView tvColum01 = (TextView) ll.findViewById(R.id.tv_colum01); // 字段名称
        // Each column reads as name, then the colon string resource, then value.
        tvColum01.setText(itemName1 + getResources().getString(R.string.str_tv_scoreinquiry_colon) + itemValue1); // 字段名称

        TextView tvColum02 = (TextView) ll.findViewById(R.id.tv_colum02); // 字段内容
        tvColum02.setText(itemName2 + getResources().getString(R.string.str_tv_scoreinquiry_colon) + itemValue2); // 字段内容

        ImageView ivLineIcon = (ImageView) ll.findViewById(R.id.iv_line_icon);
        if (showLine) { // 是否显示项目分割线
            ivLineIcon.setVisibility(View.VISIBLE);
        } else {
            ivLineIcon.setVisibility(View.GONE);
        }
        llScoreinquiryDetail.addView(ll);
    }

    @Override
    public void getScoreinquiryDetailErrCallback() {
        // Acts only while the loading layer is visible. Hiding the image is what lets a later tap
        // on the layer retry in onClick.
        if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
            ivPageInnerLoading.setVisibility(View.GONE);
            tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }

    @Override
    public void getScoreinquiryDetailNoIDError(String msg) {
        // This hook does not require the layer to be shown, and it stops the animation before it
        // hides the image.
        if (llPageInnerLoading != null) {
            mInnerLoadingAnim.stop();
            ivPageInnerLoading.setVisibility(View.GONE);
            tvNoDataOrErrText.setText(msg);
        }
    }

    @Override
    public void getScoreinquiryDetailNoDate(String msg) {
        if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
            ivPageInnerLoading.setVisibility(View.GONE);
            tvNoDataOrErrText.setText(msg);
            // Disabling the layer makes a tap on the no-data message do nothing;
            // updateButtonCallback enables the layer again.
            llPageInnerLoading.setEnabled(false);
        }

    }

    @Override
    public void updateButtonCallback() {

        // Retry taps on the loading layer are allowed again each time the paging state is
        // refreshed.
        llPageInnerLoading.setEnabled(true);
        // A disabled arrow also gets a static drawable in place of its selector, so the disabled
        // state shows in the image.
        if (isFirstScoreinquiry()) { // 最前一条
            btScoreinquiryDetailUpward.setEnabled(false);
            btScoreinquiryDetailUpward.setBackgroundResource(R.drawable.mail_ico_upward02);
        } else {
            btScoreinquiryDetailUpward.setEnabled(true);
            btScoreinquiryDetailUpward.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
        }
        if (isLastScoreinquiry()) { // 最后一条
            btScoreinquiryDetailNext.setEnabled(false);
            btScoreinquiryDetailNext.setBackgroundResource(R.drawable.mail_ico_next02);
        } else {
            btScoreinquiryDetailNext.setEnabled(true);
            btScoreinquiryDetailNext.setBackgroundResource(R.drawable.email_detail_next_button_selector);
        }
    }

    @Override
    public void showPageInnerLoadingCallback() {
        if (llPageInnerLoading != null) {
            // The scroll view and the loading layer are swapped so that only one is visible. The
            // text is reset because an error message may still be there.
            svScoreinquiryDetail.setVisibility(View.GONE);
            llPageInnerLoading.setVisibility(View.VISIBLE);
            ivPageInnerLoading.setVisibility(View.VISIBLE);
            tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
            mInnerLoadingAnim.start();
        }
    }

    @Override
    public void dismissPageInnerLoadingCallback() {
        if (svScoreinquiryDetail != null && llPageInnerLoading != null) {
            svScoreinquiryDetail.setVisibility(View.VISIBLE);
            llPageInnerLoading.setVisibility(View.GONE);
            mInnerLoadingAnim.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.print("devlog", "onWindowFocusChanged()=" + hasFocus);
        Logger.print("devlog", "ll_pageInnerLoading.isShown()=" + llPageInnerLoading.isShown());
        // The animation is started here when the window gains focus and the loading layer is
        // shown. A running animation is stopped first, so it restarts from its first frame.
        if (hasFocus) {
            if (llPageInnerLoading.isShown()) {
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
    protected void onDestroy() {
        super.onDestroy();
        // The views are nulled so that late callbacks hit the null checks in the hooks above.
        bScoreinquiryDetailBack = null; // 返回按钮
        btScoreinquiryDetailNext = null;
        btScoreinquiryDetailNext = null; // 下一条
        llPageInnerLoading = null; // 页面加载层
        ivPageInnerLoading = null; // 页面加载层动画
        mInnerLoadingAnim = null; // 加载动画
        tvNoDataOrErrText = null; // 页面提示显示
        svScoreinquiryDetail = null;
        // 基本信息
        tvScoreinquiryMc = null; // 名称
        tvScoreinquiryXn = null; // 学年
        tvScoreinquiryKcdm = null; // 课程代码
        tvScoreinquiryXz = null; // 学制
        tvScoreinquiryJs = null; // 教师名称
    }

    /**
     * 滑动事件监听 <br>
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Example: a swipe from x=300 to x=200 gives x=100, which is more than 76, so the next
        // record loads. A swipe from 200 to 300 gives -x=100, so the previous record loads. With a
        // minimum speed of 0, any nonzero horizontal velocity qualifies.
        final int V_MIN_DISTANCE = 76; // 最小滑动距离
        final int V_MIN_VELOCITY = 0; // 最小滑动速度
        float x = e1.getX() - e2.getX();
        float y = e1.getY() - e2.getY();

        // Only gestures that moved further horizontally than vertically can page.
        if (Math.abs(x) > Math.abs(y)) {

            if (x > V_MIN_DISTANCE && Math.abs(velocityX) > V_MIN_VELOCITY) { // 前滚
                // The first and last checks stop a fling from paging past either end, in the same
                // way as the disabled arrow buttons.
                if (!isLastScoreinquiry()) {
                    llScoreinquiryDetail.removeAllViews();
                    nextScoreinquiry();
                }
            } else if (-x > V_MIN_DISTANCE && Math.abs(velocityX) > V_MIN_VELOCITY) { // 后滚
                if (!isFirstScoreinquiry()) {
                    llScoreinquiryDetail.removeAllViews();
                    upwardScoreinquiry();
                }
            }

        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detector's result is returned as the touch result, and that decides whether the
        // scroll view also handles the event.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 第一次进入成绩查询详情页面显示
     */
    public void showOperationPromptImage() {
        String isfirst = MyCommonUtils.readConf(this, Config_File_Name, Context.MODE_PRIVATE, Key);
        final ImageView iv = (ImageView) findViewById(R.id.operation_prompt_image);
        // && binds tighter than ||, so the prompt shows when the stored value is empty or equals
        // "yes".
        if (MyCommonUtils.isStrEmpty(isfirst) || isfirst != null && isfirst.equals("yes")) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });

            // "no" is written right away, so the prompt appears on one visit only, even if the
            // user never taps it away.
            MyCommonUtils.writeConf(this, Config_File_Name, Context.MODE_PRIVATE, Key, "no");
        } else {
            iv.setVisibility(View.GONE);
        }
    }
}
