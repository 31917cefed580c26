/*
 * Opens a schedule entry's detail from t001's list and checks its fields and its position counter.
 * tapRow clicks a freshly built row, takes the intent the list started and builds the detail
 * activity from it.
 */
package com.belsario.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsario.jwhnzfdx.R;
import com.belsario.schedule.business.schedule.view.ScheduleDetailPage;

import org.junit.Test;

/** An entry's detail opened from the list, stepping to the next and previous entries. */
public class ScheduleDetailTest extends ScheduleTestBase {

	private ScheduleDetailPage tapRow(int i) {
		list.performItemClick(row(i), i, i);
		Intent intent = shadowOf(page).getNextStartedActivity();
		return follow(ScheduleDetailPage.class, intent);
	}

	@Test
	public void readsAnEntryAndStepsThroughTheList() {
		open("t001", 10);
		ScheduleDetailPage detail = tapRow(1);
		waitUntil(() -> "检查机房用电安全。".equals(text(detail, R.id.tv_schedule_detail_content)));
		assertEquals("实验室安全检查", text(detail, R.id.tv_schedule_detial_theme));
		assertEquals("2014-03-17 09:00", text(detail, R.id.tv_schedule_detail_start_time));
		assertEquals("2014-03-17 10:00", text(detail, R.id.tv_schedule_detail_end_time));
		// Row 1 is the second of the 10 loaded entries, so the counter reads 2/10; next and upward
		// move one row either way.
		assertEquals("2/10", text(detail, R.id.tv_schedule_detail_count_text));
		detail.findViewById(R.id.bt_schedule_detail_next).performClick();
		waitUntil(() -> "青年教师听课评课。".equals(text(detail, R.id.tv_schedule_detail_content)));
		assertEquals("听课", text(detail, R.id.tv_schedule_detial_theme));
		assertEquals("3/10", text(detail, R.id.tv_schedule_detail_count_text));
		detail.findViewById(R.id.bt_schedule_detail_upward).performClick();
		waitUntil(() -> "检查机房用电安全。".equals(text(detail, R.id.tv_schedule_detail_content)));
		assertEquals("2/10", text(detail, R.id.tv_schedule_detail_count_text));
	}

	@Test
	public void failedDetailRequestShowsTheErrorText() {
		open("t001", 10);
		// The server is stopped before the tap, so the content request fails while the theme still
		// shows row 0's title.
		server.stop();
		ScheduleDetailPage detail = tapRow(0);
		waitUntil(() -> "获取数据失败，点击重试".equals(text(detail, R.id.tv_page_inner_loading_text)));
		assertEquals("院务会", text(detail, R.id.tv_schedule_detial_theme));
	}
}
