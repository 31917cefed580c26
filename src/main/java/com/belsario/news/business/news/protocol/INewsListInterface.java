package com.belsario.news.business.news.protocol;

import com.belsario.news.business.news.data.NewsArray;

/**
 * @ClassName: INewsListInterface
 * @Description: TODO(资讯新闻列表接口)
 */
public interface INewsListInterface {
	// 新闻列表处理函数
	public void newsListResponse(NewsArray newsArr) throws Exception;

	// 请求新闻列表失败
	public void newsListErr(String errMessage);
}
