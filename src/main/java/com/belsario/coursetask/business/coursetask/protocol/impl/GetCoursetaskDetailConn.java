/*
 * Issues the course-detail call through WebServiceUtil and routes the outcome to an
 * IGetCoursetaskDetailInterface. The constructor stores the callback and passes asyncConnect the
 * course id, a zero count and a signature. taskexecute then turns the raw response into a
 * CoursetaskDetail with GetCoursetaskDetailParser, or into an error message.
 */
package com.belsario.coursetask.business.coursetask.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;
import com.belsario.coursetask.business.coursetask.parser.GetCoursetaskDetailParser;
import com.belsario.coursetask.business.coursetask.protocol.IGetCoursetaskDetailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Description: 查课表详情
 */
public class GetCoursetaskDetailConn extends WebServiceUtil {

	private IGetCoursetaskDetailInterface m_iCallback;// 回调接口
	
	/**
	 * 构造方法
	 * @param callService 回调接口
	 */
	public GetCoursetaskDetailConn(IGetCoursetaskDetailInterface callService, String itemID, String strUrl) {
		// Assigned before asyncConnect, so the callback is already set whenever taskexecute uses
		// it.
		m_iCallback = callService;

		// 设置参数列表
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("courseId", itemID));
		paramList.add(new DataObject("count", "0"));
		// The signature is computed over the same itemID that is sent as courseId.
		paramList.add(new DataObject("strKey", UserInfoData.getInstance().getJWSign(itemID)));
		asyncConnect("http://service.jw.com/", "CourseTaskInfo", strUrl, paramList);
	}
	 
	@Override
	public void taskexecute(String strResponse, boolean bTimeOut) throws Exception {
		// The null test comes before equals, so a null response is reported instead of throwing; a
		// response equal to the fixed error text also counts as failure.
		if(bTimeOut || strResponse==null || strResponse.equals("执行错误")){
			m_iCallback.getCoursetaskDetailErr(ErrDeal.getConnErr(strResponse, bTimeOut));
			return;
		}
		try {
			CoursetaskDetail coursetaskDetail = GetCoursetaskDetailParser.getCoursetaskDetail(strResponse);
			m_iCallback.getCoursetaskDetailResponse(coursetaskDetail);
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			m_iCallback.getCoursetaskDetailErr(ErrDeal.getConnErr(strResponse, bTimeOut));
		} catch (Exception e) {
			e.printStackTrace();
			ErrDeal.getActivityErr(e, this);
		}
	}
}
