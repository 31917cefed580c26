/*
 * Holds one news item parsed from the server's XML. It adds title, body, source, source link, logo
 * path, author and introduction to the id and creation time kept by IdTimeEntity. Every setter
 * passes its argument through VariableUtil.stringFormat before storing it, and the getters return
 * the stored value unchanged, except getDataSource.
 */
package com.belsario.business.mh.homepage.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * @Description: 新闻详细信息类
 * 
 */
public class News extends IdTimeEntity {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String dataSource;
	private String dataSourceUrl;
	private String logoPath;
	private String author;
	private String introduce;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = VariableUtil.stringFormat(title);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = VariableUtil.stringFormat(content);
	}
	
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = VariableUtil.stringFormat(logoPath);
	}
	public String getDataSource() {
		// Returns "" when no source was ever set, so callers can append it to a label without the
		// text "null" appearing.
		return dataSource==null?"":dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = VariableUtil.stringFormat(dataSource);
	}
	public String getDataSourceUrl() {
		return dataSourceUrl;
	}
	public void setDataSourceUrl(String dataSourceUrl) {
		this.dataSourceUrl = VariableUtil.stringFormat(dataSourceUrl);
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = VariableUtil.stringFormat(author);
	}
    public void setIntroduce(String introduce) {
        this.introduce = VariableUtil.stringFormat(introduce);
    }
    public String getIntroduce() {
        return introduce;
    }
}
