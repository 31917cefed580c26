/*
 * Drives the mailbox list activity through EmailTest's helpers. Each test opens an account's
 * inbox, acts through clicks, popup picks and dialog buttons, then polls with waitUntil until the
 * rows or a row's bold state change. Results are checked on the rendered rows and again on the
 * server's XML, read back through box and mail. A bold subject marks an unread mail, so rowBold is
 * the read-state probe.
 */
package com.belsario.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailListPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The mailbox list: browsing, paging, switching boxes, deleting and marking read. */
public class EmailListPageTest extends EmailTest {

	@Test
	public void inboxPagesAndSwitchesToSentBox() {
		EmailListPage page = openList("t001");
		assertEquals(10, rows());
		assertEquals("王芳", rowText(0, R.id.tv_sender));
		assertEquals("关于期中教学检查的通知", rowText(0, R.id.tv_content));
		assertEquals("2013-09-12", rowText(0, R.id.tv_dateAndTime));
		assertTrue(rowBold(0));
		assertFalse(rowBold(2));
		assertTrue(row(0).findViewById(R.id.iv_atta).getBackground() != null);
		assertNull(row(1).findViewById(R.id.iv_atta).getBackground());

		// scrolling to the end asks for the second page
		lv.setSelection(lv.getCount() - 1);
		// The scroll listener is read from ListView's private mOnScrollListener field and fired by
		// hand with SCROLL_STATE_IDLE once the selection is laid out. Reaching the end this way
		// loads the next page, which takes the inbox from 10 rows to 12.
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows() == 12);
		assertEquals("上学期成绩录入说明", rowText(11, R.id.tv_content));
		assertEquals("2013-06-20", rowText(11, R.id.tv_dateAndTime));

		// MAILBOX opens the box popup. Its entry 2 fills the list with the two mails of the box
		// named in tv_mailfunc, replacing the twelve inbox rows.
		page.findViewById(MAILBOX).performClick();
		pickPopup(2);
		waitUntil(() -> rows() == 2);
		assertEquals("已发送", text(page, R.id.tv_mailfunc));
		assertEquals("王芳", rowText(0, R.id.tv_sender));
		assertEquals("课程调整申请", rowText(0, R.id.tv_content));
	}

	@Test
	public void selectedMailsAreDeletedAfterConfirming() {
		EmailListPage page = openList("t001");
		// In edit mode a tap selects a row instead of opening the mail. Rows 0 and 2 hold mails 1
		// and 3, as the server checks below confirm.
		page.findViewById(EDIT).performClick();
		tapRow(0);
		tapRow(2);
		page.findViewById(DELETE).performClick();
		// cancelling keeps the mails and stops the loading the delete showed
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_cancel).performClick();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_loading).getVisibility());
		assertEquals(10, rows());
		page.findViewById(DELETE).performClick();
		confirm();
		// Two of the inbox's 12 server mails go, leaving 10 on the server and 8 loaded rows. The
		// old rows 1 and 3 move up to indices 0 and 1.
		waitUntil(() -> rows() == 8);
		assertEquals("第3周教学例会纪要", rowText(0, R.id.tv_content));
		assertEquals("毕业设计选题汇总", rowText(1, R.id.tv_content));
		assertNull(mail("1"));
		assertNull(mail("3"));
		assertEquals(10, box("t001", "1").size());
	}

	@Test
	public void deleteAllFromTheMenuEmptiesTheLoadedPage() {
		EmailListPage page = openList("t001");
		// the long press is taken by the menu, so no mail opens as on a tap
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row(3), 3, 3));
		// Entry 1 of the long-press menu deletes everything loaded, which is 10 mails. The server
		// inbox keeps the 2 from the unloaded second page, and the second of them has id 12.
		pickPopup(1);
		assertEquals("确定要删除全部邮件吗？",
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.tv_exit_dialog_content)).getText().toString());
		confirm();
		waitUntil(() -> rows() == 0);
		assertEquals(2, box("t001", "1").size());
		assertEquals("12", box("t001", "1").get(1).attributeValue("id"));
	}

	@Test
	public void markedMailTurnsPlainAndStaysRead() {
		openList("t001");
		assertTrue(rowBold(1));
		// Entry 2 marks only the pressed mail read; row 0 and mail 1 stay unread.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 1);
		pickPopup(2);
		waitUntil(() -> !rowBold(1));
		assertEquals("1", mail("2").attributeValue("read"));
		assertTrue(rowBold(0));
		assertEquals("0", mail("1").attributeValue("read"));
	}

	@Test
	public void selectedMailsAreMarkedReadInEditMode() {
		EmailListPage page = openList("t001");
		page.findViewById(EDIT).performClick();
		tapRow(1);
		tapRow(4);
		page.findViewById(TO_READ).performClick();
		waitUntil(() -> !rowBold(1) && !rowBold(4));
		assertTrue(rowBold(0));
		assertEquals("1", mail("2").attributeValue("read"));
		assertEquals("1", mail("5").attributeValue("read"));
		assertEquals("0", mail("11").attributeValue("read"));
	}

	@Test
	public void markingOneThenOpeningAnotherLeavesBothPlain() {
		EmailListPage page = openList("t001");
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 1);
		pickPopup(2);
		waitUntil(() -> !rowBold(1));
		tapRow(0);
		// Pausing and stopping the list matches leaving it for the detail page. After going back
		// and restarting, neither the mail marked from the menu nor the opened one shows bold.
		list.pause().stop();
		EmailDetailPage detail = next(page, EmailDetailPage.class);
		waitUntil(() -> text(detail, R.id.tv_detail_theme).equals("关于期中教学检查的通知"));
		detail.findViewById(R.id.b_back).performClick();
		list.restart().start().resume();
		assertFalse(rowBold(0));
		assertFalse(rowBold(1));
	}

	@Test
	public void markingReadKeepsTheCachedInboxReadableOffline() {
		openList("t001");
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(1), 1, 1);
		pickPopup(2);
		waitUntil(() -> !rowBold(1));
		// With the list destroyed and the server stopped, only the cached inbox can be shown. Ten
		// rows with row 1 plain prove the read mark reached that cache, which clearProcessCaches
		// clears only before each test.
		list.pause().stop().destroy();
		server.stop();
		openList("t001");
		assertEquals(10, rows());
		assertFalse(rowBold(1));
		assertTrue(rowBold(0));
	}

	@Test
	public void failedLoadShowsClickToRefreshAndATapReloads() throws Exception {
		server.stop();
		// With the server down no row loads and the failure text shows. After the server restarts,
		// a tap on the loading area must fetch the first page again.
		EmailListPage page = openList("t001");
		assertEquals(0, rows());
		assertEquals("获取数据失败，点击刷新", text(page, R.id.tv_page_inner_loading_text));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_page_inner_loading_text).getVisibility());
		restartStandIn();
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> rows() == 10);
		assertEquals("关于期中教学检查的通知", rowText(0, R.id.tv_content));
	}

	@Test
	public void emptyBoxSaysNoMail() {
		EmailListPage page = openList("s2013001");
		page.findViewById(MAILBOX).performClick();
		pickPopup(2);
		waitUntil(() -> text(page, R.id.tv_page_inner_loading_text).equals("暂无邮件"));
		assertEquals(View.GONE, lv.getVisibility());
	}
}
