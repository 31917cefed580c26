/*
 * Adapts the notice module's list request for the homepage. It starts a NoticeListConn with itself
 * as the callback. Each NoticeArray that comes back is wrapped in a HomeNoticeArray, tagged with
 * the homepage type id and passed on. Error text is forwarded unchanged.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.homepage.data.HomeNoticeArray;
import com.belsario.business.mh.homepage.protocol.IHomeNoticeListInterface;
import com.belsario.notice.business.notice.data.NoticeArray;
import com.belsario.notice.business.notice.protocol.INoticeListInterface;
import com.belsario.notice.business.notice.protocol.impl.NoticeListConn;

/**
 * 首页校内通知请求：与通知公告模块同一请求（1、3为行政通知getNoticeList，2为教务通知GetPostList），
 * 返回的数据标上首页的通知类型
 */
public class HomeNoticeListConn implements INoticeListInterface {

	private IHomeNoticeListInterface mCallback;
	private int mTypeId;

	public HomeNoticeListConn(Context context, int start, int size, IHomeNoticeListInterface callback, int typeId,
			String url, boolean isReadCache) {
		this.mCallback = callback;
		this.mTypeId = typeId;
		// Any type id other than 2 goes to the notice request as 1, so 3 becomes 1. The original
		// id stays in mTypeId and is used to tag the response.
		new NoticeListConn(context, start, size, this, typeId == 2 ? 2 : 1, url, isReadCache);
	}

	@Override
	public void getNoticeListResponse(NoticeArray noticeArray) throws Exception {
		HomeNoticeArray data = new HomeNoticeArray(noticeArray);
		data.setNoticeListTypeId(mTypeId);
		mCallback.getHomeNoticeListResponse(data);
	}

	@Override
	public void getNoticeListErr(String msg) {
		mCallback.getHomeNoticeListErr(msg);
	}
}
