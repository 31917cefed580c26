package com.belsario.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.core.view.MyListView;
import com.belsario.meeting.business.meeting.view.MeetingDetailPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.meeting.business.meeting.view.MeetingPersonnelInvPage;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Meetings: my and all meetings with refresh and paging, the detail, the participants. */
public class MeetingTest extends StandInTest {

	@Before
	public void loginTeacher() {
		loginAs("t001");
	}

	/**
	 * Loading is asynchronous; the inner loading image hides once the first answer is shown, and
	 * only then are the rows read.
	 */
	private MeetingListPage openList() {
		MeetingListPage page = Robolectric.buildActivity(MeetingListPage.class).setup().get();
		waitUntil(() -> !page.findViewById(R.id.iv_page_inner_loading).isShown());
		return page;
	}

	private static MyListView list(MeetingListPage page) {
		return page.findViewById(R.id.lv_mettingList);
	}

	/** Each meeting row as shown: "title|date(weekday)|time". */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// Header and footer rows are skipped, so the result holds just the meeting rows.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			View v = a.getView(i, null, lv);
			rows.add(text(v, R.id.tv_meeting_title) + "|" + text(v, R.id.tv_meeting_sendDate) + "|"
					+ text(v, R.id.tv_meeting_date_detail));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Each event is sent with both times set to now and x fixed at 20, so only the action and
		// the height change between calls.
		MotionEvent e = MotionEvent.obtain(t, t, action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Picks "all meetings" from the title's popup. */
	private void showAll(MeetingListPage page) {
		page.findViewById(1).performClick(); // ll_meetingfunc, renumbered by the page
		// The popup is not kept by the page, so the latest popup is taken from the application's
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = pop.getContentView().findViewById(R.id.lv_list);
		// Row 1 of the popup is all meetings and row 0 is my meetings.
		types.performItemClick(types.getChildAt(1), 1, 1);
		// The wait ends when loading is over and the first page of all meetings, ten rows, is
		// shown.
		waitUntil(() -> !page.findViewById(R.id.iv_page_inner_loading).isShown() && rows(list(page)).size() == 10);
	}

	/** Scrolls to the end as a user does: finger down shows the "more" footer, the list moves to it. */
	private void scrollToEnd(MeetingListPage page, int expectedRows) {
		MyListView lv = list(page);
		touch(lv, MotionEvent.ACTION_DOWN, 100);
		touch(lv, MotionEvent.ACTION_UP, 100);
		// Selecting the last item reaches the footer, which asks for the next page; the wait ends
		// at the expected total.
		lv.setSelection(lv.getCount() - 1);
		waitUntil(() -> rows(lv).size() == expectedRows);
	}

	@Test
	public void myMeetingsAreListedByDefaultWithDateWeekdayAndTime() {
		MeetingListPage page = openList();
		assertEquals("我的会议", ((TextView) page.findViewById(R.id.tv_meetingfunc)).getText().toString());
		List<String> rows = rows(list(page));
		// Six meetings include t001, newest first, each date followed by its weekday; the list
		// shows Sunday as 周末.
		assertEquals(6, rows.size());
		assertEquals("期末考试工作安排会|2013-11-01(周五)|上午 09:00", rows.get(0));
		assertEquals("教学质量评估反馈会|2013-10-20(周末)|上午 09:30", rows.get(1));
		assertEquals("毕业设计选题审核会|2013-10-05(周六)|下午 14:00", rows.get(2));
		assertEquals("新学期教学工作布置会|2013-09-02(周一)|上午 09:00", rows.get(5));
	}

	@Test
	public void allMeetingsFromThePopupLoadMorePagesAtTheEnd() {
		MeetingListPage page = openList();
		showAll(page);
		assertEquals("所有会议", ((TextView) page.findViewById(R.id.tv_meetingfunc)).getText().toString());
		assertEquals("年度工作总结会|2013-11-07(周四)|上午 09:30", rows(list(page)).get(0));
		// Paging adds ten rows and then the last three, 10 to 20 to 23. Once the last page is in,
		// the footer is removed.
		scrollToEnd(page, 20);
		assertEquals("青年教师座谈会|2013-10-08(周二)|上午 09:00", rows(list(page)).get(10));
		scrollToEnd(page, 23);
		assertEquals("新学期教学工作布置会|2013-09-02(周一)|上午 09:00", rows(list(page)).get(22));
		assertEquals(0, list(page).getFooterViewsCount());
	}

	private void addMeeting(String id, String title, String time) {
		Element m = server.root().element("meetings").addElement("meeting");
		m.addAttribute("id", id).addAttribute("title", title).addAttribute("time", time).addAttribute("place", "信息楼301")
				.addAttribute("participants", "t001,t002").addAttribute("content", "临时议题");
	}

	@Test
	public void pullingDownRefreshesTheListFromTheServer() {
		MeetingListPage page = openList();
		addMeeting("m24", "临时工作会议", "2013-11-10 16:00");
		MyListView lv = list(page);
		// A drag from height 10 down to 400 and a release pulls the list down far enough to
		// refresh it.
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 100);
		touch(lv, MotionEvent.ACTION_MOVE, 400);
		touch(lv, MotionEvent.ACTION_UP, 400);
		// The refresh shows the added meeting, six rows plus one, and as the newest it is first.
		waitUntil(() -> rows(lv).size() == 7);
		assertEquals("临时工作会议|2013-11-10(周末)|下午 16:00", rows(lv).get(0));
	}

	@Test
	public void switchingBackShowsThePagesAlreadyLoaded() {
		MeetingListPage page = openList();
		showAll(page);
		scrollToEnd(page, 20);
		page.findViewById(1).performClick();
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_list);
		// Going back to my meetings reloads its six rows.
		types.performItemClick(types.getChildAt(0), 0, 0);
		waitUntil(() -> rows(list(page)).size() == 6);
		page.findViewById(1).performClick();
		types.performItemClick(types.getChildAt(1), 1, 1);
		// Returning to all meetings shows the twenty rows already loaded without scrolling again.
		waitUntil(() -> rows(list(page)).size() == 20);
		// the list itself holds the header and the 20 rows
		assertEquals(21, list(page).getCount());
	}

	@Test
	public void theCachedFirstPageShowsFirstAndTheServersAnswerReplacesIt() {
		openList();
		addMeeting("m24", "临时工作会议", "2013-11-10 16:00");
		// The second page first shows the six rows cached by the first one, so the wait is for the
		// count to change, and the server's seven rows replace them.
		MeetingListPage again = Robolectric.buildActivity(MeetingListPage.class).setup().get();
		waitUntil(() -> rows(list(again)).size() != 6);
		assertEquals(7, rows(list(again)).size());

		// With the server stopped, a new page shows the seven rows from the cache at once.
		server.stop();
		MeetingListPage offline = Robolectric.buildActivity(MeetingListPage.class).setup().get();
		assertEquals(7, rows(list(offline)).size());
	}

	@Test
	public void noMeetingsAndAFailedRequestShowTheirMessages() {
		// The student has no meetings, so the loading view shows its empty message; after
		// switching back to t001, a stopped server gives the retry message.
		loginAs("s2013001");
		MeetingListPage empty = openList();
		assertEquals("暂无会议", ((TextView) empty.findViewById(R.id.tv_page_inner_loading_text)).getText().toString());

		loginAs("t001");
		server.stop();
		MeetingListPage failed = openList();
		assertEquals("获取数据失败，点击重试",
				((TextView) failed.findViewById(R.id.tv_page_inner_loading_text)).getText().toString());
	}

	private MeetingDetailPage openDetail(MeetingListPage list, int row) {
		MyListView lv = list(list);
		// The list's header is counted in its positions, so the row index is shifted by the header
		// count before the click.
		int pos = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		Intent intent = shadowOf(list).getNextStartedActivity();
		MeetingDetailPage page = Robolectric.buildActivity(MeetingDetailPage.class, intent).setup().get();
		waitUntil(() -> !page.findViewById(R.id.ll_page_inner_loading).isShown());
		return page;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aMeetingsDetailAndItsNeighbours() {
		MeetingDetailPage page = openDetail(openList(), 1);
		// Row 1 is the second of six, so the counter reads 2/6 and the detail is that meeting's.
		assertEquals("2/6", text(page, R.id.tv_meeting_count_text));
		assertEquals("教学质量评估反馈会", text(page, R.id.tv_meeting_detial_title));
		assertEquals("张明,王芳,李强,陈静", text(page, R.id.tv_detail_sender));
		assertEquals("2013-10-20 09:30", text(page, R.id.tv_meeting_detail_date));
		assertEquals("行政楼第一会议室", text(page, R.id.tv_meeting_detail_place));
		assertEquals("请各位参会人员准时出席，会议议题：教学质量评估反馈会。", text(page, R.id.tv_meeting_detail_content));

		page.findViewById(R.id.bt_meeting_detail_next).performClick();
		// Next loads the following meeting, whose place arrives when loading ends.
		waitUntil(() -> text(page, R.id.tv_meeting_detail_place).equals("学生活动中心"));
		assertEquals("3/6", text(page, R.id.tv_meeting_count_text));
		assertEquals("毕业设计选题审核会", text(page, R.id.tv_meeting_detial_title));

		page.findViewById(R.id.bt_meeting_detail_upward).performClick();
		// Two presses of previous from 3/6 reach 1/6.
		page.findViewById(R.id.bt_meeting_detail_upward).performClick();
		waitUntil(() -> text(page, R.id.tv_meeting_detail_place).equals("图书馆报告厅"));
		assertEquals("1/6", text(page, R.id.tv_meeting_count_text));
		// At the first meeting previous does nothing, so the counter stays at 1/6.
		page.findViewById(R.id.bt_meeting_detail_upward).performClick();
		assertEquals("1/6", text(page, R.id.tv_meeting_count_text));
	}

	@Test
	public void theParticipantsGridListsEveryone() {
		// Row 5 is the last of my meetings, and its participants page lists all seven names in
		// order.
		MeetingDetailPage detail = openDetail(openList(), 5);
		detail.findViewById(R.id.tv_showorhide).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		MeetingPersonnelInvPage page = Robolectric.buildActivity(MeetingPersonnelInvPage.class, intent).setup().get();
		GridView grid = page.findViewById(R.id.lv_mettingPersonnelInv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_meetingPersonnelInv1));
		}
		assertEquals(List.of("张明", "王芳", "李强", "刘洋", "陈静", "赵磊", "孙丽"), names);
	}
}
