/*
 * Activity that shows one contact's detail rows and lets the user dial a number or save the
 * contact. onCreate inflates the layout, and init finds every view and wires the listeners. init
 * also shows the name from the launching Intent, hides all detail rows and calls initBundle. The
 * overridden ContactDetailFun callbacks switch the screen between three states: the loading area,
 * the filled detail list and an error or no-detail message. When the spinner is hidden, the
 * loading area doubles as a retry button, and taps on number rows or call icons open the dialer.
 */
package com.belsario.contact.business.contact.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.contact.R;
import com.belsario.contact.business.contact.controller.ContactDetailFun;
import com.belsario.core.utils.Logger;

/**
 * 联系人详细信息页面类
 * <p>Title: ContactDetailPage.java</p>
 */
public class ContactDetailPage extends ContactDetailFun implements OnClickListener,OnTouchListener
{
    
    /**
     * Enabled only by getAddressDetail_callback; the loading, dismiss and error callbacks all
     * disable it.
     */
    private Button                    btn_save;
    private Button					  btn_back;
    /**
     * viewGone hides all six rows, and getAddressDetail_callback shows only those with data. The
     * mobile, second mobile, phone and short-number rows are also touch targets for dialing.
     */
    private RelativeLayout rl_mobileNum;
    private RelativeLayout rl_mobileNum2;
    private RelativeLayout rl_phoneNum;
    private RelativeLayout rl_department;
    private RelativeLayout rl_workAddress;
    private RelativeLayout rl_shortNum;

    /**
     * Call icons inside the number rows; touching an icon dials the same number as its row.
     */
    private ImageView iv_mobileNum;
    private ImageView iv_mobileNum2;
    private ImageView iv_phoneNum;
    private ImageView iv_shortNum;

    private TextView tv_contactName;
    private TextView tv_contactMobileNum;
    private TextView tv_contactMobileNum2;
    private TextView tv_contactPhoneNum;
    private TextView tv_contactShortNum;
    private TextView tv_contactWorkAddress;
    private TextView tv_contactDepartment;

	private LinearLayout ll_pageInnerLoading = null; // 页面内部加载控件
	private ImageView iv_pageInnerLoading = null;
	/**
	 * Frame animation taken from the spinner's background. It is started while loading and stopped
	 * when the loading area is dismissed.
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/**
	 * One text view shared by three states: the loading message, the error message and the
	 * no-detail message.
	 */
	private TextView tv_noDataOrErr_text = null;
	
    /**
     * The container for the detail rows. Its visibility decides whether the error callback
     * replaces the page.
     */
    private LinearLayout ll_contact_detail = null;
    private RelativeLayout rl_contact_detail_top = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_contact_detail);
        
        init();
    }
    
    private void init()
    {
    	rl_contact_detail_top = (RelativeLayout)findViewById(R.id.rl_contact_detail_top);
    	// The top row sends its clicks to onClick, which matches none of its branches, so these
    	// clicks do nothing.
    	rl_contact_detail_top.setOnClickListener(this);
    	
    	ll_contact_detail = (LinearLayout)findViewById(R.id.ll_contact_detail);
    	
        rl_mobileNum = (RelativeLayout)findViewById(R.id.rl_contact_mobilenum);
        rl_mobileNum.setOnTouchListener(this);
        rl_mobileNum2 = (RelativeLayout)findViewById(R.id.rl_contact_mobilenum2);
        rl_mobileNum2.setOnTouchListener(this);
        rl_phoneNum = (RelativeLayout)findViewById(R.id.rl_contact_phonenum);
        rl_phoneNum.setOnTouchListener(this);
        rl_shortNum = (RelativeLayout)findViewById(R.id.rl_contact_shortnum);
        rl_shortNum.setOnTouchListener(this);
        rl_department = (RelativeLayout)findViewById(R.id.rl_contact_department);
        rl_workAddress = (RelativeLayout)findViewById(R.id.rl_contact_workaddress);
        iv_mobileNum = (ImageView)findViewById(R.id.iv_call_mobilenum);
        iv_mobileNum.setOnTouchListener(this);
        iv_mobileNum2 = (ImageView)findViewById(R.id.iv_call_mobilenum2);
        iv_mobileNum2.setOnTouchListener(this);
        iv_phoneNum = (ImageView)findViewById(R.id.iv_call_phonenum);
        iv_phoneNum.setOnTouchListener(this);
        iv_shortNum = (ImageView)findViewById(R.id.iv_call_shortnum);
        iv_shortNum.setOnTouchListener(this);
        tv_contactName = (TextView)findViewById(R.id.tv_contact_name_title);
        // This getContactName value is overwritten a few lines later by the name from the Intent
        // extras.
        tv_contactName.setText(getContactName());
        tv_contactMobileNum = (TextView)findViewById(R.id.tv_contactdetail_mobilenum);
        tv_contactMobileNum2 = (TextView)findViewById(R.id.tv_contactdetail_mobilenum2);
        tv_contactPhoneNum = (TextView)findViewById(R.id.tv_contactdetail_phonenum);
        tv_contactShortNum = (TextView)findViewById(R.id.tv_contactdetail_shortnum);
        tv_contactDepartment = (TextView)findViewById(R.id.tv_contactdetail_department);
        tv_contactWorkAddress = (TextView)findViewById(R.id.tv_contactdetail_workaddress);
        btn_back = (Button)findViewById(R.id.btn_contact_detail_back);
        btn_back.setOnClickListener(this);
        btn_save = (Button)findViewById(R.id.btn_contact_detail_save);
        btn_save.setOnClickListener(this);
        
        ll_pageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
        ll_pageInnerLoading.setOnClickListener(this);
        iv_pageInnerLoading = (ImageView)ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
    	// measure(0, 0) uses unspecified size specs, so the spinner reports its natural height
    	// before layout. The message text below is then given that same height.
    	iv_pageInnerLoading.measure(0, 0);
    	int height = iv_pageInnerLoading.getMeasuredHeight();
    	tv_noDataOrErr_text = (TextView)findViewById(R.id.tv_page_inner_loading_text);
    	tv_noDataOrErr_text.setHeight(height);
    	// The spinner's background must be an AnimationDrawable, or this cast throws
    	// ClassCastException.
    	mInnerLoadingAnim = (AnimationDrawable)iv_pageInnerLoading.getBackground();
       
        // Reads the name extra from the launching Intent. getExtras returns null when no extras
        // were passed, so the caller must always supply them.
        tv_contactName.setText(this.getIntent().getExtras().getString("name"));
        // Rows are hidden before initBundle runs, so none show until getAddressDetail_callback
        // reveals the ones with data.
        viewGone();
        initBundle(); 
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.equals(btn_back))
        {
            back();
        }
        else if (v.equals(btn_save))
        {
            saveToPhoneContact();
        }
        else if(v.equals(ll_pageInnerLoading)){
			// Retries only when the spinner is hidden, which happens in the error and no-detail
			// states. Taps during loading, while the spinner is visible, are ignored.
			if (!iv_pageInnerLoading.isShown()) {
				againGetContactDetail();
			}
		}
    }
    
    public void back()
    {
        finish();
    }

    @Override
    public void getAddressDetail_callback()
    {
            // Hiding every row first means a later result with fewer values also hides rows that
            // an earlier result showed.
            viewGone();
            btn_save.setEnabled(true);
            btn_save.setVisibility(View.VISIBLE);
            tv_contactName.setText(getContactName());
            // contactMoblieNum不为null
            if (!getContactMobileNum()[0].trim().equals(""))
            {
                rl_mobileNum.setVisibility(View.VISIBLE);
                tv_contactMobileNum.setText(getContactMobileNum()[0]);
                // The tag records which index of the mobile-number array this row shows.
                rl_mobileNum.setTag(0);
            }
            // Index 1 is read only when the split produced a second entry. For example, "a/b"
            // shows both rows, while "a" leaves the second row hidden.
            if (getContactMobileNum().length > 1 && !getContactMobileNum()[1].trim().equals(""))
            {
                rl_mobileNum2.setVisibility(View.VISIBLE);
                tv_contactMobileNum2.setText(getContactMobileNum()[1]);
                rl_mobileNum2.setTag(1);
            }
            // The getters must not return null here, because equals is called on their result; a
            // missing value has to arrive as an empty string.
            if (!getContactShortNum().equals(""))
            {
                rl_shortNum.setVisibility(View.VISIBLE);
                tv_contactShortNum.setText(getContactShortNum());
            }
            if (!getContactPhoneNum().equals(""))
            {
                rl_phoneNum.setVisibility(View.VISIBLE);
                tv_contactPhoneNum.setText(getContactPhoneNum());
            }
            if (!getContactDepartment().equals(""))
            {
                rl_department.setVisibility(View.VISIBLE);
                tv_contactDepartment.setText(getContactDepartment());
            }
            if (!getWordAddress().equals(""))
            {
                rl_workAddress.setVisibility(View.VISIBLE);
                tv_contactWorkAddress.setText(getWordAddress());
            }
            // When none of these six rows is visible, the save button and details hide and the
            // no-detail message shows. The spinner is hidden, so tapping the area triggers a
            // retry.
            if (rl_mobileNum.getVisibility() == View.GONE && rl_mobileNum2.getVisibility() == View.GONE
                    && rl_shortNum.getVisibility() == View.GONE
                    && rl_phoneNum.getVisibility() == View.GONE && rl_department.getVisibility() == View.GONE
                    && rl_workAddress.getVisibility() == View.GONE)
            {
            	btn_save.setVisibility(View.GONE);
            	ll_contact_detail.setVisibility(View.GONE);
            	tv_noDataOrErr_text.setText("该联系人无任何详情");
            	iv_pageInnerLoading.setVisibility(View.GONE);
            	// Hides the animation drawable as well as its view, so the no-detail state shows
            	// only the text.
            	mInnerLoadingAnim.setVisible(false, false);
            	ll_pageInnerLoading.setVisibility(View.VISIBLE);
            }
    }

	@Override
	public void getContactListErr_CallBack() {
		// The null check lets this callback run even if the save button has not been looked up
		// yet.
		if (btn_save != null)
			btn_save.setEnabled(false);
		Logger.print("debug", "ll_pageInnerLoading.isShown()="+ll_pageInnerLoading.isShown());
		// The error screen replaces the page only while the detail list is not showing. An error
		// after a successful load leaves the details in place, but save is still disabled.
		if(!ll_contact_detail.isShown()){
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			// With the spinner set to GONE next, a tap on this area makes onClick call
			// againGetContactDetail.
			ll_pageInnerLoading.setOnClickListener(this);
			ll_contact_detail.setVisibility(View.GONE);
			iv_pageInnerLoading.setVisibility(View.GONE);
			// 设置文本提示信息	
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public void showPageInnerLoading_callback() {
		if (ll_pageInnerLoading != null){
			// Save stays disabled throughout loading; only getAddressDetail_callback enables it.
			btn_save.setEnabled(false);
			ll_contact_detail.setVisibility(View.GONE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			// Started here and stopped in dismissPageInnerLoading_callback.
			mInnerLoadingAnim.start();
		}			
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		if (ll_contact_detail != null && ll_pageInnerLoading != null){
			// Save is not enabled here even though the details become visible;
			// getAddressDetail_callback does that.
			btn_save.setEnabled(false);
			ll_contact_detail.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}			
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		 super.onWindowFocusChanged(hasFocus);
		 if(hasFocus){
	    	 // Restarts the spinner animation whenever the window gains focus while the loading
	    	 // area is shown. A running animation is stopped first so that start begins again from
	    	 // its first frame.
	    	 if(ll_pageInnerLoading.isShown()){
	    		if (mInnerLoadingAnim.isRunning()) {
	    			mInnerLoadingAnim.stop();
	    			mInnerLoadingAnim.start();
	    		  } else {
	    			  mInnerLoadingAnim.start();
	    		  }
	    	 }
	     }
	}

    /**
     * Hides the six detail rows. getAddressDetail_callback relies on all of them being GONE before
     * it decides whether the contact has no details.
     */
    private void viewGone()
    {
        rl_mobileNum.setVisibility(View.GONE);
        rl_mobileNum2.setVisibility(View.GONE);
        rl_phoneNum.setVisibility(View.GONE);
        rl_shortNum.setVisibility(View.GONE);
        rl_department.setVisibility(View.GONE);
        rl_workAddress.setVisibility(View.GONE);
    }
    
    private void callNumber(String number)
    {
        // With the number 8001 the Uri becomes tel:8001. ACTION_DIAL opens the dialer with that
        // number filled in, but the call is not placed until the user confirms it.
        Uri uri = Uri.parse("tel:" + number);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() != MotionEvent.ACTION_UP)
        {
            // Consuming the down keeps the gesture on this view so its up arrives here; a scroll
            // cancels it instead.
            return true;
        }
        // A row and its icon dial the same number. The mobile rows use indexes 0 and 1 of the
        // split array, and the second row is visible only when getAddressDetail_callback found a
        // non-empty second entry.
        if (v.equals(rl_mobileNum) || v.equals(iv_mobileNum))
        {
            callNumber(getContactMobileNum()[0]);
        }
        else if (v.equals(rl_phoneNum) || v.equals(iv_phoneNum))
        {
            callNumber(getContactPhoneNum());
        }
        else if (v.equals(rl_shortNum) || v.equals(iv_shortNum))
        {
            callNumber(getContactShortNum());
        }
        else if (v.equals(rl_mobileNum2) || v.equals(iv_mobileNum2))
        {
            callNumber(getContactMobileNum()[1]);
        }
        // The touch is consumed, so the row holding a call icon does not also receive it.
        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the top row reference is cleared; the other view fields are left as they are.
		rl_contact_detail_top = null;
	}
    
}
