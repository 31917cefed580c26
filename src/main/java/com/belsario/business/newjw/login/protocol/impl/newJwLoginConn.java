/*
 * Sends the Login call to the education web service and reports the result to an
 * IJwLoginInterface. The constructor builds the request and starts it. taskexecute receives the
 * reply, and on success newGeJwUserParser turns it into UserInfoData.
 */
package com.belsario.business.newjw.login.protocol.impl;

import com.belsario.business.newjw.login.parser.newGeJwUserParser;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 新版教务WebService通信
 *
 */
public class newJwLoginConn extends WebServiceUtil {
    /**
     * 成功或失败回调
     */
    private IJwLoginInterface m_iCallback;

    public newJwLoginConn(String username, String password,
                          IJwLoginInterface callback, String alone, String endpoint) {
        // The callback is stored before asyncConnect starts because taskexecute uses it to report
        // the result.
        this.m_iCallback = callback;
        List<DataObject> param = new ArrayList<DataObject>();
        param.add(new DataObject("userName", username));
        param.add(new DataObject("passWord", password));
        // The role is read from UserInfoData, so callers must set it before constructing; the
        // login page does so on both of its login paths.
        param.add(new DataObject("role", UserInfoData.getInstance().getRole()));
        param.add(new DataObject("alone", alone));
        // strKey is getJWSign applied to username, password and alone joined with '&', for example
        // "u&p&Y".
        String sign = UserInfoData.getInstance().getJWSign(
                username + "&" + password + "&" + alone);
        param.add(new DataObject("strKey", sign));

        String namespace = "http://service.jw.com/";
        String methonName = "Login";

        asyncConnect(namespace, methonName, endpoint, param);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("JwLoginConn", "response = " + response);
        // A timeout, a null reply, or a reply holding an empty table or "anyType{}" counts as a
        // failure and goes to jwLoginErr.
        if (bTimeOut || response == null || response.contains("<table></table>") || response.contains("anyType{}")) {
            m_iCallback.jwLoginErr(ErrDeal.getConnErr(response, bTimeOut));
        } else {
            if (response != null) {
                try {
                    m_iCallback.jwLoginSucces(newGeJwUserParser
                            .getUser(response));
                } catch (DocumentException e) {
                    ErrDeal.getDocumentErr(e, this);
                    m_iCallback.jwLoginErr(ErrDeal.getConnErr(response, bTimeOut));
                } catch (Exception e) {
                    ErrDeal.getActivityErr(e, this);
                }
            }
        }

    }

}
