package com.belsario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.core.data.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CampusServer;

/**
 * The start: `mvn -q test -Dtest=AppStart -Dapp.type=mh|oa|jw`. Starts the stand-in campus server,
 * points the app's settings at it, launches LoadingActivity under Robolectric, starts each activity
 * the app starts as the host would, and prints each screen's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String appType = System.getProperty("app.type", "mh");
		CampusServer server = CampusServer.start(0);
		try {
			android.content.SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
					.getSharedPreferences(Constants.SETTING_FILE_NAME, 0).edit();
			settings.putString("appType", appType).putString("loginType", appType);
			settings.putString("ip", server.url()).putString("versionIp", server.url()).commit();
			System.out.println("stand-in campus server: " + server.url() + ", app type " + appType);

			// the host's part: LogicActivity's pages start through ActivityThread.startActivityNow, whose
			// SDK-sandbox check needs a system context Robolectric lacks; the window gains focus once shown
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
			Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().windowFocusChanged(true).get();
			print(screen);
			for (int i = 0; i < 10; i++) {
				Intent next = waitForStart(screen);
				if (next == null) {
					break;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				screen = Robolectric.buildActivity(page, next).setup().get();
				print(screen);
			}
		} finally {
			server.stop();
		}
	}

	/** The next activity the screen starts, or null when it starts none within 5 s. */
	private static Intent waitForStart(Activity screen) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void print(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName());
		System.out.println("   " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
