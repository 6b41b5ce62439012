/*
 * Tests the home screen and settings for a logged-in user. It covers the grid tiles, where some
 * only toast and others start screens, a back press that must be repeated to exit, and the
 * settings page that shows user data and logs out.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.attence.Attence;
import com.cn.ralmevik.moudle.hodometer.Hodometer;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.login.LoginActivity;
import com.cn.ralmevik.moudle.setting.PersonalSettings;
import com.cn.ralmevik.moudle.setting.Setting;
import com.cn.ralmevik.moudle.task.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

	@Test
	public void tilesOpenTheirScreensOrToast() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("李雷", home.tv_userName.getText().toString());
		GridView grid = home.findViewById(R.id.act_home_gridview);
		// There are five tiles: positions 0 and 1 only toast, and position i+2 starts screens[i].
		assertEquals(5, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertEquals("日报暂未实现", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 1);
		assertEquals("周报暂未实现", ShadowToast.getTextOfLatestToast());
		Class<?>[] screens = {Attence.class, Hodometer.class, Task.class};
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i + 2, i + 2);
			assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
		}
		// The left title button opens settings.
		home.btn_Left.performClick();
		assertEquals(Setting.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The same key event is sent twice: the first only toasts and keeps the screen, and the
		// second, sent right after, finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsShowTheUserAndLogOut() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// The user was registered with company id c1, and the screen shows that company's name,
		// not the id.
		assertEquals("公司名：华东科技有限公司", ((TextView) setting.findViewById(R.id.textView_companyName)).getText().toString());
		// The start-of-use line must begin with a yyyy-MM-dd date.
		assertTrue(((TextView) setting.findViewById(R.id.textView_satart_usetime)).getText().toString()
				.matches("开始使用时间：\\d{4}-\\d{2}-\\d{2}.*"));
		setting.findViewById(R.id.btn_set_use).performClick();
		assertEquals(PersonalSettings.class.getName(), nextStarted(setting).getComponent().getClassName());

		// Logging out opens the login screen, finishes settings and clears the saved user, so its
		// id reads null.
		setting.btn_Right.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertNull(UitlTools.getUserDataAll(setting).getId());
	}
}
