/*
 * Covers EmailEditPage in four modes: a new mail from the inbox's compose icon, reply-all and
 * forward from the detail page, and a draft reopened from the drafts box. Each test checks what
 * sending or saving writes into the server's boxes. Receivers come either from
 * EmailReceiverListPage, run as a real activity whose result is delivered back by hand, or from a
 * hand-made result Intent with parallel idList and nameList arrays. A send counts as done once the
 * editor is finishing; the newest element of the box is then read, with box 1 used as inbox, 2 as
 * drafts and 3 as sent.
 */
package com.belsario.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailEditPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.email.business.email.view.EmailReceiverListPage;

import java.util.List;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing, replying, forwarding and drafts, with receivers picked from the department tree. */
public class EmailEditPageTest extends EmailTest {

	/**
	 * Saved by compose so that a second editor can be built from the same Intent after the first
	 * one has closed.
	 */
	private Intent editIntent;

	/** The compose icon of the inbox. */
	private EmailEditPage compose(String account) {
		EmailListPage page = openList(account);
		page.findViewById(COMPOSE).performClick();
		// The compose icon starts the editor for a result, so the Intent is taken from the
		// for-result record.
		editIntent = shadowOf(page).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(EmailEditPage.class, editIntent).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Joins the text of the receiver chips with commas in display order, and returns an empty
	 * string when there are none.
	 */
	private static String chips(Activity a, int id) {
		LinearLayout l = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((TextView) l.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	private static void tap(ListView l, int i) {
		// Passes the adapter's item view as the clicked view, unlike a click with a null view.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	private static String label(ListView l, int i) {
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.textView1)).getText().toString();
	}

	/** The picker the receivers button opens; its answer goes back to the editor. */
	private void pickReceivers(EmailEditPage edit, java.util.function.Consumer<EmailReceiverListPage> choose) {
		edit.findViewById(R.id.b_emailrecipientsadd).performClick();
		// The add-receiver button also starts its picker for a result.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		EmailReceiverListPage picker = Robolectric.buildActivity(EmailReceiverListPage.class, pick).setup().get();
		choose.accept(picker);
		// The add button finishes the picker, and its result code and Intent are then handed to
		// the editor by hand.
		picker.findViewById(R.id.b_add).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private Element newest(String account, String box) {
		List<Element> mails = box(account, box);
		// The last element is taken as the newest; an empty box would throw
		// IndexOutOfBoundsException.
		return mails.get(mails.size() - 1);
	}

	@Test
	public void mailSentToAStudentReachesTheStudentsInbox() {
		EmailEditPage edit = compose("t001");
		assertEquals("新邮件", text(edit, R.id.tv_emailedittitle));
		pickReceivers(edit, picker -> {
			ListView tree = picker.findViewById(R.id.listView1);
			// The department tree starts with three nodes. Tapping node 0 expands it in place to
			// six rows, with people and sub-departments mixed together.
			waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
			assertEquals("信息工程学院", label(tree, 0));
			tap(tree, 0);
			waitUntil(() -> tree.getAdapter().getCount() == 6);
			assertEquals("李华", label(tree, 2));
			assertEquals("计算机系", label(tree, 3));
			tap(tree, 2);
		});
		assertEquals("李华", chips(edit, R.id.ll_emailedit_inner_recipients));
		type(edit, R.id.et_emailtitle, "课程设计答辩安排");
		type(edit, R.id.et_emailcontent, "答辩定于下周三。");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("课程设计答辩安排", newest("t001", "3").attributeValue("subject"));
		// The student's copy has to="2-s2013001". Ids with the prefix 2- name a person, and ids
		// with 1- name a department, as with 1-D02 below.
		assertEquals("2-s2013001", newest("s2013001", "1").attributeValue("to"));

		// The teacher's list is torn down before the student's inbox is opened.
		list.pause().stop().destroy();
		openList("s2013001");
		assertEquals("课程设计答辩安排", rowText(0, R.id.tv_content));
		assertEquals("张明", rowText(0, R.id.tv_sender));
		// The time column shows two-digit hours and minutes for this new mail.
		assertTrue(rowText(0, R.id.tv_dateAndTime).matches("\\d\\d:\\d\\d"));
		assertTrue(rowBold(0));
	}

	@Test
	public void sendingNeedsAReceiverAndASubject() {
		EmailEditPage edit = compose("t001");
		type(edit, R.id.et_emailtitle, "无收件人");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		assertEquals("请添加收件人", ShadowToast.getTextOfLatestToast());
		Intent answer = new Intent().putExtra("idList", new String[] { "1-D02" }).putExtra("nameList", new String[] { "教务处" });
		edit.findViewById(R.id.b_emailrecipientsadd).performClick();
		// A hand-made answer with result code 2 and parallel id and name arrays is accepted in
		// place of the picker's result.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 2, answer);
		type(edit, R.id.et_emailtitle, "");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		assertEquals("请填写邮件主题", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_emailtitle, "(无主题)");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		// "(无主题)" is refused in the same way as an empty subject, and the editor stays open.
		assertEquals("请填写邮件主题", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());

		// a whole department reaches everyone in it
		type(edit, R.id.et_emailtitle, "处务会");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("处务会", newest("t002", "1").attributeValue("subject"));
		assertEquals("处务会", newest("t005", "1").attributeValue("subject"));
	}

	@Test
	public void searchFindsPeopleByName() {
		EmailEditPage edit = compose("t001");
		pickReceivers(edit, picker -> {
			ListView tree = picker.findViewById(R.id.listView1);
			waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
			type(picker, R.id.et_addcontact_search, "孙");
			picker.findViewById(R.id.ib_search_contact).performClick();
			waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 1);
			assertEquals("孙丽", label(tree, 0));
			tap(tree, 0);
		});
		assertEquals("孙丽", chips(edit, R.id.ll_emailedit_inner_recipients));
		// tapping a receiver takes it off again
		((LinearLayout) edit.findViewById(R.id.ll_emailedit_inner_recipients)).getChildAt(0).performClick();
		assertEquals("", chips(edit, R.id.ll_emailedit_inner_recipients));
	}

	private EmailEditPage fromDetail(int button) {
		EmailListPage page = openList("t001");
		tapRow(0);
		EmailDetailPage detail = next(page, EmailDetailPage.class);
		waitUntil(() -> text(detail, R.id.tv_detail_theme).equals("关于期中教学检查的通知"));
		detail.findViewById(button).performClick();
		// Opens the first inbox mail, presses the given detail button, and returns the editor that
		// the button started.
		return next(detail, EmailEditPage.class);
	}

	@Test
	public void replyAllQuotesTheOriginalAndReachesEveryone() {
		EmailEditPage edit = fromDetail(R.id.btn_replyAll);
		assertEquals("回复全部", text(edit, R.id.tv_emailedittitle));
		assertEquals("RE:关于期中教学检查的通知", ((EditText) edit.findViewById(R.id.et_emailtitle)).getText().toString());
		// Reply-all fills To with the sender and the other receivers and fills the copy row from
		// the cc.
		assertEquals("王芳,张明,孙丽", chips(edit, R.id.ll_emailedit_inner_recipients));
		assertEquals("赵强", chips(edit, R.id.ll_emailedit_copyto));
		// The add-receiver button is hidden for reply-all.
		assertEquals(View.GONE, edit.findViewById(R.id.b_emailrecipientsadd).getVisibility());
		String quote = shadowOf((WebView) edit.findViewById(R.id.wv_edit_content)).getLastLoadDataWithBaseURL().data;
		// The original mail is quoted in the WebView, opening with a separator line and then the
		// original's time and sender.
		assertTrue(quote.startsWith("------原始邮件------<br />在2013-09-12 09:15,<王芳>写道:"));
		type(edit, R.id.et_emailcontent, "收到");
		edit.findViewById(R.id.b_emaileditsend).performClick();
		waitUntil(edit::isFinishing);
		for (String account : new String[] { "t002", "t003", "t004" }) {
			Element got = newest(account, "1");
			assertEquals("RE:关于期中教学检查的通知", got.attributeValue("subject"));
			// The stored body is the new text, then <br/>, then the quote. A reply carries no
			// attachments, so atts is empty.
			assertTrue(got.getText().startsWith("收到<br/>------原始邮件------"));
			assertEquals("", got.attributeValue("atts"));
		}
	}

	@Test
	public void forwardCarriesTheAttachments() {
		EmailEditPage edit = fromDetail(R.id.btn_forward);
		assertEquals("转发", text(edit, R.id.tv_emailedittitle));
		assertEquals("FW:关于期中教学检查的通知", ((EditText) edit.findViewById(R.id.et_emailtitle)).getText().toString());
		assertEquals("", chips(edit, R.id.ll_emailedit_inner_recipients));
		edit.findViewById(R.id.b_emailrecipientsadd).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 2,
				new Intent().putExtra("idList", new String[] { "2-t006" }).putExtra("nameList", new String[] { "吴刚" }));
		edit.findViewById(R.id.b_emaileditsend).performClick();
		waitUntil(edit::isFinishing);
		Element got = newest("t006", "1");
		assertEquals("FW:关于期中教学检查的通知", got.attributeValue("subject"));
		// Forward keeps the original attachment id, A1.
		assertEquals("A1", got.attributeValue("atts"));
	}

	@Test
	public void draftOpensFromTheDraftsBoxAndIsSent() {
		EmailListPage page = openList("t001");
		page.findViewById(MAILBOX).performClick();
		// The mailbox popup's entry 1 switches the list to drafts, which holds a single mail.
		pickPopup(1);
		waitUntil(() -> rows() == 1 && rowText(0, R.id.tv_content).equals("期中考试命题计划"));
		assertEquals("王芳", rowText(0, R.id.tv_sender));
		tapRow(0);
		EmailEditPage edit = next(page, EmailEditPage.class);
		// The draft fills in asynchronously, and the receiver chip appearing marks it as loaded.
		waitUntil(() -> chips(edit, R.id.ll_emailedit_inner_recipients).equals("王芳"));
		assertEquals("期中考试命题计划", ((EditText) edit.findViewById(R.id.et_emailtitle)).getText().toString());
		assertEquals("命题计划初稿", ((EditText) edit.findViewById(R.id.et_emailcontent)).getText().toString());
		edit.findViewById(R.id.b_emaileditsend).performClick();
		waitUntil(edit::isFinishing);
		Element got = newest("t002", "1");
		assertEquals("期中考试命题计划", got.attributeValue("subject"));
		assertEquals("命题计划初稿", got.getText());
	}

	@Test
	public void leavingTheEditorOffersToSaveADraft() {
		EmailEditPage edit = compose("t001");
		// nothing written: it just closes
		edit.findViewById(R.id.b_emaileditcancel).performClick();
		assertTrue(edit.isFinishing());

		// A fresh editor is built from the saved Intent because the first one has already
		// finished.
		EmailEditPage second = Robolectric.buildActivity(EmailEditPage.class, editIntent).setup().get();
		type(second, R.id.et_emailtitle, "教学日历");
		type(second, R.id.et_emailcontent, "初稿");
		second.findViewById(R.id.b_emaileditcancel).performClick();
		// Once there is text, cancel asks through a dialog from the core module whether to keep a
		// draft. Confirming saves it into box 2.
		assertEquals("是否将邮件保存到草稿箱？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.tv_exit_dialog_content)).getText().toString());
		confirm();
		waitUntil(second::isFinishing);
		assertEquals("邮件已保存到草稿箱", ShadowToast.getTextOfLatestToast());
		Element draft = newest("t001", "2");
		assertEquals("教学日历", draft.attributeValue("subject"));
		assertEquals("初稿", draft.getText());
	}
}
