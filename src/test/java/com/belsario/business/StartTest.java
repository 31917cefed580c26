/*
 * Runs LoadingActivity through its start for each outcome and checks which page or Intent it
 * launches. start() writes appType and loginType to the settings, builds the activity and gives
 * its window focus, and that focus begins the checks. mainPage() then polls until something has
 * started. Tests change the server's behaviour by editing the version element of its XML tree or
 * by replacing the versionCompare handler through server.on.
 */
package com.belsario.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.newjw.login.view.newJwLoginPage;
import com.belsario.business.oa.login.view.OaLoginPage;
import com.belsario.business.service.NewEmailService;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.CampusServer;

/** The start through LoadingActivity: version check, no network, auto-login, main page, new-mail service. */
public class StartTest extends StandInTest {

	private LoadingActivity start(String appType) {
		// Both settings get the same value, so the login type follows the app type.
		setting("appType", appType);
		setting("loginType", appType);
		// the host's part: the window gains focus once the screen shows
		return Robolectric.buildActivity(LoadingActivity.class).setup().windowFocusChanged(true).get();
	}

	/** The page the start opens, once it opens one. */
	private Intent mainPage(LoadingActivity loading) {
		// Peeks first so the wait does not use up the Intent, then takes it.
		waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
		return shadowOf(loading).getNextStartedActivity();
	}

	private Dialog dialogWith(String text) {
		// A wrong message fails here rather than at a later button click on the wrong dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		return dialog;
	}

	@Test
	public void noUpdateGoesOnToThePortalAndItsMailService() {
		LoadingActivity loading = start("mh");
		// The loading animation is already running right after setup.
		assertTrue(((AnimationDrawable) loading.findViewById(R.id.LoadingBar).getBackground()).isRunning());
		// With no update, the portal type goes to LogicActivity, starts NewEmailService and
		// finishes the loading page.
		Intent main = mainPage(loading);
		assertEquals(LogicActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("LoadingActivity", main.getStringExtra("fromPage"));
		assertEquals(NewEmailService.class.getName(),
				shadowOf(loading.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void theVersionIsCheckedOncePerStartAndOnceMoreAfterAFailure() {
		AtomicInteger calls = new AtomicInteger();
		server.on("version/VersionVerifyXmlService", "versionCompare", p -> {
			calls.incrementAndGet();
			return "<NOUPDATE/>";
		});
		LoadingActivity loading = start("mh");
		// the window gains focus again, say after the shade was pulled down
		loading.onWindowFocusChanged(true);
		assertEquals(LogicActivity.class.getName(), mainPage(loading).getComponent().getClassName());
		assertEquals(1, calls.get());

		calls.set(0);
		server.on("version/VersionVerifyXmlService", "versionCompare", p -> {
			calls.incrementAndGet();
			// Throwing CampusServer.Fault makes the server answer with a fault; the check then
			// runs twice and the start still goes on to the main page.
			throw new CampusServer.Fault("version server down");
		});
		assertEquals(LogicActivity.class.getName(), mainPage(start("mh")).getComponent().getClassName());
		assertEquals(2, calls.get());
	}

	@Test
	public void optionalUpdateLaterGoesOnAndUpdateDownloadsForTheInstaller() throws Exception {
		server.root().element("version").addAttribute("latest", "1.2");
		server.root().element("version").addAttribute("serverAddress", server.url());
		// The ip set here is replaced by the serverAddress from the version answer, as the check
		// after the dialog shows.
		setting("ip", "http://portal.campus.invalid");
		LoadingActivity later = start("oa");
		// The dialog shows the prompt with the server's separator turned into a line break.
		Dialog dialog = dialogWith("新版本已发布\n修复了已知问题");
		assertEquals(server.url(), FileManager.getIp(context));
		// Choosing later goes on to the OA login page.
		dialog.findViewById(R.id.bt_exit_dialog_cancel).performClick();
		assertEquals(OaLoginPage.class.getName(), mainPage(later).getComponent().getClassName());

		LoadingActivity update = start("oa");
		dialogWith("新版本已发布\n修复了已知问题").findViewById(R.id.bt_exit_dialog_ok).performClick();
		Intent install = mainPage(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Choosing update downloads the package and opens it with the package-archive type; the
		// downloaded bytes must equal the file the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/campus-1.2.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void declinedForcedUpdateLeavesTheApp() {
		server.root().element("version").addAttribute("latest", "1.2");
		// With minimum equal to latest, client 1.0 falls below the minimum. Cancelling then
		// finishes the app and starts nothing.
		server.root().element("version").addAttribute("minimum", "1.2");
		LoadingActivity loading = start("jw");
		dialogWith("新版本已发布\n修复了已知问题").findViewById(R.id.bt_exit_dialog_cancel).performClick();
		assertTrue(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkTheDialogOffersTheSettingsOrLeaves() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Once Robolectric's shadow is set to null, ConnectivityManager reports no active network.
		// OK opens the system settings and cancel finishes the page.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingActivity settings = start("mh");
		dialogWith("网络连接失败，请检查网络设置").findViewById(R.id.bt_exit_dialog_ok).performClick();
		assertEquals("android.settings.SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());

		LoadingActivity leave = start("mh");
		dialogWith("网络连接失败，请检查网络设置").findViewById(R.id.bt_exit_dialog_cancel).performClick();
		assertTrue(leave.isFinishing());
	}

	@Test
	public void storedUsersLogInAgainAsTheirAppTypeChooses() {
		setting("appType", "jw");
		loginAs("s2013001", "XS");
		// Each app type logs a stored user in again through its own login page, and the user stays
		// stored.
		Intent jw = mainPage(start("jw"));
		assertEquals(newJwLoginPage.class.getName(), jw.getComponent().getClassName());
		assertTrue("the academic login kept the user", storedLogin());

		setting("appType", "oa");
		loginAs("t001");
		assertEquals(OaLoginPage.class.getName(), mainPage(start("oa")).getComponent().getClassName());
		assertTrue(storedLogin());

		setting("appType", "mh");
		loginAs("t001");
		Database.getInstance(context).deleteUser();
		// The stored user is rewritten so that the server refuses it; the main page still gets the
		// account, but the stored user is removed.
		Database.getInstance(context).insertUser("t001", "t001", "张明", "changed", "", "", "", "", "", "", "", "",
				"teacher", "mh");
		Intent mh = mainPage(start("mh"));
		assertEquals("t001", mh.getStringExtra("account"));
		assertFalse("a refused stored user is forgotten", storedLogin());
	}

	private boolean storedLogin() {
		// Reloads the stored row before the singleton's login flag is read, so the answer comes
		// from the database and not from earlier state.
		Database.getInstance(context).selectUserRow();
		return UserInfoData.getInstance().getLogin();
	}

	@Test
	public void newMailInTheBackgroundIsNotified() {
		setting("appType", "mh");
		loginAs("t001");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With appstatus stored as 0, the service posts notification 1 with sound, and a tap on it
		// opens LogicActivity.
		context.getSharedPreferences("appStatus", Context.MODE_PRIVATE).edit().putInt("appstatus", 0).commit();
		Robolectric.buildService(NewEmailService.class).create();
		waitUntil(() -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("新邮件", n.tickerText);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals(LogicActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
