/*
 * Shows one recommendation in full. initRecommendInfo takes the id, title, source and time from
 * the launching Intent extras, passes the header fields to the subclass and requests the full
 * record. getRecommendInfoResponse stores the record in mRecommend and calls
 * getRecommendInfoCallback, after which the subclass reads it through the protected getters and
 * getHtmlText. Failures from either callback reach getRecommendInfoErrorCallback, and
 * againGetRecommendDetail repeats the request for the stored id.
 */
package com.belsario.business.mh.homepage.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.protocol.IRecommendInfoInterface;
import com.belsario.business.mh.homepage.protocol.impl.RecommendInfoConn;
import com.belsario.core.utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class RecommendDetailFun extends AppBaseActivity implements IRecommendInfoInterface {
    private RecommendData mRecommend = null;
    
    /**
     * 当前推荐id
     */
    private String curRecommendId ="";


    public RecommendDetailFun() {
      
       addView(this);
    }

    /**
     * 显示推荐信息
     */
    public void initRecommendInfo() {

        Intent intent = getIntent();
        // Without an Intent or extras, nothing is shown or requested, and curRecommendId stays
        // empty.
        if (null != intent && intent.getExtras() != null) {
        	
            setCurRecommendId(intent.getExtras().getString("recommendId"));
            String title = intent.getExtras().getString("recommendTitle");
            String from = intent.getExtras().getString("recommendFrom");
            String time = intent.getExtras().getString("recommendTime");
            
            updateRecommendHeadInfoCallBack(title, from, time);
            getRecommendInfo(getCurRecommendId());
        }
    }
    
    /**
     * 获取推荐信息
     * @param recommendId
     */
    protected void getRecommendInfo(String recommendId) {  
        // 显示加载中提示
        showPageInnerLoading_callback();
        // The result arrives through getRecommendInfoResponse or getRecommendInfoErr; the loading
        // view stays up until a non-null record arrives.
        new RecommendInfoConn(recommendId, this, FileManager.getIp(this)+"/zfmobile_port/webservice/backmh/HomeRecommendXMLService");
    }
    
    /**
     * 推荐正文页面再次刷新请求接口
     */
    public void againGetRecommendDetail(){
    	getRecommendInfo(getCurRecommendId());
    }

    @Override
    public void getRecommendInfoResponse(RecommendData data) throws Exception {
        // A null record takes the error path without dismissing the loading view and keeps any
        // earlier mRecommend.
        if (data == null) {
            getRecommendInfoErrorCallback();
        }
        else {
            dismissPageInnerLoading_callback();
            mRecommend = data;
            this.getRecommendInfoCallback();
        }
    }

    @Override
    public void getRecommendInfoErr(String e) {
        this.contextUtil.gotoBottomToast(this, e);

        // 发生异常时调用
        getRecommendInfoErrorCallback();
    }    

    /**
     * These getters read mRecommend directly, so they need a successful response first.
     */
    protected String getRecommendInfoId(){     
        return mRecommend.getId();
    }
    
    protected String getRecommendInfoTitle(){     
        return mRecommend.getTitle();
    }
    
    protected String getRecommendLogoPath() {
        String logoPath = mRecommend.getLogoPath();
        // Both null and "" become "", so callers never receive null.
        if (logoPath == null || "".equals(logoPath)) {
            logoPath = "";
        }
        return logoPath;
    }
    
    protected String getRecommendInfoContent(){
        return mRecommend.getContent();
    }
    
    protected String getRecommendInfoTime(){
        String time = mRecommend.getTimeCreate();
        
        // A missing or empty time, like a missing or empty source below, falls back to the
        // str_tv_notice_unknown text.
        if(time == null || "".equals(time)){
            time = getString(R.string.str_tv_notice_unknown);
        }                
        return time;
    }

    protected String getRecommendSource(){
        String source = mRecommend.getSource();
        
        if(source == null || "".equals(source)){
            source = getString(R.string.str_tv_notice_unknown);
        }
        
        return source;
    }

    public Spanned getHtmlText() {     
        // Each image URL in the HTML is fetched on the calling thread while fromHtml runs, and the
        // image is sized to its intrinsic width and height; any failure gives null for that image.
        Spanned sp = Html.fromHtml(getRecommendInfoContent(), new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String url) {
                InputStream is = null;
                try {
                    is = (InputStream) new URL(url).getContent();
                    Drawable deca = Drawable.createFromStream(is, "src");
                    deca.setBounds(0, 0, deca.getIntrinsicWidth(), deca.getIntrinsicHeight());
                    return deca;
                } catch (Exception e) {                    
                    return null;
                }
                finally {
                    // The stream is closed whether or not decoding succeeded; a failure to close
                    // is only printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);

        return sp;
    }

    /**
     * 
     * 更新推荐信息头部回调
     * 
     * @param title
     * @param from
     * @param time
     */
    public abstract void updateRecommendHeadInfoCallBack(String title, String from, String time);
    
    /**
     * 根据id得到推荐信息
     */
    public abstract void getRecommendInfoCallback() throws Exception;
    
    /**
     * 显示页面加载中提示
     */
    public abstract void showPageInnerLoading_callback();

    /**
     * 数据成功后显示停止加载
     */
    public abstract void dismissPageInnerLoading_callback();
    
    /**
     * 获取推荐信息失败
     */
    public abstract void getRecommendInfoErrorCallback();

    public String getCurRecommendId(){
        return curRecommendId;
    }

    public void setCurRecommendId(String curRecommendId){
        this.curRecommendId = curRecommendId;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mRecommend = null;
    	curRecommendId = null;
    }
}
