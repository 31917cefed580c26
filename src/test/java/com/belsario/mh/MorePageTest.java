/*
 * Exercises the portal's more page. Each test opens it through openMore, taps one entry, follows
 * the screen that entry starts and checks both the UI and what was kept in files, preferences or
 * the server's XML. Settings are checked by opening a fresh SettingPage, which reads them back.
 * backToPortal replays the resume path so the more page redraws after a login or a version check.
 * Results on the server side are read straight from server.root().
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.FeedBackPage;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.UpdateDialog;

import java.io.File;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more page: account, user info, settings, about, feedback, version check, cache and logout. */
public class MorePageTest extends MhTest {

	/**
	 * Set by openMore; shown and the tests read the page through it.
	 */
	private MorePage more;

	private void openMore() {
		openPortal();
		clickBottom(R.id.ib_more);
		// page("more") is looked up after the tap that shows it.
		more = page("more");
	}

	/**
	 * isShown is false when the view or any ancestor is not visible.
	 */
	private boolean shown(int id) {
		return more.findViewById(id).isShown();
	}

	@Test
	public void accountShowsTheLoginOrTheUserAndLogoutClearsIt() {
		openMore();
		assertTrue(shown(R.id.tv_more_clicklogin));
		assertFalse(shown(R.id.bt_more_login_out));
		click(more.findViewById(R.id.rl_accountmanager));
		MhLoginPage login = logIn(more, "t001", "123456");
		waitUntil(login::isFinishing);
		// Opened from the more page, the login finishes with result code 4, not the 1 seen from
		// the app centre.
		assertEquals(4, shadowOf(login).getResultCode());

		// The account row shows the user's name only after the resume that backToPortal runs.
		backToPortal();
		assertEquals("张明", text(more, R.id.tv_accountmanager));
		assertFalse(shown(R.id.tv_more_clicklogin));
		click(more.findViewById(R.id.rl_accountmanager));
		UserInfoPage info = follow(more, UserInfoPage.class);
		assertEquals("张明", text(info, R.id.tv_userinfo_user_name));
		assertEquals("t001", text(info, R.id.tv_userinfo_user_number));
		assertEquals("信息工程学院", text(info, R.id.tv_userinfo_dept_name));

		// Puts an unread count of 3 in the preferences and refreshes the portal, so logout has a
		// nonzero count to clear.
		context.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 3).commit();
		logic.refreshUnreadCountView();
		click(more.findViewById(R.id.bt_more_login_out));
		assertTrue(shown(R.id.tv_more_clicklogin));
		assertFalse(shown(R.id.iv_more_user_ico));
		assertFalse(shown(R.id.bt_more_login_out));
		assertEquals("账号管理", text(more, R.id.tv_accountmanager));
		assertEquals(View.GONE, logic.findViewById(R.id.ll_unread_count_logic).getVisibility());
		// Rebuilds the user from the database to prove the logout was stored, not only shown.
		UserInfoData.getInstance().onDestroy();
		assertFalse(UserInfoData.getInstance(context).getLogin());
	}

	@Test
	public void settingsAreKept() {
		openMore();
		click(more.findViewById(R.id.rl_more_setting));
		SettingPage setting = follow(more, SettingPage.class);
		CheckBox emailPush = setting.findViewById(R.id.cb_setting_email_push);
		// Email push starts checked for a new install.
		assertTrue(emailPush.isChecked());
		click(emailPush);
		click(setting.findViewById(R.id.cb_exit_after_receive_msg));
		click(setting.findViewById(R.id.rb_setting_remind_shake));
		// Each click writes its setting to file at once; the shake option stores remind type 1.
		assertFalse(FileManager.getWhetherEmailPushFromFile(context));
		assertTrue(FileManager.getWhetherExitAfterPushFromFile(context));
		assertEquals(1, FileManager.getRemindTypeFromFile(context));

		click(more.findViewById(R.id.rl_more_setting));
		// A new SettingPage reads everything back from file, so its boxes reflect the stored
		// values.
		SettingPage again = follow(more, SettingPage.class);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_setting_email_push)).isChecked());
		// News push was not touched, so it keeps its default.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_setting_news_push)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.rb_setting_remind_shake)).isChecked());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheWebAddress() {
		openMore();
		click(more.findViewById(R.id.rl_more_about));
		AboutPage about = follow(more, AboutPage.class);
		assertEquals("V1.0", text(about, R.id.tv_about_software_version_text));
		click(about.findViewById(R.id.rl_about_belsario_web));
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The web address is compared with the string resource the page uses.
		assertEquals(about.getString(R.string.str_tv_belsario_web_address_text), web.getDataString());
	}

	@Test
	public void feedbackIsRefusedEmptyAndOtherwiseSent() {
		// A login is needed because the sent feedback carries the account.
		loginAs("t001");
		openMore();
		click(more.findViewById(R.id.rl_opinionfeedback));
		FeedBackPage feedback = follow(more, FeedBackPage.class);
		click(feedback.findViewById(R.id.btn_feedback_submit));
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		// The empty form is rejected without a request, so the server holds no feedback.
		assertTrue(server.root().element("mh").element("feedbacks").elements().isEmpty());

		((EditText) feedback.findViewById(R.id.ed_feedback_content)).setText("希望增加校车时刻表");
		((EditText) feedback.findViewById(R.id.ed_feedback_phone_email)).setText("13800000000");
		click(feedback.findViewById(R.id.btn_feedback_submit));
		// Sending is asynchronous; the page finishes once the server accepts it.
		waitUntil(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		Element sent = server.root().element("mh").element("feedbacks").element("feedback");
		assertEquals("希望增加校车时刻表", sent.getText());
		assertEquals("t001", sent.attributeValue("account"));
		assertEquals("13800000000", sent.attributeValue("contact"));
	}

	@Test
	public void versionCheckTellsOfANewVersionOrThatThereIsNone() {
		// the phone's identity is read as the installed app may (permission granted at install)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		openMore();
		click(more.findViewById(R.id.rl_newversionscheck));
		// With the installed version equal to the server's, only a toast appears and no dialog.
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		// Sets the installed version to 0.9 and adds a minimum of 0.5 to the server's version
		// element before checking again.
		setting("versionCode", "0.9");
		server.root().element("version").addAttribute("minimum", "0.5");
		click(more.findViewById(R.id.rl_newversionscheck));
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("新版本已发布\n修复了已知问题",
				((TextView) update.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		// a later update: the dialog closes and the new-version mark stays
		click(update.findViewById(R.id.bt_exit_dialog_cancel));
		// Cancelling closes the dialog, but the new-version mark stays and is still shown after a
		// resume.
		assertFalse(update.isShowing());
		assertTrue(shown(R.id.iv_more_newVersion_ico));
		backToPortal();
		assertTrue(shown(R.id.iv_more_newVersion_ico));
	}

	@Test
	public void clearingTheCacheAsksClearsAndReports() {
		// The cache file is written before the more page opens, so it exists when clearing runs.
		// The helper takes a directory ending in a slash and a file name.
		File cached = new File(FileManager.getCacheFileRootPath(context) + "t001/news/1");
		FileManager.createFileAndWriteToFile(cached.getParent() + "/", "1", "cached");
		openMore();
		click(more.findViewById(R.id.rl_more_deleteCache));
		// The confirmation dialog is shown at once on the tap.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要清除缓存数据吗？", shadowOf(ask).getMessage().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		// Clearing finishes off the main thread, so this waits for the toast before checking the
		// file is gone.
		waitUntil(() -> "缓存数据已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}
}
