package com.belsario.schoolscenery.business.schoolscenery.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * This class responsible to describe the message of the school list.
 *
 *
 */
public class SchoolSights extends IdTimeEntity {
	
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * min picture path
	 */
	private String picPath;
	/**
	 * The parser fills this from the BLOGOPATH element, and picPath from PICPATH.
	 */
	private String yPicPath;
	private String author;

	/**
	 * Set the name of school
	 * @param string The name of school
	 */
	public void setTitle(String string){
		title = string;
	}

	/**
	 * Get the name of school
	 * <br>
	 * @return The name of school
	 */
	public String getTitle(){
		return title;
	}
	
	/**
	 * Set the min picture path of the school list
	 * 
	 * @param picPath The pictures path
	 */
	public void setPicPath(String picPath) {
		this.picPath =picPath;
	}
	
	/**
	 * Get the min picture path of the school list
	 * 
	 * @return picpath The picture path of the school list
	 */
	public String getPicPath() {
		return picPath;
	}

	/**
	 * Set the picture path of the school list
	 * 
	 * @param yPicPath The picture path
	 */
	public void setYPicPath(String yPicPath) {
		// Unlike picPath, this value passes through VariableUtil.stringFormat before it is stored.
		this.yPicPath = VariableUtil.stringFormat(yPicPath);
	}
	
	/**
	 * Get the picture path of the school list
	 * 
	 * @return picpath The picture path of the school list
	 */
	public String getYPicPath() {
		return yPicPath;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		// The author is passed through the same VariableUtil.stringFormat as yPicPath.
		this.author = VariableUtil.stringFormat(author);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
