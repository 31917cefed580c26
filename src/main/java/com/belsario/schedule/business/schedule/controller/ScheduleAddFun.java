/*
 * Validates and submits a new schedule entry from an add-schedule screen, whose subclass supplies
 * the field values and shows the times through the abstract callbacks. saveCheck runs its checks
 * in a fixed order: theme, theme length, date, start time, end time, then start before end. It
 * stops at the first failure with a bottom toast, and only when every check passes does it call
 * save, which sends the request to the server. Time pickers report through
 * setStartAndEndTimeToView, which caches a chosen start time so that a later end-time pick can be
 * checked against it. On success the activity returns RESULT_OK and finishes; on failure it goes
 * back.
 */
package com.belsario.schedule.business.schedule.controller;

import android.content.Intent;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.data.Schedule;
import com.belsario.schedule.business.schedule.protocol.ISaveScheduleInterface;
import com.belsario.schedule.business.schedule.protocol.impl.SaveScheduleConnn;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

/**
 * 新建日程controller的一些控制逻辑以供ScheduleAddActivity调用
 * 
 */
public abstract class ScheduleAddFun extends AppBaseActivity implements
		ISaveScheduleInterface {

	/**
	 * Set to true in save just before the request is created; while it is true, saveCheck only
	 * shows the dialog and a toast instead of submitting again.
	 */
	private boolean isSaveing = false; // 日程是否在提交中,默认否
	/**
	 * Compared with String.length(), so it counts UTF-16 chars, not bytes.
	 */
	private int maxThemeLength = 50; // 日程主题最大长度
	/**
	 * Holds a view ID. setStartAndEndTimeToView compares it with R.id.tv_schedule_add_start_time
	 * and R.id.tv_schedule_add_end_time, and any other value makes the picked time be ignored.
	 */
	private int mCurrSetThatTimeTag = 0; // 当前设置选择时间的标识(如开始时间还是结束时间的textView的ID)
	/**
	 * Together with startMinute, 0:00 means no start time is cached yet, so the int overload of
	 * checkTime skips all checks; a start of exactly midnight is treated the same way.
	 */
	private int startHour = 0; // 设置结束时间的那个点击触发处，点击之前开始时间小时暂存
	private int startMinute = 0; // 设置结束时间的那个点击触发处，点击之前开始时间分钟暂存

	public ScheduleAddFun() {
		addView(this);
	}


	/**
	 * 提交前验证
	 */
	public void saveCheck() {
		if (isSaveing) { // 防止在提交的时候点没反应误以为没有提交按钮再次提交
			showDialog();
			contextUtil.gotoBottomToast(this, getResources().getString(
					R.string.msg_schedule_issaveing));
		} else {
			String theme = getScheduleTheme_callback();
			if (theme == null || "".equals(theme)) { // 主题不能为空
				contextUtil.gotoBottomToast(this, getResources().getString(
						R.string.msg_write_schedule_theme));
			} else { // 主题不能超过指定长度
				if (theme.length() > maxThemeLength) {
					contextUtil.gotoBottomToast(this, getResources().getString(
							R.string.msg_schedule_theme_too_long));
				} else {
					String date = getScheduleDate_callback();
					if (date == null || "".equals(date)) { // 日期不能为空
						contextUtil.gotoBottomToast(this, getResources()
								.getString(R.string.msg_write_schedule_date));
					} else {
						String startTime = getScheduleStartTime_callback();
						if (startTime == null || "".equals(startTime)) { // 开始时间不能为空
							contextUtil.gotoBottomToast(
									this,
									getResources().getString(
											R.string.msg_write_schedule_start_time));
						} else {
							String endTime = getScheduleEndTime_callback();
							if (endTime == null || "".equals(endTime)) { // 结束时间不能为空
								contextUtil
										.gotoBottomToast(
												this,
												getResources()
														.getString(
																R.string.msg_write_schedule_end_time));
							} else {
								// Only a true result leads to save; checkTime shows its own toast
								// on failure, so none is needed here.
								if (checkTime(startTime, endTime)) { // 验证开始时间必须小于结束时间
									save();
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * 验证开始时间和结束时间(时间选择框确认选择之后点击OK的时候触发)
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return
	 */
	public boolean checkTime(String startTime, String endTime) {
		// Expects both strings as "HH:mm", the form getTimeString builds; a part that is not a
		// number throws NumberFormatException, and a string without ':' throws
		// ArrayIndexOutOfBoundsException. The start must be strictly earlier: for "09:30" to
		// "09:15" the hours are equal and 30 is not less than 15, so it toasts and returns false.
		// Equal times are rejected the same way.
		boolean b = true;
		int startHour = Integer.valueOf(startTime.split(":")[0]);
		int startMinute = Integer.valueOf(startTime.split(":")[1]);
		int endHour = Integer.valueOf(endTime.split(":")[0]);
		int endMinute = Integer.valueOf(endTime.split(":")[1]);
		if (startHour < endHour) { // 没必要把为真的情况罗列出来，走执行最后的代码块。如果下次继续添加额外的验证，则再解开这里。

		} else {
			if (startHour == endHour) {
				if (startMinute < endMinute) {

				} else {
					contextUtil.gotoBottomToast(this, getResources().getString(
							R.string.msg_schedule_starttime_early_endtime));
					b = false;
				}
			} else {
				contextUtil.gotoBottomToast(this, getResources().getString(
						R.string.msg_schedule_starttime_early_endtime));
				b = false;
			}
		}
		return b;
	}

	/**
	 * 验证开始时间和结束时间(在时间滚动中调用此方法)
	 * 
	 * @param timeHour
	 *            选择的小时
	 * @param timeMinute
	 *            选择的分钟
	 * @param IsSetStartTime
	 *            是否在设置开始时间
	 * @return
	 */
	public boolean checkTime(int timeHour, int timeMinute, boolean IsSetStartTime) {
		// Compares the picked time with the start cached by setStartTimeCache, not with the text
		// on screen. For an end time (IsSetStartTime false) it fails when the pick is earlier than
		// the cache: with 10:20 cached, 10:15 fails, while 10:20 passes because only a greater
		// cached minute fails. With IsSetStartTime true it fails when the picked hour is greater
		// than the cached hour, or when the hours match and the cached minute is greater.
		boolean b = true;
		if (startHour != 0 || startMinute != 0) {
			if (IsSetStartTime) {
				if (startHour == timeHour) {
					if (startMinute > timeMinute) {
						contextUtil
								.gotoBottomToast(
										this,
										getResources()
												.getString(
														R.string.msg_schedule_starttime_early_endtime));
						b = false;
					}
				} else {
					if (timeHour > startHour) {
						contextUtil
								.gotoBottomToast(
										this,
										getResources()
												.getString(
														R.string.msg_schedule_starttime_early_endtime));
						b = false;
					}
				}
			} else {
				if (startHour == timeHour) {
					if (startMinute > timeMinute) {
						contextUtil
								.gotoBottomToast(
										this,
										getResources()
												.getString(
														R.string.msg_schedule_starttime_early_endtime));
						b = false;
					}
				} else {
					if (timeHour < startHour) {
						contextUtil
								.gotoBottomToast(
										this,
										getResources()
												.getString(
														R.string.msg_schedule_starttime_early_endtime));
						b = false;
					}
				}
			}
		}

		return b;
	}

	/**
	 * 提交数据
	 * 
	 */
	private void save() {
		// Shown before the request starts; stopDialog in the success or error handler dismisses
		// it.
		showDialog();
		String theme = getScheduleTheme_callback();
		String date = getScheduleDate_callback();
		String startTime = getScheduleStartTime_callback();
		String endTime = getScheduleEndTime_callback();
		String content = getScheduleContent_callback();
		// Set before the connection object is created, so that a second tap during the request is
		// caught by saveCheck.
		this.isSaveing = true;
		// The endpoint is the address from FileManager.getIp with a fixed service path appended;
		// the connection object is not kept in any field.
		new SaveScheduleConnn(this, theme, date, startTime, endTime, content,
				this, FileManager.getIp(this)
						+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	/**
	 * 提交成功的响应处理
	 */
	public void saveScheduleSucces() throws Exception {
		addScheduleToDatabase(); // 保存成功之后添加日程信息到本地数据库
		contextUtil.gotoBottomToast(this, getResources().getString(
				R.string.msg_schedule_save_succes));
		stopDialog();
		// setResult must come before finish for the calling activity to receive RESULT_OK with
		// this intent.
		Intent intent = new Intent(this, ScheduleListPage.class);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 提交失败的响应处理
	 * 
	 * @param msg
	 *            错误信息
	 */
	public void saveScheduleErr(String msg) {
		stopDialog();
		contextUtil.gotoBottomToast(this, msg);
		// After the error toast the screen is left through back rather than kept open for a retry.
		back();
	}

	/**
	 * 获取当前需要设置时间的标识(如是开始时间或是结束时间 的标识)
	 * 
	 * @return
	 */
	public int getCurrSetTimeTag() {
		return mCurrSetThatTimeTag;
	}

	/**
	 * 设置当前需要设置时间的标识(如是开始时间或是结束时间 的标识)
	 */
	public void setCurrSetTimeTag(int mCurrSetTimeTag) {
		this.mCurrSetThatTimeTag = mCurrSetTimeTag;
	}

	/**
	 * 设置开始时间缓存
	 */
	public void setStartTimeCache(int hour, int minute) {
		startHour = hour;
		startMinute = minute;
	}

	/**
	 * 设置开始时间或结束时间到界面上
	 */
	public void setStartAndEndTimeToView(int hour, int miniute) {
		// 设置开始时间和结束时间到各自组件上
		if (getCurrSetTimeTag() == R.id.tv_schedule_add_start_time) {
			setStartTimeCache(hour, miniute); // 暂存开始时间，供选择结束时间时比较
			setScheduleStartTime_callback(getTimeString(hour, miniute));
		} else {
			if (getCurrSetTimeTag() == R.id.tv_schedule_add_end_time) { // 选择结束时间的时候需要再次验证开始时间和结束时间，即时在OK按钮上已经做过验证
				// The false flag selects the end-time branch of checkTime. If the check fails, the
				// previous end time stays on screen and checkTime has already shown the toast.
				if (checkTime(hour, miniute, false)) {
					setScheduleEndTime_callback(getTimeString(hour, miniute));
				}
			}
		}
	}

	/**
	 * 获取时间字符串
	 * 
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @return
	 */
	private String getTimeString(int hour, int minute) {
		// Pads each part to two digits, so 9 and 5 give "09:05", the "HH:mm" form that
		// checkTime(String, String) splits on ':'; values of 100 or more are not cut.
		String sxmlTime = "";
		String stmpDate = Integer.toString(hour);
		if (stmpDate.length() == 1) {
			stmpDate = "0" + stmpDate;
		}
		sxmlTime += stmpDate;
		sxmlTime += ":";
		stmpDate = Integer.toString(minute);
		if (stmpDate.length() == 1) {
			stmpDate = "0" + stmpDate;
		}
		sxmlTime += stmpDate;
		return sxmlTime;
	}

	/**
	 * 获取日期字符串
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param date
	 *            日
	 * @return
	 */
	public String getDateString(int year, int month, int date) {
		// The year is written unpadded while month and day are padded to two digits, so month 3
		// and day 7 give "-03-07" after the year; the month is used as passed, with no offset
		// added.
		String sxmlDate = "";
		String stmpDate = Integer.toString(year);
		sxmlDate += stmpDate;
		sxmlDate += "-";
		stmpDate = Integer.toString(month);
		if (stmpDate.length() == 1) {
			stmpDate = "0" + stmpDate;
		}
		sxmlDate += stmpDate;
		sxmlDate += "-";
		stmpDate = Integer.toString(date);
		if (stmpDate.length() == 1) {
			stmpDate = "0" + stmpDate;
		}
		sxmlDate += stmpDate;
		return sxmlDate;
	}

	/**
	 * 添加日程信息到本地数据库
	 */
	public void addScheduleToDatabase() {
		Schedule schedule = new Schedule();
		String theme = getScheduleTheme_callback();
		String date = getScheduleDate_callback();
		String startTime = getScheduleStartTime_callback();
		String endTime = getScheduleEndTime_callback();
		schedule.setId(Long.toString(System.currentTimeMillis())); // 用添加日程时候的当前时间毫秒数做日程本地ID，可保证唯一
		schedule.setScheduleTheme(theme);
		schedule.setScheduleDate(date);
		schedule.setScheduleStartTime(startTime);
		schedule.setScheduleEndTime(endTime);
	}

	/**
	 * 处理后退
	 */
	public void back() {
		backView();
	}

	/**
	 * 获取日程主题(供子类具体实现UI操作)
	 * 
	 */
	public abstract String getScheduleTheme_callback();// 获取日程主题

	/**
	 * 获取日程日期(供子类具体实现UI操作)
	 * 
	 */
	public abstract String getScheduleDate_callback();// 获取日程日期

	/**
	 * 获取日程开始时间(供子类具体实现UI操作)
	 * 
	 */
	public abstract String getScheduleStartTime_callback();// 获取日程开始时间

	/**
	 * 获取日程结束时间(供子类具体实现UI操作)
	 * 
	 */
	public abstract String getScheduleEndTime_callback();// 获取日程结束时间

	/**
	 * 获取日程内容(供子类具体实现UI操作)
	 * 
	 */
	public abstract String getScheduleContent_callback();// 获取日程内容

	/**
	 * 设置日程开始时间(供子类具体实现UI操作)
	 * 
	 */
	public abstract void setScheduleStartTime_callback(String startTime);// 设置日程开始时间

	/**
	 * 设置日程结束时间(供子类具体实现UI操作)
	 * 
	 */
	public abstract void setScheduleEndTime_callback(String endTime);// 设置日程结束时间

}
