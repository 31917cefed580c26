package com.belsario.schedule.business.schedule.protocol;

import com.belsario.schedule.business.schedule.data.Schedule;

/**
 * Outcome of a detail request: an error message, or the parsed Schedule.
 */
public interface IScheduleInfoInterface
{
	public void ScheduleDetailErr(String result);
	public void ScheduleDetailResponse(Schedule schedule)throws Exception;
}
