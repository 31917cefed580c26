/*
 * Backs a course-detail screen that pages through the courses handed over in its launch Intent.
 * initSyllabusDetail reads the Index extra and the CourseList bundles, rebuilds Syllabus objects
 * from them, selects the course at that index and then fires the four abstract update callbacks so
 * a subclass can redraw. getUpWordCourse and getNextCourse move the shared index one step, held
 * within the list bounds, and repeat the same select-then-callback sequence, while the getters
 * expose the selected course's fields to the subclass.
 */
package com.belsario.syllabus.business.syllabus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.belsario.AppBaseActivity;
import com.belsario.syllabus.business.syllabus.data.Syllabus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表查询详细界面功能类<br>
 */
public abstract class SyllabusDetailFun extends AppBaseActivity {

	/**
	 * Position of the shown course within mCurrentCourseList; the paging methods keep it between 0
	 * and mCourseCount - 1.
	 */
	private int mCurrentSyllabusIndex = 0; // 当前的课表在列表中的索引
	private List<Syllabus> mCurrentCourseList = null; // 当前某一天节次的课程
	private Syllabus mCurrentCourse = null; // 当前要显示的课程
	private int mCourseCount = 0; // 当前天节次的课程数量

	public SyllabusDetailFun() {
		addView(this);
	}

	/**
	 * 初始化课表信息
	 */
	public void initSyllabusDetail() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing Index extra defaults to 0, the first course.
			mCurrentSyllabusIndex = intent.getIntExtra("Index", 0);
			ArrayList<Bundle> data = intent.getParcelableArrayListExtra("CourseList");
			// The bundle keys read while rebuilding are the ones written by
			// SyllabusListFun.getCurrentCourseList.
			mCurrentCourseList = getCurrentCourse(data);
			mCourseCount = mCurrentCourseList.size();
			// The course must be selected before the callbacks run, because they read it through
			// the getters below.
			findCourseByIndex(mCurrentSyllabusIndex);
			updateCurrentCourseDetail();
		}
	}

	/**
	 * 获取对应节次的课程列表<br>
	 */
	private List<Syllabus> getCurrentCourse(List<Bundle> data) {
		// Builds a new list with one Syllabus per Bundle in the same order, so an index into the
		// Bundle list addresses the same course here.
		if (data != null) {
			int size = data.size();
			mCurrentCourseList = new ArrayList<Syllabus>();
			Syllabus syllabus = null;
			Bundle bundle = null;
			for (int i = 0; i < size; i++) {
				bundle = data.get(i);
				syllabus = new Syllabus();
				syllabus.setId(bundle.getString("Id"));
				syllabus.setName(bundle.getString("Name"));
				syllabus.setCurrWeek(bundle.getString("CurrWeek"));
				syllabus.setTeacher(bundle.getString("Teacher"));
				syllabus.setCode(bundle.getString("Code"));
				syllabus.setType(bundle.getString("Type"));
				syllabus.setCredits(bundle.getString("Credits"));
				syllabus.setWeekList(bundle.getStringArrayList("WeekList"));
				syllabus.setTimeList(bundle.getStringArrayList("TimeList"));
				syllabus.setClassRoomList(bundle.getStringArrayList("ClassRoomList"));
				mCurrentCourseList.add(syllabus);
			}
		}
		return mCurrentCourseList;
	}

	/**
	 * 更新课表课程具体信息<br>
	 */
	private void updateCurrentCourseDetail() {
		// The callbacks run in a fixed order: base info, count, time, then the previous/next
		// button backgrounds.
		updateCourseBaseInfo_callback();
		updateCourseCount_callback();
		updateCourseTime_callback();
		updateUpWardAndNextButtonBg_callback();
	}

	/**
	 * 根据课程索引判断应该查找哪一个课程<br>
	 */
	public Syllabus findCourseByIndex(int courseIndex) {
		if (mCurrentCourseList != null) {
			mCurrentCourse = mCurrentCourseList.get(courseIndex);
		}
		return mCurrentCourse;
	}

	/**
	 * 获取上一节课<br>
	 */
	public void getUpWordCourse() {
		if (mCurrentSyllabusIndex >= 0) {
			// At index 0 nothing moves and the first course is simply redrawn; from index 2 the
			// index becomes 1.
			if (mCurrentSyllabusIndex > 0) {
				mCurrentSyllabusIndex--;
			}
			findCourseByIndex(mCurrentSyllabusIndex);
		}
		updateCurrentCourseDetail();
	}

	/**
	 * 获取下一节课<br>
	 */
	public void getNextCourse() {
		if (mCurrentSyllabusIndex <= mCourseCount - 1) {
			// Stops at mCourseCount - 1; with 3 courses, index 2 stays 2 and the course is only
			// redrawn.
			if (mCurrentSyllabusIndex < mCourseCount - 1) {
				mCurrentSyllabusIndex++;
			}
			findCourseByIndex(mCurrentSyllabusIndex);
		}
		updateCurrentCourseDetail();
	}

	/**
	 * 判断当前课程在对应节次课程列表中是否为第一节课<br>
	 */
	public boolean isFirstCourse() {
		return (mCurrentSyllabusIndex == 0) ? true : false;
	}

	/**
	 * 判断当前课程在对应节次课程列表中是否为最后一节课<br>
	 */
	public boolean isLastCourse() {
		return (mCurrentSyllabusIndex == (mCourseCount - 1)) ? true : false;
	}

	public String getCurrentCourseCount() {
		// One-based position over the total, e.g. index 0 of 3 courses gives "1/3".
		return new StringBuilder().append((mCurrentSyllabusIndex + 1)).append("/").append(mCourseCount).toString();
	}

	public String getCurrentCourseName() {
		// These getters dereference mCurrentCourse directly, so a course must already have been
		// selected.
		return mCurrentCourse.getName();
	}

	public String getCurrentCourseCode() {
		return mCurrentCourse.getCode();
	}

	public String getCurrentCourseTeacher() {
		return mCurrentCourse.getTeacher();
	}

	public String getCurrentCourseCharacter() {
		return mCurrentCourse.getType();
	}

	public String getCurrentCourseCredit() {
		return mCurrentCourse.getCredits();
	}

	public Syllabus getCurrentCourse() {
		return mCurrentCourse;
	}

	/**
	 * 将String变成SpannableString<br>
	 */
	public SpannableStringBuilder formatStringToSpannableString(String value, int start, int end, int id) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(value);
		// id is a color resource id, resolved through this activity's resources.
		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(id));
		// Colors the characters from start up to but not including end; EXCLUSIVE_EXCLUSIVE keeps
		// text later inserted at either edge uncolored.
		ssb.setSpan(fcs, start, end, ssb.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	public void back() {
		backView();
	}

	/**
	 * 更新课程详细信息回调<br>
	 */
	public abstract void updateCourseBaseInfo_callback();

	/**
	 * 更新当前课程时间信息回调<br>
	 */
	public abstract void updateCourseTime_callback();

	/**
	 * 更新对应节次课程数量回调<br>
	 */
	public abstract void updateCourseCount_callback();

	/**
	 * 按钮背景改变回调<br>
	 */
	public abstract void updateUpWardAndNextButtonBg_callback();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the course data once the activity is destroyed.
		mCurrentCourseList = null;
		mCurrentCourse = null;
	}
}
