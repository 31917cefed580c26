/*
 * Drives a timetable list screen: it requests the timetable from a web service, holds the result,
 * and turns the entries for one day into list adapters or into bundles for the detail screen.
 * getSyllabusList starts a GetSyllabusListConn, and the outcome comes back through
 * getSyllabusListResponse or getSyllabusListErr, which store the SyllabusList and current week and
 * hand control to the subclass's abstract success, error and loading callbacks. The current type
 * (1 week, 2 semester) and day choose which map getSyllabusItem pulls from the stored list; that
 * map, kept in mSyllabusListItem, is what both the adapters and changeDetailView read.
 */
package com.belsario.syllabus.business.syllabus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.syllabus.R;
import com.belsario.syllabus.business.syllabus.data.Syllabus;
import com.belsario.syllabus.business.syllabus.data.SyllabusList;
import com.belsario.syllabus.business.syllabus.protocol.IGetSyllabusListInterface;
import com.belsario.syllabus.business.syllabus.protocol.impl.GetSyllabusListConn;
import com.belsario.syllabus.business.syllabus.view.SyllabusDetailPage;
import com.belsario.syllabus.business.syllabus.view.adapter.SyllabusListItemAdapter;
import com.belsario.syllabus.business.syllabus.view.adapter.SyllabusListItemWeekAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 课表查询Fun类<br>
 */
public abstract class SyllabusListFun extends AppBaseActivity implements IGetSyllabusListInterface {

	private SyllabusList mCurrentSyllabusList = null; // 当前课表列表对象
	/**
	 * Entries for the currently selected day; rewritten by getSyllabusItem and read again when the
	 * detail page is opened.
	 */
	private HashMap<String, Syllabus> mSyllabusListItem = null; // 对应条目的课表列表对象
	private int mCurrentSyllabusType; // 当前课表类型
	private int mCurrentPageIndex; // 当前页面索引
	private int weekBarHeight; // 周控件高度
	private String mCurrentWeek; // 当前周
	private int mDayOfWeek; // 当前星期几
	/**
	 * Set while a retry request is running so repeated retries start no extra requests; both
	 * response paths clear it.
	 */
	private boolean isAgainGet; // 是否重新请求数据

	public SyllabusListFun() {
		addView(this);
	}

	/**
	 * 获取课表列表<br>
	 */
	public void getSyllabusList() {
		// The endpoint is the stored server address with fixed service paths appended.
		String ip = FileManager.getIp(this) + "/zfmobile_port";
		new GetSyllabusListConn(this, this, ip + "/webservice/jw/EducationalPortXMLService");
	}

	/**
	 * 数据获取失败后重新获取<br>
	 */
	public void againGetSyllabusList() {
		// A retry is ignored while a previous retry has not yet been answered.
		if (!isAgainGet) {
			isAgainGet = true;
			showPageInnerLoading_callback();
			getSyllabusList();
		}
	}

	/**
	 * 显示周课表<br>
	 */
	public void showWeekSyllabus() {
		setCurrentSyllabusType(1);
		showWeekSyllabus_callback();
	}

	/**
	 * 显示学期课表<br>
	 */
	public void showSemesterSyllabus() {
		setCurrentSyllabusType(2);
		showSemesterSyllabus_callback();
	}

	/**
	 * 改变显示详细课表信息<br>
	 * 
	 * @param courseIndex
	 *            所查询课程的课表的索引
	 */
	public void changeDetailView(int courseIndex) {
		Intent intent = new Intent(this, SyllabusDetailPage.class);
		// The index is a position in the list built by getCurrentCourseList, which walks
		// mSyllabusListItem in the same order the adapter was filled.
		intent.putExtra("Index", courseIndex);
		// Relies on mSyllabusListItem already holding the chosen day's entries.
		intent.putParcelableArrayListExtra("CourseList", getCurrentCourseList());
		startActivity(intent);
	}

	@Override
	public void getSyllabusListResponse(SyllabusList result) throws Exception {
		// Cleared first so a later againGetSyllabusList is allowed whatever the outcome.
		isAgainGet = false;
		// A null result is handled the same way as an error.
		if (result == null) {
			getSyllabusListErr_callback();
		} else {
			// 隐藏正在加载状态
			dismissPageInnerLoading_callback();

			mCurrentSyllabusList = result;
			// Stored raw; getCurrentWeek formats it for display.
			mCurrentWeek = result.getCurrentWeek();
			Logger.print("", "mCurrentWeek = " + mCurrentWeek);
			// 隐藏正在加载布局
			dismissPageInnerLoading_callback();
			getSyllabusListSuccess_callback();
		}
	}

	@Override
	public void getSyllabusListErr(String errMsg) {
		isAgainGet = false;
		getSyllabusListErr_callback();
	}

	/**
	 * 获取课表列表失败回调<br>
	 */
	public abstract void getSyllabusListErr_callback();

	/**
	 * 获取课表列表成功回调<br>
	 */
	public abstract void getSyllabusListSuccess_callback();

	/**
	 * 页面显示正在加载状态回调<br>
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 隐藏页面加载状态回调<br>
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 显示周课表回调<br>
	 */
	public abstract void showWeekSyllabus_callback();

	/**
	 * 显示学期课表回调<br>
	 */
	public abstract void showSemesterSyllabus_callback();

	/**
	 * 对应条目没有课表信息回调<br>
	 */
	public abstract void noSyllabusDetailData_callback();

	/**
	 * 设置当前课表类型<br>
	 * 
	 * @param syllabusType
	 *            课表类型：1 周 / 2 学期
	 */
	public void setCurrentSyllabusType(int syllabusType) {
		this.mCurrentSyllabusType = syllabusType;
	}

	/**
	 * 获取当前课表类型<br>
	 */
	public int getCurrentSyllabusType() {
		return mCurrentSyllabusType;
	}

	public SyllabusList getCurrentSyllabusList() {
		return mCurrentSyllabusList;
	}

	public void setCurrentSyllabusList(SyllabusList mCurrentSyllabusList) {
		this.mCurrentSyllabusList = mCurrentSyllabusList;
	}

	/**
	 * 获取对应条目课表列表对象<br>
	 * 
	 * @param syllabusType
	 *            课表类型
	 * @param dayOfWeek
	 *            周几
	 */
	public HashMap<String, Syllabus> getSyllabusItem(int syllabusType, int dayOfWeek) {
		// The day is recorded even when no list has been loaded yet.
		mDayOfWeek = dayOfWeek;
		if (mCurrentSyllabusList != null) {
			// A type other than 1 or 2, or no loaded list, leaves mSyllabusListItem unchanged and
			// returns that earlier map.
			switch (syllabusType) {
			case 1:
				mSyllabusListItem = mCurrentSyllabusList.getWeekSyllabusItem(dayOfWeek);
				break;
			case 2:
				mSyllabusListItem = mCurrentSyllabusList.getSemesterSyllabusItem(dayOfWeek);
				break;
			}
		}
		return mSyllabusListItem;
	}

	/**
	 * 获取对应条目课表Adapter<br>
	 * 
	 * @param dayOfWeek
	 *            周几
	 */
	public BaseAdapter getSyllabusListItemAdapter(int dayOfWeek) {

		BaseAdapter adapter = null;
		mSyllabusListItem = getSyllabusItem(getCurrentSyllabusType(), dayOfWeek);
		// Only type 2 gets the semester adapter; any other value, including the default 0 before a
		// type is set, gets the week adapter, which also takes the day.
		if (getCurrentSyllabusType() == 2) {
			adapter = new SyllabusListItemAdapter(this);
			if (mSyllabusListItem != null) {
				Set<String> keySet = mSyllabusListItem.keySet();
				Iterator<String> iter = keySet.iterator();
				String key = "";
				// Entries are added in the map's iteration order, the same order
				// getCurrentCourseList uses, so list positions line up with the detail page's
				// Index.
				while (iter.hasNext()) {
					key = iter.next();
					((SyllabusListItemAdapter) adapter).addAdapterItem(mSyllabusListItem.get(key));
				}
			}
		} else {
			adapter = new SyllabusListItemWeekAdapter(this, dayOfWeek);
			if (mSyllabusListItem != null) {
				Set<String> keySet = mSyllabusListItem.keySet();
				Iterator<String> iter = keySet.iterator();
				String key = "";
				while (iter.hasNext()) {
					key = iter.next();
					((SyllabusListItemWeekAdapter) adapter).addAdapterItem(mSyllabusListItem.get(key));
				}
			}
		}
		return adapter;
	}

	/**
	 * 设置对应天课表信息<br>
	 * 
	 * @param dayOfWeek
	 *            星期几
	 */
	public void setSyllabusListItem(int dayOfWeek) {
		mSyllabusListItem = getSyllabusItem(getCurrentSyllabusType(), dayOfWeek);
	}

	public int getWeekBarHeight() {
		return weekBarHeight;
	}

	public void setWeekBarHeight(int weekBarHeight) {
		this.weekBarHeight = weekBarHeight;
	}

	public int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.mCurrentPageIndex = currentPageIndex;
	}

	public String getCurrentWeek() {
		String week = mCurrentWeek;
		// Null and empty both give an empty string; otherwise the "*" in the resource text is
		// replaced by the week, so week "5" puts 5 in the placeholder.
		if (week == null) {
			week = "";
		} else {
			if (!"".equals(week)) {
				week = getResources().getString(R.string.str_tv_which_week).replace("*", mCurrentWeek);
			}
		}
		return week;
	}

	public int getCurrentDayOfWeek() {
		return mDayOfWeek;
	}

	public void setCurrentDayOfWeek(int mDayOfWeek) {
		this.mDayOfWeek = mDayOfWeek;
	}

	/**
	 * 获取当前星期几的课程列表<br>
	 */
	public ArrayList<Bundle> getCurrentCourseList() {
		ArrayList<Bundle> data = new ArrayList<Bundle>();
		Syllabus syllabus = null;
		// mSyllabusListItem must have been set by getSyllabusItem, setSyllabusListItem or
		// getSyllabusListItemAdapter before this runs.
		Set<String> keySet = mSyllabusListItem.keySet();
		Iterator<String> iter = keySet.iterator();
		String key = "";
		while (iter.hasNext()) {
			key = iter.next();
			syllabus = mSyllabusListItem.get(key);
			Bundle bundle = new Bundle();
			// These keys must match the ones SyllabusDetailFun reads when it rebuilds the courses.
			bundle.putString("Id", syllabus.getId());
			bundle.putString("Name", syllabus.getName());
			bundle.putString("CurrWeek", syllabus.getCurrWeek());
			bundle.putString("Teacher", syllabus.getTeacher());
			bundle.putString("Code", syllabus.getCode());
			bundle.putString("Type", syllabus.getType());
			bundle.putString("Credits", syllabus.getCredits());
			bundle.putStringArrayList("WeekList", syllabus.getWeekList());
			bundle.putStringArrayList("TimeList", syllabus.getTimeList());
			bundle.putStringArrayList("ClassRoomList", syllabus.getClassroomList());
			data.add(bundle);
		}
		return data;
	}

	public void back() {
		backView();
	}
}
