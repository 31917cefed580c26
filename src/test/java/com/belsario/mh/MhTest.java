package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.belsario.StandInTest;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.view.MhLoginPage;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The portal (app type mh) opened as LoadingActivity opens it, with helpers for its pages. */
public abstract class MhTest extends StandInTest {

	protected ActivityController<LogicActivity> portal;
	protected LogicActivity logic;

	/** Opens LogicActivity with LoadingActivity's extras; its first page is the home page. */
	protected LogicActivity openPortal() {
		setting("appType", "mh");
		// the host's part: LogicActivity's pages start through ActivityThread.startActivityNow, whose
		// SDK-sandbox check (Android 14 and later, unused by this targetSdk 17 app) needs a system context
		// Robolectric's ActivityThread lacks
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Intent intent = new Intent(context, LogicActivity.class).putExtra("appType", "mh")
				.putExtra("fromPage", "LoadingActivity").putExtra("account", "");
		portal = Robolectric.buildActivity(LogicActivity.class, intent).setup();
		logic = portal.get();
		return logic;
	}

	/** The page LogicActivity shows under this id (home, app, more). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T page(String id) {
		return (T) logic.getLocalActivityManager().getActivity(id);
	}

	/** The page in front. */
	protected Activity current() {
		return logic.getLocalActivityManager().getCurrentActivity();
	}

	protected void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void clickBottom(int id) {
		click(logic.findViewById(id));
	}

	/** The screen the page started, built as the host would. */
	protected <T extends Activity> T follow(Activity from, Class<T> page) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	/** The login page the page opened, filled in and sent. */
	protected MhLoginPage logIn(Activity from, String user, String password) {
		MhLoginPage page = follow(from, MhLoginPage.class);
		((EditText) page.findViewById(com.belsario.R.id.et_username)).setText(user);
		((EditText) page.findViewById(com.belsario.R.id.et_password)).setText(password);
		click(page.findViewById(com.belsario.R.id.btn_login));
		return page;
	}

	/** The user comes back to the portal from another screen. */
	protected void backToPortal() {
		portal.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The app names of an app-centre grid. */
	protected static List<String> apps(GridView grid) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = grid.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			names.add(((TextView) a.getView(i, null, grid).findViewById(com.belsario.R.id.tv_appname)).getText()
					.toString());
		}
		return names;
	}
}
