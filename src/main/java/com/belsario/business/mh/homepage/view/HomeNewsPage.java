/*
 * Shows one news article: a header with title, source and time, a WebView for the HTML body, and
 * an in-page loading panel that also serves as the error and retry area. onCreate inflates the
 * layout, and init binds views and listeners before calling initNewsInfo from HomeNewsFun. The
 * overridden callback methods fill the views and switch the panel between loading, error and
 * hidden states. A tap on the panel retries only after an error has hidden its spinner. onDestroy
 * destroys the WebView and drops every view reference.
 */
package com.belsario.business.mh.homepage.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.homepage.controller.HomeNewsFun;

import java.util.ArrayList;

public class HomeNewsPage extends HomeNewsFun implements View.OnClickListener {

        private Button btnBack = null;
        private ImageView iv_line = null;// 横线图片
        private ImageView iv_newsPic = null;// 如果有logo就是logo图片
        private TextView tv_newsTitle = null;// 新闻标题
        private TextView tv_newsFrom = null;// 新闻来源
        private TextView tv_newsTime = null;// 新闻时间
        private GestureDetector gestureDetector = null;// 手势
        private WebView detailView = null;// 新闻内容
        private LinearLayout ll_pageInnerLoading = null;// 等待页面
        private ImageView iv_pageInnerLoading = null;// 等待图片
        private AnimationDrawable mInnerLoadingAnim = null;
        private TextView tv_noDataOrErr_text = null;// 加载失败

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The title feature has to be requested before setContentView, because Android
                // rejects window feature requests once content has been added.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.page_home_news);
                init();

        }

        protected void init() {
                // The activity itself is passed as the gesture listener, so the class, through
                // HomeNewsFun, must implement GestureDetector.OnGestureListener.
                gestureDetector = new GestureDetector(this, this);
                detailView = (WebView) findViewById(R.id.wv_home_news_content);
                iv_line = ((ImageView) findViewById(R.id.iv_home_news_line));// 隔断线
                tv_newsTitle = (TextView) findViewById(R.id.tv_home_news_newsTitle);// 标题
                tv_newsFrom = (TextView) findViewById(R.id.tv_home_news_newsFrom);// 来源
                tv_newsTime = (TextView) findViewById(R.id.tv_home_news_newsTime);// 时间

                // 获取等待图片
                ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_home_news_page_inner_loading);
                ll_pageInnerLoading.setOnClickListener(this);
                iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
                        .findViewById(R.id.iv_page_inner_loading);
                // 动态获取高度使用
                iv_pageInnerLoading.measure(0, 0); // 通知系统来计算所传入子view的大小
                int iHeight = iv_pageInnerLoading.getMeasuredHeight();// 获取图片的高
                tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
                tv_noDataOrErr_text.setHeight(iHeight);
                // The cast requires the spinner image's background to be an AnimationDrawable. The
                // animation is only started later, in onWindowFocusChanged.
                mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
                        .getBackground();// 动画

                // 获取返回按钮
                btnBack = (Button) findViewById(R.id.btn_home_news_back);
                btnBack.setOnClickListener(this);
                // Called only after every view and listener is bound, so the fields these later
                // callbacks use are already set.
                initNewsInfo();// 获取具体的数据

        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
                return super.dispatchTouchEvent(ev);
        }

        @Override
        public void updateNewsHeadInfoCallBack(String title, String from, String time) {
                tv_newsTitle.setText(title);// 标题
                // A null or empty source or time falls back to the "unknown" string. For example,
                // from "" shows the datasource prefix followed by str_tv_notice_unknown. The title
                // is shown as given.
                from = from == null || "".equals(from) ? getString(R.string.str_tv_notice_unknown)
                        : from;
                tv_newsFrom.setText(getString(R.string.str_news_datasource) + from);// 来源
                time = time == null || "".equals(time) ? getString(R.string.str_tv_notice_unknown)
                        : time;
                tv_newsTime.setText(getString(R.string.str_news_time) + time);// 时间
        }

        @Override
        public void newsinfo_callback() throws Exception {
                if (iv_line != null) {
                        iv_line.setVisibility(View.VISIBLE);
                }
                tv_newsTitle.setText(getNewsInfoTitle());
                if (!"".equals(getNewsImageUrl())) {
                        ArrayList<ImageView> imageList = new ArrayList<ImageView>();
                        imageList.add(iv_newsPic);
                        ArrayList<String> urlList = new ArrayList<String>();
                        urlList.add(getNewsImageUrl());

                }

                tv_newsFrom.setText(getResources().getString(R.string.str_news_datasource)
                        + getNewsDataSource());
                tv_newsTime.setText(getResources().getString(R.string.str_news_time)
                        + getNewsInfoTime());
                tv_newsFrom.setText(getResources().getString(R.string.str_news_datasource)
                        + getNewsDataSource());// 新闻来源
                tv_newsTime.setText(getResources().getString(R.string.str_news_time)
                        + getNewsInfoTime());// 新闻时间

                // The body is decoded as UTF-8 and laid out in a single column, so text wraps to
                // the view's width.
                detailView.getSettings().setDefaultTextEncodingName("utf-8");
                detailView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
                WebSettings ws = detailView.getSettings();
                // 适应内容大小
                ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
                // With LOAD_CACHE_ELSE_NETWORK, any cached copy of a resource is used, even an
                // expired one, before the network is tried.
                ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // Loads the content string as a text/html page in UTF-8, with empty base and
                // history URLs.
                detailView.loadDataWithBaseURL("", getNewsInfoContent(), "text/html", "UTF-8", "");
        }

        @Override
        public void showPageInnerLoading_callback() {

                // Showing the panel resets its text to the loading message and makes the spinner
                // visible again, undoing what getNewsDetailErr_callback changed.
                if (ll_pageInnerLoading != null) {// 如果不为空，显示等待
                        detailView.setVisibility(View.INVISIBLE);
                        ll_pageInnerLoading.setVisibility(View.VISIBLE);
                        iv_pageInnerLoading.setVisibility(View.VISIBLE);// 等待框
                        tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));// 正在刷新
                }

        }

        @Override
        public void dismissPageInnerLoading_callback() {
                // The animation is stopped while the panel is hidden, so it does not keep running
                // behind the article.
                if (detailView != null && ll_pageInnerLoading != null) {
                        detailView.setVisibility(View.VISIBLE);
                        ll_pageInnerLoading.setVisibility(View.GONE);
                        mInnerLoadingAnim.stop();
                }
        }

        @Override
        public void getNewsDetailErr_callback() {
                // Acts only while the panel is on screen. Hiding the spinner and showing the error
                // text puts the panel into the state that onClick treats as retryable.
                if (ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()) {
                        iv_pageInnerLoading.setVisibility(View.GONE);
                        tv_noDataOrErr_text.setText(getResources().getString(
                                R.string.str_tv_get_data_err_text));
                }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // On back, stopDialog and backView run first, and the event is still passed to the
                // superclass afterwards.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopDialog();
                        backView();
                }
                return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onClick(View v) {
                if (v.getId() == R.id.ll_home_news_page_inner_loading) {// 等待框
                        // A visible spinner means a load is in progress, so taps are ignored. Once
                        // getNewsDetailErr_callback has hidden the spinner, a tap calls
                        // againGetNewsDetail.
                        if (!(iv_pageInnerLoading.isShown())) {
                                againGetNewsDetail();
                        }
                } else if (v.getId() == R.id.btn_home_news_back) {// 返回
                        backView();
                }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                // 打开页面与返回该页面显示的动画
                if (hasFocus && ll_pageInnerLoading.isShown()) {
                        if (mInnerLoadingAnim.isRunning()) {// 如果正在loading
                                // 则重新开始
                                mInnerLoadingAnim.stop();
                                mInnerLoadingAnim.start();
                        } else {
                                mInnerLoadingAnim.start();
                        }
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                gestureDetector = null;// 手势
                iv_line = null;// 横线图片
                iv_newsPic = null;// 如果有logo就是logo图片
                tv_newsTitle = null;// 新闻标题
                tv_newsFrom = null;// 新闻来源
                tv_newsTime = null;// 新闻时间
                // destroy releases the WebView before the reference is dropped; the null check
                // skips this when no WebView was bound.
                if (detailView != null) {
                    detailView.destroy();
                }
                detailView = null;// 新闻内容
                ll_pageInnerLoading = null;// 等待页面
                iv_pageInnerLoading = null;// 等待图片
                mInnerLoadingAnim = null;
                tv_noDataOrErr_text = null;// 加载失败
        }
}
