package com.cn.ralmevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.http.OkHttpFrame;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;
import stubserver.StubServer;

/**
 * Screen tests run against the server stand-in, on the port of the app's server_url setting.
 * Requests answer on a pool thread and come back with runOnUiThread: waitFor idles the main looper until they have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(9999);
		}
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no answer in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Requests the app has had answered so far; after a step that makes n more, waitForAnswers(before + n). */
	protected static long answers() {
		return ((ThreadPoolExecutor) OkHttpFrame.getPools()).getCompletedTaskCount();
	}

	/** Waits until that many requests have answered, then lets their answers reach the screen. */
	protected static void waitForAnswers(long count) {
		waitFor(() -> answers() >= count);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** In the wheel dialog open last: turns the wheel to item index, confirms, and returns that item's text. */
	protected static String pickInWheel(int index) {
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) ((ViewGroup) d.findViewById(R.id.dialog_tv_contentview)).getChildAt(0);
		wheel.setCurrentItem(index);
		d.findViewById(R.id.dialog_tv_btnright).performClick();
		return wheel.getViewAdapter().getItemText(index).toString();
	}

	/** The device gets a GPS fix at lat/lng (both location providers on), as LocationManager reports it. */
	protected static void fix(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	protected static Intent nextStarted(Activity act) {
		return shadowOf(act).getNextStartedActivity();
	}

	/** Posts a form to the server as the app does, for data that other users made. */
	protected static String post(String path, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9999/workTool/api/" + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(res);
			}
			return res.toString("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a user on the server and returns it as login gives it. */
	protected static UserInfoObj register(String email, String password, String realName, String companyId, String departmentId) {
		post("register.html", "user", "{\"email\":\"" + email + "\",\"passWord\":\"" + password + "\",\"realName\":\"" + realName
				+ "\",\"phone\":\"13800000000\",\"companyId\":\"" + companyId + "\",\"departmentId\":\"" + departmentId + "\",\"roleId\":\"1\"}");
		return new Gson().fromJson(post("login.html", "email", email, "password", password), UserInfoObj.class);
	}

	/** Registers a user and saves it as the login screen does, so the app starts logged in. */
	protected static UserInfoObj loggedIn(String email, String realName, String companyId, String departmentId) {
		UserInfoObj user = register(email, "secret1", realName, companyId, departmentId);
		UitlTools.saveUserDataAll(RuntimeEnvironment.getApplication(), user);
		return user;
	}
}
