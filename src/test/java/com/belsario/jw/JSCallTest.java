/*
 * Tests the activity that hosts a JW web app. It loads a sign-on URL, built from the user, the
 * choice and an MD5 key, into its WebView and exposes a JavaScript bridge named MobileJavaApi.
 * Bridge methods are called through js by reflection on a worker thread, as page script would. The
 * alerts and finishing they cause are checked through Robolectric's dialog and activity shadows.
 */
package com.belsario.jw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.business.newjw.appcenter.view.JSCall;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.core.utils.MD5Util;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A JW web app (JSCall): the address from GetJwWebAppConfigInfo, the SSO page and the MobileJavaApi bridge. */
public class JSCallTest extends StandInTest {

	@Before
	public void student() {
		// Every test runs as student s2013001, with the app type set to jw.
		setting("appType", "jw");
		loginAs("s2013001", "XS");
	}

	private JSCall open(String choice) {
		// JSCall.set supplies the user and the choice before the activity is built.
		JSCall.set("s2013001", choice);
		return Robolectric.buildActivity(JSCall.class).setup().get();
	}

	private static ShadowWebView web(JSCall page) {
		return shadowOf((WebView) page.findViewById(R.id.webViewContent));
	}

	private static String loadingText(JSCall page) {
		return ((TextView) page.findViewById(R.id.tv_page_inner_loading_text)).getText().toString();
	}

	/** Calls a bridge method as the page's JavaScript does: on the WebView's own thread, and only if marked. */
	private static void js(JSCall page, String name, Object... args) throws Exception {
		// Every public method of that name must carry @JavascriptInterface, without which WebView
		// hides it from page script. It then runs on a new thread that is joined, so the bridge
		// must post any UI work itself.
		Object api = web(page).getJavascriptInterface("MobileJavaApi");
		for (Method m : api.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				assertNotNull(name + " reachable from JavaScript", m.getAnnotation(JavascriptInterface.class));
				m.setAccessible(true);
				Thread t = new Thread(() -> {
					try {
						m.invoke(api, args);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				t.start();
				t.join();
			}
		}
	}

	@Test
	public void courseSelectionLoadsTheSignOnPageAndItsBridgeWorks() throws Exception {
		// Grid position 6 of the app centre shows the trial toast and starts JSCall with choice 1.
		NewJwAppCenterPage centre = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		((GridView) centre.findViewById(R.id.gv_appcenter)).performItemClick(null, 6, 6);
		assertEquals("该功能正在试用中", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(JSCall.class.getName(), next.getComponent().getClassName());
		JSCall page = Robolectric.buildActivity(JSCall.class, next).setup().get();
		assertEquals("加载中…", loadingText(page));
		waitUntil(() -> web(page).getLastLoadedUrl() != null);
		String url = web(page).getLastLoadedUrl();
		// The expected key is the MD5 of the choice, the user id and the app's key string joined
		// together. The time parameter varies, so only the prefix is compared.
		String key = MD5Util.getMD5ofStr("1s2013001YOUR_PRIVATE_KEY");
		assertTrue(url, url.startsWith(server.fileUrl("jwweb") + "/login_sso.aspx?choice=1&uid=s2013001&key=" + key + "&time="));
		// the stand-in serves the page the app points at
		String html = new String(new java.net.URL(url.substring(0, url.indexOf('?'))).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("MobileJavaApi"));

		// Reporting progress 100 is what swaps the loading panel for the WebView.
		web(page).getWebChromeClient().onProgressChanged(null, 100);
		assertEquals(View.GONE, page.findViewById(R.id.ll_page_inner_loading_detail).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.webViewContent).getVisibility());

		js(page, "ShowAlert", "提交成功");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提交成功", shadowOf(alert).getMessage().toString());
		// OK on a ShowAlert dialog only closes it, while Quit finishes the page.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !alert.isShowing());
		assertFalse(page.isFinishing());

		js(page, "Quit");
		waitUntil(page::isFinishing);
	}

	@Test
	public void failedConfigRequestShowsErrorAndTapRetries() throws Exception {
		server.stop();
		// When the config request fails, the WebView stays hidden. A tap on the loading panel
		// after the server restarts requests again and loads the sign-on URL with choice 2.
		JSCall page = open("2");
		waitUntil(() -> "获取数据失败，点击重试".equals(loadingText(page)));
		assertEquals(View.GONE, page.findViewById(R.id.webViewContent).getVisibility());

		restartStandIn();
		page.findViewById(R.id.ll_page_inner_loading_detail).performClick();
		waitUntil(() -> web(page).getLastLoadedUrl() != null);
		assertTrue(web(page).getLastLoadedUrl().contains("/login_sso.aspx?choice=2&uid=s2013001&"));
	}

	@Test
	public void pageCanGoBackOrQuitAfterAnAlert() throws Exception {
		JSCall page = open("1");
		waitUntil(() -> web(page).getLastLoadedUrl() != null);
		// ShowAlertQuit finishes the page once its alert is confirmed. GoBack on a freshly loaded
		// page finishes a second one.
		js(page, "ShowAlertQuit", "已退出");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("已退出", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(page::isFinishing);

		JSCall second = open("1");
		waitUntil(() -> web(second).getLastLoadedUrl() != null);
		js(second, "GoBack");
		waitUntil(second::isFinishing);
	}
}
