/*
 * Issues the course-list search through WebServiceUtil for one specialty code, grade and term, and
 * routes the outcome to an IGetCoursetaskListInterface. The constructor stores the callback and
 * passes asyncConnect the three filters plus a signature. taskexecute parses a good response with
 * GetCoursetaskListParser and hands over the list; on a timeout, an empty result or a parse
 * failure it passes on an error message instead.
 */
package com.belsario.coursetask.business.coursetask.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;
import com.belsario.coursetask.business.coursetask.parser.GetCoursetaskListParser;
import com.belsario.coursetask.business.coursetask.protocol.IGetCoursetaskListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Description: 查课表联网
 */
public class GetCoursetaskListConn extends WebServiceUtil {

	private IGetCoursetaskListInterface m_iCallback;// 回调接口
	
	/**
	 * 构造方法
	 * @param callService 回调接口
	 * @param zydm 专业代码
	 * @param nj 年级
	 * @param xqdm 学期
	 */
	public GetCoursetaskListConn(IGetCoursetaskListInterface callService, String zydm, String nj, String xqdm, String strUrl) {
		m_iCallback = callService;

		// 设置参数列表
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("specialtyCode", zydm));
		paramList.add(new DataObject("grade", nj));
		paramList.add(new DataObject("inTerm", xqdm));
		paramList.add(new DataObject("count", "0"));
		// The signature input joins the three filters with "&" in the order they are sent; for
		// example, zydm "S01", nj "G1" and xqdm "T2" sign "S01&G1&T2".
		paramList.add(new DataObject("strKey", UserInfoData.getInstance().getJWSign(zydm+"&"+nj+"&"+xqdm)));
		asyncConnect("http://service.jw.com/", "CourseTaskSearch", strUrl,
				paramList);
	}
	 
	@Override
	public void taskexecute(String strResponse, boolean bTimeOut) throws Exception {
		// A timeout, a null response or the fixed error text goes straight to getCoursetaskListErr
		// without parsing; null is tested before equals.
		if(bTimeOut || strResponse==null || strResponse.equals("执行错误")){
			m_iCallback.getCoursetaskListErr(ErrDeal.getConnErr(strResponse, bTimeOut));
			return;
		}
		try {
			List<CoursetaskDetail> coursetaskDetails = GetCoursetaskListParser.getAddressList(strResponse);
			m_iCallback.getCoursetaskListResponse(coursetaskDetails);
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			m_iCallback.getCoursetaskListErr(ErrDeal.getConnErr(strResponse, bTimeOut));
		} catch (Exception e) { 
			ErrDeal.getActivityErr(e, this);
		}
	}
}
