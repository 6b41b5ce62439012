/*
 * Checks what the app does at start. Loading waits one second before opening LoginActivity, when
 * no user is saved, or Home, when one is. An uncaught exception passed to the default handler
 * opens CrashActivity, which shows the error text.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.ralmevik.frame.FCAPP;
import com.cn.ralmevik.frame.debug.CrashActivity;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.loading.Loading;
import com.cn.ralmevik.moudle.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

	private Intent startAfterOneSecond() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// Nothing is started before the delay; only after the main looper has advanced a full
		// second does Loading finish and start the next screen.
		assertNull(nextStarted(loading));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(loading.isFinishing());
		return nextStarted(loading);
	}

	@Test
	public void opensLoginWithNoUserSaved() {
		assertEquals(LoginActivity.class.getName(), startAfterOneSecond().getComponent().getClassName());
	}

	@Test
	public void opensHomeWithAUserSaved() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		assertEquals(Home.class.getName(), startAfterOneSecond().getComponent().getClassName());
	}

	@Test
	public void uncaughtExceptionOpensCrashScreen() {
		FCAPP app = (FCAPP) RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Calling the default handler directly reaches the crash handling without an exception
		// escaping the test.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

		CrashActivity act = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
		TextView shown = findText(act.getWindow().getDecorView());
		assertTrue(shown.getText().toString().contains("IllegalStateException: boom"));
	}

	/**
	 * Depth-first search that returns the first TextView under v, or null; the error text is
	 * expected in the first one found.
	 */
	private static TextView findText(android.view.View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
