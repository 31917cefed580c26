/*
 * Opens mails from the inbox into EmailDetailPage and checks what the detail shows and what it
 * changes: the header fields, the receivers toggle, attachment rows that start the download page,
 * stepping to the next mail, deletion, and the read flags stored on the server's mail elements.
 * While the detail runs, the list activity is paused and stopped. Afterwards it is restarted so
 * that it reloads, and its bold rows then show which mails are still unread.
 */
package com.belsario.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailListPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reading mails from the inbox: detail, receivers toggle, attachments, previous/next, and back to the list. */
public class EmailDetailPageTest extends EmailTest {

	private EmailDetailPage openDetail(int row, String subject) {
		EmailListPage page = openList("t001");
		tapRow(row);
		// The list goes to the background while the detail is open, so a later restart, start and
		// resume makes it refresh.
		list.pause().stop();
		EmailDetailPage detail = next(page, EmailDetailPage.class);
		waitUntil(() -> text(detail, R.id.tv_detail_theme).equals(subject));
		return detail;
	}

	private String body(EmailDetailPage detail) {
		// The body is loaded as HTML into a WebView, so the data of the last loadDataWithBaseURL
		// call is the text to search.
		return shadowOf((WebView) detail.findViewById(R.id.wv_detail_content)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void tappedMailShowsItsDetailAndStepsToTheNext() {
		EmailDetailPage detail = openDetail(0, "关于期中教学检查的通知");
		// The title shows the position over the inbox total, here the first of ten.
		assertEquals("1/10", text(detail, R.id.tv_detail_title));
		assertEquals("发件人：王芳", text(detail, R.id.tv_detail_sender));
		assertEquals("时间：2013-09-12 09:15", text(detail, R.id.tv_detail_receiver_date));
		assertTrue(body(detail).contains("期中教学检查定于第9周进行"));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_reveicer).getVisibility());
		detail.findViewById(R.id.ll_showdetailorhide).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reveicer).getVisibility());
		assertEquals("收件人：张明,孙丽", text(detail, R.id.tv_detail_receiver));
		assertEquals("抄送：赵强", text(detail, R.id.tv_detail_cc));
		assertEquals("隐藏", text(detail, R.id.tv_showorhide));

		LinearLayout atts = detail.findViewById(R.id.ll_atts);
		assertEquals(1, atts.getChildCount());
		assertEquals("检查安排.doc(0.3M)", ((TextView) atts.getChildAt(0).findViewById(R.id.tv_detail_fujian)).getText().toString());
		atts.getChildAt(0).performClick();
		// A 0.3M attachment starts the download page at once, passing its attachment id and file
		// name.
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.belsario.filedownload.business.filedownload.view.FileDownLoadPage", download.getComponent().getClassName());
		assertEquals("A1", download.getStringExtra("id"));
		assertEquals("检查安排.doc", download.getStringExtra("name"));

		detail.findViewById(R.id.bt_email_detail_next).performClick();
		waitUntil(() -> text(detail, R.id.tv_detail_theme).equals("第3周教学例会纪要"));
		assertEquals("2/10", text(detail, R.id.tv_detail_title));
		assertEquals(0, atts.getChildCount());
		// Both mails viewed now carry read="1" on the server.
		assertEquals("1", mail("1").attributeValue("read"));
		assertEquals("1", mail("2").attributeValue("read"));

		detail.findViewById(R.id.b_back).performClick();
		assertTrue(detail.isFinishing());
		list.restart().start().resume();
		// After the reload the two read rows are plain, while row 4, never opened, stays bold.
		assertFalse(rowBold(0));
		assertFalse(rowBold(1));
		assertTrue(rowBold(4));
	}

	@Test
	public void largeAttachmentAsksBeforeDownloading() {
		EmailDetailPage detail = openDetail(3, "毕业设计选题汇总");
		LinearLayout atts = detail.findViewById(R.id.ll_atts);
		assertEquals("选题汇总.xls(1.5M)", ((TextView) atts.getChildAt(0).findViewById(R.id.tv_detail_fujian)).getText().toString());
		atts.getChildAt(0).performClick();
		// The 1.5M attachment starts nothing until the confirm dialog is accepted.
		assertNull(shadowOf(detail).getNextStartedActivity());
		confirm();
		assertEquals("A2", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
		atts.getChildAt(1).performClick();
		// The second attachment starts its download without a prompt.
		assertEquals("A3", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void mailDeletedFromTheDetailLeavesTheListAndReadOnesTurnPlain() {
		EmailDetailPage detail = openDetail(1, "第3周教学例会纪要");
		for (String subject : new String[] { "实验室排课调整", "毕业设计选题汇总", "新生入学教育安排" }) {
			detail.findViewById(R.id.bt_email_detail_next).performClick();
			waitUntil(() -> text(detail, R.id.tv_detail_theme).equals(subject));
		}
		// Starting from row 1 and stepping three times reaches mail 5, which is deleted once the
		// dialog is confirmed.
		detail.findViewById(R.id.btn_delete).performClick();
		confirm();
		waitUntil(detail::isFinishing);
		assertNull(mail("5"));
		list.restart().start().resume();
		// Nine rows remain. Row 1 was read and is plain; row 0 was never opened in this test and
		// stays bold.
		assertEquals(9, rows());
		assertEquals("第3周教学例会纪要", rowText(1, R.id.tv_content));
		assertFalse(rowBold(1));
		assertTrue(rowBold(0));
	}

	@Test
	public void mailGoneFromTheServerShowsTheError() {
		EmailListPage page = openList("t001");
		// With mail 1 gone, the detail request fails: a toast appears, the retry text shows, and
		// the content scroll view is hidden.
		server.root().element("email").remove(mail("1"));
		tapRow(0);
		EmailDetailPage detail = next(page, EmailDetailPage.class);
		waitUntil(() -> text(detail, R.id.tv_page_inner_loading_text).equals("获取数据失败，点击重试"));
		assertEquals("邮件不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(R.id.sv_email_detail).getVisibility());
	}
}
