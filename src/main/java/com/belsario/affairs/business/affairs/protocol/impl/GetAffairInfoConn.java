/*
 * Loads the details of one affair from a named table through the getTableInfo operation and hands
 * them to an IGetAffairInfoInterface. The constructor sends account, id, table name and sign
 * through asyncConnect. taskexecute treats a reply without a code tag as success and parses it
 * with AffairInfoParser; otherwise it reads the error message with BeforeSubmitAffairParser.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.affairs.business.affairs.parser.AffairInfoParser;
import com.belsario.affairs.business.affairs.parser.BeforeSubmitAffairParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetAffairInfoConn extends WebServiceUtil
{
    
    private IGetAffairInfoInterface m_iCallback;

    public GetAffairInfoConn(String id, String tableName, IGetAffairInfoInterface iCallback, String endPoint) 
    {
        m_iCallback = iCallback;
        // Parameters go in the order yhm, id, tablename, sign.
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
        paramList.add(new DataObject("id", id));
        paramList.add(new DataObject("tablename", tableName));
        paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
        asyncConnect("http://service.oa.com/", "getTableInfo", endPoint, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bIsCancel) throws Exception 
    {
        Logger.print("GetAffairInfoConn", "response = " + result);
        if(!bIsCancel && null != result) 
        {
            try 
            {
                // The test is inverted: any reply that mentions "<code>" anywhere, even inside the
                // affair data, is handled as an error result.
                if(!result.contains("<code>"))
                {
                    m_iCallback.getAffairInfoSucces(AffairInfoParser.getAffairInfo(result));
                }
                else
                {
                    ResultInfo resultInfo = BeforeSubmitAffairParser.getResult(result);
                    m_iCallback.getAffairInfoErr(resultInfo.getMessage());
                }
            } 
            catch (DocumentException e) 
            {
                // Both catch branches tell the callback first and only then pass the exception to
                // ErrDeal, so the caller gets the fixed parse-error message for any failure in the
                // try block.
                m_iCallback.getAffairInfoErr("数据解析出错");
                ErrDeal.getDocumentErr(e, this);
            } 
            catch (Exception e) 
            {
                m_iCallback.getAffairInfoErr("数据解析出错");
                ErrDeal.getActivityErr(e, this);
            }
        }
        else
        {
            // Reached when the request was cancelled or the reply is null.
            m_iCallback.getAffairInfoErr(ErrDeal.getConnErr(result, bIsCancel));
        }
    }
}
