/*
 * Holds one schedule entry as plain strings: theme, date, start time, end time and content, with
 * the id kept by IdTimeEntity through setId. The parsers fill it through the setters. The
 * no-argument constructor starts every field as an empty string rather than null, so a field that
 * no parser sets reads back as "".
 */
package com.belsario.schedule.business.schedule.data;

import com.belsario.core.data.IdTimeEntity;

public class Schedule extends IdTimeEntity
{
	
	
	private static final long serialVersionUID = 1L;
	
	private String				theme			= null; // 日程主题
	private String				date			= null; //日程日期
	private String				startTime		= null;
	private String				endTime		    = null;
	private String				content			= null;
    
	/**
	 * Stores each value as given, with no check on format or null.
	 */
	public Schedule(String id,String theme,String date,String startTime,String endTime,String content)
	{
		this.setId(id);
		this.theme = theme;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
		this.content = content;
	}
	public Schedule()
	{
		this("","","","","","");
	}
	
	public void setScheduleTheme(String theme)
	{
		this.theme = theme;
	}

	public String getScheduleTheme()
	{
		return theme;
	}
	
	public void setScheduleDate(String date)
	{
		this.date = date;
	}
	
	public String getScheduleDate()
	{
		return date;
	}
	public void setScheduleContent(String content)
	{
		this.content = content;
	}
	public String getScheduleContent()
	{
		return content;
	}
	
	public void setScheduleStartTime(String startTime)
	{
		this.startTime = startTime;
	}
	
	public  String getScheduleStartTime()
	{
		return  startTime;
	}
	public void setScheduleEndTime(String endTime)
	{
		this.endTime = endTime;
	}
	public String getScheduleEndTime()
	{
		return  endTime;
	}
	
}
