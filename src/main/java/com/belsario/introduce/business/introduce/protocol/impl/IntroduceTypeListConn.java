/*
 * Requests the root introduce category list from the web service, with no parameters and no
 * caching, and passes the parsed list or an error message to the callback.
 */
package com.belsario.introduce.business.introduce.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.introduce.business.introduce.parser.IntroduceTypeListParser;
import com.belsario.introduce.business.introduce.protocol.IIntroduceTypeListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
* @className  IntroduceTypeListConn
* @description：校内简介类别响应类
*/
public class IntroduceTypeListConn extends WebServiceUtil {
    private IIntroduceTypeListInterface mCallback = null;

    /**
     * 构造函数
     */
    public IntroduceTypeListConn(IIntroduceTypeListInterface callback, String httpUrl) {
        // The callback is assigned before the request starts because taskexecute reads it when the
        // reply arrives.
        this.mCallback = callback;
        execAsyncConnect(httpUrl);
    }

    /**
     * 执行异步请求。
     * @param String httpUrl
     * @return void
     */
    private void execAsyncConnect(String httpUrl){
        // The parameter list is empty; only the method name getRootSchoolIntroduceTypeList and
        // httpUrl select the data.
        List<DataObject> paramList = new ArrayList<DataObject>();
        this.asyncConnect("http://service.introduce.portal.example/",
                "getRootSchoolIntroduceTypeList", httpUrl, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) {
        if (!bTimeOut && result != null) {
            try {
                // Parse errors go to getDocumentErr and also to introduceTypeListErr. Anything
                // thrown by the callback goes to getActivityErr only.
                mCallback.introduceTypeListResponse(IntroduceTypeListParser
                        .getIntroduceTypeList(result));
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
                // The message is built by getConnErr from the raw result with bTimeOut false,
                // since a parse error is reached only after a reply has arrived.
                mCallback.introduceTypeListErr(ErrDeal.getConnErr(result, bTimeOut));
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        } else {
            // A timeout or null result reaches introduceTypeListErr.
            mCallback.introduceTypeListErr(ErrDeal.getConnErr(result, bTimeOut));
        }
    }

}
