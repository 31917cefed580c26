package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeArray;

/**
 * 通知公告列表请求的回调：成功时返回解析后的数据，出错时返回错误信息
 */
public interface INoticeListInterface {
	/**
	 * 接收请求返回数据
	 * 
	 * @param noticeArray
	 */
	public void getNoticeListResponse(NoticeArray noticeArray) throws Exception;

	/**
	 * 数据错误
	 * 
	 * @param msg
	 */
	public void getNoticeListErr(String msg);
}
