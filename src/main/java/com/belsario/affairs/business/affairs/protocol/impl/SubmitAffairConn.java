/*
 * Submits an affair to its next step and reports the outcome to an ISubmitAffairInterface. The
 * short constructor calls doSubmitFlow with account, id, next step, next user, comment and sign.
 * The long constructor calls doSubmitFlowNew and adds table name, ftzd, ftfs and zid before sign.
 * Both store the callback before asyncConnect. taskexecute then parses the reply with
 * ResultInfoParser and lets bSucces choose between submitAffairSucces and submitAffairErr.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.affairs.business.affairs.protocol.ISubmitAffairInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.ResultInfoParser;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class SubmitAffairConn extends WebServiceUtil
{
    private ISubmitAffairInterface m_iCallback;
    
    public SubmitAffairConn(String id, String nextId, String nextUser, String comment, ISubmitAffairInterface iCallback, String endPoint) 
    {
        // Stored before the request starts so taskexecute finds it set.
        m_iCallback = iCallback;
        // Six parameters with sign last; the values are passed as given, with no null or empty
        // checks.
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        paramList.add(new DataObject("id", id));
        paramList.add(new DataObject("nextid", nextId));
        paramList.add(new DataObject("nextuser", nextUser));
        paramList.add(new DataObject("comment", comment));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        Logger.print("SubmitAffairConn", "id = " + id);
        Logger.print("SubmitAffairConn", "nextid = " + nextId);
        Logger.print("SubmitAffairConn", "nextuser = " + nextUser);
        Logger.print("SubmitAffairConn", "comment = " + comment);
        asyncConnect("http://service.oa.com/", "doSubmitFlow", endPoint, paramList);
    }
    
    public SubmitAffairConn(String id, String nextId, String nextUser, String comment, String tableName, String ftzd,
            String ftfs, String zid,ISubmitAffairInterface iCallback, String endPoint) 
    {
        m_iCallback = iCallback;
        // Same first five parameters as the short form, then tablename, ftzd, ftfs and zid, with
        // sign still last, for ten in all.
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        paramList.add(new DataObject("id", id));
        paramList.add(new DataObject("nextid", nextId));
        paramList.add(new DataObject("nextuser", nextUser));
        paramList.add(new DataObject("comment", comment));
        paramList.add(new DataObject("tablename", tableName));
        paramList.add(new DataObject("ftzd", ftzd));
        paramList.add(new DataObject("ftfs", ftfs)); 
        paramList.add(new DataObject("zid", zid));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        
        // Only id, nextid, nextuser and comment are logged; the four extra fields are not.
        Logger.print("SubmitAffairConn", "id = " + id);
        Logger.print("SubmitAffairConn", "nextid = " + nextId);
        Logger.print("SubmitAffairConn", "nextuser = " + nextUser);
        Logger.print("SubmitAffairConn", "comment = " + comment);
        asyncConnect("http://service.oa.com/", "doSubmitFlowNew", endPoint, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bIsCancel) throws Exception 
    {
        Logger.print("SubmitAffairConn response", result);
        if(!bIsCancel && null != result) 
        {
            try 
            {
                // Every reply goes through the result parser with no tag check first, and bSucces
                // alone decides the branch.
                ResultInfo resultInfo = ResultInfoParser.getResult(result);
                if(resultInfo.bSucces())
                {
                    m_iCallback.submitAffairSucces();
                }
                else
                {
                    m_iCallback.submitAffairErr(resultInfo.getMessage());
                }
            } 
            catch (DocumentException e) 
            {
                // A parse failure goes to ErrDeal and is also reported through submitAffairErr.
                ErrDeal.getDocumentErr(e, this);
                m_iCallback.submitAffairErr("数据解析出错");
            }
            catch (Exception e) 
            {
                // submitAffairSucces is declared to throw, and anything it throws lands here along
                // with other runtime failures. These go only to ErrDeal, and the callback is not
                // told.
                ErrDeal.getActivityErr(e, this);    
            }
        }
        else
        {
            // A cancelled request or a null reply is reported with the message from
            // ErrDeal.getConnErr.
            m_iCallback.submitAffairErr(ErrDeal.getConnErr(result, bIsCancel));
        }
    }
}
