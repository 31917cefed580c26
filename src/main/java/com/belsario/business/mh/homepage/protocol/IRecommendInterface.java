/*
 * Callback for the homepage recommendation list; RecommendConn calls it with the parsed list or an
 * error text.
 */
package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.RecommendData;

import java.util.List;

/**
 * 首页推荐列表回调
 */
public interface IRecommendInterface {

	void recommendResponse(List<RecommendData> data) throws Exception;

	void recommendErr(String e);
}
