/*
 * Holds one page of schedules with the paging figures that callers read. The list parser sets the
 * list, the total count and the type, and callers set start. getPageSize derives the page count
 * from the total at ten per page. addScheduleArray and removeById change the held list and the
 * total in place.
 */
package com.belsario.schedule.business.schedule.data;

import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：日程列表
 * 
 */
public class ScheduleArray implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 接收的起始日程条数
	 */
	private int               start;

	/**
	 * 获取一个日程列表的限制大小，每一页10条
	 */
	private int               size;
	/**
	 * 总页数
	 */
	private int               pageSize;
	
	private String 			  type;

	private boolean isCacheFileData;	//是否使用了缓存文件数据
	


	/**
	 * 各个日程对象集合
	 */
	private List<Schedule> schedule;
	
	/**
	 * 拼装处理查询时候用到的，拼装在一起
	 * 
	 * @param scheduleArray
	 * @return
	 */
	public ScheduleArray addScheduleArray(ScheduleArray scheduleArray)
	{
		// Needs setSchedule to have been called with a mutable list; the appended array's total
		// replaces this one's rather than being added to it.
		List<Schedule> m = scheduleArray.getSchedule();
		for (int i = 0; i < m.size(); i++)
		{
			schedule.add(m.get(i));
		}
		size = scheduleArray.getSize();
		return this;
	}

	/**
	 * 是否下一页
	 * 
	 * @return
	 */
	public boolean isNextPage()
	{
		// start is compared with the page count, so here it acts as a 1-based page number; this
		// call also refreshes the stored pageSize field.
		if (start < getPageSize())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 是否第一页
	 * 
	 * @return
	 */
	public boolean isFristPage()
	{
		if (start == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	
	/**
	 * 是否是最后一页
	 * 
	 * @return
	 */
	public boolean isLastPage()
	{
		// Compares with the stored pageSize field, which only setPageSize or getPageSize updates,
		// so call getPageSize after the total changes; the Integer is unboxed, so this is a
		// numeric compare.
		if (start == ((Integer.valueOf(pageSize))))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 设置起始读取日程条数
	 */
	public void setStart(int start)
	{
		this.start = start;
	}

	/**
	 * 获取起始读取日程条数
	 */
	public int getStart()
	{
		return start;
	}

	/**
	 * 设置日程总数
	 */
	public void setSize(String size)
	{
		this.size = VariableUtil.stringToInteger(size);
	}

	/**
	 * 获取日程总数
	 */
	public int getSize()
	{
		return size;
	}

	public void setPageSize(int pagesize)
	{
		this.pageSize = pagesize;
	}

	public int getPageSize()
	{
		// Rounds up at ten per page: a total of 25 gives 25/10 = 2, and the remainder 5 raises it
		// to 3; a total of 0 gives 0.
		pageSize = size / 10;
		if (size % 10 > 0)
			pageSize = size / 10 + 1;
		Logger.print("myError", "ScheduleArray getPageSize() pageSize = " + pageSize);
		return pageSize;
	}

	/**
	 * 设置所有日程对象
	 */
	public void setSchedule(List<Schedule> schedule)
	{
		this.schedule = schedule;
	}

	/**
	 * 获取所有日程对象
	 */
	public List<Schedule> getSchedule()
	{
		return schedule;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void removeById(String id)
	{
		// Removes only the first entry whose id matches and lowers the total by one; a null or
		// unmatched id changes nothing.
		int position = -1;
		for (int i = 0; i < schedule.size(); i++)
		{
			if (id != null && id.equals(schedule.get(i).getId()))
			{
				position = i;
				break;
			}
		}
		if (position < 0)
			return;
		schedule.remove(position);
		size--;
	}
	
	
	public boolean isCacheFileData() {
		return isCacheFileData;
	}

	public void setCacheFileData(boolean isCacheFileData) {
		this.isCacheFileData = isCacheFileData;
	}
}
