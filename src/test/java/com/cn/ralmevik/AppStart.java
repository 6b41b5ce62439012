package com.cn.ralmevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.loading.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric, the Android host here: the launcher Loading, then the screen it opens,
 * whose name and texts are printed. -Dstart.user=NAME first saves a user of that name, as login does.
 * Run: mvn -q test -Dtest=AppStart [-Dstart.user=NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.user");
		if (name != null && !name.isEmpty()) {
			UserInfoObj user = new UserInfoObj();
			user.setId("1");
			user.setRealName(name);
			UitlTools.saveUserDataAll(RuntimeEnvironment.getApplication(), user);
		}
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(loading).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(screen, next).setup().get();
		StringBuilder texts = new StringBuilder();
		collect(act.getWindow().getDecorView(), texts);
		System.out.println("screen: " + screen.getSimpleName() + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
