/*
 * Drives the three course-task activities under Robolectric and checks them against the test
 * server: the search page's condition rows and picker dialogs, the result list built from the
 * Intent extras that the search button sends, and the detail page that steps through results by
 * button or by swipe. Each test logs in with an account and a role code, builds an activity, and
 * then polls with waitUntil until the asynchronous answer has changed the views. Only then does it
 * assert. The helpers read rendered text straight from views by layout id, so the assertions
 * depend on those ids.
 */
package com.belsario.coursetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.core.data.ComData;
import com.belsario.coursetask.business.coursetask.view.CoursetaskDetailPage;
import com.belsario.coursetask.business.coursetask.view.CoursetaskResultPage;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Course tasks: search conditions, results and detail against the stand-in academic service. */
public class CoursetaskTest extends StandInTest {

	/**
	 * Clears the shared ComData search flag before each test, so a value left by an earlier test
	 * cannot leak in. searchWithAConditionLeftAtAllIsRefused asserts that the flag is still false
	 * after a refused search.
	 */
	@Before
	public void noSearchRunning() {
		ComData.getInstance().setSreach(false);
	}

	// ---- helpers: the search page's rows and its picker dialog ----

	private static String row(Activity a, int rowId) {
		// Every condition row holds a value TextView with the same id, so the row id alone chooses
		// which condition is read.
		return text(a.findViewById(rowId), R.id.tv_coursetask_search_condition_value);
	}

	/**
	 * The cast is unchecked: a missing id ends in a NullPointerException and a view that is not a
	 * TextView ends in a ClassCastException, and either one fails the test.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps a condition row and returns the names its picker lists. */
	private List<String> open(Activity a, int rowId) {
		// The click shows a dialog, and the latest dialog is taken to be that picker, so no other
		// dialog may open between the click and the lookup.
		a.findViewById(rowId).performClick();
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pop_condition);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each item view is built straight from the adapter, so every entry is read whether or
			// not the list has laid out a row for it.
			names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_conditionItem));
		}
		return names;
	}

	/** Picks an entry of the open picker. */
	private void pick(int pos) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.lv_pop_condition);
		// The view argument is null, so the pick works only while the page's item handler uses the
		// position and not the view.
		lv.performItemClick(null, pos, pos);
		// A pick must dismiss the picker; a picker that stays open fails here.
		assertTrue(!d.isShowing());
	}

	private CoursetaskSearchPage searchPage() {
		// setup() runs create, start and resume, so any loading the page starts on creation is
		// already under way when this returns.
		return Robolectric.buildActivity(CoursetaskSearchPage.class).setup().get();
	}

	private CoursetaskResultPage resultPage(String institute, String major, String majorValue, String grade,
			String semester) {
		// Sets the same five extras that the search button sends, which the first test checks, so
		// a test can open results without going through the search page.
		Intent it = new Intent(context, CoursetaskResultPage.class).putExtra("instituteName", institute)
				.putExtra("majorName", major).putExtra("majorValue", majorValue).putExtra("grade", grade)
				.putExtra("semester", semester);
		return Robolectric.buildActivity(CoursetaskResultPage.class, it).setup().get();
	}

	private static List<String> rows(CoursetaskResultPage page) {
		ListView lv = (ListView) page.findViewById(R.id.lv_coursetask_result);
		ListAdapter ad = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Starts after the header views because the adapter counts them in its positions. Each row
		// becomes "name credit-hours", for example "汽车构造 3.5".
		for (int i = lv.getHeaderViewsCount(); i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			rows.add(text(v, R.id.tv_coursetaskName) + " " + text(v, R.id.tv_creditHour));
		}
		return rows;
	}

	private static List<String> details(CoursetaskDetailPage page) {
		LinearLayout ll = (LinearLayout) page.findViewById(R.id.ll_coursetask_detail);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ll.getChildCount(); i++) {
			// The two columns are joined with no separator, which gives strings such as "学分：3.5",
			// because the label column already ends in its colon.
			rows.add(text(ll.getChildAt(i), R.id.colum01) + text(ll.getChildAt(i), R.id.colum02));
		}
		return rows;
	}

	private static String loadingText(Activity a) {
		return text(a, R.id.tv_page_inner_loading_text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- job 1: search conditions ----

	@Test
	public void teacherStartsFromOwnInstituteAndMajorThenPicksOtherConditions() {
		// Teacher account with role JS. The page fills institute and major from this profile, but
		// the major arrives asynchronously, so the wait is on the major row before the college row
		// is read.
		loginAs("t001", "JS");
		CoursetaskSearchPage page = searchPage();
		waitUntil(() -> "计算机科学与技术".equals(row(page, R.id.ll_coursetask_search_specialty)));
		assertEquals("信息工程学院", row(page, R.id.ll_coursetask_search_college));

		assertEquals(List.of("机械工程学院", "信息工程学院"), open(page, R.id.ll_coursetask_search_college));
		// Choosing another college resets the major row to 全部 at once and fetches that college's
		// majors. getMajorConditionCount turns positive when they arrive.
		pick(0);
		assertEquals("全部", row(page, R.id.ll_coursetask_search_specialty));
		waitUntil(() -> page.getMajorConditionCount() > 0);
		// Index 0 of the major picker is 全部, so pick(2) selects 车辆工程.
		assertEquals(List.of("全部", "机械设计制造及其自动化", "车辆工程"), open(page, R.id.ll_coursetask_search_specialty));
		pick(2);
		// Index 0 is again 全部, so pick(2) selects 2012.
		assertEquals(List.of("全部", "2011", "2012", "2013"), open(page, R.id.ll_coursetask_search_term));
		pick(2);
		// Index n gives semester n: pick(3) gives "3" here, and in the student test pick(1) gives
		// "1".
		assertEquals(9, open(page, R.id.ll_coursetask_search_semester).size());
		pick(3);
		assertEquals("3", row(page, R.id.ll_coursetask_search_semester));

		page.findViewById(R.id.bt_coursetask_search).performClick();
		Intent it = shadowOf(page).getNextStartedActivity();
		assertEquals(CoursetaskResultPage.class.getName(), it.getComponent().getClassName());
		// majorValue carries 0302 for the chosen major, alongside its display name in majorName.
		assertEquals("机械工程学院|车辆工程|0302|2012|3", it.getStringExtra("instituteName") + "|"
				+ it.getStringExtra("majorName") + "|" + it.getStringExtra("majorValue") + "|"
				+ it.getStringExtra("grade") + "|" + it.getStringExtra("semester"));
		// Robolectric only records the started Intent, so the test builds the result page from it
		// by hand.
		CoursetaskResultPage result = Robolectric.buildActivity(CoursetaskResultPage.class, it).setup().get();
		// The list turns visible only after the results load, so its visibility serves as the
		// readiness signal.
		waitUntil(() -> result.findViewById(R.id.lv_coursetask_result).getVisibility() == View.VISIBLE);
		assertEquals(List.of("汽车构造 3.5"), rows(result));
	}

	// ---- job 2: results ----

	@Test
	public void studentSearchesWithOwnProfileAndSeesCoursesWithCredits() {
		// For student role XS all three profile conditions are already shown when setup returns,
		// so nothing is awaited and only the semester is picked.
		loginAs("s2013001", "XS");
		CoursetaskSearchPage page = searchPage();
		assertEquals("信息工程学院", row(page, R.id.ll_coursetask_search_college));
		assertEquals("计算机科学与技术", row(page, R.id.ll_coursetask_search_specialty));
		assertEquals("2013", row(page, R.id.ll_coursetask_search_term));
		open(page, R.id.ll_coursetask_search_semester);
		pick(1);
		page.findViewById(R.id.bt_coursetask_search).performClick();

		Intent it = shadowOf(page).getNextStartedActivity();
		CoursetaskResultPage result = Robolectric.buildActivity(CoursetaskResultPage.class, it).setup().get();
		waitUntil(() -> result.findViewById(R.id.lv_coursetask_result).getVisibility() == View.VISIBLE);
		assertEquals(List.of("高等数学A 5.0", "程序设计基础 3.5", "大学英语一 4.0"), rows(result));
		// The header labels are built from the extras the search page passed.
		assertEquals("学院: 信息工程学院", text(result, R.id.tv_institute));
		assertEquals("专业: 计算机科学与技术", text(result, R.id.tv_major));
		assertEquals("年级: 2013", text(result, R.id.tv_grade));
		assertEquals("学期: 1", text(result, R.id.tv_semester));
	}

	// ---- job 3: detail ----

	@Test
	public void tappingARowOpensItsDetailWhichPagesAndMarksTheRowOnBack() {
		loginAs("t001", "JS");
		// Opens results directly, with extras that match the student profile's conditions.
		CoursetaskResultPage result = resultPage("信息工程学院", "计算机科学与技术", "0801", "2013", "1");
		waitUntil(() -> result.findViewById(R.id.lv_coursetask_result).getVisibility() == View.VISIBLE);
		ListView lv = (ListView) result.findViewById(R.id.lv_coursetask_result);
		// Position 1 is the first course because position 0 belongs to the list header.
		lv.performItemClick(null, 1, 1);

		Intent it = shadowOf(result).getNextStartedActivity();
		CoursetaskDetailPage detail = Robolectric.buildActivity(CoursetaskDetailPage.class, it).setup().get();
		waitUntil(() -> !details(detail).isEmpty());
		assertEquals("高等数学A", text(detail, R.id.tv_subjectName));
		// The top bar's second child shows position over total, here the first of three, and the
		// previous button starts disabled.
		assertEquals("1/3", ((TextView) ((ViewGroup) detail.findViewById(R.id.ctb_coursetask_detail_top_bar)).getChildAt(1))
				.getText().toString());
		assertTrue(!detail.findViewById(R.id.bt_coursetaskDetail_upward).isEnabled());

		detail.findViewById(R.id.bt_coursetaskDetail_next).performClick();
		waitUntil(() -> !details(detail).isEmpty());
		// These seven rows belong to the second course, 程序设计基础, whose name is checked after the
		// swipe back.
		assertEquals(List.of("课程代码：CS1001", "学分：3.5", "周课时：4", "起止周：1-14", "总学时：56", "课程性质：必修课",
				"考核方式：考查"), details(detail));

		swipe(detail.findViewById(R.id.sv_coursetaskDetail), 400, 100); // to the left: next
		waitUntil(() -> !details(detail).isEmpty());
		assertEquals("大学英语一", text(detail, R.id.tv_subjectName));
		assertEquals(6, details(detail).size()); // no assessment: that row is left out
		// On the last of the three courses the next button is disabled.
		assertTrue(!detail.findViewById(R.id.bt_coursetaskDetail_next).isEnabled());

		swipe(detail.findViewById(R.id.sv_coursetaskDetail), 100, 400); // to the right: previous
		waitUntil(() -> !details(detail).isEmpty());
		assertEquals("程序设计基础", text(detail, R.id.tv_subjectName));

		detail.onBackClick(null);
		// The detail's back click sets a result, which is delivered to the result page by hand.
		shadowOf(result).receiveResult(it, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// Row 2, the course shown when the detail was left, takes tab_middle_sel, while row 1
		// keeps tab_fillet.
		assertEquals(R.drawable.tab_fillet, shadowOf(lv.getAdapter().getView(1, null, lv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_middle_sel, shadowOf(lv.getAdapter().getView(2, null, lv).getBackground()).getCreatedFromResId());
	}

	/**
	 * Sends three events 20 ms apart at y=200. From 400 to 100 moves left and the detail treats it
	 * as next; the reverse moves to the previous course.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	// ---- rules and error paths ----

	@Test
	public void searchWithAConditionLeftAtAllIsRefused() {
		loginAs("t001", "JS");
		CoursetaskSearchPage page = searchPage();
		waitUntil(() -> "计算机科学与技术".equals(row(page, R.id.ll_coursetask_search_specialty)));
		open(page, R.id.ll_coursetask_search_term);
		// pick(3) sets the term to 2013, but the semester is never picked and stays at index 0.
		pick(3);
		// semester still at "all"
		page.findViewById(R.id.bt_coursetask_search).performClick();
		// A refused search starts nothing, shows the toast asking for specific conditions, and
		// leaves the search flag false.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("请选择具体的查询条件，不能为全部", ShadowToast.getTextOfLatestToast());
		assertTrue(!ComData.getInstance().isSreach());
	}

	@Test
	public void majorPickerOpenedBeforeTheMajorsArriveIsReplacedByThem() {
		loginAs("t001", "JS");
		CoursetaskSearchPage page = searchPage();
		waitUntil(() -> "计算机科学与技术".equals(row(page, R.id.ll_coursetask_search_specialty)));
		open(page, R.id.ll_coursetask_search_college);
		pick(0);
		open(page, R.id.ll_coursetask_search_specialty); // still the old list
		// The stale picker is kept so that the wait can tell the replacement apart by identity
		// rather than by content.
		Dialog stale = ShadowDialog.getLatestDialog();
		// the majors' answer puts the new list in its place and keeps the picker open
		waitUntil(() -> ShadowDialog.getLatestDialog() != stale && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!stale.isShowing());
		pick(2);
		assertEquals("车辆工程", row(page, R.id.ll_coursetask_search_specialty));
	}

	@Test
	public void conditionsWithoutCoursesShowNoData() {
		loginAs("t001", "JS");
		// 通信工程 with code 0803 has no courses, so the page shows its empty-data text and hides the
		// list.
		CoursetaskResultPage result = resultPage("信息工程学院", "通信工程", "0803", "2013", "1");
		waitUntil(() -> "暂无教学任务".equals(loadingText(result)));
		assertEquals(View.GONE, result.findViewById(R.id.lv_coursetask_result).getVisibility());
	}

	@Test
	public void failedConditionRequestShowsErrorOnSearchPage() {
		loginAs("t001", "JS");
		// Stopping the server before the page is built makes its first condition request fail. The
		// page then shows the tap-to-retry text and hides the search button.
		server.stop();
		CoursetaskSearchPage page = searchPage();
		waitUntil(() -> "获取数据失败，点击重试".equals(loadingText(page)));
		assertEquals(View.GONE, page.findViewById(R.id.bt_coursetask_search).getVisibility());
	}

	@Test
	public void failedNextDetailShowsErrorOnDetailPage() {
		loginAs("s2013001", "XS");
		// Opens the detail directly with two ids and names. Once the first has loaded, the server
		// is stopped so that the request for the second one fails.
		Intent it = new Intent(context, CoursetaskDetailPage.class)
				.putExtra("idList", new String[] { "T0801-2013-2-01", "T0801-2013-2-02" })
				.putExtra("nameList", new String[] { "离散数学", "数据结构" }).putExtra("idPos", 0);
		CoursetaskDetailPage detail = Robolectric.buildActivity(CoursetaskDetailPage.class, it).setup().get();
		waitUntil(() -> !details(detail).isEmpty());
		server.stop();
		detail.findViewById(R.id.bt_coursetaskDetail_next).performClick();
		waitUntil(() -> "获取数据失败，点击重试".equals(loadingText(detail)));
		// The failure brings the loading overlay back, showing the retry text.
		assertTrue(detail.findViewById(R.id.ll_page_inner_loading).isShown());
	}

	@Test
	public void searchButtonOnDetailReturnsToTheSearchPage() {
		loginAs("s2013001", "XS");
		CoursetaskSearchPage search = searchPage();
		CoursetaskResultPage result = resultPage("信息工程学院", "计算机科学与技术", "0801", "2013", "2");
		Intent it = new Intent(context, CoursetaskDetailPage.class).putExtra("idList", new String[] { "T0801-2013-2-01" })
				.putExtra("nameList", new String[] { "离散数学" }).putExtra("idPos", 0);
		CoursetaskDetailPage detail = Robolectric.buildActivity(CoursetaskDetailPage.class, it).setup().get();
		detail.findViewById(R.id.bt_coursetaskDetail_search).performClick();
		// The detail's search button finishes both the detail and the result page and starts
		// nothing, so the search page built first becomes the visible one again.
		assertTrue(detail.isFinishing() && result.isFinishing() && !search.isFinishing());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
