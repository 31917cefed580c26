/*
 * Tests the timetable list and detail pages. The list opens on today's day tab in the current week
 * and shows only the courses whose weeks include it. A whole-semester view lists every course, and
 * a picture marks days with no course. Each course's detail shows its time slots and steps to the
 * previous or next course, and the list recovers after a dropped request. Day pages are read by
 * reflection from the page's rl_syllabusPageList field. rows renders each adapter row as text for
 * both row layouts and sorts the result, so the order on screen does not matter.
 */
package com.belsario.syllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.syllabus.business.syllabus.view.SyllabusDetailPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The timetable by day, week and semester, and a course's detail, against the stand-in. */
public class SyllabusTest extends StandInTest {

	private SyllabusListPage open() {
		SyllabusListPage page = Robolectric.buildActivity(SyllabusListPage.class).setup().get();
		// Loading is treated as finished once the content container is visible.
		waitUntil(() -> page.findViewById(R.id.ll_syllabus_content).getVisibility() == View.VISIBLE);
		return page;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static RelativeLayout day(SyllabusListPage page, int day) {
		// Index 0 is Sunday and 1 is Monday, matching how the tests pair rb_Sunday with 0 and
		// rb_Monday with 1.
		List<RelativeLayout> pages = ReflectionHelpers.getField(page, "rl_syllabusPageList");
		return pages.get(day);
	}

	/** The rows the day's page lists, each as "name teacher [start-end]". */
	private static List<String> rows(SyllabusListPage page, int day) {
		ListView lv = (ListView) day(page, day).findViewById(R.id.lv_curriculum_list);
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// A null adapter yields an empty list; a day with no course in the week view has no
		// adapter at all.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			TextView start = (TextView) row.findViewById(R.id.tv_start_section);
			// Week-view rows use tv_syllabus_name and tv_teacher. Semester rows use the *_item ids
			// and have no section views, so start is null and the bracketed "[start-end]" part is
			// left out.
			String name = row.findViewById(R.id.tv_syllabus_name) != null
					? text(row, R.id.tv_syllabus_name) + " " + text(row, R.id.tv_teacher)
					: text(row, R.id.tv_syllabus_curriculum_name_item) + " " + text(row, R.id.tv_syllabus_teacher_name_item);
			rows.add(start == null ? name : name + " [" + start.getText() + "-" + text(row, R.id.tv_end_section) + "]");
		}
		// Sorted, so the semester Monday check holds whatever order the adapter returns.
		java.util.Collections.sort(rows);
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean noCourseShown(SyllabusListPage page, int day) {
		return day(page, day).findViewById(R.id.ll_no_course_bg).getVisibility() == View.VISIBLE;
	}

	private void click(SyllabusListPage page, int id) {
		page.findViewById(id).performClick();
		waitUntil(() -> true);
	}

	@Test
	public void myTimetableByDayWeekAndSemester() {
		loginAs("s2013001", "XS");
		SyllabusListPage page = open();
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7; minus 1 gives the tab index 0 to 6, so
		// Wednesday, 4, becomes 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals("opens on today's tab", today, ((ViewPager) page.findViewById(R.id.vp_SyllabusPageList)).getCurrentItem());
		assertEquals("第8周", text(page, R.id.tv_syllabus_list_title));

		// week 8: only the courses whose weeks hold week 8, with the day's sections
		click(page, R.id.rb_Monday);
		assertEquals(List.of("高等数学 张明 [1-2]"), rows(page, 1));
		click(page, R.id.rb_Wednesday);
		assertEquals(List.of("高等数学 张明 [3-4]"), rows(page, 3));
		click(page, R.id.rb_Sunday);
		assertEquals(List.of("体育 陈刚 [1-2]"), rows(page, 0));
		click(page, R.id.rb_Friday);
		assertTrue("weeks 10-18 are not this week", noCourseShown(page, 5));
		// A day with no course in the current week has no adapter on its list.
		assertNull(((ListView) day(page, 5).findViewById(R.id.lv_curriculum_list)).getAdapter());

		// the whole semester
		click(page, R.id.rb_semester);
		assertEquals("学期课表", text(page, R.id.tv_syllabus_list_title));
		// In the semester view the Friday course shows even though it is outside week 8.
		assertFalse(noCourseShown(page, 5));
		assertEquals(List.of("程序设计实践 张明"), rows(page, 5));
		click(page, R.id.rb_Monday);
		assertEquals(List.of("数据结构 张明", "高等数学 张明"), rows(page, 1));
		click(page, R.id.rb_Saturday);
		assertTrue(noCourseShown(page, 6));
	}

	@Test
	public void readACourseWithPreviousNextAndSwipes() {
		loginAs("s2013001", "XS");
		SyllabusListPage list = open();
		click(list, R.id.rb_semester);
		click(list, R.id.rb_Monday);
		ListView lv = (ListView) day(list, 1).findViewById(R.id.lv_curriculum_list);
		// Row order is not fixed, so i is the index of "高等数学". The counter "(i+1)/2" and the
		// direction of the swipe both depend on it.
		int i = text(lv.getAdapter().getView(0, null, lv), R.id.tv_syllabus_curriculum_name_item).equals("高等数学") ? 0 : 1;
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		Intent intent = shadowOf(list).getNextStartedActivity();
		SyllabusDetailPage page = Robolectric.buildActivity(SyllabusDetailPage.class, intent).setup().get();

		assertEquals((i + 1) + "/2", text(page, R.id.tv_course_count_text));
		assertEquals("高等数学", text(page, R.id.tv_course_name_text));
		assertEquals("0801001", text(page, R.id.tv_course_code_text));
		assertEquals("张明", text(page, R.id.tv_course_teacher_text));
		assertEquals("课程性质： 必修课", text(page, R.id.tv_course_character_text));
		assertEquals("学分： 5.0", text(page, R.id.tv_course_credit_text));
		LinearLayout times = (LinearLayout) page.findViewById(R.id.ll_course_time_detail);
		assertEquals(2, times.getChildCount());
		assertEquals("周一第1,2节  [第1-16周]", text(times.getChildAt(0), R.id.tv_course_item_week));
		assertEquals("教室：教1-101", text(times.getChildAt(0), R.id.tv_course_item_classroom));
		assertEquals("周三第3,4节  [第1-16周]", text(times.getChildAt(1), R.id.tv_course_item_week));
		assertEquals("教室：教1-203", text(times.getChildAt(1), R.id.tv_course_item_classroom));

		// from the first course a swipe to the left shows the second, from the second one to the right the first
		View sv = page.findViewById(R.id.sv_syllabus_detail);
		// From index 0 a leftward swipe (300 to 100) goes to the next course; from index 1 a
		// rightward swipe (100 to 300) goes to the previous one. Either way the page lands on
		// "数据结构" at (2-i)/2: for i=0 that is "2/2" with next disabled, and for i=1 it is "1/2"
		// with the upword button disabled.
		swipe(sv, i == 0 ? 300 : 100, i == 0 ? 100 : 300);
		assertEquals((2 - i) + "/2", text(page, R.id.tv_course_count_text));
		assertEquals("数据结构", text(page, R.id.tv_course_name_text));
		assertEquals(1, times.getChildCount());
		assertFalse(page.findViewById(i == 0 ? R.id.bt_syllabus_detail_next : R.id.bt_syllabus_detail_upword).isEnabled());
		// The other button is the one still enabled, and it goes back to the first course.
		page.findViewById(i == 0 ? R.id.bt_syllabus_detail_upword : R.id.bt_syllabus_detail_next).performClick();
		assertEquals("高等数学", text(page, R.id.tv_course_name_text));
		assertEquals((i + 1) + "/2", text(page, R.id.tv_course_count_text));
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 200, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void emptyTermShowsTheNoCoursePictureOnEveryDay() {
		server.user("s2013001").addAttribute("xq", "3");
		loginAs("s2013001", "XS");
		SyllabusListPage page = open();
		// With this attribute on the account there is no current week, so the title falls back to
		// "周课表" and the days show no course.
		assertEquals("no current week: the view's name", "周课表", text(page, R.id.tv_syllabus_list_title));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertTrue(noCourseShown(page, today));
		click(page, R.id.rb_semester);
		assertTrue(noCourseShown(page, today));
	}

	@Test
	public void failedRequestShowsTheErrorAndATapRetries() throws Exception {
		loginAs("s2013001", "XS");
		// The port is taken from the digits after the last colon of the server URL, so the URL
		// must end with the port.
		int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
		server.stop();
		ServerSocket dropping = new ServerSocket(port); // takes the request and never answers
		SyllabusListPage page = Robolectric.buildActivity(SyllabusListPage.class).setup().get();
		dropping.close(); // the connection drops: the request fails
		// Compared with the string resource, not a literal, so the check follows the app's own
		// text.
		waitUntil(() -> text(page, R.id.tv_page_inner_loading_text).equals(page.getString(R.string.str_tv_get_data_err_text)));
		assertEquals(View.GONE, page.findViewById(R.id.ll_syllabus_content).getVisibility());

		restartStandIn();
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> page.findViewById(R.id.ll_syllabus_content).getVisibility() == View.VISIBLE);
		// After the retry the content shows again with week 8 in the title.
		assertEquals("第8周", text(page, R.id.tv_syllabus_list_title));
	}
}
