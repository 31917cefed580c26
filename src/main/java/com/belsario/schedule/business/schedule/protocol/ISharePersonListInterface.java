/*
 * Outcome of a share-person request: an error message, or the parsed list of SharePerson.
 */
package com.belsario.schedule.business.schedule.protocol;

import com.belsario.schedule.business.schedule.data.SharePerson;

import java.util.List;

/**
 * 日历共享人列表
 */
public interface ISharePersonListInterface {
	public void getSharePersonListErr(String result);

	public void getSharePersonListResponse(List<SharePerson> personList)
			throws Exception;
}
