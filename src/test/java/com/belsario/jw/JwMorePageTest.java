/*
 * Tests the JW "more" pages, the new one reached from the new app centre and the old one built on
 * its own. Each test logs in through the shared test base and then drives the page by clicking its
 * rows. It checks the activity each click starts, the dialogs and toasts it shows, and what stays
 * stored for the user afterwards. The server's XML root is edited inside a test to change what the
 * version check reports.
 */
package com.belsario.jw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.FeedBackPage;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.view.newJwLoginPage;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The JW more pages: their items do what the portal's more page does for the same item. */
public class JwMorePageTest extends StandInTest {

	@Test
	public void newJwMorePageChecksVersionAndClearsCache() throws Exception {
		setting("appType", "jw");
		loginAs("s2013001", "XS");
		// Sets the update flag to false before the centre is built, so the version checks below
		// start from the same state in every run.
		ComData.getInstance().setIsUdate(false);
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		centre.findViewById(R.id.bt_jw_setting).performClick();
		// The centre does not open the more page itself; the test takes the queued intent and
		// builds the page from it, so the page gets whatever extras the centre put there.
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(NewJwMorePage.class.getName(), next.getComponent().getClassName());
		NewJwMorePage page = Robolectric.buildActivity(NewJwMorePage.class, next).setup().get();
		// The marker is looked up once, so each later check reads the same view after each step.
		View newIco = page.findViewById(R.id.iv_more_newVersion_ico);

		page.findViewById(R.id.rl_newversionscheck).performClick();
		// The check answers after the click returns, so the test waits for the "already latest"
		// toast rather than asserting at once; the marker stays hidden in that case.
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, newIco.getVisibility());

		server.root().element("version").addAttribute("latest", "1.2");
		page.findViewById(R.id.rl_newversionscheck).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("新版本已发布\n修复了已知问题", ((TextView) update.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		// Cancelling puts off an optional update: the dialog closes, and the marker beside the row
		// becomes visible.
		update.findViewById(R.id.bt_exit_dialog_cancel).performClick();
		assertFalse(update.isShowing());
		assertEquals("optional update put off: marked", View.VISIBLE, newIco.getVisibility());

		// The file sits under the cache root, in the logged-in account's folder, so clearing the
		// cache is expected to delete it along with its parent folders' contents.
		File cached = new File(FileManager.getCacheFileRootPath(page) + "s2013001/notice/list");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		page.findViewById(R.id.rl_more_deleteCache).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clearing runs only after the positive button of the confirmation dialog is pressed; the
		// toast then confirms it.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "缓存数据已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		page.findViewById(R.id.btn_jw_more_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void newJwMorePageItemsOpenThePortalPagesAndLogoutLeavesTheAccount() {
		setting("appType", "jw");
		loginAs("s2013001", "XS");
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		centre.findViewById(R.id.bt_jw_setting).performClick();
		NewJwMorePage page = Robolectric.buildActivity(NewJwMorePage.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
		assertEquals(server.user("s2013001").attributeValue("name"),
				((TextView) page.findViewById(R.id.tv_accountmanager)).getText().toString());

		// The two arrays are paired by index: clicking rows[i] must start pages[i], as the
		// portal's more page does for the same row.
		int[] rows = { R.id.rl_accountmanager, R.id.rl_opinionfeedback, R.id.rl_more_setting, R.id.rl_more_about };
		Class<?>[] pages = { UserInfoPage.class, FeedBackPage.class, SettingPage.class, AboutPage.class };
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(pages[i].getName(), open.getComponent().getClassName());
			// Each opened page is built from its intent and must not finish straight away, which
			// catches pages that reject the extras they are given.
			Activity shown = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), open).setup().get();
			assertFalse(pages[i].getSimpleName(), shown.isFinishing());
		}
		page.findViewById(R.id.rl_more_help).performClick();
		// Help has no target, so no activity is queued after the click.
		assertNull("help does nothing", shadowOf(page).getNextStartedActivity());

		page.findViewById(R.id.bt_more_login_out).performClick();
		assertEquals(newJwLoginPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		// Logging out finishes both this page and the centre that opened it, so back cannot return
		// to the logged-in screens.
		assertTrue("the centre is closed too", centre.isFinishing());
		// Dropping the shared instance and getting it again with the context makes the assertions
		// read a freshly loaded instance rather than the one the pages changed in memory.
		UserInfoData.getInstance().onDestroy();
		UserInfoData u = UserInfoData.getInstance(context);
		assertFalse(u.getLogin());
		// Logging out clears the login flag but keeps the account, so the login page can offer it
		// again.
		assertEquals("s2013001", u.getAccount());
	}

	@Test
	public void oldJwMorePageLogoutOpensJwLoginPage() {
		// No appType is set here, so this shows the old page's logout goes to the old login page
		// whatever the setting.
		loginAs("s2013001", "XS");
		JwMorePage page = Robolectric.buildActivity(JwMorePage.class).setup().get();
		page.findViewById(R.id.bt_more_login_out).performClick();
		assertEquals(JwLoginPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		UserInfoData.getInstance().onDestroy();
		assertFalse(UserInfoData.getInstance(context).getLogin());
	}
}
