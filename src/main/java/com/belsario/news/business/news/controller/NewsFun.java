/*
 * Abstract activity that loads and shows one news article's detail. initNewsInfo reads the article
 * id and header fields from the launching Intent and shows the header at once through
 * updateNewsHeadInfoCallBack. It then requests the body through NewsInfoConn. The reply comes back
 * through newsInfoResponse or newsInfoErr, which store the News in the news field and hand off to
 * the abstract loading, success and failure callbacks. The getters dereference news, so they only
 * work once a response has been stored, which happens before newsinfo_callback runs. getHtmlText
 * renders the content HTML and downloads each inline image by URL.
 */
package com.belsario.news.business.news.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.news.business.news.data.News;
import com.belsario.news.business.news.data.NewsType;
import com.belsario.news.business.news.protocol.INewsInfoInterface;
import com.belsario.news.business.news.protocol.impl.NewsInfoConn;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 新闻详细内容 抽象功能类
 */
public abstract class NewsFun extends AppBaseActivity implements
		INewsInfoInterface {

	//新闻内容
	protected News news = null;
	//新闻大类
	protected List<NewsType> newsTypelist = null;

	//新闻图片数量
	private int newsPicCount = 1;
	//当前新闻Id
	private String curNewsId = "";
	
	public NewsFun() {
		addView(this);
	}
	
	public void initNewsInfo() {
		Intent i = getIntent();
		// Both the Intent and its extras must exist; otherwise no header is shown and no request
		// is made.
		if(i != null && i.getExtras() != null) {
			// The id is kept in curNewsId so that againGetNewsDetail can retry with the same
			// article.
			setCurNewsId(i.getExtras().getString("newsId"));
			String newsTitle = i.getExtras().getString("newsTitle");
			String newsFrom = i.getExtras().getString("newsFrom");
			String newsTime = i.getExtras().getString("newsTime");	
			// The header comes from the Intent rather than the reply, so the title, source and
			// time show while the body is still loading.
			updateNewsHeadInfoCallBack(newsTitle, newsFrom, newsTime);
			getNewsInfo(getCurNewsId());
		}		
	}
	
	/**
	 * 修改新闻标题头信息
	 * 
	 * @param title
	 * @param from
	 * @param time
	 */
	public abstract void updateNewsHeadInfoCallBack(String title, String from,
			String time);

	/**
	 * 根据新闻Id获取新闻内容
	 */
	protected void getNewsInfo(String newsId) {
		showPageInnerLoading_callback();
		// The service URL is the value from FileManager.getIp with a fixed service path appended.
		// The connection object is not kept, so results arrive only through newsInfoResponse and
		// newsInfoErr.
		new NewsInfoConn(
				NewsFun.this,
				newsId,
				NewsFun.this,
				(new StringBuilder(String.valueOf(FileManager.getIp(this)))
						.append("/zfmobile_port/webservice/backmh/NewsInformationXMLService")).toString());
	}

	/**
	 * 获取新闻内容有问题，重试
	 */
	public void againGetNewsDetail() {
		getNewsInfo(getCurNewsId());
	}

	/**
	 * 获取新闻Id
	 * 
	 * @return
	 */
	protected String getNewsInfoId() {
		return news.getId();
	}

	/**
	 * 获取新闻标题
	 * 
	 * @return
	 */
	protected String getNewsInfoTitle() {
		return news.getTitle();
	}

	/**
	 * 获取新闻图片地址
	 * 
	 * @return
	 */
	protected String getNewsImageUrl() {
		// A null or empty logo path gives an empty string, so callers never receive null here.
		String result = "";
		if (news.getLogoPath() != null && !"".equals(news.getLogoPath())) {
			result = news.getLogoPath();
		}
		return result;
	}

	/**
	 * 获取新闻的 content
	 * 
	 * @return
	 */
	protected String getNewsInfoContent() {
		return news.getContent();
	}

	/**
	 * 获取新闻时间
	 * 
	 * @return
	 */
	protected String getNewsInfoTime() {
		return news.getTimeCreate();
	}

	/**
	 * 获取新闻来源，超过10个字符时截断并加省略号
	 * 
	 * @return
	 */
	protected String getNewsDataSource() {
		String result = news.getDataSource();
		// Example: a 14-character source becomes its first 10 characters plus "...", 13 characters
		// in all. A source of 10 or fewer characters is returned unchanged.
		if (news.getDataSource().length() > 10) {
			result = (new StringBuilder(String.valueOf(news.getDataSource()
					.substring(0, 10)))).append("...").toString();
		}
		return result;
	}

	/**
	 * 返回新闻大类总个数
	 * 
	 * @return
	 */
	protected int getNewsTypeCount() {
		return newsTypelist.size();
	}

	/**
	 * 根据索引得到新闻大类的Id
	 * 
	 * @param pos
	 * @return
	 */
	protected String getNewsTypeId(int pos) {
		return newsTypelist.get(pos).getId();
	}

	/**
	 * 根据索引得到新闻大类的Nmame
	 * 
	 * @param pos
	 * @return
	 */
	protected String getNewsTypeTitle(int pos) {
		return newsTypelist.get(pos).getTitle();
	}

	/**
	 * 新闻内容 请求数据成功后回调的参数
	 */
	@Override
	public void newsInfoResponse(News news) throws Exception {
		// A null News counts as a failure. Only the success branch dismisses the page loading
		// indicator.
		if (news == null) {
			getNewsDetailErr_callback();
		} else {
			dismissPageInnerLoading_callback();
			// The article is stored before newsinfo_callback so that the getters used by the
			// subclass already read the new data.
			this.news = news;			
			newsinfo_callback();
		}

	}

	/**
	 * 新闻内容请求数据失败后的回调函数
	 */
	@Override
	public void newsInfoErr(String errStr) {
		// The error text is shown as a toast before the subclass failure callback runs.
		stopDialog();
		contextUtil.gotoBottomToast(this, errStr);
		getNewsDetailErr_callback();
	}

	/**
	 * 显示LoadingDialog
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 隐藏LoadingDialog
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 获取新闻数据失败后的回调函数
	 */
	public abstract void getNewsDetailErr_callback();

	/**
	 * 获取新闻数据成功后的回调函数
	 * 
	 * @throws Exception
	 */
	public abstract void newsinfo_callback() throws Exception;

	/**
	 * 得到新闻图片的个数
	 * 
	 * @return
	 */
	public int getNewsPicCount() {
		return newsPicCount;
	}

	/**
	 * 设置新闻图片的个数
	 */
	public void setNewsPicCount(int picCount) {
		newsPicCount = picCount;
	}

	/**
	 * 获取新闻内容，该内容内部包含图片
	 * 
	 * @return
	 */
	public Spanned getHtmlText() {
		// 将<img> 标签中的 src 指定的图片地址替换成 相应的图片(Drawable)
		Spanned sp = Html.fromHtml(getNewsInfoContent(),
				new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						InputStream is = null;
						Drawable d = null;
						try {
							is = (InputStream) new URL(source).getContent();
							d = Drawable.createFromStream(is, "src");
							// Bounds are set to the intrinsic size so the image is drawn at its
							// natural pixel size; a Drawable with no bounds set has an empty area.
							d.setBounds(0, 0, d.getIntrinsicWidth(),
									d.getIntrinsicHeight());
						} catch (Exception e) {
							return null;
						} finally {
							// The stream is closed on both the success and failure paths. A
							// failure to close is only logged and does not change the returned
							// drawable.
							try {
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return d;
					}
				}, null);
		return sp;
	}

	/**
	 * @return 当前新闻Id
	 */
	public String getCurNewsId() {
		return curNewsId;
	}

	/**
	 * @param curNewsId 当前新闻Id的值
	 */
	public void setCurNewsId(String curNewsId) {
		this.curNewsId = curNewsId;
	}
}
