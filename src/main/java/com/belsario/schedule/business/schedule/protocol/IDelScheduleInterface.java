/*
 * Outcome of a delete: an error message, or a success signal.
 */
package com.belsario.schedule.business.schedule.protocol;

/**
 * 删除日程的回调接口
 * 
 *
 */
public interface IDelScheduleInterface
{
	public void delScheduleErr(String result);
	public void delScheduleSucces() throws Exception;

}
