package com.belvodex.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.config.Config;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.stub.PlatformServer;
import com.tt.android.database.TTDataBaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh stand-in server on a free loopback port, the app's server setting pointed
 * at it, an empty local database and no cached MES name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		// one external storage for the whole run, as on a device: LocalConfig.ROOT_PATH is read once
		ShadowEnvironment.setExternalStorageDirectory(new File(LocalConfig.ROOT_PATH).getParentFile().toPath());
		// Port 0 takes any free port; baseUrl carries the one actually bound.
		server = PlatformServer.start(0);
		AppHelper.getInstance().setApiUrl(server.baseUrl());
		Common.mapUsername = "";
		// context is unused; the manager opens the app's own database file by path. Each table
		// must exist, since deleting from a missing one throws.
		TTDataBaseManager db = new TTDataBaseManager(null, Config.dbName, Config.DB_VER);
		for (String table : new String[] { "TB_STANDAR", "TB_SPECIL", "TB_CONFIG", "TB_TRACE_RC" }) {
			db.deleteData(table, null, null);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in through the app's LoginService, as the sign-in screen does. */
	protected void signIn(String user, String password) {
		// A result tag of "1" means the sign-in succeeded.
		if (!"1".equals(new LoginService(BaseApplication.getInstance()).login(user, password).getTag())) {
			throw new AssertionError("sign-in failed for " + user);
		}
	}

	/** Runs the main looper (and lets background threads work) until the condition holds, up to 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// 500 rounds of 20 ms make the 10 s limit, plus the time spent idling and checking.
		for (int i = 0; i < 500; i++) {
			// Runs queued main-looper work, which is how results posted from background threads
			// arrive.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met within 10 s");
	}

	/** Waits for the activity to start another one, then creates and shows that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent: getNextStartedActivity consumes
		// it, so it is captured the moment it appears.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			// setup() takes the activity through create, start and resume to visible, as a launch
			// would.
			return Robolectric.buildActivity(cls, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
