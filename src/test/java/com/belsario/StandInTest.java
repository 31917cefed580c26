package com.belsario;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;


import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.Constants;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CampusServer;

/**
 * Base of the tests: starts the stand-in campus server on a free port and points the app's
 * settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	protected CampusServer server;
	protected Context context;

	@Before
	public void startStandIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = CampusServer.start(0);
		FileManager.setIp(server.url(), context);
		setting("versionIp", server.url());
		Database.getInstance(context).deleteUser(); // the user table outlives a test in this JVM
		ReflectionHelpers.setStaticField(ComData.class, "instance", null); // so does the process-wide ComData
		UserInfoData.getInstance().onDestroy();
		ActivityManager.getInstance().getActivityStack().clear();
		// the host's part: the running task is this app's, as a device reports it
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, "com.belsario.business.loading.view.LoadingActivity");
		shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** Starts the stand-in again on the port the settings name, as after an outage. */
	protected void restartStandIn() throws Exception {
		server = CampusServer.start(java.net.URI.create(server.url()).getPort());
	}

	/** Writes a setting as the app's setters do. */
	protected void setting(String key, String value) {
		context.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	/** Stores a seeded user as the portal login does (role teacher/student), so pages open logged in. */
	protected void loginAs(String account) {
		loginAs(account, server.user(account).attributeValue("role"));
	}

	/** Stores a seeded user with the given role (the academic logins store XS/JS). */
	protected void loginAs(String account, String role) {
		Element u = server.user(account);
		Database db = Database.getInstance(context);
		db.deleteUser();
		db.insertUser(account, account, u.attributeValue("name"), u.attributeValue("password"),
				u.attributeValue("department"), str(u, "xn"), str(u, "xq"), str(u, "xy"), str(u, "bj"),
				str(u, "nj"), str(u, "zy"), str(u, "zydm"), role, FileManager.getAppType(context));
		UserInfoData.getInstance().onDestroy();
		UserInfoData.getInstance(context);
	}

	private static String str(Element u, String attr) {
		return u.attributeValue(attr, "");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the answer");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
