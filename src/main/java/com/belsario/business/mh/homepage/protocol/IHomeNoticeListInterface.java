/*
 * Callback for the homepage notice list: a type-tagged HomeNoticeArray on success, or an error
 * message.
 */
package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.HomeNoticeArray;

/**
 * 首页校内通知列表回调
 */
public interface IHomeNoticeListInterface {

	void getHomeNoticeListResponse(HomeNoticeArray data) throws Exception;

	void getHomeNoticeListErr(String e);
}
