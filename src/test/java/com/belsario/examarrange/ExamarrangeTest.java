/*
 * Opens the exam arrangement pager as a student (role XS) or a teacher (role JS) and reads each
 * tab's list as strings, so whole tables are compared at once. Tabs are reached by a click on the
 * RadioGroup or by a smooth ViewPager swipe. Every step waits, through loading, for the target
 * page before reading it. Each row becomes its field texts joined by "|" in the order of STUDENT
 * or TEACHER, with a leading "*" when the first field is drawn red, as make-up exams are.
 */
package com.belsario.examarrange;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A student's exams and a teacher's invigilation duties by tab and by swipe, against the stand-in. */
public class ExamarrangeTest extends StandInTest {

	/**
	 * Fields of a student row in the order rows joins them: subject, time, place and seat.
	 */
	private static final int[] STUDENT = { R.id.tv_subjectName, R.id.tv_examarrange_time, R.id.tv_examarrange_place,
			R.id.tv_examarrange_seatNum };

	/**
	 * Fields of a teacher row, joined in this order. The first is the subject, and its colour
	 * decides the red mark.
	 */
	private static final int[] TEACHER = { R.id.tv_teacher_subjectName, R.id.tv_examarrange_teacher_jksj,
			R.id.tv_examarrange_teacher_jkdd, R.id.tv_examarrange_teacher_bjmc, R.id.tv_examarrange_teacher_xkjs,
			R.id.tv_examarrange_teacher_jkjs, R.id.tv_examarrange_teacher_kkxy, R.id.tv_examarrange_teacher_rkjs,
			R.id.tv_examarrange_teacher_sjlqdd };

	private ExamarrangeTypeListPage open(String account, String role) {
		loginAs(account, role);
		ExamarrangeTypeListPage page = Robolectric.buildActivity(ExamarrangeTypeListPage.class).setup().get();
		// Waits on tab 0 only, the page shown on opening.
		waitUntil(() -> !loading(page, 0));
		return page;
	}

	private static View tab(ExamarrangeTypeListPage page, int i) {
		// The pager's page views are held in the private field llExamarrangeTypelist, read by
		// reflection. List index i matches tab index i.
		List<View> pages = ReflectionHelpers.getField(page, "llExamarrangeTypelist");
		return pages.get(i);
	}

	private static boolean loading(ExamarrangeTypeListPage page, int i) {
		// Loading counts only while both the loading area and its spinner are visible. A tab that
		// has moved on to its empty or error text therefore also ends a wait.
		return tab(page, i).findViewById(R.id.ll_examarrage_list_inner_loading).getVisibility() == View.VISIBLE
				&& tab(page, i).findViewById(R.id.iv_examarrange_page_inner_loading).getVisibility() == View.VISIBLE;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows a tab's list shows, each as its texts joined by "|", red names marked "*". */
	private static List<String> rows(ExamarrangeTypeListPage page, int i, int[] ids) {
		ListView lv = (ListView) tab(page, i).findViewById(R.id.lv_examarrange_list);
		List<String> rows = new ArrayList<String>();
		// A hidden list yields no rows even when an adapter is set, which is how an empty tab
		// comes out as an empty list.
		ListAdapter a = lv.getVisibility() == View.VISIBLE ? lv.getAdapter() : null;
		for (int r = 0; a != null && r < a.getCount(); r++) {
			rows.add(row(page, a.getView(r, null, lv), ids));
		}
		return rows;
	}

	private static String row(ExamarrangeTypeListPage page, View row, int[] ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : "|").append(text(row, id));
		}
		// Only the first field's text colour is compared with color_red. For example, the make-up
		// row comes out as "*C语言程序设计|…|3".
		boolean red = ((TextView) row.findViewById(ids[0])).getCurrentTextColor() == page.getResources().getColor(R.color.color_red);
		return (red ? "*" : "") + sb;
	}

	private static String tabs(ExamarrangeTypeListPage page) {
		RadioGroup rg = (RadioGroup) page.findViewById(R.id.rg_examarrage_list_examsignupType);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rg.getChildCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((TextView) rg.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	private void tap(ExamarrangeTypeListPage page, int i) {
		((RadioGroup) page.findViewById(R.id.rg_examarrage_list_examsignupType)).getChildAt(i).performClick();
		waitUntil(() -> !loading(page, i));
	}

	private void swipe(ExamarrangeTypeListPage page, int i) {
		((ViewPager) page.findViewById(R.id.vp_examarrage_list)).setCurrentItem(i, true);
		waitUntil(() -> !loading(page, i));
	}

	@Test
	public void myExamsByTabAndSwipe() {
		ExamarrangeTypeListPage page = open("s2013001", "XS");
		assertEquals("考试安排", text(page.getWindow().getDecorView(), R.id.tv_examarrage_list_title));
		assertEquals("正考,补考,毕业清考", tabs(page));
		List<String> regular = List.of("高等数学|2014-01-06 08:30-10:30|教1-101|12", "大学英语|2014-01-08 14:30-16:30|外语楼305|7",
				"线性代数|2014-01-10 08:30-10:30|教1-105|21");
		assertEquals(regular, rows(page, 0, STUDENT));

		tap(page, 1);
		List<String> makeUp = List.of("*C语言程序设计|2014-03-01 09:00-11:00|教2-201|3");
		assertEquals("make-up exams in red", makeUp, rows(page, 1, STUDENT));

		swipe(page, 2);
		List<String> graduation = List.of("大学物理|2014-06-10 09:00-11:00|教3-101|15", "马克思主义基本原理|2014-06-11 09:00-11:00|教3-102|8");
		assertEquals(graduation, rows(page, 2, STUDENT));

		// back by swipes to the tabs already read: each page keeps its own list
		swipe(page, 1);
		swipe(page, 0);
		// Swiping back must neither reload nor mix the lists: all three pages still hold what they
		// showed first.
		assertEquals(regular, rows(page, 0, STUDENT));
		assertEquals(makeUp, rows(page, 1, STUDENT));
		assertEquals(graduation, rows(page, 2, STUDENT));
	}

	@Test
	public void myInvigilationDutiesByTabAndSwipe() {
		ExamarrangeTypeListPage page = open("t001", "JS");
		assertEquals("监考安排", text(page.getWindow().getDecorView(), R.id.tv_examarrage_list_title));
		assertEquals("带课班级考试安排,监考安排,主巡考安排", tabs(page));
		assertEquals(List.of("高等数学|2014-01-06 08:30-10:30|教1-101|计科1301|赵磊,孙丽|王芳,刘强|理学院|张明|教务处101",
				"数据结构|2014-01-09 14:30-16:30|教2-402|计科1302|赵磊|陈刚|信息工程学院|张明|教务处101"), rows(page, 0, TEACHER));

		tap(page, 1);
		assertEquals(List.of("大学英语|2014-01-08 14:30-16:30|外语楼305|计科1301|赵磊|张明,李娜,周伟|外国语学院|王芳|外语学院办公室"),
				rows(page, 1, TEACHER));

		swipe(page, 2);
		assertEquals(List.of("线性代数|2014-01-10 08:30-10:30|教1-105|电气1301|张明,孙丽|李娜,周伟|理学院|刘强|教务处101"),
				rows(page, 2, TEACHER));
	}

	@Test
	public void aTabWithoutExamsSaysSo() {
		// Teacher t002 has nothing on the first tab, so its hidden list reads as empty and the
		// empty text shows. The next tab still loads one row.
		ExamarrangeTypeListPage page = open("t002", "JS");
		assertEquals(List.of(), rows(page, 0, TEACHER));
		assertEquals("暂无考试安排", text(tab(page, 0), R.id.tv_examarrange_page_inner_loading_text));
		tap(page, 1);
		assertEquals(1, rows(page, 1, TEACHER).size());
	}

	@Test
	public void recycledRowsShowTheirOwnExam() {
		ExamarrangeTypeListPage page = open("s2013001", "XS");
		ListView lv = (ListView) tab(page, 0).findViewById(R.id.lv_examarrange_list);
		// Row 0's view is passed back as convertView for row 1, and every field must be rewritten.
		// The same check runs for both the student and the teacher layouts.
		View recycled = lv.getAdapter().getView(0, null, lv);
		assertEquals("大学英语|2014-01-08 14:30-16:30|外语楼305|7", row(page, lv.getAdapter().getView(1, recycled, lv), STUDENT));

		page = open("t001", "JS");
		lv = (ListView) tab(page, 0).findViewById(R.id.lv_examarrange_list);
		recycled = lv.getAdapter().getView(0, null, lv);
		assertEquals("数据结构|2014-01-09 14:30-16:30|教2-402|计科1302|赵磊|陈刚|信息工程学院|张明|教务处101",
				row(page, lv.getAdapter().getView(1, recycled, lv), TEACHER));
	}

	@Test
	public void failedRequestShowsTheErrorAndATapRetries() throws Exception {
		// The port is the text after the URL's last colon, as 8080 from a URL ending in ":8080",
		// so the URL has to end with the port.
		int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
		server.stop();
		ServerSocket dropping = new ServerSocket(port); // takes the request and never answers
		loginAs("s2013001", "XS");
		ExamarrangeTypeListPage page = Robolectric.buildActivity(ExamarrangeTypeListPage.class).setup().get();
		dropping.close(); // the connection drops: the request fails
		waitUntil(() -> !loading(page, 0));
		// The failure text replaces the list. After the server restarts, a tap on the loading area
		// loads the three regular exams.
		assertEquals("获取数据失败，点击重试", text(tab(page, 0), R.id.tv_examarrange_page_inner_loading_text));

		restartStandIn();
		tab(page, 0).findViewById(R.id.ll_examarrage_list_inner_loading).performClick();
		waitUntil(() -> rows(page, 0, STUDENT).size() == 3);
	}
}
