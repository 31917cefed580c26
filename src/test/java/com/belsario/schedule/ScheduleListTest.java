/*
 * Covers t001's schedule list and a colleague's shared entries: paging on scroll, switching
 * people, refresh, the cached first page and a failed first load. Each test opens the list through
 * ScheduleTestBase.open, which waits for the given row count.
 */
package com.belsario.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belsario.jwhnzfdx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The schedule list: own entries paged by scrolling, a sharer's entries, refresh, cache and failure. */
public class ScheduleListTest extends ScheduleTestBase {

	@Test
	public void browsesOwnScheduleAndPagesOnByScrolling() {
		open("t001", 10);
		assertEquals("我的日程", text(page, R.id.tv_mailfunc));
		assertEquals("院务会", title(0));
		assertEquals("2014-03-18(周二)", text(row(0), R.id.tv_meeting_date_detail));
		assertEquals("下午 14:30", text(row(0), R.id.tv_meeting_sendDate));
		list.setSelection(9);
		waitUntil(() -> list.getLastVisiblePosition() == 9);
		// The list's own scroll listener is called with the idle state once row 9, the last of the
		// first page, is in view; the next page adds 2 rows, 12 in all.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows() == 12);
		assertEquals("教研室例会", title(11));
	}

	@Test
	public void showsAColleaguesSharedScheduleReadOnly() {
		open("t001", 10);
		// The test waits for iv_show to be visible before it taps the header that opens the people
		// popup.
		waitUntil(() -> page.findViewById(R.id.iv_show).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.rl_mailfunc).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView people = (ListView) popup.getContentView().findViewById(R.id.lv_list);
		assertEquals(2, people.getAdapter().getCount());
		// Picking the second of the 2 people loads that person's 3 entries and puts their name in
		// the header; the edit button is hidden and a long press leaves no popup showing.
		people.performItemClick(people.getAdapter().getView(1, null, people), 1, 1);
		waitUntil(() -> rows() == 3);
		assertEquals("王芳", text(page, R.id.tv_mailfunc));
		assertEquals("考试安排审核", title(0));
		assertEquals(View.GONE, page.findViewById(R.id.b_edit).getVisibility());
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void refreshShowsWhatTheServerNowHolds() {
		open("t001", 10);
		// The first entry is removed on the server alone, so only a reload can make the former
		// second entry row 0.
		server.root().element("schedules").remove(stored("院务会"));
		page.findViewById(R.id.iv_flash).performClick();
		waitUntil(() -> rows() == 10 && "实验室安全检查".equals(title(0)));
	}

	@Test
	public void firstPageComesFromTheCacheWhenTheServerIsDown() {
		open("t001", 10);
		page.finish();
		// With the server stopped, a second list still shows the same first row, alongside the
		// timeout toast.
		server.stop();
		open("t001", 10);
		waitUntil(() -> "网络连接超时!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("院务会", title(0));
	}

	@Test
	public void failedRequestShowsTheErrorTextAndATapReloads() throws Exception {
		server.stop();
		// Zero rows are expected because rows() counts 0 while the list is hidden, so open returns
		// at once and the test then waits for the error text.
		open("t001", 0);
		waitUntil(() -> page.findViewById(R.id.tv_page_inner_loading_text).isShown());
		assertEquals("获取数据失败，点击刷新", text(page, R.id.tv_page_inner_loading_text));
		assertEquals("网络连接超时!", ShadowToast.getTextOfLatestToast());
		restartStandIn();
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> rows() == 10);
		assertEquals("院务会", title(0));
	}

	@Test
	public void onlyBackLeavesThePage() {
		open("t001", 10);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertFalse(page.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(page.isFinishing());
	}

	/**
	 * Sends both key-down and key-up through the activity, as a real press does.
	 */
	private void press(int key) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}
}
