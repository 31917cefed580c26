/*
 * Callback for one recommendation's detail; RecommendInfoConn calls it with the parsed result or
 * an error text.
 */
package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.RecommendData;

/**
 * 推荐详情回调
 */
public interface IRecommendInfoInterface {

	/** 没有该推荐时为null */
	void getRecommendInfoResponse(RecommendData data) throws Exception;

	void getRecommendInfoErr(String e);
}
