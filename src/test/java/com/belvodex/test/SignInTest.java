package com.belvodex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_006.HLCollectionActivity;
import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.OthersActivity;
import com.belvodex.hmp_006.R;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_login.activity.LoginActivity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.PrefrenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

	/**
	 * Opens the screen the launcher would: the package's launch intent must name LoginActivity,
	 * and setup() takes it through create, start and resume.
	 */
	private LoginActivity loginScreen() {
		BaseApplication app = BaseApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
	}

	/**
	 * Fills both fields and taps the button; the server's answer comes later, so callers wait for
	 * its effects with waitFor.
	 */
	private static void login(LoginActivity a, String user, String password) {
		((EditText) a.findViewById(R.id.et_username)).setText(user);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
	}

	/** The launcher signs in, keeps token and user, opens the main menu; Back asks to exit. */
	@Test
	public void signInOpensMainMenu() {
		// a device without IMEI or Bluetooth (wifi gives only the constant MAC): it signs in with its UUID
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		LoginActivity login = loginScreen();
		login(login, "zhangsan", "123456");
		MasterActivity master = startNext(login);
		// The sign-in screen closes itself once the main menu is started.
		assertTrue(login.isFinishing());
		assertTrue(LoginApplication.getInstance().getUserinfo().getLastLoginEqmId().endsWith("UUID"));
		assertEquals(8, LoginApplication.getInstance().getUserinfo().get_menulist().size());
		// The token is kept in both AppHelper and BaseApplication, and the two must agree.
		assertEquals(AppHelper.getInstance().getToken(), BaseApplication.getInstance().getToken());
		// the MES check on entry reaches the server with the kept token
		waitFor(() -> "MES_ZHANGS".equals(Common.mapUsername));
		for (int id : new int[] { R.id.bzcj, R.id.fbcj, R.id.cjjl, R.id.pmtj, R.id.partsnumber, R.id.newsCenter,
				R.id.scbg }) {
			assertEquals(View.VISIBLE, master.findViewById(id).getVisibility());
		}
		// no default page stored: stays on the menu
		assertNull(shadowOf(master).getNextStartedActivity());

		// Back is consumed: it only shows the exit dialog, so the menu is not finishing yet.
		assertTrue(master.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(master.getString(R.string.sys_exit), shadowOf(exit).getTitle().toString());
		assertFalse(master.isFinishing());
	}

	/** Location updates go to the screen shown: not to the closed sign-in screen, none once the app is left. */
	@Test
	public void locationFollowsTheShownScreen() {
		BaseApplication app = BaseApplication.getInstance();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
		// Built directly rather than through loginScreen(), so each lifecycle step of both screens
		// can be driven by hand below.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login(login.get(), "zhangsan", "123456");
		// A one-element array, so the lambda can hand back the intent it saw started.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
		// as Android does: the sign-in screen pauses, the main menu starts, the finished sign-in screen goes
		login.pause();
		ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class, next[0]).setup();
		login.stop().destroy();
		// Only the main menu's request is left; the destroyed sign-in screen holds none.
		assertEquals(1, location.getLocationUpdateListeners().size());
		master.pause().stop();
		// Stopping the shown screen ends its updates; restarting registers exactly one again, not
		// a second.
		assertEquals(0, location.getLocationUpdateListeners().size());
		master.restart().resume();
		assertEquals(1, location.getLocationUpdateListeners().size());
	}

	/** Empty fields are refused; a wrong password or no server says so and stays. */
	@Test
	public void failedSignInStays() {
		LoginActivity login = loginScreen();
		// A single space counts as an empty name, so the name is checked after trimming.
		login(login, " ", "123456");
		assertEquals(login.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		login(login, "zhangsan", "");
		assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

		// The wrong-password toast carries the server's own message text, not a string resource.
		login(login, "zhangsan", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Loopback port 1, so the request cannot reach a server and the generic failure toast
		// shows.
		AppHelper.getInstance().setApiUrl("http://127.0.0.1:1/");
		login(login, "zhangsan", "123456");
		waitFor(() -> login.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));

		// After all four refusals, nothing was started or stored, and the button can still be
		// tapped.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		assertNull(LoginApplication.getInstance().getUserinfo());
	}

	/** The user's menu ids hide the other tiles; a user without a MES name is told so. */
	@Test
	public void menuIdsHideTilesAndMissingMesNameIsToasted() {
		signIn("wangwu", "111111");
		// Built with no intent; it relies only on the session that signIn left.
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
		// wangwu's menu ids leave only pmtj and newsCenter of these tiles.
		for (int id : new int[] { R.id.bzcj, R.id.fbcj, R.id.cjjl, R.id.partsnumber, R.id.scbg }) {
			assertEquals(View.GONE, master.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, master.findViewById(R.id.pmtj).getVisibility());
		assertEquals(View.VISIBLE, master.findViewById(R.id.newsCenter).getVisibility());
		waitFor(() -> master.getString(R.string.not_find_mes_account).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The default page stored by OthersActivity opens at start. */
	@Test
	public void storedDefaultPageOpensAtStart() {
		signIn("lisi", "654321");
		// Stored before the menu is created, because the menu reads it only at start.
		PrefrenceUtil.putIntExtra(PrefrenceUtil.getPrefrence(BaseApplication.getInstance(), "app"),
				OthersActivity.SP_CHOOSE_POSITION, 1);
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
		Intent next = shadowOf(master).getNextStartedActivity();
		assertEquals(HLCollectionActivity.class.getName(), next.getComponent().getClassName());
		// The fallback is -1, so a missing extra fails the check instead of passing.
		assertEquals(1, next.getIntExtra("flag", -1));
	}
}
