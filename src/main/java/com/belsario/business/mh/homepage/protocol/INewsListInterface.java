/*
 * Callback for the homepage news list, receiving a NewsArray or an error message.
 */
package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.NewsArray;

/**
 * 首页新闻列表回调
 */
public interface INewsListInterface {

	void newsListResponse(NewsArray data) throws Exception;

	void newsListErr(String e);
}
