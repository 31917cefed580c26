/*
 * Tests the portal's app centre through the shared portal test base: which apps the grid shows for
 * a teacher and for a university-version student, and what each cell opens. It also covers the
 * category dialogs the menu button shows and leaving the app by pressing back twice. openAppCentre
 * opens the portal, switches to the app tab and keeps that page and its grid in fields for the
 * clicks that follow.
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.GridView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.appcenter.view.JWCategoryDialog;
import com.belsario.business.mh.appcenter.view.OACategoryDialog;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The app centre: the grid by login, version type and role, the category dialogs, leaving by back. */
public class AppCenterTest extends MhTest {

	/**
	 * Both fields are set by openAppCentre and are used by the rest of each test.
	 */
	private AppCenterPage app;
	private GridView grid;

	private void openAppCentre() {
		openPortal();
		clickBottom(R.id.ib_app);
		app = page("app");
		grid = app.findViewById(R.id.gv_appcenter);
	}

	private void back() {
		// A full back press is sent as a down and an up event.
		logic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		logic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void teacherOpensAppsFromTheGridAndTheOfficeDialogAndLeavesByBackTwice() {
		loginAs("t001");
		openAppCentre();
		assertEquals(Arrays.asList("学校介绍", "学校新闻", "校园风光", "学校公告", "邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜",
				"成绩查询", "课表查询", "学生信息", "培养计划", "考试安排"), apps(grid));
		// Cell 5 is the contact book.
		grid.performItemClick(null, 5, 5);
		assertEquals(ContactListPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// For a teacher the menu button shows the office category dialog, whose five apps repeat
		// the office cells of the grid; its first cell opens email.
		click(app.findViewById(R.id.b_yyzx_menu));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof OACategoryDialog && dialog.isShowing());
		GridView category = dialog.findViewById(R.id.gv_category);
		assertEquals(Arrays.asList("邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜"), apps(category));
		category.performItemClick(null, 0, 0);
		assertEquals(EmailListPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		dialog.dismiss();

		// keys other than back are left to the system, on the app centre as on the home page
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertFalse(page("home").onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

		back();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The first back press leaves the process running and the second kills it.
		back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void universityGridsFollowTheRole() {
		// The university version is chosen before the portal opens, so the grid follows the role
		// of whoever logs in from the app page.
		setting("versionType", "university");
		openAppCentre();
		click(app.findViewById(R.id.btn_login));
		// The wait ends when the login page closes itself after a successful login.
		waitUntil(logIn(app, "s2013001", "123456")::isFinishing);
		backToPortal();
		// A student sees the four school items and then five academic apps; cell 4 is score
		// inquiry.
		assertEquals(Arrays.asList("学校介绍", "学校新闻", "校园风光", "学校公告", "成绩查询", "课表查询", "学生信息", "培养计划", "考试安排"),
				apps(grid));
		grid.performItemClick(null, 4, 4);
		assertEquals(ScoreinquiryListPage.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(app.findViewById(R.id.b_yyzx_menu));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For a student the menu button shows the academic category dialog instead, and its cell 1
		// opens the course schedule.
		assertTrue(dialog instanceof JWCategoryDialog);
		((GridView) dialog.findViewById(R.id.gv_category)).performItemClick(null, 1, 1);
		assertEquals(SyllabusListPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		dialog.dismiss();

		// a teacher of the same version gets the office apps in those places
		loginAs("t002");
		backToPortal();
		// A teacher gets five office apps where the student had the academic ones.
		assertEquals(Arrays.asList("学校介绍", "学校新闻", "校园风光", "学校公告", "邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜"),
				apps(grid));
	}
}
