package com.belsario.introduce.business.introduce.protocol;

import com.belsario.introduce.business.introduce.data.IntroduceArray;

/**
 * @className  IIntroduceListInterface
 * @description：校内简介列表接口
 */
public interface IIntroduceListInterface {
    /**
     * 描述：函数回调
     * @param result
     */
	void introduceListResponse(IntroduceArray result) throws Exception;
	   /**
     * 描述：函数回调
     * @param errorMessage
     */
	void introduceListErr(String errorMessage);
}
