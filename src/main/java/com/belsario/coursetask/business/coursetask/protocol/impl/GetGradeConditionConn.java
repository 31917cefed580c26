/*
 * Requests the grade list through WebServiceUtil and routes the outcome to an
 * IGetGradeConditionInterface. The constructor sends only a zero count, with no signature.
 * taskexecute hands a good response to GetSearchConditionParser.getGradeCondition and passes the
 * resulting SearchCondition on; failures become an error message.
 */
package com.belsario.coursetask.business.coursetask.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.coursetask.business.coursetask.data.SearchCondition;
import com.belsario.coursetask.business.coursetask.parser.GetSearchConditionParser;
import com.belsario.coursetask.business.coursetask.protocol.IGetGradeConditionInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Description: 获取年级查询条件联网
 */
public class GetGradeConditionConn extends WebServiceUtil {

	private IGetGradeConditionInterface m_iCallback;// 回调接口
	
	/**
	 * 构造方法
	 * @param callService 回调接口
	 */
	public GetGradeConditionConn(
			IGetGradeConditionInterface callService, String strUrl) {

		m_iCallback = callService;

		// 设置参数列表
		List<DataObject> paramList = new ArrayList<DataObject>();
		// This request carries no filter and no strKey, only the count.
		paramList.add(new DataObject("count", "0"));
		asyncConnect("http://service.jw.com/", "GetGradeList", strUrl,
				paramList);
	}
	 
	@Override
	public void taskexecute(String strResponse, boolean bTimeOut)
			throws Exception {
		// Null is checked before equals, so a missing response is reported rather than throwing.
		if(bTimeOut || strResponse==null || strResponse.equals("执行错误")){
			m_iCallback.getGradeConditionErr(ErrDeal.getConnErr(strResponse,
					bTimeOut));
			return;
		}
		try {
			SearchCondition searchCondition=GetSearchConditionParser.getGradeCondition(strResponse);
			m_iCallback.getGradeConditionResponse(searchCondition);
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			m_iCallback.getGradeConditionErr(ErrDeal.getConnErr(strResponse, bTimeOut));
		} catch (Exception e) { 
			ErrDeal.getActivityErr(e, this);
		}
	}
}
