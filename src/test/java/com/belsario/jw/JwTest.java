/*
 * Tests the old JW app end to end: a login through the login page, the student's six-app centre,
 * its more page and logout. A second test covers logging in through the portal ticket and a wrong
 * password. Both JW settings are set before each test, and the portal test overrides one of them.
 * The helpers type the credentials and press login, then wait for the activity the page queues.
 * The test builds each queued page itself.
 */
package com.belsario.jw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.business.jw.appcenter.view.JwAppCenterPage;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The old JW app: its login, its six-app centre, logout and its more page. */
public class JwTest extends StandInTest {

	/**
	 * Both settings are set before every test; a test that needs the portal login overrides
	 * loginType after this runs.
	 */
	@Before
	public void jwApp() {
		setting("appType", "jw");
		setting("loginType", "jw");
	}

	/**
	 * Returns the page as soon as login is pressed; the answer comes later, so callers wait
	 * through started or for a toast.
	 */
	private JwLoginPage login(String user, String password) {
		JwLoginPage page = Robolectric.buildActivity(JwLoginPage.class).setup().get();
		((EditText) page.findViewById(R.id.et_username)).setText(user);
		((EditText) page.findViewById(R.id.et_password)).setText(password);
		page.findViewById(R.id.btn_login).performClick();
		return page;
	}

	private Intent started(Activity page) {
		// peek leaves the intent queued while waiting, and get then removes it, so a later check
		// on the same page starts from an empty queue.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void studentLogsInUsesTheCentreAndLogsOut() {
		Intent next = started(login("s2013001", "123456"));
		assertEquals(JwAppCenterPage.class.getName(), next.getComponent().getClassName());
		JwAppCenterPage centre = Robolectric.buildActivity(JwAppCenterPage.class, next).setup().get();
		assertTrue(UserInfoData.getInstance(context).getLogin());
		// The role stored at login decides the grid, so it is checked before the grid's six names
		// are compared in order.
		assertTrue("stored as a student", centre.contextUtil.isStudent());

		GridView grid = centre.findViewById(R.id.gv_appcenter);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built through the adapter with no recycled view, which reads the labels
			// without laying out the grid.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_appname)).getText().toString());
		}
		assertEquals(List.of("通知公告", "成绩查询", "每日课程", "个人信息", "课程安排", "考试安排"), names);
		Class<?>[] pages = { NoticeListPage.class, ScoreinquiryListPage.class, SyllabusListPage.class,
				StudentInfoPage.class, CoursetaskSearchPage.class, ExamarrangeTypeListPage.class };
		for (int i = 0; i < pages.length; i++) {
			// Position and id are both i, and the paired pages array says which activity cell i
			// must start.
			grid.performItemClick(null, i, i);
			Intent open = shadowOf(centre).getNextStartedActivity();
			assertEquals(pages[i].getName(), open.getComponent().getClassName());
			Activity first = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), open).setup().get();
			assertFalse(pages[i].getSimpleName(), first.isFinishing());
		}

		centre.findViewById(R.id.bt_jw_setting).performClick();
		Intent more = shadowOf(centre).getNextStartedActivity();
		assertEquals(JwMorePage.class.getName(), more.getComponent().getClassName());
		JwMorePage morePage = Robolectric.buildActivity(JwMorePage.class, more).setup().get();
		morePage.findViewById(R.id.rl_newversionscheck).performClick();
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// The centre's own logout button returns to the JW login page and finishes the centre.
		centre.findViewById(R.id.bt_unregister).performClick();
		assertEquals(JwLoginPage.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		assertTrue(centre.isFinishing());
		UserInfoData.getInstance().onDestroy();
		UserInfoData u = UserInfoData.getInstance(context);
		assertFalse(u.getLogin());
		assertEquals("s2013001", u.getAccount());
	}

	@Test
	public void portalTicketThenAcademicLoginAndWrongPassword() {
		// With loginType set to mh the login goes through the portal ticket first; the stored
		// academic year shows the JW login that follows also succeeded.
		setting("loginType", "mh");
		started(login("s2013001", "123456"));
		UserInfoData.getInstance().onDestroy();
		assertEquals("2013-2014", UserInfoData.getInstance(context).getXn());

		// The same account with a wrong password gets the error toast, starts nothing, and the
		// freshly reloaded user data shows no login.
		JwLoginPage page = login("s2013001", "000000");
		waitUntil(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		UserInfoData.getInstance().onDestroy();
		assertFalse(UserInfoData.getInstance(context).getLogin());
	}
}
