package com.belsario.scoreinquiry.business.scoreinquiry.protocol;

import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;

/**
 * 
 * Description: 成绩查询详情返回业务处理接口<br>
 */
public interface IGetScoreinquiryDetailInterface {

    /**
     * 获取成绩查询详情返回数据错误时，调用此接口通知页面处理
     * @param errMsg
     */
    public abstract void getScoreinquiryDetailErr(String errMsg);
    /**
     * 获取成绩查询详情数据成功时，调用此接口通知页面处理
     * @param subject 返回的数据实体
     * @throws Exception 
     */
    public abstract void getScoreinquiryDetailResponse(Subject subject) throws Exception;

}
