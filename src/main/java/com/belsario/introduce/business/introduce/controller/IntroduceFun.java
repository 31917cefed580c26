/*
 * Abstract activity base for one school-introduction detail page. getIntroduceInfo shows a loading
 * state and starts an IntroduceInfoConn request for an id, with this activity as listener. Results
 * come back through introduceInfoResponse or introduceInfoErr, which store the Introduce and call
 * the abstract success or error callbacks that a subclass implements. Getters then return the
 * stored fields with empty values turned into "", the top title shortened for narrow displays, and
 * the content rendered as HTML with images loaded from their URLs.
 */
package com.belsario.introduce.business.introduce.controller;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.BeansUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.introduce.R;
import com.belsario.introduce.business.introduce.data.Introduce;
import com.belsario.introduce.business.introduce.protocol.IIntroduceInfoInterface;
import com.belsario.introduce.business.introduce.protocol.impl.IntroduceInfoConn;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class IntroduceFun extends AppBaseActivity implements IIntroduceInfoInterface {
	/**
	 * 调试标记
	 */
	private String tag = "IntroduceFun";

	/**
	 * 学校简介ID
	 */
	private String curIntroduceId = "";
	
	/**
	 * 学校简介标题
	 */
	private String curTopTitle = "";
	
	/**
	 * Set only by a non-null response; the get*Info getters read it, so they need a response
	 * first.
	 */
	private Introduce introduce = null;
	
	// 内容字体大小
	private int textSize = 16;
	
	// 校徽数
	private int logoCount = 1;		
			
	/**
	 * Title length limits for a display width below 800 and for 800 or more, used by
	 * getCurTopTitle.
	 */
	private int titleMaxLengthLow800 = 9;

	private int titleMaxLengthThan800 = 12;
	
	public IntroduceFun() {
		addView(this);
	}
	
	/**
	 * 方法描述：获得指定ID学校简介详细信息、初始化页面
	 * @param introduceId 为请求学校简介时传的参数，为第二个当前页面传进来的
	 */
	public void getIntroduceInfo(String introduceId) {
		showPageInnerLoadingCallback();
		// A null id sends no request and goes straight to the error callback.
		if(introduceId != null) {
			String url = FileManager.getIp(this) + "/zfmobile_port/webservice/backmh/SchoolIntroduceXmlService";
			new IntroduceInfoConn(this, introduceId, this, url);
		} else {
			getIntroduceDetailErrCallback();
		}
	}
	
	/**
	 * 方法描述：重新获取学校简介资讯详情 
	 *  
	 */
	public void againGetIntroduceDetail() {
		getIntroduceInfo(getCurIntroduceId());
	}
	
	/**
	 * 方法描述：获得学校简介回调接口
	 * @param introduce 学校简介信息
	 */
	public void introduceInfoResponse(Introduce introduce) throws Exception {
		if(introduce == null) {
			getIntroduceDetailErrCallback();
		} else {
			// Loading is dismissed only on success, before the Introduce is stored and the
			// subclass callback runs.
			dismissPageInnerLoadingCallback();	

			this.introduce = introduce;
			getIntroduceInfoCallback();	
		}
	}

	/**
	 * 方法描述：学校简介信息接口异常回调接口
	 * @param error 异常消息
	 */
	public void introduceInfoErr(String error) {
		contextUtil.gotoBottomToast(this, error);
		getIntroduceDetailErrCallback();
	}
	
	/**
	 * 方法描述：处理校徽Logo路径
	 */
	public String getLogoPathInfo() {
		return checkIsEmpty(introduce.getLogoPath());
	}
	
	/**
	 * 方法描述：处理简介标题
	 */
	public String getIntroduceTitleInfo() {
		return checkIsEmpty(introduce.getTitle());
	}
	
	/**
	 * 方法描述：处理简介正文
	 */
	public String getIntroduceCountInfo() {
		return checkIsEmpty(introduce.getContent());
	}
	
	/**
	 * 方法描述：处理发布时间
	 */
	public String getIntroduceTimeInfo() {
		return checkIsEmpty(introduce.getTimeCreate());
	}
	
	public String checkIsEmpty(String string) {
		// BeansUtil decides what counts as empty; such values become "", so callers can set text
		// without null checks.
		return BeansUtil.isNotEmpty(string) ? string : "";
	}

	/**
	 * 方法描述：获取当前学校简介ID
	 * @return 学校简介ID
	 */
	public String getCurIntroduceId() {
		return curIntroduceId;
	}

	/**
	 * 方法描述：设置当前学校简介ID
	 * @param curIntroduceId 学校简介ID
	 */
	public void setCurIntroduceId(String curIntroduceId) {
		this.curIntroduceId = curIntroduceId;
	}

	/**
	 * 方法描述：获取当前显示页面顶部标题，过长时截断<br>
	 * @return 当前显示页面顶部标题
	 */
	public String getCurTopTitle() {
		String titles;
		if (curTopTitle != null){
			// Example: a 14-character title becomes its first 9 characters plus ... below width
			// 800, or its first 12 plus ... at 800 or more. A 10-character title is cut only on
			// the narrow display. The field itself is overwritten, and the shortened text stays
			// the same on later calls.
			if (curTopTitle.length() > titleMaxLengthLow800) {
				if (ComData.getInstance().getDisplayWidth() < 800) {
					curTopTitle = curTopTitle.substring(0, titleMaxLengthLow800) + "...";
					titles = curTopTitle;
				} else {
					if (curTopTitle.length() > titleMaxLengthThan800) {
						curTopTitle = curTopTitle.substring(0, titleMaxLengthThan800) + "...";
					}
					titles = curTopTitle;
				}
			} else {
				titles = curTopTitle;
			}
		}else{
			// A null title, as after onDestroy, falls back to the no-title string resource.
			titles = getString(R.string.str_tv_list_item_no_title);
		}
		return titles;
	}

	/**
	 * set title
	 * 方法描述：<br>
	 * @param curTopTitle 设置标题
	 */
	public void setCurTopTitle(String curTopTitle) {
		this.curTopTitle = curTopTitle;
	}
	
	public Spanned getHtmlText() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			// Html.fromHtml calls this for each image source. The URL content is read on the
			// calling thread and the drawable is sized to its intrinsic bounds. Any exception,
			// including a null drawable from data that is not an image, is logged and null is
			// returned.
			public Drawable getDrawable(String source) {

				Drawable drawable = null;
				URL url;
				InputStream is = null;
				try {
					url = new URL(source);
					is = (InputStream) url.getContent();
					drawable = Drawable.createFromStream(is, "src");
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
				} catch (Exception e) {
					Logger.print(tag, e.getMessage());
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						Logger.print(tag, e.getMessage());
					}
				}

				return drawable;
			}
		};

		return Html.fromHtml(getIntroduceCountInfo(), imgGetter, null);
	}
	
	/**
	 * 方法描述：获取字体大小
	 */
	public int getTextSize(){
		return this.textSize;
	}

	
	/**
	 * 方法描述：设置字体大小
	 * @param size
	 */
	public void setTextSize(int size){
		this.textSize = size;
	}

	/**
	 * 方法描述：设置校徽图片个数
	 * @param count
	 */
	public void setLogoCount(int count){
		this.logoCount = count;
	}

	/**
	 * 方法描述：获取校徽图片个数
	 * @return count
	 */
	public int getLogoCount(){
		return this.logoCount;
	}
	
	/**
	 * 方法描述：显示页面内部加载
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * 方法描述：解除页面内部加载
	 */
	public abstract void dismissPageInnerLoadingCallback();
	
	/**
	 * 方法描述：获取学校简介回调方法
	 */
	protected abstract void getIntroduceInfoCallback() throws Exception;
	
	/**
	 * 方法描述：获取详情错误回调
	 */
	public abstract void getIntroduceDetailErrCallback();
	
	/**
	 * 方法描述：销毁Activity
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		curIntroduceId = null;
		curTopTitle = null;
		introduce = null;
	}
}
