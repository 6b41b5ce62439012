/*
 * Tests the password reset screen. It requests a code, watches the resend countdown, submits a
 * wrong and then the right code, and logs in afterwards. A second case checks the local validation
 * of each field. submit clears earlier toasts, so the toast it waits for is the answer to that
 * submission.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cn.ralmevik.moudle.forgetpassword.ForgetPassword;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ForgetPasswordTest extends AppTestBase {

	private static void fill(ForgetPassword act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	private static String submit(ForgetPassword act, String code) {
		fill(act, R.id.act_fg_et_code, code);
		// Clearing the toast makes the wait below end only on this submission's answer, not on an
		// earlier one.
		ShadowToast.reset();
		act.findViewById(R.id.act_fg_btn_submit).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wrongCodeFailsRightCodeSetsThePasswordLoginThenWorks() {
		// The user is registered but not logged in, so nothing is saved locally before the reset.
		register("li@ex.com", "secret1", "李雷", "c1", "d11");
		ForgetPassword act = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		fill(act, R.id.act_fg_et_email, "li@ex.com");
		Button getCode = act.findViewById(R.id.act_fg_getCode);
		getCode.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已下发验证码", ShadowToast.getTextOfLatestToast());
		// The button stays disabled while the resend countdown runs.
		assertFalse(getCode.isEnabled());
		// After two seconds of main-looper time the label reads 58, consistent with a countdown
		// from 60 that ticks once a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("58秒后重取", getCode.getText().toString());

		// The stub server keeps the code it issued for each email, so the test can submit the real
		// one.
		String code = server.codeFor("li@ex.com");
		fill(act, R.id.act_fg_newpassword, "newpass1");
		fill(act, R.id.act_fg_newpassword_two, "newpass1");
		// The wrong code is one sure to differ from the real one: 222222 if the real code is
		// 111111, else 111111.
		assertEquals("失败验证码错误", submit(act, code.equals("111111") ? "222222" : "111111"));
		assertEquals("重置密码成功", submit(act, code));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Login is tapped without typing anything, so it relies on the form already holding the
		// email and new password.
		login.findViewById(R.id.act_login_btn_loign).performClick();
		waitFor(login::isFinishing);
		assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void codeAskedOnlyForAWellFormedEmailAndResetFormChecked() {
		ForgetPassword act = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		// Without an @ the code request is refused locally with a toast, and the button stays
		// enabled.
		fill(act, R.id.act_fg_et_email, "li.ex.com");
		act.findViewById(R.id.act_fg_getCode).performClick();
		assertEquals("请检查邮箱！", ShadowToast.getTextOfLatestToast());
		assertTrue(act.findViewById(R.id.act_fg_getCode).isEnabled());
		// Validation runs in a fixed order: email format first, then password length (5 characters
		// is too short, 6 passes), then whether the confirmation matches.
		act.findViewById(R.id.act_fg_btn_submit).performClick();
		assertEquals("格式有误", ((EditText) act.findViewById(R.id.act_fg_et_email)).getError().toString());
		fill(act, R.id.act_fg_et_email, "li@ex.com");
		fill(act, R.id.act_fg_et_code, "123456");
		fill(act, R.id.act_fg_newpassword, "12345");
		act.findViewById(R.id.act_fg_btn_submit).performClick();
		assertEquals("密码过短", ((EditText) act.findViewById(R.id.act_fg_newpassword)).getError().toString());
		fill(act, R.id.act_fg_newpassword, "123456");
		fill(act, R.id.act_fg_newpassword_two, "123457");
		act.findViewById(R.id.act_fg_btn_submit).performClick();
		assertEquals("密码确认不一致", ((EditText) act.findViewById(R.id.act_fg_newpassword_two)).getError().toString());
	}
}
