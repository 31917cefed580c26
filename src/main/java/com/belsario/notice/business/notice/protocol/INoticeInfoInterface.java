package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.Notice;

/**
 * 通知公告详情请求的回调：成功时返回解析后的公告，出错时返回错误信息
 */
public interface INoticeInfoInterface {
	/**
	 * 接收请求返回数据
	 * 
	 * @param notice
	 */
	public void getNoticeInfoResponse(Notice notice) throws Exception;

	/**
	 * 数据错误
	 * 
	 * @param err
	 */
	public void getNoticeInfoErr(String err);
}
