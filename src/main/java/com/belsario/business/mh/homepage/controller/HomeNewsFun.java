package com.belsario.business.mh.homepage.controller;

import android.content.Intent;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.news.business.news.data.News;
import com.belsario.news.business.news.protocol.INewsInfoInterface;
import com.belsario.news.business.news.protocol.impl.NewsInfoConn;

/**
 * 首页新闻详情：读取 HomePageFun.changeNewsPage 放入的参数，请求新闻正文（与新闻模块同一接口
 * getNewsInfo 及其缓存），并把各项内容交给子类显示
 */
public abstract class HomeNewsFun extends AppBaseActivity implements INewsInfoInterface {

	// 新闻内容
	private News news = null;
	// 当前新闻Id
	private String curNewsId = "";

	public HomeNewsFun() {
		addView(this);
	}

	/**
	 * 显示新闻头信息并请求正文
	 */
	public void initNewsInfo() {
		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			curNewsId = i.getExtras().getString("newsId");
			updateNewsHeadInfoCallBack(i.getExtras().getString("newsTitle"),
					i.getExtras().getString("newsFrom"), i.getExtras().getString("newsTime"));
			getNewsInfo(curNewsId);
		}
	}

	/**
	 * 根据新闻Id获取新闻内容
	 */
	private void getNewsInfo(String newsId) {
		showPageInnerLoading_callback();
		new NewsInfoConn(this, newsId, this,
				FileManager.getIp(this) + "/zfmobile_port/webservice/backmh/NewsInformationXMLService");
	}

	/**
	 * 获取新闻内容失败后重试
	 */
	public void againGetNewsDetail() {
		getNewsInfo(curNewsId);
	}

	protected String getNewsInfoTitle() {
		return news.getTitle();
	}

	/**
	 * 新闻图片地址，没有时为""
	 */
	protected String getNewsImageUrl() {
		return news.getLogoPath() == null ? "" : news.getLogoPath();
	}

	protected String getNewsDataSource() {
		return news.getDataSource();
	}

	protected String getNewsInfoTime() {
		return news.getTimeCreate();
	}

	protected String getNewsInfoContent() {
		return news.getContent();
	}

	@Override
	public void newsInfoResponse(News news) throws Exception {
		if (news == null) {
			getNewsDetailErr_callback();
		} else {
			dismissPageInnerLoading_callback();
			this.news = news;
			newsinfo_callback();
		}
	}

	@Override
	public void newsInfoErr(String errMessage) {
		contextUtil.gotoBottomToast(this, errMessage);
		getNewsDetailErr_callback();
	}

	/**
	 * 更新新闻标题头信息
	 */
	public abstract void updateNewsHeadInfoCallBack(String title, String from, String time);

	/**
	 * 新闻正文得到后显示
	 */
	public abstract void newsinfo_callback() throws Exception;

	/**
	 * 显示页面加载中提示
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 数据成功后停止加载提示
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 获取新闻正文失败
	 */
	public abstract void getNewsDetailErr_callback();
}
