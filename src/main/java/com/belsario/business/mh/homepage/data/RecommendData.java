/*
 * Serializable homepage recommendation record with a title, body, image path, source, a linked
 * record id or link URL, and a type string. It also inherits a string id and creation time from
 * IdTimeEntity. The recommendation callbacks in this package deliver it, as a list for the
 * homepage or as a single detail.
 */
package com.belsario.business.mh.homepage.data;

import com.belsario.core.data.IdTimeEntity;

/**
 * 首页推荐信息
 */
public class RecommendData extends IdTimeEntity {

	/**
	 * The stream version is fixed at 1, the same value IdTimeEntity uses; changing the fields
	 * without changing it can break reading objects serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String title;
	/** 正文 */
	private String content;
	/** 图片地址 */
	private String logoPath;
	/** 来源 */
	private String source;
	/** 关联信息id */
	private String linkId;
	/** 关联地址 */
	private String linkUrl;
	/** 推荐类型 */
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
