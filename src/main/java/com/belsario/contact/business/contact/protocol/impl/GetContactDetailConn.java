/*
 * Requests one contact's detail from the web service and reports the outcome to an
 * IGetContactDetailInterface. The constructor stores the callback, builds the yhm, yhid and sign
 * parameters, and calls asyncConnect for getAddressInfo, so building the object starts the
 * request. taskexecute receives the reply text and a timeout flag. It parses the reply with
 * GetAddressDetailParser and calls either getContactDetailResponse or getContactDetailErr.
 */
package com.belsario.contact.business.contact.protocol.impl;

import android.content.Context;

import com.belsario.contact.business.contact.parser.GetAddressDetailParser;
import com.belsario.contact.business.contact.protocol.IGetContactDetailInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取联系人详细信息
 * <p>Title: GetContactDetailConn.java</p>
 */
public class GetContactDetailConn extends WebServiceUtil
{
    /**
     * Set before asyncConnect is called, so taskexecute always has a callback to report to.
     */
    private IGetContactDetailInterface mICallback = null;
    
    /**
     * 获取联系人详细信息
     * @param context
     * @param obj
     * @param yhid
     * @param endpoint
     */
    public GetContactDetailConn(Context context, IGetContactDetailInterface obj, String yhid, String endpoint)
    {
        mICallback = obj;
        List<DataObject> params = new ArrayList<DataObject>();
        // yhm and sign are read from the shared UserInfoData when the object is built, so the
        // account and sign must already be stored there. yhid is passed through unchanged from the
        // caller.
        params.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        params.add(new DataObject("yhid", yhid));
        params.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        asyncConnect("http://service.oa.com/", "getAddressInfo", endpoint, params);
    }
    
    @Override
    public void taskexecute(String xmlStr, boolean timeout) throws Exception
    {
        // Parsing is skipped on a timeout or a null reply. ErrDeal.getConnErr builds the message
        // from those same two values.
        if (timeout || (xmlStr == null))
        {
            mICallback.getContactDetailErr(ErrDeal.getConnErr(xmlStr, timeout));
            return;
        }
        // A parse failure goes to getDocumentErr and is also reported through
        // getContactDetailErr. An exception thrown by the response callback goes to
        // getActivityErr only.
        try
        {
            mICallback.getContactDetailResponse(GetAddressDetailParser.getAddressDetail(xmlStr));
        } 
        catch (DocumentException e)
        {
            ErrDeal.getDocumentErr(e, GetContactDetailConn.this);
            mICallback.getContactDetailErr(ErrDeal.getConnErr(xmlStr, timeout));
        }
        catch (Exception e)
        {
            ErrDeal.getActivityErr(e, GetContactDetailConn.this);
        }
    }
    
}
