/*
 * Drives the notice list and detail activities under Robolectric against the server field of
 * StandInTest, and checks only what the screens show. openAs logs in with a role, sets the "jw"
 * login type and builds the list. list and rows then find a tab's page in the pager by its left
 * edge and turn each adapter row into one "[new ]title|source|date" string. tapRow builds a detail
 * activity from the intent the list starts, and body and attachments read that detail. The tests
 * wait on row counts and shown texts rather than on fixed delays.
 */
package com.belsario.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.notice.business.notice.view.NoticeDetailPage;
import com.belsario.notice.business.notice.view.NoticeListPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Notices: lists by type (platform and academic), one notice with previous/next, its attachments. */
public class NoticeTest extends StandInTest {

	/**
	 * Built by openAs and rebuilt by tests that reopen the list; every helper reads its views from
	 * the instance it holds last.
	 */
	private NoticeListPage page;

	/** Opens the list as an academic (JW) login of the account does. */
	private void openAs(String account, String jwRole) {
		// The login type is written after loginAs and before the activity is built, so the setting
		// is already in place when the list is created and set up.
		loginAs(account, jwRole);
		setting("loginType", "jw");
		page = Robolectric.buildActivity(NoticeListPage.class).setup().get();
	}

	/** The list of the type's page in the pager (pages are laid out side by side). */
	private ListView list(int type) {
		ViewPager pager = page.findViewById(R.id.vp_notice_page_list);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// A page is matched by its left edge: with a pager width of 480, type 0 is the child
			// at left 0 and type 1 the child at left 480.
			if (p.getLeft() == type * pager.getWidth()) {
				return p.findViewById(R.id.lv_newslist);
			}
		}
		// Null while no laid-out child sits at that offset; rows turns this into an empty list, so
		// a wait on its size does not succeed yet.
		return null;
	}

	/** Each row as shown: "[new ]title|source|date" (the "more" row left out). */
	private List<String> rows(int type) {
		List<String> rows = new ArrayList<String>();
		ListView lv = list(type);
		ListAdapter a = lv == null ? null : lv.getAdapter();
		// The footer count is taken off the adapter count: 11 entries with the one "more" footer
		// give 10 notice rows, and once the footer is removed every entry counts.
		for (int i = 0; a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so rows that are off screen
			// are read too and no recycled view is disturbed.
			View row = a.getView(i, null, lv);
			rows.add((row.findViewById(R.id.iv_notice_item_isNew).getVisibility() == View.VISIBLE ? "new " : "")
					+ text(row, R.id.tv_notice_item_title) + "|" + text(row, R.id.tv_notice_item_source_detail) + "|"
					+ text(row, R.id.tv_notice_item_sendDate));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Looks the id up from the window's decor view, so any view in the activity can be read, the
	 * loading text included.
	 */
	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Child 0 of the radio group is the platform tab and child 1 the academic tab, as the first
	 * test checks by their labels.
	 */
	private RadioButton tab(int i) {
		return (RadioButton) ((RadioGroup) page.findViewById(R.id.rg_notice_type)).getChildAt(i);
	}

	private void scrollToEnd(ListView lv) {
		// Selecting the last position scrolls it into view; the wait lets layout catch up before
		// the end-of-list callback.
		lv.setSelection(lv.getCount() - 1);
		waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		// No real fling happens, so the page's own scroll callback is called with the idle state,
		// after which the tests expect the next page to arrive.
		page.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A quick horizontal swipe across the screen, from x0 to x1. */
	private void swipe(float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		// Four evenly spaced points: swipe(100, 400) gives x values 100, 200, 300 and 400.
		float[] xs = { x0, (2 * x0 + x1) / 3, (x0 + 2 * x1) / 3, x1 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// The events are 10 ms apart at y 300, with DOWN first and UP last, so the pager sees
			// one short, fast drag; each event is dispatched through the activity and recycled
			// afterwards.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 300, 0);
			page.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private NoticeDetailPage tapRow(int type, int position) {
		ListView lv = list(type);
		// The row is scrolled into view first because performItemClick needs the on-screen child;
		// its child index is the position minus the first visible position, so position 3 with
		// first visible 0 gives child 3.
		lv.setSelection(position);
		waitUntil(() -> lv.getChildAt(position - lv.getFirstVisiblePosition()) != null);
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
		// getNextStartedActivity takes the intent off the queue, and the detail is built from
		// exactly that intent, so whatever the list put in it reaches the detail.
		Intent intent = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(NoticeDetailPage.class, intent).setup().get();
	}

	private static String body(NoticeDetailPage detail) {
		WebView web = detail.findViewById(R.id.wv_notice_detail_content);
		// Empty until the web view has been given HTML, so contains checks fail and the wait goes
		// on.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The attachment rows of the detail as shown. */
	private static List<String> attachments(NoticeDetailPage detail) {
		// One child per attachment; each child's tv_detail_fujian text holds the name with its
		// size, as in "清明节放假安排.doc(0.1M)".
		LinearLayout atts = detail.findViewById(R.id.ll_notice_atts);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < atts.getChildCount(); i++) {
			rows.add(text(atts.getChildAt(i), R.id.tv_detail_fujian));
		}
		return rows;
	}

	@Test
	public void teacherReadsPlatformNoticesPageByPageAndAcademicNoticesByTabAndSwipe() {
		openAs("t001", "JS");
		// The first page holds 10 notices; the ordering check below looks at its first five only.
		waitUntil(() -> rows(0).size() == 10);
		assertEquals(Arrays.asList("平台公告", "教务公告"), Arrays.asList(tab(0).getText().toString(), tab(1).getText().toString()));
		// new and pinned first, then new, then pinned, then the rest
		assertEquals(Arrays.asList("new [置顶]关于2014年清明节放假安排的通知|校长办公室|2014-03-14",
				"new 关于开展2014年春季学期教学检查的通知|教务处|2014-03-13", "new 图书馆开放时间调整的通知|图书馆|2014-03-12",
				"[置顶]关于做好2014届毕业生就业工作的通知|学生工作处|2014-03-11", "2014年度科研项目申报通知|科研处|2014-03-10"),
				rows(0).subList(0, 5));
		// While tab 0 is selected, the unselected tab 1 shows color_Radiobuttontext; after the
		// switch below the same holds for tab 0.
		assertEquals(page.getResources().getColor(R.color.color_Radiobuttontext), tab(1).getCurrentTextColor());

		scrollToEnd(list(0));
		// The second page adds 3 rows, 13 in all, and after it the footer row is gone.
		waitUntil(() -> rows(0).size() == 13);
		assertEquals("食堂消费系统升级通知|后勤管理处|2014-02-24", rows(0).get(12));
		assertEquals(0, list(0).getFooterViewsCount());

		tab(1).performClick();
		waitUntil(() -> rows(1).size() == 3);
		assertEquals(Arrays.asList("关于2013-2014学年第二学期补考安排的通知|教务处|2014-03-12", "关于提交期中教学检查材料的通知|教务处|2014-03-08",
				"关于做好本学期调停课管理的通知|教务处|2014-02-28"), rows(1));
		assertEquals(page.getResources().getColor(R.color.color_Radiobuttontext), tab(0).getCurrentTextColor());

		// A left-to-right drag moves the pager back to item 0 and must also check tab 0; the
		// platform list then still holds all 13 rows rather than a fresh first page.
		swipe(100, 400);
		waitUntil(() -> ((ViewPager) page.findViewById(R.id.vp_notice_page_list)).getCurrentItem() == 0 && tab(0).isChecked());
		assertEquals(13, rows(0).size());
		// The opposite drag returns to item 1 and checks its tab again.
		swipe(400, 100);
		waitUntil(() -> ((ViewPager) page.findViewById(R.id.vp_notice_page_list)).getCurrentItem() == 1 && tab(1).isChecked());
	}

	@Test
	public void theTabsAndNoticesFollowTheRoleAndTheLoginType() {
		openAs("s2013001", "XS");
		// The student's first page differs from the teacher's: it carries a student notice and
		// leaves out the research notice the teacher sees.
		waitUntil(() -> rows(0).size() == 10);
		assertEquals(2, ((RadioGroup) page.findViewById(R.id.rg_notice_type)).getChildCount());
		assertTrue(rows(0).contains("学生医疗保险缴费通知|学生工作处|2014-03-04"));
		assertFalse(rows(0).contains("2014年度科研项目申报通知|科研处|2014-03-10"));
		tab(1).performClick();
		waitUntil(() -> rows(1).size() == 3);
		assertEquals("关于学生选课的通知|教务处|2014-03-10", rows(1).get(1));

		// an office teacher and a portal login get the platform notices only, without the tab bar
		for (String loginType : new String[] { "oa", "mh" }) {
			// loginAs is called without a role here, and the list is rebuilt after each login type
			// is set.
			loginAs("t002");
			setting("loginType", loginType);
			page = Robolectric.buildActivity(NoticeListPage.class).setup().get();
			waitUntil(() -> rows(0).size() == 10);
			assertEquals(View.GONE, page.findViewById(R.id.fl_notice_type_bar).getVisibility());
			// Tab 0 still exists under the hidden bar, and its label depends on the login type:
			// "oa" keeps the platform label, "mh" gets another.
			assertEquals("oa".equals(loginType) ? "平台公告" : "学校公告", tab(0).getText().toString());
		}
	}

	@Test
	public void tappingARowOpensTheNoticeAndPreviousNextStepThroughTheList() {
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		// Row 3 is the fourth notice, so the counter reads 4/10: a one-based position over the 10
		// rows loaded.
		NoticeDetailPage detail = tapRow(0, 3);
		waitUntil(() -> body(detail).contains("请各学院按附件要求做好毕业生就业推荐工作"));
		assertEquals("关于做好2014届毕业生就业工作的通知", text(detail, R.id.tv_notice_detial_title));
		assertEquals("来源：学生工作处", text(detail, R.id.tv_notice_detail_from));
		assertEquals("时间：2014-03-11", text(detail, R.id.tv_notice_detail_time));
		assertEquals("4/10", text(detail, R.id.tv_notice_count_text));
		assertEquals(2, attachments(detail).size());

		// Next moves to the following row, 5/10, which has no attachments.
		detail.findViewById(R.id.bt_notice_detail_next).performClick();
		waitUntil(() -> body(detail).contains("申报截止日期为3月31日"));
		assertEquals("5/10", text(detail, R.id.tv_notice_count_text));
		assertEquals("2014年度科研项目申报通知", text(detail, R.id.tv_notice_detial_title));
		assertEquals(0, attachments(detail).size());

		// Four steps back from 5 land on the first notice, 1/10; only the last of these loads is
		// waited for.
		for (int i = 0; i < 4; i++) {
			detail.findViewById(R.id.bt_notice_detail_upward).performClick();
		}
		waitUntil(() -> body(detail).contains("清明节放假时间为4月5日至7日"));
		assertEquals("1/10", text(detail, R.id.tv_notice_count_text));
		assertEquals(Arrays.asList("清明节放假安排.doc(0.1M)"), attachments(detail));
	}

	@Test
	public void anAcademicNoticeComesFromTheAcademicService() {
		openAs("s2013001", "XS");
		waitUntil(() -> rows(0).size() == 10);
		tab(1).performClick();
		waitUntil(() -> rows(1).size() == 3);
		// Row 2 is the last of the student's 3 academic rows, so the counter reads 3/3, counted
		// over that tab's rows alone.
		NoticeDetailPage detail = tapRow(1, 2);
		waitUntil(() -> body(detail).contains("四六级考试报名时间为3月5日至3月12日"));
		assertEquals("关于开展大学英语四六级报名的通知", text(detail, R.id.tv_notice_detial_title));
		assertEquals("3/3", text(detail, R.id.tv_notice_count_text));
	}

	@Test
	public void anAttachmentIsFetchedOnceThenOpensFromTheCacheAndALargeOneAsksFirst() throws Exception {
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		NoticeDetailPage detail = tapRow(0, 3);
		waitUntil(() -> attachments(detail).size() == 2);
		assertEquals(Arrays.asList("就业工作安排.xls(0.5M)", "毕业生就业推荐表.pdf(2.5M)"), attachments(detail));
		LinearLayout atts = detail.findViewById(R.id.ll_notice_atts);
		// The second row, the pdf, shows the pdf_lager drawable as its suffix icon.
		assertEquals(R.drawable.pdf_lager,
				shadowOf(atts.getChildAt(1).findViewById(R.id.iv_postfixIcon).getBackground()).getCreatedFromResId());

		// The 0.5M attachment starts the download page at once, with the attachment id and file
		// name as extras.
		atts.getChildAt(0).performClick();
		Intent fetch = shadowOf(detail).getNextStartedActivity();
		assertEquals(FileDownLoadPage.class.getName(), fetch.getComponent().getClassName());
		assertEquals("natt2", fetch.getStringExtra("id"));
		assertEquals("就业工作安排.xls", fetch.getStringExtra("name"));
		FileDownLoadPage download = Robolectric.buildActivity(FileDownLoadPage.class, fetch).setup().get();
		// The download page is built from that intent and left to start an activity of its own;
		// the data path of that intent is the saved file that the next tap must open.
		waitUntil(() -> shadowOf(download).peekNextStartedActivity() != null);
		File saved = new File(shadowOf(download).getNextStartedActivity().getData().getPath());

		// already downloaded: opens the saved file, no second download
		atts.getChildAt(0).performClick();
		// The second tap starts an ACTION_VIEW on the same file instead of another download page.
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(saved, new File(open.getData().getPath()));

		// The 2.5M attachment starts nothing at first; a dialog asks, and its OK button both
		// closes it and starts the download of natt3.
		atts.getChildAt(1).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("附件较大，确定要下载吗？", text(ask.getWindow().getDecorView(), R.id.tv_alert_base_content));
		ask.findViewById(R.id.bt_alert_base_dialog_ok).performClick();
		assertFalse(ask.isShowing());
		assertEquals("natt3", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void theFirstPageIsKeptAndShownWithoutTheServer() {
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		scrollToEnd(list(0));
		waitUntil(() -> rows(0).size() == 13);

		server.stop();
		// A list rebuilt with the server stopped shows the first page only, 10 rows, with the same
		// notice on top.
		page = Robolectric.buildActivity(NoticeListPage.class).setup().get();
		waitUntil(() -> rows(0).size() == 10);
		assertEquals("new [置顶]关于2014年清明节放假安排的通知|校长办公室|2014-03-14", rows(0).get(0));
	}

	@Test
	public void aNextPageAnsweredAfterMovingToANewTabIsAddedToItsOwnTab() {
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		scrollToEnd(list(0));
		tab(1).performClick(); // before page 2 of 平台公告 is answered
		waitUntil(() -> rows(1).size() == 3);
		// Back on tab 0, the late reply has been added there: 13 rows with the first page still on
		// top, while tab 1 kept its own 3.
		tab(0).performClick();
		waitUntil(() -> rows(0).size() > 0);
		assertEquals(13, rows(0).size());
		assertEquals("new [置顶]关于2014年清明节放假安排的通知|校长办公室|2014-03-14", rows(0).get(0));
	}

	@Test
	public void noAcademicNoticesShowTheNoNoticeText() {
		// Every notice of type "2" is removed from the server's data before the list opens, so the
		// academic tab gets no rows.
		for (Element n : server.root().element("notices").elements("notice")) {
			if ("2".equals(n.attributeValue("type"))) {
				n.detach();
			}
		}
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		tab(1).performClick();
		waitUntil(() -> text(page, R.id.tv_page_inner_loading_text).equals("暂无通知"));
	}

	@Test
	public void failedRequestsShowTheRetryTextAndATapRetries() throws Exception {
		openAs("t001", "JS");
		waitUntil(() -> rows(0).size() == 10);
		// The server is stopped after the first page, so the academic tab's first request fails
		// and its loading area offers a retry.
		server.stop();
		tab(1).performClick();
		waitUntil(() -> text(page, R.id.tv_page_inner_loading_text).equals("获取数据失败，点击重试"));

		restartStandIn();
		// After restartStandIn, a tap on the loading area repeats the request and the 3 academic
		// rows arrive.
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> rows(1).size() == 3);

		NoticeDetailPage detail = tapRow(1, 0);
		waitUntil(() -> body(detail).contains("补考安排在第三周进行"));
		server.stop();
		detail.findViewById(R.id.bt_notice_detail_next).performClick();
		waitUntil(() -> text(detail, R.id.tv_page_inner_loading_text).equals("获取数据失败，点击重试"));
		// After the failed step, the title already shows the next row's title while the body area
		// shows the retry text.
		assertEquals("关于提交期中教学检查材料的通知", text(detail, R.id.tv_notice_detial_title));
	}
}
