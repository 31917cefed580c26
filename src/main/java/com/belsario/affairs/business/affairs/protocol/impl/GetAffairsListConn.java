/*
 * Requests one page of to-do items through the getTodoTaskList operation and hands the list parsed
 * by AffairsListParser to an IGetAffairsListInterface. The constructor sends account, start, size
 * and sign through asyncConnect. taskexecute forwards the parsed list, or an error message on any
 * failure.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.affairs.business.affairs.parser.AffairsListParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetAffairsListConn extends WebServiceUtil
{
    private IGetAffairsListInterface m_iCallback;

    public GetAffairsListConn(int start, int pageCount, IGetAffairsListInterface iCallback, String endPoint) 
    {
        // Assigned before asyncConnect so the callback exists when taskexecute runs.
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        // Paging values are sent as decimal strings: start 20 and pageCount 10 become "20" and
        // "10". No range checks are made here.
        paramList.add(new DataObject("start", String.valueOf(start)));
        paramList.add(new DataObject("size", String.valueOf(pageCount)));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        asyncConnect("http://service.oa.com/", "getTodoTaskList", endPoint, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bIsCancel) throws Exception 
    {
        Logger.print("GetAffairsList", "response = "+result);
        if(!bIsCancel && null != result) 
        {
            try 
            {
                // There is no tag check: every reply that is not null and not cancelled goes
                // straight to the parser. A server error reply is therefore either parsed as a
                // list or lands in a catch branch.
                m_iCallback.getAffairsListSucces(AffairsListParser.getAffairsList(result));
            } 
            catch (DocumentException e) 
            {
                // A malformed reply, like other exceptions, goes to ErrDeal first and then sends
                // "数据异常!" to the callback.
                ErrDeal.getDocumentErr(e, this);
                m_iCallback.getAffairsListErr("数据异常!");
            }
            catch (Exception e) 
            {
                ErrDeal.getActivityErr(e, this);
                m_iCallback.getAffairsListErr("数据异常!");
            }
        }
        else
        {
            // For a cancelled request or a null reply, the callback gets the text built by
            // ErrDeal.getConnErr.
            m_iCallback.getAffairsListErr(ErrDeal.getConnErr(result, bIsCancel));
        }
    }
}
