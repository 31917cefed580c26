/*
 * Sends an exam-arrangement request as soon as it is constructed and hands the result to the
 * callback. The constructor builds the sid, count and strKey parameters from the stored account
 * and picks the service name from type. It then calls asyncConnect. taskexecute handles the reply.
 * A timeout, a null reply or the "执行错误" marker goes to the error callback. Any other reply is
 * parsed as XML and passed to the response callback.
 */
package com.belsario.examarrange.business.examarrange.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.examarrange.business.examarrange.data.ExamInfo;
import com.belsario.examarrange.business.examarrange.parser.GetExamarrangementListParser;
import com.belsario.examarrange.business.examarrange.protocol.IGetExamarrangementListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetExamarrangementListConn extends WebServiceUtil {

    private IGetExamarrangementListInterface m_iCallback;
    
    private Context mContext = null;
    /**
     * @param context
     * @param type:1 考试安排,2补考安排,3毕业考试安排
     * @param iCallback
     * @param url
     */
    public GetExamarrangementListConn(Context context,int type,IGetExamarrangementListInterface iCallback,String url) {
        // The callback and context are set before asyncConnect below, so both are in place before
        // the request starts.
        m_iCallback = iCallback;
        mContext = context;
        // count is always sent as "0".
        int count = 0;
        List<DataObject> listGetData = new ArrayList<DataObject>();
        
        String sid = UserInfoData.getInstance(mContext).getJwAccount();
        
        listGetData.add(new DataObject("sid", sid));
        listGetData.add(new DataObject("count", count+""));
        // strKey is the signature that getJWSign computes over sid alone.
        listGetData.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(sid)));
        
        String service = "";
        // Any type other than 2 or 3 falls back to ExamArrange, the same service as type 1. For
        // example, type 5 requests ExamArrange.
        if(type == 1){
            service = "ExamArrange";
        }else if(type == 2){
            service = "MakeUpExamArrange";
        }else if(type == 3){
        	service = "GraduationMakeUpExamArrange";
        }else{
            service = "ExamArrange";
        }
       
        // The request starts at the end of construction, after every parameter has been added.
        asyncConnect("http://service.jw.example/", service, url, listGetData);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetExamarrangementListConn", "response = " + response);
        // The null check comes before equals, so a null reply never reaches equals. getConnErr
        // builds the message from the reply and the timeout flag.
        if(bTimeOut || response == null || response.equals("执行错误")){
            m_iCallback.getExamarrangementListErr(ErrDeal.getConnErr(response, bTimeOut));         
        }else{
            try {
                List<ExamInfo>tempExamInfos = GetExamarrangementListParser.getExamarrangementList(response);
                m_iCallback.getExamarrangementListResponse(tempExamInfos);
            }catch(DocumentException e){
                ErrDeal.getDocumentErr(e,this);
                m_iCallback.getExamarrangementListErr(ErrDeal.getConnErr(response, bTimeOut));
            }catch(Exception e){
                ErrDeal.getActivityErr(e,this);
            }
        }

    }
}
