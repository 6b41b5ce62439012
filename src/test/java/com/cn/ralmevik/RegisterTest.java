/*
 * Drives the Register screen against the test server. filled() waits for the company list, types a
 * full form and can pick a company and department from the wheels; submit() taps the button and
 * returns the toast it causes. The tests cover a sign-up that hands the e-mail to LoginActivity, a
 * duplicate e-mail, each form check in turn and a company tap before the companies arrive.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.login.LoginActivity;
import com.cn.ralmevik.moudle.register.Register;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

	private static void fill(Register act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Opens Register once the companies have loaded, fills the form and, if asked, picks the second company and its second department. */
	private Register filled(String email, boolean pick) {
		long n = answers();
		Register act = Robolectric.buildActivity(Register.class).setup().get();
		// The one awaited answer is the company list; the department list comes only once a
		// company is picked, hence n + 2 below.
		waitForAnswers(n + 1);
		fill(act, R.id.act_register_et_email, email);
		fill(act, R.id.act_register_et_phone, "13811112222");
		fill(act, R.id.act_register_et_password, "secret1");
		fill(act, R.id.act_register_et_passwordagain, "secret1");
		fill(act, R.id.act_register_et_realname, "韩梅梅");
		if (pick) {
			act.findViewById(R.id.act_register_spinner_company).performClick();
			assertEquals("南方贸易有限公司", pickInWheel(1));
			waitForAnswers(n + 2);
			act.findViewById(R.id.act_register_spinner_department).performClick();
			assertEquals("财务部", pickInWheel(1));
		}
		return act;
	}

	private static String submit(Register act) {
		// Clearing toasts first makes the wait below end on this submit's toast, not on one left
		// from an earlier tap.
		ShadowToast.reset();
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registersWithPickedCompanyAndDepartmentAndReturnsToLogin() {
		Register act = filled("han@ex.com", true);
		assertEquals("财务部", ((Button) act.findViewById(R.id.act_register_spinner_department)).getText().toString());
		assertEquals("注册成功", submit(act));
		// Logging in with the new e-mail reads back what the server stored, including the company
		// and department ids behind the picked names.
		UserInfoObj stored = new Gson().fromJson(post("login.html", "email", "han@ex.com", "password", "secret1"), UserInfoObj.class);
		assertEquals("韩梅梅 13811112222 c2 d22", stored.getRealName() + " " + stored.getPhone() + " " + stored.getCompanyId() + " " + stored.getDepartmentId());
		Intent next = nextStarted(act);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is replayed into a real LoginActivity to check that the e-mail field
		// arrives filled in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("han@ex.com", ((EditText) login.findViewById(R.id.act_login_email)).getText().toString());
	}

	@Test
	public void emailAlreadyRegisteredFails() {
		// The e-mail is already taken on the server when the form is sent, so the screen must show
		// the failure and stay open.
		register("han@ex.com", "other12", "韩梅", "c1", "d11");
		Register act = filled("han@ex.com", true);
		assertEquals("注册失败", submit(act));
		assertFalse(act.isFinishing());
	}

	@Test
	public void formChecks() {
		Register act = filled("han@ex", false);
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		assertEquals("邮件输入有误!", ShadowToast.getTextOfLatestToast());
		fill(act, R.id.act_register_et_email, "han@ex.com");
		// Five characters are refused here and six pass below, so the shortest password allowed is
		// six characters.
		fill(act, R.id.act_register_et_password, "12345");
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		assertEquals("密码过短！", ShadowToast.getTextOfLatestToast());
		fill(act, R.id.act_register_et_password, "123456");
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		assertEquals("密码确认不一致！", ShadowToast.getTextOfLatestToast());
		fill(act, R.id.act_register_et_passwordagain, "123456");
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		assertEquals("请选择公司！", ShadowToast.getTextOfLatestToast());
		// With no company picked yet, the department row shows a message instead of a wheel.
		act.findViewById(R.id.act_register_spinner_department).performClick();
		assertEquals("请先选择公司", ShadowToast.getTextOfLatestToast());
		long n = answers();
		act.findViewById(R.id.act_register_spinner_company).performClick();
		pickInWheel(0);
		waitForAnswers(n + 1);
		act.findViewById(R.id.act_register_btnsubmit).performClick();
		assertEquals("请选择部门！", ShadowToast.getTextOfLatestToast());

		// a department picked, then another company: the department is to be picked again
		act.findViewById(R.id.act_register_spinner_department).performClick();
		pickInWheel(0);
		act.findViewById(R.id.act_register_spinner_company).performClick();
		pickInWheel(1);
		waitForAnswers(n + 2);
		// Picking company 1 after a department of company 0 must clear that department, so submit
		// stops at the department check again.
		assertEquals("请选择部门！", submit(act));
	}

	@Test
	public void companyTappedBeforeTheCompaniesCameOffersThemLater() {
		long n = answers();
		Register act;
		synchronized (server) { // the server answers nothing yet
			act = Robolectric.buildActivity(Register.class).setup().get();
			act.findViewById(R.id.act_register_spinner_company).performClick();
		}
		waitForAnswers(n + 1);
		act.findViewById(R.id.act_register_spinner_company).performClick();
		assertEquals("南方贸易有限公司", pickInWheel(1));
	}
}
