/*
 * Outcome of a list request: an error message, or the parsed ScheduleArray, once from cache and
 * once from the server.
 */
package com.belsario.schedule.business.schedule.protocol;

import com.belsario.schedule.business.schedule.data.ScheduleArray;

/**
 * 
 * 
 * 日程列表的回调接口
 *
 */
public interface IScheduleListInterface
{
	public void scheduleListErr(String result);
	public void scheduleListResponse(ScheduleArray scheduleArray)throws Exception;

}
