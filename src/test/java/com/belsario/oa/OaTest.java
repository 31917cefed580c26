/*
 * Tests the OA login activity and the app centre it leads to. Before each test, appType and
 * loginType are both set to "oa", and a test may override the login type before it builds the
 * login page. login fills both fields and taps the button without waiting. started then waits for
 * the next intent the activity starts and takes it, and the tests check that intent by its
 * component class or build its activity with Robolectric.
 */
package com.belsario.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.oa.appcenter.view.OaAppCenterPage;
import com.belsario.business.oa.login.view.OaLoginPage;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The OA flavour: OA login (checkLogin or the portal ticket) and the OA app centre. */
public class OaTest extends StandInTest {

	@Before
	public void oaApp() {
		setting("appType", "oa");
		setting("loginType", "oa");
	}

	private OaLoginPage login(String user, String password) {
		// A new activity on each call; nothing is awaited here, so callers wait for the toast or
		// the started intent themselves.
		OaLoginPage page = Robolectric.buildActivity(OaLoginPage.class).setup().get();
		((EditText) page.findViewById(R.id.et_username)).setText(user);
		((EditText) page.findViewById(R.id.et_password)).setText(password);
		page.findViewById(R.id.btn_login).performClick();
		return page;
	}

	/** Waits for the page to start another and returns that intent. */
	private Intent started(Activity page) {
		// Peeking leaves the intent queued, so getNextStartedActivity can then take it off.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each cell, so every app is read however much
			// of the grid has been laid out.
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.tv_appname)).getText().toString());
		}
		return names;
	}

	@Test
	public void teacherLogsInToOaAndReachesTheAppCentre() {
		OaLoginPage page = login("t001", "123456");
		Intent next = started(page);
		assertEquals(OaAppCenterPage.class.getName(), next.getComponent().getClassName());
		assertTrue(page.isFinishing());
		// onDestroy is called on the current instance first, and getInstance(context) then
		// supplies the instance whose login flag, account and name are checked.
		UserInfoData.getInstance().onDestroy();
		UserInfoData stored = UserInfoData.getInstance(context);
		assertTrue(stored.getLogin());
		assertEquals("t001", stored.getAccount());
		assertEquals("张明", stored.getName());
	}

	@Test
	public void wrongPasswordAndEmptyFieldAreRefused() {
		OaLoginPage page = login("t001", "");
		// The empty password is refused at once, with no wait, while the wrong password needs the
		// server's answer before its failure toast appears.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

		page = login("t001", "654321");
		waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// No activity was started and the login flag is false, so the failed attempt leaves no one
		// logged in.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(UserInfoData.getInstance(context).getLogin());
	}

	@Test
	public void portalLoginTypeUsesTheTicketAndTheNextVisitIsPrefilled() {
		setting("loginType", "mh");
		// The started intent is only waited for and dropped; this test checks the stored name and
		// the prefilled fields.
		started(login("t002", "654321"));
		UserInfoData.getInstance().onDestroy();
		assertEquals("王芳", UserInfoData.getInstance(context).getName());

		OaLoginPage again = Robolectric.buildActivity(OaLoginPage.class).setup().get();
		// A second login page comes up with both the account and the password of the last
		// successful login.
		assertEquals("t002", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
		assertEquals("654321", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void appCentreOpensEachOfficeAppOnItsFirstScreen() {
		loginAs("t001");
		OaAppCenterPage centre = Robolectric.buildActivity(OaAppCenterPage.class).setup().get();
		GridView grid = centre.findViewById(R.id.gv_appcenter);
		assertEquals(List.of("通知公告", "邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜"), names(grid));
		Class<?>[] pages = { NoticeListPage.class, EmailListPage.class, ContactListPage.class, MeetingListPage.class,
				ScheduleListPage.class, AffairsListPage.class };
		for (int i = 0; i < pages.length; i++) {
			// Items are clicked by position with a null view; the pages array lists the target
			// classes in the same order as the names above.
			grid.performItemClick(null, i, i);
			Intent next = shadowOf(centre).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// asSubclass turns the Class<?> into a Class of Activity for buildActivity; each app
			// must not finish right after setup, and its simple name labels a failure.
			Activity first = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), next).setup().get();
			assertFalse(pages[i].getSimpleName(), first.isFinishing());
		}
	}

	@Test
	public void backTwiceLeavesTheApp() {
		loginAs("t001");
		OaAppCenterPage centre = Robolectric.buildActivity(OaAppCenterPage.class).setup().get();
		// The first back press is not consumed and only shows the toast; the second returns true
		// and writes 0 to appstatus, and the default of 1 makes a missing value fail the check.
		assertFalse(centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
		assertTrue(centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, context.getSharedPreferences("appStatus", Context.MODE_PRIVATE).getInt("appstatus", 1));
	}
}
