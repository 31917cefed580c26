/*
 * Shows the details of one schedule from a list passed in by the launching Intent, and lets the
 * user step to the previous or next one. initSchedule reads the index, the ID array and the local
 * ScheduleArray, fills the header from the local record, then asks the server for the full record
 * through ScheduleInfoConn. The current index and mCurrScheduleId are shared state: each request
 * sets the ID first, and ScheduleDetailResponse only updates the screen while the returned ID
 * still matches. Subclasses do the actual UI work through the abstract callbacks.
 */
package com.belsario.schedule.business.schedule.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.data.Schedule;
import com.belsario.schedule.business.schedule.data.ScheduleArray;
import com.belsario.schedule.business.schedule.protocol.IScheduleInfoInterface;
import com.belsario.schedule.business.schedule.protocol.impl.ScheduleInfoConn;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class ScheduleDetailFun extends AppBaseActivity implements
		IScheduleInfoInterface {

	/**
	 * Indexes both mIdArray and the list inside scheduleArray, so both must hold the same
	 * schedules in the same order.
	 */
	private int mCurrScheduleIndex = 0; // 日程列表数组的下标
	private String[] mIdArray = null; // 日程ID列表（当列表为文件夹中时，这个数组是此文件夹中的日程ＩＤ（本地唯一”时间戳即毫秒数”）
	private String mCurrScheduleId = null; // 标识当前页面日程的ID
	private String theme = null; // 日程主题
	private String startTime = null; // 日程开始时间
	private String endTime = null; // 日程结束时间
	private String content = null; // 日程内容
	private ScheduleArray scheduleArray = null; // 本地数据库查出来的日程对象

	/**
	 * 构造方法
	 */
	public ScheduleDetailFun() {
		addView(this);
	}

	/**
	 * 初始化日程数据
	 */
	public void initSchedule() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to index 0 and a null ID array; the range check below then
			// goes back instead of indexing out of bounds.
			setCurrScheduleIndex(intent.getIntExtra("s_index", 0)); // 获取当前日程的下标
			setScheduleIdArray(intent.getStringArrayExtra("s_id")); // 获取日程ID数组
			scheduleArray = (ScheduleArray) intent
					.getSerializableExtra("ScheduleArray"); // 获取本地日程对象数组
			if (mIdArray == null || getmCurrScheduleIndex() < 0
					|| getmCurrScheduleIndex() >= mIdArray.length) { // 如果日程列表为空
				back();
			} else {
				setCurrScheduleId(mIdArray[getmCurrScheduleIndex()]);// 获取日程本地ID
				updateUpWardAndNextBtn_callback(); // 更新上一个和下一个按钮
				updateScheduleCount_callback(); // 更新标题栏中日程数目
				// Runs before the ID check, so the header is filled from scheduleArray even when
				// that check then goes back.
				updateScheduleHeadView(); // 先设置日程头部的主题,日期和时间
				if (mCurrScheduleId == null || mCurrScheduleId.equals("")) { // 日程ID没取到
					back();
				} else {
					getScheduleInfo(getmCurrScheduleIndex()); // 从后台获取日程详细内容
					Logger.print("zhc", "getScheduleInfo~~~~~~~~~~~");
				}
			}
		}
	}

	/** 更新日程头部信息(此处暂存了日期,而实际界面上没有显示此控件) */
	private void updateScheduleHeadView() {
		// Needs scheduleArray to have an entry at the current index. The date is placed in the
		// start-time slot and the end time is cleared, so the time line shows only the date until
		// the server reply replaces both.
		Schedule schedule = scheduleArray.getSchedule().get(
				getmCurrScheduleIndex());
		setScheduleTheme(schedule.getScheduleTheme()); // 设置主题
		setScheduleStartTime(schedule.getScheduleDate()); // 设置日期
		setScheduleEndTime(""); // 设置结束时间
		updateScheduleTheme_callback(); // 更新主题
		updateScheduleStartAndEndTime_callback(); // 更新时间
	}

	/**
	 * 根据本地ID号从后台获取日程内容
	 * 
	 * @param idArrayTag
	 *            当前日程在ID列表中的下标
	 */
	private void getScheduleInfo(int idArrayTag) {
		// No upper bounds check here; getNextSchedule and getUpWardSchedule keep idArrayTag inside
		// the array before calling.
		if (mIdArray != null && mIdArray[idArrayTag] != null) {
			updateScheduleHeadView();
			showPageInnerLoading_callback(); // 显示loading
			// setCurrScheduleId records the ID and also returns it, so mCurrScheduleId is updated
			// before the request goes out; ScheduleDetailResponse compares replies against it.
			new ScheduleInfoConn(this, setCurrScheduleId(mIdArray[idArrayTag]),
					this, FileManager.getIp(this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
		}
	}

	/**
	 * 失败后重启获取日程详细内容
	 */
	public void againGetScheduleDetail() {
		// Retries with the index as it is now, which differs from the failed request's index if
		// the user has paged since.
		getScheduleInfo(mCurrScheduleIndex); // 从后台获取日程详细内容
	}

	/**
	 * 成功获取日程详细内容的响应处理
	 */
	public void ScheduleDetailResponse(Schedule schedule) throws Exception {
		// The loading view is dismissed only on the non-null path of this method.
		if (schedule == null) {
			getScheduleDetailErr_callback();
		} else {
			dismissPageInnerLoading_callback();
			// For example, paging from A to B to C sends three requests; if A's reply arrives
			// last, its ID differs from the current C and the screen is left untouched.
			if (schedule.getId().equals(mCurrScheduleId)) { // 若是当前详细页面还是当时请求日程数据，则刷新UI(如用户连续点击上一个和下一个这种情况，将不会刷新之前的UI)
				setScheduleTheme(schedule.getScheduleTheme());
				setScheduleStartTime(schedule.getScheduleStartTime());
				setScheduleEndTime(schedule.getScheduleEndTime());
				setScheduleContent(schedule.getScheduleContent());
				updateScheduleTheme_callback();
				updateScheduleStartAndEndTime_callback();
				updateScheduleContent_callback();
				updateUpWardAndNextBtn_callback();
			}
		}

	}

	/**
	 * 失败获取日程详细内容的响应处理
	 * 
	 * @param errMsg
	 *            错误提示
	 */
	public void ScheduleDetailErr(String errMsg) {
		contextUtil.gotoBottomToast(this, errMsg);
		getScheduleDetailErr_callback();
	}

	/**
	 * 开阔下一个日程内容显示
	 */
	public void getNextSchedule() {
		// Requires mIdArray to be non-null. The index is increased before the fetch, so the
		// request and the count use the new position; at the last item nothing is fetched, but the
		// buttons and count are still refreshed.
		if (mCurrScheduleIndex < mIdArray.length - 1) {
			getScheduleInfo(++mCurrScheduleIndex);
		}
		updateUpWardAndNextBtn_callback();
		updateScheduleCount_callback();
	}

	/**
	 * 开阔上一个日程内容显示
	 */
	public void getUpWardSchedule() {
		// Mirrors getNextSchedule: at index 0 nothing is fetched, but the buttons and count are
		// still refreshed.
		if (mCurrScheduleIndex > 0) {
			getScheduleInfo(--mCurrScheduleIndex);
		}
		updateUpWardAndNextBtn_callback();
		updateScheduleCount_callback();
	}

	/**
	 * 处理后退
	 */
	public void back() {
		backView();
	}

	/**
	 * 设置当前日程的下标
	 * 
	 * @param index
	 *            日程的下标
	 */
	public void setCurrScheduleIndex(int index) {
		this.mCurrScheduleIndex = index;
	}

	/**
	 * 获取当前日程的下标
	 * 
	 * @return 当前日程的下标
	 */
	public int getmCurrScheduleIndex() {
		return mCurrScheduleIndex;
	}

	/**
	 * 设置日程本地ID列表
	 * 
	 * @param ids
	 *            日程本地ID列表
	 */
	public void setScheduleIdArray(String[] ids) {
		mIdArray = ids;
	}

	/**
	 * 获取日程本地ID列表
	 * 
	 * @return 日程本地ID列表
	 */
	public String[] getScheduleIdArray() {
		return mIdArray;
	}

	/**
	 * 设置当前日程的ID
	 * 
	 * @param id
	 *            当前日程的ID
	 */
	public String setCurrScheduleId(String id) {
		mCurrScheduleId = id;
		return mCurrScheduleId;
	}

	/**
	 * 获取当前日程的ID
	 * 
	 * @return 当前日程的ID
	 */
	public String getmCurrScheduleId() {
		return mCurrScheduleId;
	}

	/**
	 * 设置日程主题
	 * 
	 * @param theme
	 *            日程主题
	 */
	public void setScheduleTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * 获取日程主题
	 * 
	 * @return theme 日程主题
	 */
	public String getScheduleTheme() {
		return theme;
	}

	/**
	 * 设置日程开始时间
	 * 
	 * @param startTime
	 *            日程开始时间
	 */
	public void setScheduleStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取日程开始时间
	 * 
	 * @return startTime 日程开始时间
	 */
	public String getScheduleStartTime() {
		return startTime;
	}

	/**
	 * 设置日程结束时间
	 * 
	 * @param endTime
	 *            日程结束时间
	 */
	public void setScheduleEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取日程结束时间
	 * 
	 * @return endTime 日程结束时间
	 */
	public String getScheduleEndTime() {
		return endTime;
	}

	/**
	 * 设置日程内容
	 * 
	 * @param content
	 *            日程内容
	 */
	public void setScheduleContent(String content) {
		this.content = content;
	}

	/**
	 * 获取日程内容
	 * 
	 * @return content 日程内容
	 */
	public String getScheduleContent() {
		// Stores the placeholder in the field, so it stays until setScheduleContent is called
		// again.
		if (content == null || content.equals("")) {
			content = this.getResources()
					.getString(R.string.str_tv_notice_uncontent);
		}
		return content;
	}

	/**
	 * 获取当前”。。。”日程在多少条日程中的计数信息
	 */
	public String getScheduleCount() {
		// Gives a one-based position: index 0 of five IDs yields "1/5"; mIdArray must not be null.
		return (getmCurrScheduleIndex() + 1) + "/" + mIdArray.length;
	}

	/**
	 * 是否是列表文件夹中的第一条开阔内容
	 */
	public boolean isFirstSchedule() {
		return mCurrScheduleIndex <= 0;
	}

	/**
	 * 是否是列表文件夹中的最后一条日程内容
	 */
	public boolean isLastSchedule() {
		// With five IDs, index 4 gives true; an empty array also gives true, since 0 < -1 fails.
		return !(mCurrScheduleIndex < mIdArray.length - 1);
	}

	/**
	 * 获取格式化后的日程内容
	 */
	public String getHtmlScheduleContent() {
		String content = getFilterScheduleContent(getScheduleContent());
		Logger.print("zhc", "getFilterScheduleContent()=" + content);
		// Each image source is loaded by opening its URL inside the ImageGetter, on the thread
		// that calls this method, and a failed load returns null for that image. The result goes
		// through toString, so only the plain text is returned and neither formatting nor
		// drawables are kept.
		Spanned sp = Html.fromHtml(content, new Html.ImageGetter() {

			public Drawable getDrawable(String source) {

				InputStream is = null;
				try {
					is = (InputStream) new URL(source).getContent();
					Drawable d = Drawable.createFromStream(is, "src");
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					return d;
				} catch (Exception e) {
					Logger.print("zhc", e.getMessage());
					return null;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Logger.print("zhc", e.getMessage());
						}
					}
				}
			}
		}, null);
		Logger.print("zhc", "格式化日程内容~~~~~~~~~");
		return sp.toString();
	}

	private String getFilterScheduleContent(String content) {
		// Keeps the text from the first "<DIV" up to, but not including, the last "</DIV>", trying
		// the uppercase pair before the lowercase one. For example "x<div>a</div>y" gives
		// "<div>a". Without either pair the whole string is kept, and null gives "".
		String s = "";
		if (content != null) {
			int start = 0;
			int end = content.length();
			if (content.indexOf("<DIV") != -1
					&& content.lastIndexOf("</DIV>") != -1) {
				start = content.indexOf("<DIV");
				end = content.lastIndexOf("</DIV>");
				Logger.print("zhc", "getFilterNoticeContent(<DIV>) start="
						+ start + "      end=" + end);
				s = content.substring(start, end);
			} else if (content.indexOf("<div") != -1
					&& content.lastIndexOf("</div>") != -1) {
				start = content.indexOf("<div");
				end = content.lastIndexOf("</div>");
				Logger.print("zhc", "getFilterNoticeContent(<div>) start="
						+ start + "      end=" + end);
				s = content.substring(start, end);
			} else {
				Logger.print("zhc", "getFilterNoticeContent() start=" + start
						+ "      end=" + end);
				s = content.substring(start, end);
			}
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		// After super.onDestroy the cached strings and the ID array are set to null, so methods
		// that read mIdArray must not run after this point.
		super.onDestroy();
		mIdArray = null;
		mCurrScheduleId = null;
		theme = null;
		startTime = null;
		endTime = null;
		content = null;
	}

	// Call back Method
	/**
	 * 更新日程主题(供子类具体实现UI操作)
	 * 
	 */
	public abstract void updateScheduleTheme_callback();// 更新日程主题

	/**
	 * 更新日程日期和时间(供子类具体实现UI操作)
	 * 
	 */
	public abstract void updateScheduleStartAndEndTime_callback();// 更新日程日期和时间

	/**
	 * 更新日程内容(供子类具体实现UI操作)
	 * 
	 */
	public abstract void updateScheduleContent_callback();// 更新日程内容

	/**
	 * 更新上一条或是下一条按钮(供子类具体实现UI操作)
	 * 
	 */
	public abstract void updateUpWardAndNextBtn_callback();// 更新上一条或是下一条按钮

	/**
	 * 更新标题长得日程计数器(供子类具体实现UI操作)
	 * 
	 */
	public abstract void updateScheduleCount_callback();// 更新标题长得日程计数器

	/**
	 * 显示页面内部Loading(供子类具体实现UI操作)
	 * 
	 */
	public abstract void showPageInnerLoading_callback();// 显示页面内部Loading

	/**
	 * 去掉页面内部Loading(供子类具体实现UI操作)
	 * 
	 */
	public abstract void dismissPageInnerLoading_callback();// 去掉页面内部Loading

	/**
	 * 获得日程详细失败的回调处理
	 * 
	 */
	public abstract void getScheduleDetailErr_callback();// 失败获得日程详细的回调处理

}
