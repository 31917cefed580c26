package com.belsario.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.jwhnzfdx.R;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The schedule list: own entries paged by scrolling, a sharer's entries, refresh and cache. */
public class ScheduleListTest extends StandInTest {

	private ScheduleListPage page;
	private ListView list;

	private void open(String account) {
		loginAs(account);
		page = Robolectric.buildActivity(ScheduleListPage.class).setup().get();
		list = (ListView) page.findViewById(R.id.lv_schedule);
	}

	private int rows() {
		return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
	}

	private String title(int row) {
		return text(list.getAdapter().getView(row, null, list), R.id.tv_meeting_title);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void browsesOwnScheduleAndPagesOnByScrolling() {
		open("t001");
		waitUntil(() -> rows() == 10);
		assertEquals("我的日程", text(page.getWindow().getDecorView(), R.id.tv_mailfunc));
		assertEquals("院务会", title(0));
		assertEquals("2014-03-18(周二)", text(list.getAdapter().getView(0, null, list), R.id.tv_meeting_date_detail));
		assertEquals("下午 14:30", text(list.getAdapter().getView(0, null, list), R.id.tv_meeting_sendDate));
		list.setSelection(9);
		waitUntil(() -> list.getLastVisiblePosition() == 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows() == 12);
		assertEquals("教研室例会", title(11));
	}
}
