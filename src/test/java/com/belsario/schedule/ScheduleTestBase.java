package com.belsario.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.jwhnzfdx.R;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

import org.dom4j.Element;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the schedule list as a logged-in user and reads what its screens show. */
abstract class ScheduleTestBase extends StandInTest {

	protected ScheduleListPage page;
	protected ListView list;

	/** Opens the list page for the account and waits for its first rows. */
	protected void open(String account, int rows) {
		loginAs(account);
		page = Robolectric.buildActivity(ScheduleListPage.class).setup().get();
		list = (ListView) page.findViewById(R.id.lv_schedule);
		waitUntil(() -> rows() == rows);
	}

	protected int rows() {
		return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
	}

	protected View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	protected String title(int i) {
		return text(row(i), R.id.tv_meeting_title);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Builds the activity the page started, with the intent it was given. */
	protected static <T extends Activity> T follow(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Presses OK on the dialog shown last. */
	protected static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in's entry with this title, or null. */
	protected Element stored(String title) {
		for (Element e : server.root().element("schedules").elements("schedule")) {
			if (title.equals(e.attributeValue("zt"))) {
				return e;
			}
		}
		return null;
	}
}
