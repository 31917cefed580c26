/*
 * Checks the grades list and score detail activities. The list shows a level-exam section followed
 * by one section per term. The tests open a detail from a row or from a search suggestion, step
 * through scores by button and by swipe, filter by search and reset it, read the list back from
 * the cache across visits, and cover an empty account and a retry after a failed request. Each
 * test logs in with loginAs before building activities with Robolectric, then polls with
 * waitUntil. Walkers over the view tree either flatten the visible texts or collect course-name
 * rows.
 */
package com.belsario.scoreinquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryDetailPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** My grades (ScoreinquiryListPage) and a score's detail (ScoreinquiryDetailPage) against the stand-in. */
public class ScoreinquiryTest extends StandInTest {

	/** The texts shown under a view, in screen order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree, so
		// hidden rows add no text.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		// Depth-first pre-order: a view's own text comes before its children's texts, in child
		// order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private ScoreinquiryListPage openList() {
		// the window has focus as on a device (the search box's suggestions need it)
		return Robolectric.buildActivity(ScoreinquiryListPage.class).setup().windowFocusChanged(true).get();
	}

	private static List<String> list(ScoreinquiryListPage page) {
		// Includes the section headers, such as term labels, alongside each row's name, score and
		// credit texts.
		return texts(page.findViewById(R.id.ll_scoreinquiry_list));
	}

	/** Rows shown: the course names, in order. */
	private static List<String> courses(ScoreinquiryListPage page) {
		List<String> out = new ArrayList<String>();
		collect(page.findViewById(R.id.ll_scoreinquiry_list), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Unlike texts, this walk ignores visibility and stops at a course-name view, so each row
		// counts once, whether or not it is shown.
		if (v.getId() == R.id.tv_courseName) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private View row(ScoreinquiryListPage page, String course) {
		List<View> found = new ArrayList<View>();
		find(page.findViewById(R.id.ll_scoreinquiry_list), course, found);
		// The first row with that name wins; if none matches, get(0) throws
		// IndexOutOfBoundsException.
		return found.get(0);
	}

	private static void find(View v, String course, List<View> found) {
		if (v.getId() == R.id.tv_courseName && course.equals(((TextView) v).getText().toString())) {
			// The parent of the name view is taken as the row, which is what the tests click to
			// open a score's detail.
			found.add((View) v.getParent());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), course, found);
			}
		}
	}

	private static String loadingText(android.app.Activity page) {
		return ((TextView) page.findViewById(R.id.tv_page_inner_loading_text)).getText().toString();
	}

	@Test
	public void myGradesShowLevelExamsAndScoresByTerm() {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage page = openList();
		waitUntil(() -> courses(page).size() == 6);

		List<String> shown = list(page);
		// Level-exam entries have a name, a term and a score but no credit line. Term sections
		// list the term once and then each course's name, score and credit.
		assertEquals(List.of("等级考试", "全国大学英语四级", "2013-2014学年第1学期", "成绩：532", "全国计算机等级考试二级",
				"2013-2014学年第2学期", "成绩：合格", "2013-2014学年第1学期", "高等数学(上)", "成绩：92", "学分：5.0",
				"大学英语(一)", "成绩：85", "学分：4.0", "计算机导论", "成绩：78", "学分：2.0", "2013-2014学年第2学期",
				"高等数学(下)", "成绩：88", "学分：5.0", "大学英语(二)", "成绩：81", "学分：4.0", "C语言程序设计", "成绩：95",
				"学分：3.5"), shown);
		assertEquals(View.GONE, page.findViewById(R.id.ll_page_inner_loading).getVisibility());
	}

	@Test
	public void scoreDetailShowsCourseAndItemsAndPages() {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage list = openList();
		waitUntil(() -> courses(list).size() == 6);
		// The second of the six courses, so the detail opens at "2/6".
		row(list, "大学英语(一)").performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ScoreinquiryDetailPage page = Robolectric.buildActivity(ScoreinquiryDetailPage.class, intent).setup().get();
		TextView title = page.findViewById(R.id.tv_scoreinquiry_detail_title);
		waitUntil(() -> "2/6".equals(title.getText().toString()));

		assertEquals(List.of("2/6", "大学英语(一)", "2013-2014学年第1学期", "课程代码：(2013-2014-1)-09020001-03", "课程性质：必修课",
				"任课教师：刘晓梅", "平时成绩：86", "期末成绩：84", "总评成绩：85", "绩点：3.5"),
				detail(page));

		page.findViewById(R.id.bt_scoreinquiry_detail_next).performClick();
		waitUntil(() -> "3/6".equals(title.getText().toString()));
		assertEquals("计算机导论", ((TextView) page.findViewById(R.id.tv_scoreinquiry_mc)).getText().toString());
		// Only the first three texts of the detail block are compared.
		assertEquals(List.of("平时成绩：80", "期末成绩：77", "总评成绩：78"), texts(page.findViewById(R.id.ll_scoreinquiry_detail)).subList(0, 3));

		// a swipe to the right goes back to the previous score
		swipe(page, 100, 400);
		// The wait also requires a non-empty detail block, because the title can change before the
		// items are filled in. The swipe from x 100 to 400 goes to the right.
		waitUntil(() -> "2/6".equals(title.getText().toString()) && !texts(page.findViewById(R.id.ll_scoreinquiry_detail)).isEmpty());
		assertEquals("大学英语(一)", ((TextView) page.findViewById(R.id.tv_scoreinquiry_mc)).getText().toString());
	}

	@Test
	public void searchFiltersByCourseNameAndEmptySearchRestoresTheListOnce() {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage page = openList();
		waitUntil(() -> courses(page).size() == 6);
		AutoCompleteTextView box = page.findViewById(R.id.zctv_addcontact_search);

		box.setText("英语");
		page.findViewById(R.id.ib_search_contact).performClick();
		// "英语" matches two of the six course names; each match keeps its term header, as the list
		// below shows.
		waitUntil(() -> courses(page).size() == 2);
		assertEquals(List.of("2013-2014学年第1学期", "大学英语(一)", "成绩：85", "学分：4.0", "2013-2014学年第2学期", "大学英语(二)",
				"成绩：81", "学分：4.0"), list(page));

		page.findViewById(R.id.ib_search_delete).performClick();
		assertEquals("", box.getText().toString());
		page.findViewById(R.id.ib_search_contact).performClick();
		// The wait uses >= 6 so that a list filled twice still ends the wait, and the exact
		// assertion that follows then fails.
		waitUntil(() -> courses(page).size() >= 6);
		assertEquals(List.of("高等数学(上)", "大学英语(一)", "计算机导论", "高等数学(下)", "大学英语(二)", "C语言程序设计"), courses(page));
		assertEquals("等级考试", list(page).get(0));
		// the search suggestions name each course once
		assertEquals(List.of("高等数学(上)", "大学英语(一)", "计算机导论", "高等数学(下)", "大学英语(二)", "C语言程序设计"),
				page.getSubjectNameList());
	}

	@Test
	public void listIsCachedAndReadBackOnTheNextVisit() throws Exception {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage first = openList();
		waitUntil(() -> courses(first).size() == 6);

		// online: the cached list shows once, the server finds nothing new
		ScoreinquiryListPage second = openList();
		waitUntil(() -> courses(second).size() == 6 && list(second).contains("等级考试"));
		// The sleep and the idling of the main looper let any late server answer run, so the next
		// count would catch rows appended twice.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(6, courses(second).size());

		// offline: the scores still come from the cache
		server.stop();
		ScoreinquiryListPage offline = openList();
		waitUntil(() -> courses(offline).size() == 6);
		// The offline list comes from the cache and has course rows but no level-exam section.
		assertFalse(list(offline).contains("等级考试"));
	}

	@Test
	public void aNewGradeReplacesTheCachedListOnTheNextVisit() {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage first = openList();
		waitUntil(() -> courses(first).size() == 6);
		// A new score for the same account in a later term, so the next visit has something the
		// cache lacks.
		server.root().element("scores").addElement("score").addAttribute("account", "s2013001").addAttribute("id", "JX2014001")
				.addAttribute("xnxq", "2014-2015-1").addAttribute("kcmc", "数据结构").addAttribute("zscj", "90").addAttribute("xf", "4.0");

		ScoreinquiryListPage second = openList();
		waitUntil(() -> courses(second).contains("数据结构"));
		assertEquals(List.of("高等数学(上)", "大学英语(一)", "计算机导论", "高等数学(下)", "大学英语(二)", "C语言程序设计", "数据结构"),
				courses(second));
		List<String> shown = list(second);
		// The earlier list had 27 texts, so the new term header lands at index 27. Header, name,
		// score and credit then bring the total to 31.
		assertEquals(List.of("等级考试", "2014-2015学年第1学期"), List.of(shown.get(0), shown.get(27)));
		assertEquals(31, shown.size());
		assertEquals(7, second.getAutoSearchList().size());
	}

	@Test
	public void studentWithoutScoresSeesAnEmptyList() {
		// An account that has no scores.
		loginAs("t001", "XS");
		ScoreinquiryListPage page = openList();
		waitUntil(() -> page.findViewById(R.id.ll_page_inner_loading).getVisibility() == View.GONE);
		assertTrue(list(page).isEmpty());

		// a search over no sections leaves the page as it is
		page.findViewById(R.id.ib_search_contact).performClick();
		waitUntil(() -> page.findViewById(R.id.ll_page_inner_loading).getVisibility() == View.GONE);
		assertTrue(list(page).isEmpty());
	}

	@Test
	public void failedRequestShowsErrorAndTapRetries() throws Exception {
		loginAs("s2013001", "XS");
		// Stopped after login, so only the list request fails.
		server.stop();
		ScoreinquiryListPage page = openList();
		waitUntil(() -> "获取数据失败，点击重试".equals(loadingText(page)));

		restartStandIn();
		// Tapping the loading view retries the request.
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> courses(page).size() == 6);
	}

	@Test
	public void searchSuggestionOpensTheScoreDetail() {
		loginAs("s2013001", "XS");
		ScoreinquiryListPage list = openList();
		waitUntil(() -> courses(list).size() == 6);
		AutoCompleteTextView box = list.findViewById(R.id.zctv_addcontact_search);
		box.requestFocus();
		// the host reports the window GONE; on a device it is visible while the page shows
		ReflectionHelpers.setField(ReflectionHelpers.getField(box, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
		box.setText("C语言");
		waitUntil(() -> box.isPopupShowing());
		box.setListSelection(0);
		// Picks the first suggestion for "C语言"; the intent's pos 5 is that course's 0-based index
		// among the six, the last one.
		box.performCompletion();

		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(5, intent.getIntExtra("pos", -1));
		ScoreinquiryDetailPage page = Robolectric.buildActivity(ScoreinquiryDetailPage.class, intent).setup().get();
		waitUntil(() -> "6/6".equals(((TextView) page.findViewById(R.id.tv_scoreinquiry_detail_title)).getText().toString()));
		// The code-label text contains a line break, which is removed before comparing.
		assertEquals("课程代码：(2013-2014-2)-08010010-02", ((TextView) page.findViewById(R.id.tv_scoreinquiry_kcdm2)).getText().toString().replace("\n", ""));
		// At the last score, 6/6, the next button is disabled.
		assertFalse(page.findViewById(R.id.bt_scoreinquiry_detail_next).isEnabled());
	}

	private static List<String> detail(ScoreinquiryDetailPage page) {
		List<String> out = new ArrayList<String>();
		out.add(((TextView) page.findViewById(R.id.tv_scoreinquiry_detail_title)).getText().toString());
		// The title comes first, followed by the visible texts under the scroll view in screen
		// order.
		out.addAll(texts(page.findViewById(R.id.sv_scoreinquiry_detail)));
		return out;
	}

	private static void swipe(ScoreinquiryDetailPage page, float fromX, float toX) {
		View sv = page.findViewById(R.id.sv_scoreinquiry_detail);
		long t = SystemClock.uptimeMillis();
		// DOWN, a move to the midpoint and UP, 20 ms apart at a fixed y of 200; fromX below toX
		// makes a rightward swipe.
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
