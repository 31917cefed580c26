/*
 * Fetches the flow information of one affair through the getFlowInfo operation and reports it to
 * an IGetAffairFlowListInterface. The constructor sends account, id and sign through asyncConnect.
 * taskexecute checks the reply for a flowinfo tag: it parses a match with AffairFlowListParser,
 * and otherwise uses BeforeSubmitAffairParser to pull out the error message.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.affairs.business.affairs.parser.AffairFlowListParser;
import com.belsario.affairs.business.affairs.parser.BeforeSubmitAffairParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetAffairFlowListConn extends WebServiceUtil
{

    private IGetAffairFlowListInterface m_iCallback;

    public GetAffairFlowListConn(String id, IGetAffairFlowListInterface iCallback, String endPoint) 
    {
        // Set before asyncConnect so taskexecute finds the callback in place.
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        paramList.add(new DataObject("id", id));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        asyncConnect("http://service.oa.com/", "getFlowInfo", endPoint, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bIsCancel) throws Exception 
    {
        Logger.print("GetAffairInfoConn", "response = " + result);
        if(!bIsCancel && null != result) 
        {
            try 
            {
                // A reply containing this opening tag anywhere counts as a flow list; every other
                // reply is read as a result object whose message is passed on.
                if(result.contains("<flowinfo>"))
                {
                    m_iCallback.getAffairFlowListSucces(AffairFlowListParser.getAffairFlowList(result));
                }
                else
                {
                    ResultInfo resultInfo = BeforeSubmitAffairParser.getResult(result);
                    m_iCallback.getAffairFlowListErr(resultInfo.getMessage());
                }
            } 
            catch (DocumentException e) 
            {
                // Parse failures go to ErrDeal and are also reported to the callback.
                ErrDeal.getDocumentErr(e, this);
                // Here the message comes from getConnErr, called with a result that is not null
                // and a cancel flag that is false.
                m_iCallback.getAffairFlowListErr(ErrDeal.getConnErr(result, bIsCancel));
            }
            catch (Exception e) 
            {
                // Other exceptions, including any from the callback, go only to ErrDeal, and no
                // error reaches the callback.
                ErrDeal.getActivityErr(e, this);
            }
        }
        else
        {
            // Reached for both a cancelled request and a null reply.
            m_iCallback.getAffairFlowListErr(ErrDeal.getConnErr(result, bIsCancel));
        }
    }
}
