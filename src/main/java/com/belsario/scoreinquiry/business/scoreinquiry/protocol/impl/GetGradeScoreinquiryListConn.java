/*
 * Requests the graded exam score list from a WebService and delivers it to a page callback. The
 * constructor builds three parameters (sid from the user's jw account, count fixed at 0, and
 * strKey signed over sid) and starts the asynchronous GradeScoreInfoSearch call at the given host
 * straight away. The overridden taskexecute receives the raw reply and a timeout flag. It parses
 * the text with GetGradeScoreinquiryListParser and passes the list to
 * getGradeScoreinquiryListResponse, or it reports the failure through getGradeScoreinquiryListErr.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.scoreinquiry.business.scoreinquiry.parser.GetGradeScoreinquiryListParser;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetGradeScoreListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 
 * 获取等级考试成绩查询列表接口
 */
public class GetGradeScoreinquiryListConn extends WebServiceUtil {
    private IGetGradeScoreListInterface mICallback = null; // 页面回调

    /**
     * 获取等级考试成绩查询列表接口
     * @param context
     * @param callback
     * @param host
     */
    public GetGradeScoreinquiryListConn(Context context, IGetGradeScoreListInterface callback, String host) {
        // The callback is assigned before asyncConnect, so it is already in place whenever
        // taskexecute runs.
        mICallback = callback;

        List<DataObject> pairs = new ArrayList<DataObject>();
        int count = 0;

        String sid = UserInfoData.getInstance(context).getJwAccount();
        Logger.print("GetGradeScoreinquiryListConn", "sid = " + sid);
        pairs.add(new DataObject("sid", sid));
        pairs.add(new DataObject("count", count + ""));

        // The signature covers the same sid string that is sent unsigned as the sid parameter, so
        // both must come from the same value.
        String param = UserInfoData.getInstance(context).getJWSign(sid);

        pairs.add(new DataObject("strKey", param));

        asyncConnect("http://service.jw.com/", // WebService参数
                "GradeScoreInfoSearch",// WebService方法名称
                host,// URL地址
                pairs);// 参数
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception {
        // A timeout, a null reply or the literal error-marker string skips parsing and goes to the
        // else branch. That branch builds its message from the same result and flag through
        // ErrDeal.getConnErr.
        if (!bTimeOut && result != null && !result.equals("执行错误")) {
            try {
                // 解析返回值
                List<Object> tempScoreList = GetGradeScoreinquiryListParser.getGradeScoreinquiryList(result);
                // 回调页面处理方法
                mICallback.getGradeScoreinquiryListResponse(tempScoreList);

            } catch (DocumentException e) {
                // Parse errors and exceptions thrown by the page callback go through ErrDeal;
                // parse errors are also reported through getGradeScoreinquiryListErr.
                ErrDeal.getDocumentErr(e, this); // 返回的数据格式不是XML的错误
                mICallback.getGradeScoreinquiryListErr(ErrDeal.getConnErr(result, bTimeOut));
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this); // 页面逻辑处理错误
            }
        } else {
            mICallback.getGradeScoreinquiryListErr(ErrDeal.getConnErr(result, bTimeOut)); // 请求服务器错误
        }
    }
}
