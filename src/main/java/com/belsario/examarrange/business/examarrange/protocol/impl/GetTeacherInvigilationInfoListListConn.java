/*
 * Requests a teacher's invigilation arrangements as soon as it is constructed. It passes the
 * parsed rows to the callback along with the type it was built with. The constructor stores the
 * type, callback and context. It then sends sid, type, count and a strKey signed over "sid&type"
 * to the TeacherSuperviseArrangementSearch service. taskexecute treats a timeout, a null reply,
 * the "执行错误" marker or an "anyType{}" reply as an error. It sends every other reply through
 * TeacherInvigilationInfoParser.
 */
package com.belsario.examarrange.business.examarrange.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.examarrange.business.examarrange.data.TeacherInvigilationInfo;
import com.belsario.examarrange.business.examarrange.parser.TeacherInvigilationInfoParser;
import com.belsario.examarrange.business.examarrange.protocol.IGetTeacherInvigilationInfoListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetTeacherInvigilationInfoListListConn extends WebServiceUtil {

    private IGetTeacherInvigilationInfoListInterface mCallback;
    private Context mContext = null;
    /**
     * The type is kept so that taskexecute can pass it back with the list, and the caller can tell
     * which request the rows answer.
     */
    private int mType;

    public GetTeacherInvigilationInfoListListConn(Context context, int type,IGetTeacherInvigilationInfoListInterface callback, String url) {
        mType = type;
    	mCallback = callback;
        mContext = context;
        // count is always sent as "0".
        int count = 0;
        Logger.print("GetTeacherInvigilationInfoListListConn", "type = "+ type);

        List<DataObject> listGetData = new ArrayList<DataObject>();
        
        String sid = UserInfoData.getInstance(mContext).getJwAccount();
        
        listGetData.add(new DataObject("sid", sid));
        listGetData.add(new DataObject("type", type+""));
        listGetData.add(new DataObject("count", count+""));
        // The signature covers sid and type joined by "&". For example, sid "A1" with type 2 signs
        // "A1&2", whereas the exam-arrangement request signs sid alone.
        listGetData.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(sid+"&"+type)));
        
        String service = "TeacherSuperviseArrangementSearch";
        // Every field is set before the request starts, so taskexecute can rely on mType and
        // mCallback.
        asyncConnect("http://service.jw.example/", service, url, listGetData);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetTeacherInvigilationInfoListListConn", "response = " + response);
        // "anyType{}" is matched in any letter case and goes to the error callback without a parse
        // being attempted.
        if(bTimeOut || response == null || response.equals("执行错误")||"anyType{}".equalsIgnoreCase(response)){
            mCallback.getTeacherInvigilationInfoListErr(ErrDeal.getConnErr(response, bTimeOut)); 
        }else{
            try {
                List<TeacherInvigilationInfo>invigilationInfoList = TeacherInvigilationInfoParser.getTeacherInvigilationInfoList(response);

                // A DocumentException from parsing goes to ErrDeal and is also reported through
                // getTeacherInvigilationInfoListErr. Anything thrown by the callback goes to
                // ErrDeal only.
                mCallback.getTeacherInvigilationInfoListResponse(mType,invigilationInfoList);
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e,this);
                mCallback.getTeacherInvigilationInfoListErr(ErrDeal.getConnErr(response, bTimeOut));
            }catch(Exception e){
                ErrDeal.getActivityErr(e,this);
            }
        }
    }
}
