/*
 * Holds one news item's text fields on top of the id and creation time inherited from
 * IdTimeEntity, and is filled by the news parsers from XML element text. Every string setter
 * passes its value through VariableUtil.stringFormat before storing it. The getters return the
 * stored value as is, except for the data source.
 */
package com.belsario.news.business.news.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * @ClassName: News
 * @Description: TODO(资讯信息实体类)
 */
public class News extends IdTimeEntity {
	private static final long serialVersionUID = 1L;
	// 标题
	private String title;
	// 新闻内容
	private String content;
	// 图片路径
	private String logoPath;
	// 新闻来源
	private String dataSource;
	// 新闻来源url
	private String dataSourceUrl;
	// 发布人
	private String author;
	// 摘要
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
		// When the field is null, the data source reads back as an empty string, so callers can
		// concatenate or compare it without a null check.
		return dataSource == null ? "" : dataSource ;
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
