package com.belsario.scoreinquiry.business.scoreinquiry.protocol;

import java.util.List;

/**
 * Description: http返回业务处理接口<br>
 */
public interface IGetScoreinquiryListInterface {

    /**
     * 获取成绩查询列表返回数据错误时，调用此接口通知页面处理
     * @param errMsg
     */
    public abstract void getScoreinquiryListErr(String errMsg);
    /**
     * 获取成绩查询列表数据成功时，调用此接口通知页面处理
     * @param  scoreinquiryList 返回的数据实体列表
     * @throws Exception 
     */
    public abstract void getScoreinquiryListResponse(List<Object> scoreinquiryList) throws Exception;

}
