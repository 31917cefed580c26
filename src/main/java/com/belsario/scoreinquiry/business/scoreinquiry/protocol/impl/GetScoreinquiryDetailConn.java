/*
 * Requests the score detail for one record id from a WebService and hands the parsed Subject to a
 * page callback. The constructor sends sid, classId (the given id), count "0" and a strKey signed
 * over sid and id joined by "&", and it starts the asynchronous ScoreInfoSearch call at once. The
 * overridden taskexecute parses the reply with GetScoreinquiryDetailParser and calls
 * getScoreinquiryDetailResponse. On a timeout, a rejected reply or unparsable XML it calls
 * getScoreinquiryDetailErr instead.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;
import com.belsario.scoreinquiry.business.scoreinquiry.parser.GetScoreinquiryDetailParser;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetScoreinquiryDetailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取成绩查询详情
 */
public class GetScoreinquiryDetailConn extends WebServiceUtil {
    private IGetScoreinquiryDetailInterface mICallback = null; // 页面回调

    /**
     * 获取成绩查询详情，URL请求类
     * @param context 上下文
     * @param callback 回调函数接口
     * @param id 成绩查询id
     * @param host URL
     */
    public GetScoreinquiryDetailConn(Context context, IGetScoreinquiryDetailInterface callback, String id, String host) {
        mICallback = callback; // 回调对象，实现此接口的类才能处理当前类中的异步数据
        List<DataObject> pairs = new ArrayList<DataObject>(); // 保存要传输的数据的临时列表
        String sid = UserInfoData.getInstance(context).getJwAccount();
        pairs.add(new DataObject("sid", sid));
        pairs.add(new DataObject("classId", id));
        pairs.add(new DataObject("count", "0"));

        // For sid "s1" and id "c9" the signed text is "s1&c9". Both values are also sent unsigned,
        // as sid and classId.
        String param = UserInfoData.getInstance(context).getJWSign(sid + "&" + id);

        pairs.add(new DataObject("strKey", param));
        asyncConnect("http://service.jw.com/", // WebService参数
                "ScoreInfoSearch",// WebService方法名称
                host,// URL地址
                pairs);// 参数
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception {
        Logger.print("GetScoreinquiryDetailConn", result);
        // A reply that is exactly "anyType{}" is handled like a failed request, so it reaches
        // getScoreinquiryDetailErr without being parsed.
        if (!bTimeOut && result != null && !result.equals("执行错误") && !"anyType{}".equals(result)) {
            try {
                // 解析返回值
                Subject subject = GetScoreinquiryDetailParser.getAchievementDetail(result);
                // 回调页面处理方法
                mICallback.getScoreinquiryDetailResponse(subject);
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this); // 返回的数据格式不是XML的错误
                mICallback.getScoreinquiryDetailErr(ErrDeal.getConnErr(result, bTimeOut));
            } catch (Exception e) {
                // An exception thrown by getScoreinquiryDetailResponse lands here and goes only to
                // ErrDeal; the page gets no error callback for it.
                ErrDeal.getActivityErr(e, this); // 页面逻辑处理错误
            }
        } else {
            mICallback.getScoreinquiryDetailErr(ErrDeal.getConnErr(result, bTimeOut)); // 请求服务器错误
        }
    }
}
