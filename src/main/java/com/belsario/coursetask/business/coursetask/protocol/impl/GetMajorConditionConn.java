/*
 * Requests the majors of one institute through WebServiceUtil and routes the outcome to an
 * IGetMajorConditionInterface. The constructor sends the institute code, a zero count and a
 * signature over that code. taskexecute hands a good response to
 * GetSearchConditionParser.getMajorCondition and passes the resulting SearchCondition on; on a
 * timeout, an empty response or a parse failure it reports an error message instead.
 */
package com.belsario.coursetask.business.coursetask.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.coursetask.business.coursetask.data.SearchCondition;
import com.belsario.coursetask.business.coursetask.parser.GetSearchConditionParser;
import com.belsario.coursetask.business.coursetask.protocol.IGetMajorConditionInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Description: 获取专业查询条件联网
 */
public class GetMajorConditionConn extends WebServiceUtil {

	private IGetMajorConditionInterface m_iCallback;// 回调接口
	
	/**
	 * 构造方法
	 * @param xydm 学院代码
	 * @param callService 回调接口
	 */
	public GetMajorConditionConn(String xydm, IGetMajorConditionInterface callService, String strUrl) {

		m_iCallback = callService;

		// 设置参数列表
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("schoolCode", xydm)); 
		paramList.add(new DataObject("count", "0"));
		paramList.add(new DataObject("strKey", UserInfoData.getInstance().getJWSign(xydm)));
		asyncConnect("http://service.jw.com/", "GetMajorList", strUrl,
				paramList);
	}
	 
	@Override
	public void taskexecute(String strResponse, boolean bTimeOut)
			throws Exception {
		// A timeout, a null response or the fixed error text skips parsing; null is tested before
		// equals.
		if(bTimeOut || strResponse==null || strResponse.equals("执行错误")){
			m_iCallback.getMajorConditionErr(ErrDeal.getConnErr(strResponse,
					bTimeOut));
			return;
		}
		try {
			SearchCondition searchCondition=GetSearchConditionParser.getMajorCondition(strResponse);
			m_iCallback.getMajorConditionResponse(searchCondition);
		} catch (DocumentException e) {
			// Unlike the grade and institute requests, the parse error is also printed before
			// ErrDeal handles it and the error callback is called.
			e.printStackTrace();
			ErrDeal.getDocumentErr(e, this);
			m_iCallback.getMajorConditionErr(ErrDeal.getConnErr(strResponse, bTimeOut));
		} catch (Exception e) {
			e.printStackTrace();
			ErrDeal.getActivityErr(e, this);
		}
	}
}
