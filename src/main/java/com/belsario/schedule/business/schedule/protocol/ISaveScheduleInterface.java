package com.belsario.schedule.business.schedule.protocol;

/**
 * Outcome of an add request: an error message, or a success signal.
 */
public interface ISaveScheduleInterface
{
	
	public void saveScheduleErr(String result);
	public void saveScheduleSucces() throws Exception;
}
