package com.belsario.news.business.news.protocol;

import com.belsario.news.business.news.data.News;

/**
 * @ClassName: INewsInfoInterface
 * @Description: TODO(资讯详情接口)
 */
public interface INewsInfoInterface {
	// 详情信息处理函数
	public void newsInfoResponse(News newsObj) throws Exception;

	// 请求新闻详情失败
	public void newsInfoErr(String errMessage);
}
