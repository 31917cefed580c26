package com.belsario.affairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.affairs.business.affairs.view.AffairOperatorListPage;
import com.belsario.affairs.business.affairs.view.AffairsDetailPage;
import com.belsario.affairs.business.affairs.view.AffairsFlowPage;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.affairs.business.affairs.view.AffairsSuggestionPage;
import com.belsario.core.data.ComData;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** To-do affairs: the list, the form, the flow, and giving an opinion that passes the affair on. */
public class AffairsTest extends StandInTest {

	/**
	 * Runs before every test, so each test starts as t001; a test that needs another user calls
	 * loginAs again before it opens a page.
	 */
	@Before
	public void loginTeacher() {
		loginAs("t001");
	}

	private AffairsListPage openList() {
		AffairsListPage page = Robolectric.buildActivity(AffairsListPage.class).setup().get();
		// Ends once the loading image is hidden or the list is shown, so it covers a filled list
		// as well as the no-data or error text; it does not wait for any row count.
		waitUntil(() -> page.findViewById(R.id.iv_page_inner_loading).getVisibility() != View.VISIBLE
				|| page.findViewById(R.id.lv_affairsList).getVisibility() == View.VISIBLE);
		return page;
	}

	/** Each row as shown: "title|type|writer|time". */
	private static List<String> rows(Activity page) {
		ListView lv = page.findViewById(R.id.lv_affairsList);
		ListAdapter a = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		// While more pages remain, the footer is the "more" row, and it is left out of the count:
		// with ten rows and a footer, getCount() is 11 and the loop stops at index 9.
		for (int i = 0; i < a.getCount() - lv.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so the texts are exactly
			// what it binds for position i.
			View v = a.getView(i, null, lv);
			rows.add(text(v, R.id.tv_affairs_item_title) + "|" + text(v, R.id.tv_affairs_item_type_detail) + "|"
					+ text(v, R.id.tv_affairs_item_wirter) + "|" + text(v, R.id.tv_affairs_item_draft_time_detail));
		}
		return rows;
	}

	private static String text(View v, int id) {
		// Assumes the id names a TextView in that view; if the id is absent this throws
		// NullPointerException instead of failing an assert.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Builds the page the app last started (the host only records it). */
	private <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the Intent from the recorded queue, so a second
		// follow on the same page needs a second start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the app opened some other page, before anything is built from the
		// Intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private AffairsDetailPage openDetail(String id, String title, String table) {
		// The extras use the same keys the list page puts into the Intent, so the detail page
		// loads as if a row had been tapped.
		Intent intent = new Intent(context, AffairsDetailPage.class).putExtra("AffairsID", id)
				.putExtra("AffairsTitle", title).putExtra("AffairsTableName", table);
		AffairsDetailPage page = Robolectric.buildActivity(AffairsDetailPage.class, intent).setup().get();
		// The suggestion button turning enabled is used as the sign that the form has finished
		// loading.
		waitUntil(() -> page.findViewById(R.id.bt_affairs_detail_suggestion).isEnabled());
		return page;
	}

	/** Opens the opinion page from the affair's form, as the suggestion button does, once the next steps are in. */
	private AffairsSuggestionPage openSuggestion(String id, String title, String table) {
		AffairsDetailPage detail = openDetail(id, title, table);
		detail.findViewById(R.id.bt_affairs_detail_suggestion).performClick();
		AffairsSuggestionPage page = follow(detail, AffairsSuggestionPage.class);
		// The page either enables submit once its choices are in, or finishes itself when the step
		// has no operator. Either way the wait ends.
		waitUntil(() -> page.findViewById(R.id.bt_affairs_submit).isEnabled() || page.isFinishing());
		return page;
	}

	/** Picks an item from the popup a click on the row opens. */
	private static void pick(Activity page, int row, int pos) {
		// The click opens a popup, and the application's latest popup is read right after it, so
		// nothing may open another popup in between.
		page.findViewById(row).performClick();
		ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_func);
		// A null view is allowed here; pos is the 0-based index into the popup's items and is also
		// passed as the id.
		lv.performItemClick(null, pos, pos);
	}

	private static String shown(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private Element affair(String id) {
		// Scans the affairs element of the server tree; if no affair has that id the result is
		// null, which callers dereference without a check.
		for (Element a : server.root().element("affairs").elements("affair")) {
			if (a.attributeValue("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** A field of the affair's form as the stand-in holds it. */
	private String value(String id, String code) {
		// Returns the text of the first value element whose code matches, or null if the form has
		// no such field.
		for (Element v : affair(id).elements("value")) {
			if (v.attributeValue("code").equals(code)) {
				return v.getText();
			}
		}
		return null;
	}

	private void submitAndWait(AffairsSuggestionPage page, String id) {
		// The step is read before the click so the wait below can tell when the server has moved
		// the affair on.
		String before = affair(id).attributeValue("node");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		// The server's update and the page's return to the list happen separately, so both are
		// waited for before anyone asserts.
		waitUntil(() -> !before.equals(affair(id).attributeValue("node")));
		// A peek leaves the Intent in the queue, so follow() can still take it afterwards.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
	}

	/**
	 * The first request returns a page of ten rows. Clicking the footer fetches the remaining
	 * three, and once nothing is left the footer is removed.
	 */
	@Test
	public void theTodoListShowsAPageAndTheMoreRowLoadsTheNext() {
		AffairsListPage page = openList();
		List<String> rows = rows(page);
		assertEquals(10, rows.size());
		assertEquals("李强病假三天|类型：教职工请假|拟稿人：李强|拟稿时间：2014-03-14 09:10", rows.get(0));
		assertEquals("孙丽请假两天|类型：教职工请假|拟稿人：孙丽|拟稿时间：2014-03-06 16:00", rows.get(9));

		ListView lv = page.findViewById(R.id.lv_affairsList);
		assertEquals(1, lv.getFooterViewsCount());
		// The footer is the last adapter position, so its index is getCount() - 1, which is 10
		// when ten rows are shown.
		int more = lv.getCount() - 1;
		lv.performItemClick(lv.getAdapter().getView(more, null, lv), more, more);
		waitUntil(() -> rows(page).size() == 13);
		assertEquals("图书馆开放时间调整的通知|类型：通知传阅|拟稿人：孙丽|拟稿时间：2014-03-01 10:00", rows(page).get(12));
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void noTodoAffairsShowsTheNoDataText() {
		// s2013001 has no to-dos in the server data, so the no-data text replaces the list.
		loginAs("s2013001");
		AffairsListPage page = openList();
		assertEquals("暂无待办事务", shown(page, R.id.tv_page_inner_loading_text));
		assertEquals(View.GONE, page.findViewById(R.id.lv_affairsList).getVisibility());
	}

	@Test
	public void aFailedLoadShowsTheErrorOnThePageOrOnTheMoreRow() {
		AffairsListPage page = openList();
		// With the server stopped after the first page, the next request fails. The error goes to
		// the more row and a toast, and the ten rows already shown stay.
		server.stop();
		ListView lv = page.findViewById(R.id.lv_affairsList);
		int more = lv.getCount() - 1;
		View moreRow = lv.getAdapter().getView(more, null, lv);
		lv.performItemClick(moreRow, more, more);
		waitUntil(() -> "获取数据失败，点击重试".equals(text(moreRow, R.id.tv_affairs_list_more_text)));
		assertEquals("网络连接超时!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(page).size());

		// A fresh page with no rows shows the same error text on its inner loading view instead.
		AffairsListPage offline = Robolectric.buildActivity(AffairsListPage.class).setup().get();
		waitUntil(() -> "获取数据失败，点击重试".equals(shown(offline, R.id.tv_page_inner_loading_text)));
	}

	@Test
	public void aSubmitSignalReloadsTheListWhenItShowsAgain() {
		ActivityController<AffairsListPage> list = Robolectric.buildActivity(AffairsListPage.class).setup();
		waitUntil(() -> rows(list.get()).size() == 10);
		// Moving a01 to t002 makes a reload visible: the first row changes while the page still
		// holds ten rows.
		affair("a01").addAttribute("todo", "t002");
		// The list checks this flag when it shows again, reloads, and clears the flag, as the last
		// assert confirms.
		ComData.getInstance().isAffairsSuggestionSuccess = true;
		// Walking the whole lifecycle back to resume is what sets off the flag check, as happens
		// when the opinion page returns to the list.
		list.pause().stop().restart().start().resume();
		waitUntil(() -> rows(list.get()).size() == 10 && rows(list.get()).get(0).startsWith("关于开展2014年春季学期教学检查的通知"));
		assertTrue(!ComData.getInstance().isAffairsSuggestionSuccess);
	}

	@Test
	public void tappingARowShowsTheFormAndItsAttachments() {
		AffairsListPage list = openList();
		ListView lv = list.findViewById(R.id.lv_affairsList);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		AffairsDetailPage page = follow(list, AffairsDetailPage.class);
		waitUntil(() -> page.findViewById(R.id.sv_affairs_detail).getVisibility() == View.VISIBLE);

		assertEquals("李强病假三天", shown(page, R.id.tv_affair_detail_title));
		ViewGroup fields = page.findViewById(R.id.ll_affairs_detail_list);
		// Each field is a child holding a name TextView and a WebView for its value.
		assertEquals(7, fields.getChildCount());
		assertEquals("请假时间", text(fields.getChildAt(3), R.id.tv_affairs_column_name));
		// Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the value is
		// read from the data passed there.
		assertEquals("2014-03-17至2014-03-19", shadowOf((WebView) fields.getChildAt(3)
				.findViewById(R.id.wv_affairs_column_value)).getLastLoadDataWithBaseURL().data);

		ViewGroup atts = page.findViewById(R.id.ll_affairs_att_list);
		assertEquals(1, atts.getChildCount());
		// The size follows the file name in megabytes with one decimal. A small attachment opens
		// the download page directly, with its id and name as extras.
		assertEquals("病假证明.png(0.3M)", text(atts.getChildAt(0), R.id.tv_detail_fujian));
		atts.getChildAt(0).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(FileDownLoadPage.class.getName(), download.getComponent().getClassName());
		assertEquals("att3", download.getStringExtra("id"));
		assertEquals("病假证明.png", download.getStringExtra("name"));
	}

	@Test
	public void aLargeAttachmentAsksBeforeDownloading() {
		AffairsDetailPage page = openDetail("a04", "赵磊差旅费报销", "oa_jfbx");
		ViewGroup atts = page.findViewById(R.id.ll_affairs_att_list);
		assertEquals("报销单据扫描件.png(2.5M)", text(atts.getChildAt(0), R.id.tv_detail_fujian));
		// For this file, shown as 2.5M, a confirmation dialog appears and no page starts until OK
		// is pressed.
		atts.getChildAt(0).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("附件不小于1M，确定要下载吗？", ((TextView) ask.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		assertEquals(null, shadowOf(page).peekNextStartedActivity());
		ask.findViewById(R.id.bt_exit_dialog_ok).performClick();
		assertEquals("att5", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aFormTheServerRefusesIsToastedAndClosed() {
		// a01 is opened with a table name that differs from the one its form uses elsewhere. The
		// server refuses, and the page toasts the message and finishes.
		Intent intent = new Intent(context, AffairsDetailPage.class).putExtra("AffairsID", "a01")
				.putExtra("AffairsTitle", "李强病假三天").putExtra("AffairsTableName", "oa_fwsp");
		AffairsDetailPage page = Robolectric.buildActivity(AffairsDetailPage.class, intent).setup().get();
		waitUntil(page::isFinishing);
		assertEquals("该事务的表单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFlowButtonShowsEachStep() {
		// The flow page adds one child per step: for a01, a step already handled and then the step
		// waiting for the current operator.
		AffairsDetailPage detail = openDetail("a01", "李强病假三天", "oa_qjsq");
		detail.findViewById(R.id.bt_affairs_flow).performClick();
		AffairsFlowPage page = follow(detail, AffairsFlowPage.class);
		ViewGroup steps = page.findViewById(R.id.ll_affairs_flow);
		waitUntil(() -> steps.getChildCount() == 2);
		View drafted = steps.getChildAt(0);
		assertEquals("申请人拟稿", text(drafted, R.id.tv_name));
		assertEquals("办理人：李强", text(drafted, R.id.tv_affairs_column_value_person));
		assertEquals("状态：已办理", text(drafted, R.id.tv_affairs_column_value_person_state));
		assertEquals("时间：2014-03-14 09:10", text(drafted, R.id.tv_affairs_column_value_person_time));
		assertEquals("意见：请领导批准。", text(drafted, R.id.tv_affairs_column_value_person_opinion));
		assertEquals("部门负责人审核", text(steps.getChildAt(1), R.id.tv_name));
		assertEquals("办理人：张明", text(steps.getChildAt(1), R.id.tv_affairs_column_value_person));
		assertEquals("状态：待办理", text(steps.getChildAt(1), R.id.tv_affairs_column_value_person_state));
	}

	@Test
	public void anOpinionPassesTheAffairToTheNextOperator() {
		// a01 has a single next step with its operator preset, so picking the first canned opinion
		// and submitting is enough.
		AffairsSuggestionPage page = openSuggestion("a01", "李强病假三天", "oa_qjsq");
		assertEquals("人事处审批", shown(page, R.id.tv_lxChoose));
		assertEquals("王芳", shown(page, R.id.tv_suggestionOperator));
		pick(page, R.id.rl_suggestionChoose, 0);
		assertEquals("同意", shown(page, R.id.et_suggestion));
		submitAndWait(page, "a01");
		assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());

		// After a successful submit the page opens the list again, and it reloads without a01.
		AffairsListPage list = follow(page, AffairsListPage.class);
		waitUntil(() -> rows(list).size() == 10);
		assertTrue(rows(list).get(0).startsWith("关于开展2014年春季学期教学检查的通知|"));

		// As t002 the same affair appears on the receiving side, and its flow now has a third
		// step.
		loginAs("t002", "teacher");
		AffairsListPage theirs = openList();
		assertEquals(2, rows(theirs).size());
		assertTrue(rows(theirs).get(0).startsWith("李强病假三天|"));
		AffairsFlowPage flow = Robolectric.buildActivity(AffairsFlowPage.class,
				new Intent(context, AffairsFlowPage.class).putExtra("AffairsID", "a01")).setup().get();
		ViewGroup steps = flow.findViewById(R.id.ll_affairs_flow);
		waitUntil(() -> steps.getChildCount() == 3);
		// The opinion is recorded on step 1, the one t001 handled, and step 2 is the new pending
		// step.
		assertEquals("意见：同意", text(steps.getChildAt(1), R.id.tv_affairs_column_value_person_opinion));
		assertEquals("人事处审批", text(steps.getChildAt(2), R.id.tv_name));
		assertEquals("办理人：王芳", text(steps.getChildAt(2), R.id.tv_affairs_column_value_person));
	}

	@Test
	public void aStepPickedFromSeveralTakesOneOperatorFromThePopup() {
		// a11 has several possible steps, so none is preselected and the step row shows the prompt
		// text. After a step is picked, the operator row opens a popup of that step's operators.
		AffairsSuggestionPage page = openSuggestion("a11", "关于调整夏季作息时间的通知", "oa_fwsp");
		assertEquals("请选择流向", shown(page, R.id.tv_lxChoose));
		pick(page, R.id.rl_lx, 0);
		assertEquals("分管领导审批", shown(page, R.id.tv_lxChoose));
		pick(page, R.id.rl_suggestionOperator, 1);
		assertEquals("李强", shown(page, R.id.tv_suggestionOperator));
		((TextView) page.findViewById(R.id.et_suggestion)).setText("拟同意，请领导审批。");
		submitAndWait(page, "a11");
		assertEquals("fw3", affair("a11").attributeValue("node"));
		assertEquals("t003", affair("a11").attributeValue("todo"));
	}

	@Test
	public void operatorsChosenOnTheListPageBelongToTheStepNowPicked() {
		// This checks that operators from one step are not carried over to the next: the list is
		// first opened for one step and left, then another step is picked.
		AffairsSuggestionPage page = openSuggestion("a02", "关于开展2014年春季学期教学检查的通知", "oa_fwsp");
		pick(page, R.id.rl_lx, 1);
		assertEquals("相关部门会签", shown(page, R.id.tv_lxChoose));
		page.findViewById(R.id.rl_suggestionOperator).performClick();
		AffairOperatorListPage first = follow(page, AffairOperatorListPage.class);
		first.findViewById(R.id.b_back).performClick(); // back out without choosing

		pick(page, R.id.rl_lx, 2);
		assertEquals("学院领导传阅", shown(page, R.id.tv_lxChoose));
		page.findViewById(R.id.rl_suggestionOperator).performClick();
		// follow already took the first Intent, so this one was opened for the second step. It is
		// kept to route the result back.
		Intent open = shadowOf(page).getNextStartedActivity();
		AffairOperatorListPage operators = Robolectric.buildActivity(AffairOperatorListPage.class, open).setup().get();
		ListView lv = operators.findViewById(R.id.lv_affair_operatorlist);
		assertEquals(3, lv.getCount());
		assertEquals("陈静", text(lv.getAdapter().getView(0, null, lv), R.id.textView1));
		// Two taps select two operators, and b_add finishes the page with that selection as its
		// result.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 1, 1);
		operators.findViewById(R.id.b_add).performClick();
		assertTrue(operators.isFinishing());
		// Robolectric does not pass results between separately built activities, so the recorded
		// code and Intent are handed to the opinion page by hand.
		shadowOf(page).receiveResult(open, shadowOf(operators).getResultCode(), shadowOf(operators).getResultIntent());
		assertEquals("陈静,黄伟", shown(page, R.id.tv_suggestionOperator));

		((TextView) page.findViewById(R.id.et_suggestion)).setText("请传阅。");
		submitAndWait(page, "a02");
		assertEquals("fw6", affair("a02").attributeValue("node"));
		assertEquals("t005,t010", affair("a02").attributeValue("todo"));
		assertEquals("张明：请传阅。", value("a02", "hgyj"));
	}

	@Test
	public void aClosingStepTakesNoOperatorAndEndsTheAffair() {
		// The only next step for a05 ends the affair, so the operator row shows the no-operator
		// text.
		AffairsSuggestionPage page = openSuggestion("a05", "学校关于清明节放假安排的通知", "oa_tzcy");
		assertEquals("阅毕", shown(page, R.id.tv_lxChoose));
		assertEquals("该流向无操作人", shown(page, R.id.tv_suggestionOperator));
		pick(page, R.id.rl_suggestionChoose, 2);
		submitAndWait(page, "a05");
		assertEquals("", affair("a05").attributeValue("todo"));
		assertEquals("张明：已阅", value("a05", "ybyj"));
	}

	@Test
	public void aMissingOpinionOrOperatorIsRefused() {
		// Submit is checked in order: first an empty opinion, then a missing step when several
		// exist, then a missing operator. Each refusal is a toast.
		AffairsSuggestionPage page = openSuggestion("a01", "李强病假三天", "oa_qjsq");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());

		AffairsSuggestionPage several = openSuggestion("a02", "关于开展2014年春季学期教学检查的通知", "oa_fwsp");
		((TextView) several.findViewById(R.id.et_suggestion)).setText("同意");
		several.findViewById(R.id.bt_affairs_submit).performClick();
		assertEquals("请选择流向", ShadowToast.getTextOfLatestToast());
		pick(several, R.id.rl_lx, 1);
		several.findViewById(R.id.bt_affairs_submit).performClick();
		assertEquals("请选择操作人", ShadowToast.getTextOfLatestToast());

		// Here the step has no operator, so the opinion page closes as soon as it opens.
		AffairsSuggestionPage noOperator = openSuggestion("a12", "外出参观用车申请", "oa_ycsq");
		assertTrue(noOperator.isFinishing());
		assertEquals("该环节未设置操作人，请去电脑上处理该事务！", ShadowToast.getTextOfLatestToast());
		// The unchanged nodes show that none of the refused submits reached the server.
		assertEquals("qj2", affair("a01").attributeValue("node"));
		assertEquals("fw2", affair("a02").attributeValue("node"));
	}

	@Test
	public void aFailedSubmitIsToastedAndLeavesTheAffair() {
		// submitAndWait is not used here because the node never changes. The wait is on the
		// timeout toast instead, and the affair keeps its operator.
		AffairsSuggestionPage page = openSuggestion("a01", "李强病假三天", "oa_qjsq");
		pick(page, R.id.rl_suggestionChoose, 0);
		server.stop();
		page.findViewById(R.id.bt_affairs_submit).performClick();
		waitUntil(() -> "网络连接超时!".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(affair("a01"));
		assertEquals("t001", affair("a01").attributeValue("todo"));
	}
}
