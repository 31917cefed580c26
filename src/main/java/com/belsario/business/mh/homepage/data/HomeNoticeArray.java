package com.belsario.business.mh.homepage.data;

import com.belsario.notice.business.notice.data.NoticeArray;

/**
 * 首页校内通知数据：与通知公告模块的分页数据相同
 */
public class HomeNoticeArray extends NoticeArray {

	/**
	 * 由通知公告模块请求得到的数据建立
	 */
	public HomeNoticeArray(NoticeArray data) {
		setStart(data.getStart());
		setPageSize(data.getPageSize());
		if (data.getNoticeArrayList() != null) {
			setNoticeArrayList(data.getNoticeArrayList());
		}
		setNoticeListTypeId(data.getNoticeListTypeId());
		setCacheData(data.isCacheData());
	}
}
