/*
 * Deletes entries through the list page and then checks both the rows shown and the server's data
 * through stored. confirm presses a button of the dialog shown last. longPress calls the list's
 * long-click listener with a freshly built row, then picks an item of the popup it opened.
 */
package com.belsario.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.belsario.jwhnzfdx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Deleting entries from one's own list, after the notice dialog asks. */
public class ScheduleDeleteTest extends ScheduleTestBase {

	private void confirm(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** Long-presses a row and picks an item of the delete popup. */
	private void longPress(int row, int item) {
		// taken by the popup, so the press does not also open the schedule as a tap would
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(row), row, row));
		// The lv_func list of the popup shown last; item 0 deletes the pressed entry and item 1
		// every entry, as the second test shows.
		ListView funcs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_func);
		funcs.performItemClick(funcs.getAdapter().getView(item, null, funcs), item, item);
	}

	@Test
	public void deletesTheEntriesSelectedInEditMode() {
		open("t001", 10);
		page.findViewById(R.id.b_edit).performClick();
		// In edit mode, taps select rows: rows 0 and 2 are chosen, which leaves 8 rows with the
		// former row 1 now first.
		list.performItemClick(row(0), 0, 0);
		list.performItemClick(row(2), 2, 2);
		page.findViewById(R.id.iv_delete).performClick();
		confirm(R.id.bt_exit_dialog_ok);
		waitUntil(() -> rows() == 8);
		assertEquals("实验室安全检查", title(0));
		assertEquals("党员学习", title(1));
		assertNull(stored("院务会"));
		assertNull(stored("听课"));
		assertNotNull(stored("实验室安全检查"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_flashandsend).getVisibility());
	}

	@Test
	public void longPressDeletesOneOrAllAndCancelKeepsThem() {
		open("t002", 3);
		longPress(0, 0);
		// Cancel leaves all 3 rows; the same press confirmed with OK removes the pressed entry
		// alone.
		confirm(R.id.bt_exit_dialog_cancel);
		assertEquals(3, rows());
		longPress(0, 0);
		confirm(R.id.bt_exit_dialog_ok);
		waitUntil(() -> rows() == 2);
		assertNull(stored("考试安排审核"));
		// Item 1 removes the 2 remaining entries, and the empty list gives way to the no-schedule
		// text.
		longPress(0, 1);
		confirm(R.id.bt_exit_dialog_ok);
		waitUntil(() -> page.findViewById(R.id.tv_page_inner_loading_text).isShown());
		assertEquals("暂无日程", text(page, R.id.tv_page_inner_loading_text));
		assertNull(stored("排课协调"));
		assertNull(stored("教务处工作会议"));
	}
}
