package com.belsario.introduce.business.introduce.protocol;

import com.belsario.introduce.business.introduce.data.IntroduceType;

import java.util.List;

/**
* @className  IIntroduceTypeListInterface
* @description：校内简介类别接口类
*/
public interface IIntroduceTypeListInterface {
    /**
     * 描述：函数回调
     * @param result
     */
	void introduceTypeListResponse(List<IntroduceType> result) throws Exception;
	   /**
     * 描述：函数回调
     * @param errorMessage
     */
	void introduceTypeListErr(String errorMessage);
}
