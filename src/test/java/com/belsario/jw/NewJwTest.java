/*
 * Tests the new JW app: its login page with the student/teacher choice, the profile stored after
 * login, and the refusal of a wrong password or role. It also covers the role-specific app-centre
 * grid and leaving the app by pressing back twice. The login helper fills both fields, checks a
 * role button and presses login, and started waits for the queued activity. Tests that only need
 * the centre log in through the shared base and build the centre directly. names reads the grid's
 * labels, and opens clicks each cell to compare the page it starts.
 */
package com.belsario.jw;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.business.newjw.appcenter.view.JSCall;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.view.newJwLoginPage;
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

/** The new JW app: login with the student/teacher choice and the app centre. */
public class NewJwTest extends StandInTest {

	@Before
	public void jwApp() {
		setting("appType", "jw");
		setting("loginType", "jw");
	}

	private static EditText field(Activity page, int id) {
		return (EditText) page.findViewById(id);
	}

	/**
	 * The role comes from the radio group, so the same account can be tried as student or as
	 * teacher; the page is returned before the server answers.
	 */
	private newJwLoginPage login(String user, String password, boolean teacher) {
		newJwLoginPage page = Robolectric.buildActivity(newJwLoginPage.class).setup().get();
		field(page, R.id.et_login_user_name).setText(user);
		field(page, R.id.et_login_user_password).setText(password);
		((RadioGroup) page.findViewById(R.id.rg_jw_lgoin_type))
				.check(teacher ? R.id.rd_login_type_teacher : R.id.rd_login_type_student);
		page.findViewById(R.id.btn_login).performClick();
		return page;
	}

	private Intent started(Activity page) {
		// peek leaves the intent queued while waiting and get removes it, so later checks of the
		// same page start from an empty queue.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built through the adapter without a recycled view, so the labels are
			// read without laying out the grid.
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.tv_appname)).getText().toString());
		}
		return names;
	}

	/** Clicks each cell and checks the page it opens, building it where it is a module's first screen. */
	private void opens(NewJwAppCenterPage centre, Class<?>... pages) {
		GridView grid = centre.findViewById(R.id.gv_appcenter);
		for (int i = 0; i < pages.length; i++) {
			// Position and id are both i; the class at pages[i] is the one cell i must start.
			grid.performItemClick(null, i, i);
			Intent next = shadowOf(centre).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// Cells that open JSCall are checked only by the class they start and are not built
			// here.
			if (pages[i] != JSCall.class) {
				Activity first = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), next).setup().get();
				assertFalse(pages[i].getSimpleName(), first.isFinishing());
			}
		}
	}

	@Test
	public void studentLogsInAndTheProfileIsStored() {
		newJwLoginPage page = login("s2013001", "123456", false);
		assertEquals(NewJwAppCenterPage.class.getName(), started(page).getComponent().getClassName());
		UserInfoData.getInstance().onDestroy();
		UserInfoData u = UserInfoData.getInstance(context);
		assertTrue(u.getLogin());
		// Reloading the user data after login shows every stored profile field in one comparison:
		// name, role XS, academic year, term, college, class, grade, major and major code.
		assertEquals(List.of("李华", "XS", "2013-2014", "1", "信息工程学院", "计科1301", "2013", "计算机科学与技术", "0801"),
				List.of(u.getName(), u.getRole(), u.getXn(), u.getXq(), u.getXy(), u.getBj(), u.getNj(), u.getZy(), u.getZydm()));
	}

	@Test
	public void teacherThroughThePortalTicketAndThePrefilledChoice() {
		// The portal route is taken by setting loginType to mh, and the teacher's role JS and
		// profile are stored as for a direct login.
		setting("loginType", "mh");
		started(login("t001", "123456", true));
		UserInfoData.getInstance().onDestroy();
		UserInfoData u = UserInfoData.getInstance(context);
		assertEquals(List.of("张明", "JS", "2013-2014", "1", "信息工程学院"),
				List.of(u.getName(), u.getRole(), u.getXn(), u.getXq(), u.getXy()));

		// A fresh login page is filled with the last account and its role, so the teacher button
		// is already checked.
		newJwLoginPage again = Robolectric.buildActivity(newJwLoginPage.class).setup().get();
		assertEquals("t001", field(again, R.id.et_login_user_name).getText().toString());
		assertEquals(R.id.rd_login_type_teacher, ((RadioGroup) again.findViewById(R.id.rg_jw_lgoin_type)).getCheckedRadioButtonId());
	}

	@Test
	public void wrongPasswordOrRoleIsRefusedAndFieldsClear() {
		newJwLoginPage page = login("s2013001", "000000", false);
		waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toasts stops the second wait from passing on the first failure's toast.
		ShadowToast.reset();
		// The right password with the wrong role is refused with the same message, so the role
		// takes part in the check.
		login("s2013001", "123456", true);
		waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(page).getNextStartedActivity());
		UserInfoData.getInstance().onDestroy();
		assertFalse(UserInfoData.getInstance(context).getLogin());

		// The clear button is shown while the name field has text; clearing empties the field and
		// hides the button, and the password field behaves the same way.
		View clear = page.findViewById(R.id.imbtn_login_user_name_delete);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", field(page, R.id.et_login_user_name).getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		View clearPassword = page.findViewById(R.id.imbtn_login_user_password_delete);
		clearPassword.performClick();
		assertEquals("", field(page, R.id.et_login_user_password).getText().toString());
		assertEquals(View.GONE, clearPassword.getVisibility());
	}

	@Test
	public void studentCentreGreetsAndOpensEachApp() {
		loginAs("s2013001", "XS");
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		String greeting = ((TextView) centre.findViewById(R.id.tv_lgoin_user_name)).getText().toString();
		// The greeting depends on the time of day, so only its three possible openings and the
		// student form of the name are fixed.
		assertTrue(greeting, greeting.matches("(早上好|下午好|晚上好)，李华同学"));
		assertEquals(List.of("通知公告", "成绩查询", "考试安排", "课表查询", "培养计划", "个人信息", "移动选课", "等级考试报名"),
				names((GridView) centre.findViewById(R.id.gv_appcenter)));
		// The last two student apps start JSCall instead of a native module page.
		opens(centre, NoticeListPage.class, ScoreinquiryListPage.class, ExamarrangeTypeListPage.class,
				SyllabusListPage.class, CoursetaskSearchPage.class, StudentInfoPage.class, JSCall.class, JSCall.class);
	}

	@Test
	public void teacherCentreShowsTheTeachersApps() {
		loginAs("t001", "JS");
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		String greeting = ((TextView) centre.findViewById(R.id.tv_lgoin_user_name)).getText().toString();
		assertTrue(greeting, greeting.endsWith("张明老师"));
		assertEquals(List.of("通知公告", "监考安排", "课表查询", "培养计划"), names((GridView) centre.findViewById(R.id.gv_appcenter)));
		// A teacher gets four apps, with exam arrangement shown as invigilation, and each starts
		// the same module page a student's cell does.
		opens(centre, NoticeListPage.class, ExamarrangeTypeListPage.class, SyllabusListPage.class, CoursetaskSearchPage.class);
	}

	@Test
	public void backTwiceLeavesTheApp() {
		loginAs("s2013001", "XS");
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		// The same key event is sent twice, as a user pressing back two times.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is not consumed; it only shows the toast asking for a second press.
		assertFalse(centre.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
		assertTrue(centre.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// The second press is consumed and stores 0 as the app status; the default of 1 makes a
		// missing key fail the check.
		assertEquals(0, context.getSharedPreferences("appStatus", Context.MODE_PRIVATE).getInt("appstatus", 1));
	}
}
