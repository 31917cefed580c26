/*
 * Logs in through MhLoginPage from the app centre, the home page and the more page, and checks
 * what the login stores and what the portal shows afterwards. logIn fills in the form and taps the
 * button. Because the answer comes asynchronously, each success case waits for the page to finish
 * and then reads the user back through stored(). The failure cases check the toast and that no
 * login was stored.
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.homepage.view.HomePage;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portal login (getTicket; a student also through the academic Login). */
public class MhLoginTest extends MhTest {

	/** The user the login stored, read back from the database. */
	private UserInfoData stored() {
		// Destroying the singleton first makes getInstance(context) build a new one from the
		// database, so the checks see what was written rather than the in-memory copy.
		UserInfoData.getInstance().onDestroy();
		return UserInfoData.getInstance(context);
	}

	@Test
	public void teacherLogsInFromTheAppCentre() {
		openPortal();
		clickBottom(R.id.ib_app);
		AppCenterPage app = page("app");
		click(app.findViewById(R.id.btn_login));
		MhLoginPage page = logIn(app, "t001", "123456");
		waitUntil(page::isFinishing);
		// Opened from the app centre, the page finishes with result code 1. The more-page path in
		// MorePageTest gives 4.
		assertEquals(1, shadowOf(page).getResultCode());
		UserInfoData user = stored();
		assertTrue(user.getLogin());
		assertEquals("张明", user.getName());
		assertEquals("teacher", user.getRole());
		assertEquals("信息工程学院", user.getDepartment());
		// The teacher's login leaves email push on; the student case below asserts it is off.
		assertTrue(FileManager.getWhetherEmailPushFromFile(context));

		// backToPortal runs the resume path, after which the grid lists 14 apps and the login
		// button is gone.
		backToPortal();
		assertEquals(14, apps((GridView) app.findViewById(R.id.gv_appcenter)).size());
		assertEquals(View.GONE, app.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void studentLogsInFromTheHomePageWithTheAcademicProfile() {
		openPortal();
		HomePage home = page("home");
		click(home.findViewById(R.id.btn_home_login));
		// The home page started the login, so follow reads the next intent from home.
		MhLoginPage page = logIn(home, "s2013001", "123456");
		waitUntil(page::isFinishing);
		UserInfoData user = stored();
		assertEquals("李华", user.getName());
		assertEquals("XS", user.getRole());
		assertEquals("2013-2014", user.getXn());
		assertEquals("1", user.getXq());
		assertEquals("计科1301", user.getBj());
		assertFalse(FileManager.getWhetherEmailPushFromFile(context));
		// the home page's login takes the user on to the app centre
		assertSame(page("app"), current());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordShowTheMessages() {
		openPortal();
		clickBottom(R.id.ib_more);
		MorePage more = page("more");
		click(more.findViewById(R.id.rl_accountmanager));
		MhLoginPage page = logIn(more, "t001", "");
		// An empty password is turned down without a request, so the toast is already there and no
		// wait is needed.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.et_password)).setText("000000");
		click(page.findViewById(R.id.btn_login));
		// A wrong password is only known from the server's answer, hence the wait.
		waitUntil(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertFalse(stored().getLogin());

		// an account that is neither teacher nor student is told the login failed
		server.root().element("users").addElement("user").addAttribute("account", "w001")
				.addAttribute("password", "123456").addAttribute("name", "赵六").addAttribute("role", "staff").addAttribute("department", "后勤处");
		((EditText) page.findViewById(R.id.et_username)).setText("w001");
		((EditText) page.findViewById(R.id.et_password)).setText("123456");
		// The added account has role "staff", which the login does not accept.
		click(page.findViewById(R.id.btn_login));
		waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the progress dialog is closed, not left on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(stored().getLogin());
	}
}
