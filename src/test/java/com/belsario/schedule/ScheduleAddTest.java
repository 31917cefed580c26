/*
 * Exercises the add page opened from t001's schedule list. openAdd clicks the add icon, keeps the
 * IntentForResult the list started and builds the add page from it. date and time open a picker by
 * touch, set it and press OK, and save taps the save button. After a successful save, the page's
 * result is handed back to the list with receiveResult, so the list's result path runs as it would
 * on a device.
 */
package com.belsario.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.belsario.jwhnzfdx.R;
import com.belsario.schedule.business.schedule.view.ScheduleAddPage;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding an entry from the list's add icon, with the page's checks. */
public class ScheduleAddTest extends ScheduleTestBase {

	private ScheduleAddPage add;
	/**
	 * Kept so the add page's result can be delivered back to the list as the answer to that same
	 * request.
	 */
	private IntentForResult started;

	private void openAdd() {
		open("t001", 10);
		page.findViewById(R.id.iv_sendMail).performClick();
		started = shadowOf(page).getNextStartedActivityForResult();
		add = follow(ScheduleAddPage.class, started.intent);
	}

	private void touch(int id) {
		long now = SystemClock.uptimeMillis();
		// The field gets a single ACTION_DOWN and no click; the picker it shows is then read as
		// the latest dialog.
		add.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * month0 is zero-based, as DatePicker expects: date(2030, 0, 15) shows 2030-01-15.
	 */
	private void date(int year, int month0, int day) {
		touch(R.id.tv_schedule_add_date_select);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(year, month0, day);
		ok();
	}

	private void time(int field, int hour, int minute) {
		touch(field);
		TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
		picker.setHour(hour);
		picker.setMinute(minute);
		ok();
	}

	private void type(int id, String text) {
		((EditText) add.findViewById(id)).setText(text);
	}

	private void save() {
		add.findViewById(R.id.bt_schedule_add_save).performClick();
	}

	@Test
	public void addsAnEntryThatTheListThenShows() {
		openAdd();
		type(R.id.ed_schedule_add_theme, "新学期工作安排");
		date(2030, 0, 15);
		time(R.id.tv_schedule_add_start_time, 9, 0);
		time(R.id.tv_schedule_add_end_time, 10, 30);
		type(R.id.ed_schedule_add_content, "制定新学期计划。");
		assertEquals("2030-01-15", text(add, R.id.tv_schedule_add_date_select));
		save();
		waitUntil(() -> add.isFinishing());
		assertEquals("日程保存成功", ShadowToast.getTextOfLatestToast());
		// The server's entry, found by its zt title, holds the owner, date and times as attributes
		// and the content as its text.
		Element e = stored("新学期工作安排");
		assertEquals("t001 2030-01-15 09:00 10:30 制定新学期计划。", e.attributeValue("owner") + " " + e.attributeValue("date")
				+ " " + e.attributeValue("starttime") + " " + e.attributeValue("endtime") + " " + e.getText());
		// Hands the add page's result code and intent to the list as the answer to the started
		// request; the list then shows the new entry first, with its weekday after the date.
		shadowOf(page).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitUntil(() -> rows() == 10 && "新学期工作安排".equals(title(0)));
		assertEquals("2030-01-15(周二)", text(row(0), R.id.tv_meeting_date_detail));
	}

	@Test
	public void checksSubjectDateAndTimesBeforeSaving() {
		openAdd();
		// The number of entries on the server before any attempt; it must be unchanged at the end,
		// since no save gets through.
		int stored = server.root().element("schedules").elements("schedule").size();
		save();
		assertEquals("请填写日程主题", ShadowToast.getTextOfLatestToast());
		// 51 characters, one over the 50 allowed.
		type(R.id.ed_schedule_add_theme, "长".repeat(51));
		save();
		assertEquals("日程主题不能超过50个字", ShadowToast.getTextOfLatestToast());
		type(R.id.ed_schedule_add_theme, "监考");
		save();
		assertEquals("请选择日程日期", ShadowToast.getTextOfLatestToast());
		date(2030, 5, 1);
		save();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		time(R.id.tv_schedule_add_start_time, 10, 0);
		ShadowToast.reset();
		// Toasts are reset first so the message read comes from this pick: a 9:00 end before the
		// 10:00 start is refused at once and the end field is left empty.
		time(R.id.tv_schedule_add_end_time, 9, 0);
		assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.tv_schedule_add_end_time));
		save();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		// the end is checked against the chosen start, not an earlier end
		time(R.id.tv_schedule_add_end_time, 11, 0);
		// 10:30 is accepted because it is after the 10:00 start, although it is earlier than the
		// 11:00 end just chosen.
		time(R.id.tv_schedule_add_end_time, 10, 30);
		assertEquals("10:30", text(add, R.id.tv_schedule_add_end_time));
		// a start moved past the end is refused on saving
		time(R.id.tv_schedule_add_start_time, 11, 0);
		// The picker accepted the 11:00 start past the 10:30 end; the reset makes sure the toast
		// read next comes from save.
		ShadowToast.reset();
		save();
		assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals(stored, server.root().element("schedules").elements("schedule").size());
	}

	@Test
	public void failedSaveTellsAndClosesThePage() {
		openAdd();
		type(R.id.ed_schedule_add_theme, "新学期工作安排");
		date(2030, 0, 15);
		time(R.id.tv_schedule_add_start_time, 9, 0);
		time(R.id.tv_schedule_add_end_time, 10, 30);
		server.stop();
		save();
		// With the server down the page still closes and shows the timeout toast, and its result
		// code is not RESULT_OK.
		waitUntil(() -> add.isFinishing());
		assertEquals("网络连接超时!", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(add).getResultCode() != Activity.RESULT_OK);
	}
}
