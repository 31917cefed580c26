/*
 * Shows the contact list screen: it wires up its views, starts the inherited contact load, and the
 * overridden callbacks below switch between the loading panel, error or empty text, and the list
 * adapter. Scrolling keeps a header letter in step with the first visible row's pinyin. Touching
 * the side letter index jumps to the first row for that letter and shows a large overlay letter,
 * which a Runnable posted on the Handler hides one second later. A search click swaps in the
 * adapter from getSearchResult and hides both index widgets; clearing the search text rebuilds the
 * full adapter from CacheContact. contactAdapter is shared by these paths, and letter jumps always
 * scan it rather than whatever the list currently shows.
 */
package com.belsario.contact.business.contact.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.contact.R;
import com.belsario.contact.business.contact.controller.ContactListFun;
import com.belsario.contact.business.contact.view.adapter.ContactAdapter;
import com.belsario.contact.common.cachedata.CacheContact;
import com.belsario.core.utils.Logger;

/**
 * 通讯录列表页面
 *
 */
public class ContactListPage extends ContactListFun implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {

    private Button btn_back;
    private ContactAdapter contactAdapter;
    private View searchView;
    private EditText et_search;
    private ImageButton ib_search_contact;
    private ListView lv_contact;
    private LetterIndexListView letterIndexListView;
    private TextView tvCoverIndex;
    private TextView tvTitleIndex;
    private OverlayThread overlayThread;

    private Handler handler;

    private LinearLayout ll_pageInnerLoading = null;
    private ImageView iv_pageInnerLoading = null;
    private AnimationDrawable mInnerLoadingAnim = null;
    private TextView tv_noDataOrErr_text = null;
    private LinearLayout ll_contact_list = null;
    private InputMethodManager imm;
    private RelativeLayout rl_backtop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_contact_list);
        // init looks up views in the inflated layout, so it must run after setContentView.
        init();
    }

    /**
     * @Description:初始化页面
     */
    private void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_backtop = (RelativeLayout) findViewById(R.id.rl_backtop);
        rl_backtop.setOnClickListener(this);
        ll_contact_list = (LinearLayout) findViewById(R.id.ll_contact_list);
        searchView = findViewById(R.id.inc_search);
        et_search = (EditText) searchView.findViewById(R.id.et_addcontact_search);
        btn_back = (Button) findViewById(R.id.b_back_contact);
        btn_back.setOnClickListener(this);
        tvCoverIndex = (TextView) findViewById(R.id.tv_cover_index);
        // The overlay letter stays hidden until a letter on the index is touched.
        tvCoverIndex.setVisibility(View.GONE);

        tvTitleIndex = (TextView) findViewById(R.id.tv_titleindex);
        tvTitleIndex.setText("A");
        // The header letter stays hidden until the list scrolls.
        tvTitleIndex.setVisibility(View.GONE);

        lv_contact = (ListView) findViewById(R.id.lv_contact);
        lv_contact.setDivider(null);
        lv_contact.setOnScrollListener(this);
        lv_contact.setOnItemClickListener(this);
        lv_contact.setOnTouchListener(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_backtop);
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.inc_search);
        letterIndexListView = (LetterIndexListView) findViewById(R.id.lv_contact_index);
        letterIndexListView.setBackgroundResource(R.color.color_common_bg);
        // 设置索引控件高度
        Logger.print("", "getScreenHeight() =" + getScreenHeight());
        Logger.print("", "rl.getBackground().getIntrinsicWidth()() =" + rl.getBackground().getIntrinsicHeight());
        // The index height is the screen height minus a fixed 25, minus the intrinsic heights of
        // the back bar's and the search bar's background drawables. For example, 1280 - 25 - 96 -
        // 88 gives 1071.
        letterIndexListView.height = (getScreenHeight() - 25) - rl.getBackground().getIntrinsicHeight()
                - rl1.getBackground().getIntrinsicHeight();
        letterIndexListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied search box undoes a search: the index comes back and a fresh full
                // adapter is built from the cached contacts.
                if (s.toString().equals("")) {
                    tvTitleIndex.setVisibility(View.GONE);
                    letterIndexListView.setVisibility(View.VISIBLE);
                    contactAdapter = new ContactAdapter(ContactListPage.this, CacheContact.getInstance().getAllContacts());
                    lv_contact.setAdapter(contactAdapter);
                }
            }
        });

        ib_search_contact = (ImageButton) searchView.findViewById(R.id.ib_search_contact);
        ib_search_contact.setOnClickListener(this);

        ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
        ll_pageInnerLoading.setOnClickListener(this);
        iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
        // measure(0, 0) measures with UNSPECIFIED specs, which gives the spinner image's natural
        // height before layout, so the status text can be given the same height.
        iv_pageInnerLoading.measure(0, 0);
        int height = iv_pageInnerLoading.getMeasuredHeight();
        tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
        tv_noDataOrErr_text.setHeight(height);
        // The cast requires the spinner image's background to be an AnimationDrawable.
        mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();

        handler = new Handler();
        overlayThread = new OverlayThread();
        // This starts the load; its results come back through the callback overrides below.
        getContactList();
    }

    /**
     * @Description: 获取通讯录回调
     */
    @Override
    public void getAllContactAdapter_callback() {
        //加载数据成功后调出首拼，indexlist
        tvTitleIndex.setVisibility(View.GONE);
        letterIndexListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        ContactAdapter tempContactAdapter = (ContactAdapter) lv_contact.getAdapter();
        // mAllContactPy runs parallel to the adapter rows, so firstVisibleItem indexes it
        // directly. For rows "L", li, lu, "W", wang with firstVisibleItem 3, the entry is "W" and
        // the header shows W.
        if (tempContactAdapter != null && tempContactAdapter.getmAllContactPy().size() != 0) {
            tvTitleIndex.setVisibility(View.VISIBLE);
            String index = tempContactAdapter.getmAllContactPy().get(firstVisibleItem).substring(0, 1).toUpperCase();

            // Only letters accepted by isIndexItem update the header and overlay text; any other
            // first character leaves them unchanged.
            if (isIndexItem(index)) {
                tvCoverIndex.setText(index);
                tvTitleIndex.setText(index);
            }
            if (et_search.getText().toString().equals("")) {
                tvTitleIndex.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click is resolved against the list's current adapter, so while a search is shown the
        // position refers to the search results.
        ContactAdapter tmpAdapter = (ContactAdapter) lv_contact.getAdapter();
        gotoContactDetail(position, tmpAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_back)) {
            back();
        } else if (v.equals(ib_search_contact)) {
            tvTitleIndex.setVisibility(View.GONE);
            letterIndexListView.setVisibility(View.GONE);
            lv_contact.setAdapter(null);
            // The search adapter is not stored in contactAdapter, so contactAdapter still holds
            // the full list for letter jumps and for later callbacks.
            lv_contact.setAdapter(getSearchResult(et_search.getText().toString()));
        } else if (v.equals(ll_pageInnerLoading)) {//获取数据失败后重新获取
            // The retry only runs when the spinner is hidden, which happens after the error
            // callback. A tap during loading therefore does not start a second request.
            if (!iv_pageInnerLoading.isShown()) {
                againGetContactList();
            }
        }
    }

    /**
     * @Description: 获取联系人集合回调
     * @param contactAdapter
     */
    @Override
    public void getAddressList_callback(ContactAdapter contactAdapter) {
        // This adapter is kept as well as displayed because the letter index scans contactAdapter
        // to find its target row.
        this.contactAdapter = contactAdapter;
        lv_contact.setAdapter(contactAdapter);
    }

    /**
     * @Description: 获取失败回调
     */
    @Override
    public void getContactListErr_CallBack() {
        if (ll_pageInnerLoading != null) {
            // Hiding the spinner here also enables tap-to-retry in onClick.
            iv_pageInnerLoading.setVisibility(View.GONE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }

    /**
     * @Description: 无数据回调
     */
    @Override
    public void noContactListData_callback() {
        // Only the list is hidden; the loading panel stays visible to show the no-data text.
        ll_contact_list.setVisibility(View.GONE);
        iv_pageInnerLoading.setVisibility(View.GONE);
        tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_no_contact_data_text));
    }

    /**
     * @Description: 显示加载框
     */
    @Override
    public void showPageInnerLoading_callback() {
        if (ll_pageInnerLoading != null) {
            iv_pageInnerLoading.setVisibility(View.VISIBLE);
            tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
            mInnerLoadingAnim.start();
        }
    }

    /**
     * @Description: 隐藏加载框
     */
    @Override
    public void dismissPageInnerLoading_callback() {
        if (ll_contact_list != null && ll_pageInnerLoading != null) {
            ll_contact_list.setVisibility(View.VISIBLE);
            ll_pageInnerLoading.setVisibility(View.GONE);
            // Stopping the frame animation once the panel is hidden avoids cycling frames on an
            // invisible view.
            mInnerLoadingAnim.stop();
        }
    }

    /**
     * @Description: 当前activity获得焦点时，需要判断是页面内容加载动画是否正在展示，
     * 如果在展示的话，启动动画
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // AnimationDrawable.start has no effect while the animation is running, so the running
        // case stops it first to restart it from the first frame.
        if (hasFocus && ll_pageInnerLoading.isShown()) {
            if (mInnerLoadingAnim.isRunning()) {
                mInnerLoadingAnim.stop();
                mInnerLoadingAnim.start();
            } else {
                mInnerLoadingAnim.start();
            }
        }
    }

    /**
     * @Description:重载返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }


        // back() runs first, and then the key still goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the list still scrolls and reports
        // clicks after the keyboard is hidden.
        return false;
    }

    /**
     * @Description: 触发索引，跳转到对应首字母的联系人
     */
    private class LetterListViewListener implements
            LetterIndexListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            tvCoverIndex.setVisibility(View.VISIBLE);
            // This is a linear scan for the first row whose stored pinyin starts with the touched
            // letter in upper case. Header rows hold the upper-case letter, so the header is the
            // row matched: touching "w" in the example above selects row 3.
            for (int i = 0; i < contactAdapter.getCount(); i++) {
                if (contactAdapter.getmAllContactPy().get(i).substring(0, 1).equals(s.toUpperCase())) {
                    lv_contact.setSelection(i);
                    // Removing the pending hide before posting again means that while the user
                    // drags across letters, the overlay only disappears one second after the last
                    // matched letter.
                    handler.removeCallbacks(overlayThread);
                    // 延迟一秒后执行，让overlay为不可见
                    handler.postDelayed(overlayThread, 1000);
                    break;
                }
            }
        }
    }

    /**
     * @Description: 更新覆盖类索引UI
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Posted through the Handler, so this runs on the thread that created it, the UI
            // thread, which is allowed to change view visibility.
            tvCoverIndex.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        contactAdapter = null;
        lv_contact = null;
        super.onDestroy();
    }
}
