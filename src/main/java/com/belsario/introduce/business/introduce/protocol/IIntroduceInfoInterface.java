package com.belsario.introduce.business.introduce.protocol;

import com.belsario.introduce.business.introduce.data.Introduce;

/**
 * @className  IIntroduceInfoInterface
 * @description：校内简介详情接口
 */
public interface IIntroduceInfoInterface {
    /**
     * 描述：函数回调
     * @param result
     */
	void introduceInfoResponse(Introduce result) throws Exception;
	   /**
     * 描述：函数回调
     * @param errorMessage
     */
	void introduceInfoErr(String errorMessage);
}
