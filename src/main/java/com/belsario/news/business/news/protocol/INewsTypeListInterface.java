package com.belsario.news.business.news.protocol;

import com.belsario.news.business.news.data.NewsType;

import java.util.List;

/**
 * @ClassName: INewsTypeListInterface
 * @Description: TODO(资讯新闻类型接口)
 */
public interface INewsTypeListInterface {
	// 资讯类型列表处理函数
	public void newsTypeListResponse(List<NewsType> newsTypeList)
			throws Exception;

	// 请求资讯类型失败
	public void newsTypeListErr(String errMessage);
}
