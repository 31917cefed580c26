package com.belsario.core.service.data;

import com.belsario.core.utils.VariableUtil;

public class NewMailData
{
	// message状态码
	private String msg;
	// 邮件数
	private int num;
	
	/**
	 * 功能描述：设置邮件数 参数列表：String num --参数类型String
	 * @param num 输入的新邮件数
	 */
	public void setNewMailNum(String num)
	{
		if(num != null && !(num.startsWith("00")))
		{
			this.num = VariableUtil.stringToInteger(num);
		}
	}
	
	/**
	 * 功能描述：获取邮件数 返回值类型int
	 * 
	 * @return num 邮件数
	 */
	public int getNewMailNum()
	{
		return num;
	}
	
	/**
	 * 功能描述：设置message状态信息
	 * 
	 * @param message --参数类型String
	 */
	public void setMessage(String message)
	{
		this.msg = VariableUtil.stringFormat(message);
	}
	
	/**
	 * 功能描述：获取状态信息 返回值类型String
	 * 
	 * @return msg message状态信息
	 */
	public String getMessage()
	{
		return msg;
	}
}
