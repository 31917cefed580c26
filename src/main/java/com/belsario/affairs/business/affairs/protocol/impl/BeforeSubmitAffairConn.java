/*
 * Asks the doSubmitBefore web service operation about one affair id and passes the outcome to an
 * IBeforeSubmitAffairInterface. The constructor builds the parameters and starts asyncConnect.
 * taskexecute, the WebServiceUtil hook, then sends either a list parsed by AffairsLxParser to
 * beforeSubmitAffairSucces or a message to beforeSubmitAffairErr.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.affairs.business.affairs.parser.AffairsLxParser;
import com.belsario.affairs.business.affairs.parser.BeforeSubmitAffairParser;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class BeforeSubmitAffairConn extends WebServiceUtil
{
    private IBeforeSubmitAffairInterface m_iCallback;

    public BeforeSubmitAffairConn(String id, IBeforeSubmitAffairInterface iCallback, String endPoint) 
    {
        // The callback is stored before asyncConnect starts, so it is already set whenever
        // taskexecute runs.
        m_iCallback = iCallback;
        // Parameters go in the order yhm, id, sign; account and sign are read from the
        // UserInfoData singleton at construction time.
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        paramList.add(new DataObject("id", id));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        Logger.print("BeforeSubmitAffairConn", "yhm = " + UserInfoData.getInstance().getAccount());
        Logger.print("BeforeSubmitAffairConn", "id = " + id);
        
        asyncConnect("http://service.oa.com/", "doSubmitBefore", endPoint, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bIsCancel) throws Exception 
    {
        Logger.print("SubmitAffairConn response", result);
        if(!bIsCancel && null != result) 
        {
            try 
            {
                // This is a plain substring test, so the three tags must sit next to each other
                // with no whitespace or attributes between them. Any other reply is read as an
                // error result.
                if(result.contains("<info><lx><nextid>"))
                {
                    m_iCallback.beforeSubmitAffairSucces(AffairsLxParser.getAffairsLxList(result));
                }
                else
                {
                    ResultInfo resultInfo = BeforeSubmitAffairParser.getResult(result);
                    m_iCallback.beforeSubmitAffairErr(resultInfo.getMessage());
                }
            } 
            catch (DocumentException e) 
            {
                // On a parse failure ErrDeal is told and the callback gets an error.
                ErrDeal.getDocumentErr(e, this);
                m_iCallback.beforeSubmitAffairErr("数据解析出错");
            }
            catch (Exception e) 
            {
                // Other exceptions go only to ErrDeal, including any thrown by the callback, and
                // the callback gets no error from this branch.
                ErrDeal.getActivityErr(e, this);    
            }
        }
        else
        {
            // Covers a cancelled request or a null reply; ErrDeal.getConnErr builds the message
            // from the raw result and the cancel flag.
            m_iCallback.beforeSubmitAffairErr(ErrDeal.getConnErr(result, bIsCancel));
        }
    }
}
