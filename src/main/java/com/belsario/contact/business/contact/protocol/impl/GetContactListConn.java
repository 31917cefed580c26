/*
 * Fetches the contact list from the web service and reports the outcome to an
 * IGetContactListInterface. The constructor stores the callback, builds the yhm, updatetime and
 * sign parameters, and calls asyncConnect for getAddressList at once. taskexecute parses the reply
 * with GetAddressListParser and passes the list to getContactListResponse. Timeouts, null replies
 * and malformed XML go to getContactListErr instead.
 */
package com.belsario.contact.business.contact.protocol.impl;

import android.content.Context;

import com.belsario.contact.business.contact.data.Contact;
import com.belsario.contact.business.contact.parser.GetAddressListParser;
import com.belsario.contact.business.contact.protocol.IGetContactListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取最新的联系人列表
 * <p>
 * Title: GetContactListConn.java
 * </p>
 */
public class GetContactListConn extends WebServiceUtil
{
    /**
     * Assigned before the request starts, so taskexecute can always reach it.
     */
    private IGetContactListInterface mICallback = null;
    
    public GetContactListConn(Context context, IGetContactListInterface obj, String endpoint)
    {
        mICallback = obj;
        List<DataObject> params = new ArrayList<DataObject>();
        params.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        // updatetime comes from the shared Contact.getInstance() object, not from any parsed
        // contact. It therefore stays at that object's default unless setUpdateTime is called on
        // the same instance.
        params.add(new DataObject("updatetime", Contact.getInstance().getUpdateTime()));
        params.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        asyncConnect("http://service.oa.com/", "getAddressList", endpoint, params);
    }
    
    @Override
    public void taskexecute(String xmlStr, boolean timeout) throws Exception
    {
        // A timeout or null reply is reported without parsing. ErrDeal.getConnErr builds the
        // message text from the null reply and the timeout flag.
        if (timeout || (xmlStr == null))
        {
            mICallback.getContactListErr(ErrDeal.getConnErr(xmlStr, timeout));
            return;
        }
        // A parse failure goes to getDocumentErr and is also reported through
        // getContactListErr. An exception thrown by the response callback goes to
        // getActivityErr only.
        try
        {
            mICallback.getContactListResponse(GetAddressListParser.getAddressList(xmlStr));
        } 
        catch (DocumentException e)
        {
            ErrDeal.getDocumentErr(e, GetContactListConn.this);
            mICallback.getContactListErr(ErrDeal.getConnErr(xmlStr, timeout));
        }
        catch (Exception e)
        {
            ErrDeal.getActivityErr(e, GetContactListConn.this);
        }
    }
    
}
