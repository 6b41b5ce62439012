/*
 * Tests the login screen against the stub server. A good login opens home, saves the user and
 * refills the form next time, while a wrong password only toasts. The result parsers must treat a
 * bare "false" answer as failure, and bad emails are rejected on the field before any request. The
 * login helper fills both fields and taps the button, and callers wait because the answer comes
 * back asynchronously.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.http.FrameApiConfig;
import com.cn.ralmevik.moudle.commonbean.CompanyObj;
import com.cn.ralmevik.moudle.commonbean.FGOBj;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.login.LoginActivity;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends AppTestBase {

	private LoginActivity login(String email, String password) {
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) act.findViewById(R.id.act_login_email)).setText(email);
		((EditText) act.findViewById(R.id.act_login_password)).setText(password);
		act.findViewById(R.id.act_login_btn_loign).performClick();
		return act;
	}

	@Test
	public void goodLoginOpensHomeSavesUserAndFillsCredentialsOnReturn() {
		register("li@ex.com", "secret1", "李雷", "c1", "d11");
		LoginActivity act = login("li@ex.com", "secret1");
		// A successful login finishes the login screen, so waiting for that means the answer has
		// been handled.
		waitFor(act::isFinishing);
		assertEquals(Home.class.getName(), nextStarted(act).getComponent().getClassName());
		assertEquals("李雷", UitlTools.getUserDataAll(act).getRealName());
		// Registration gave only department id d11; the saved user carries the department name
		// from the login answer.
		assertEquals("研发部", UitlTools.getUserDataAll(act).getDepartmentName());

		// A fresh login screen fills in the email and password of the last successful login.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("li@ex.com", ((EditText) again.findViewById(R.id.act_login_email)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.act_login_password)).getText().toString());
	}

	@Test
	public void wrongPasswordToastsFailure() {
		register("li@ex.com", "secret1", "李雷", "c1", "d11");
		LoginActivity act = login("li@ex.com", "secret2");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录失败请检测邮箱或密码！", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertEquals("false", UitlTools.getUserDataAll(act).getEmail());
	}

	@Test
	public void plainFalseAnswersAreFailures() {
		// The server answers a failure with the JSON string "false", and each of the three parsers
		// must turn it into result code "1".
		assertEquals("1", FrameApiConfig.isSuccessResultLogin("\"false\"").getCode());
		assertEquals("1", FrameApiConfig.isSuccessResultStrOrJsonObj("\"false\"", FGOBj.class).getCode());
		assertEquals("1", FrameApiConfig.isSuccessResultJsonArr("\"false\"", new TypeToken<List<CompanyObj>>(){}.getType()).getCode());
	}

	@Test
	public void emptyOrMalformedEmailErrsOnTheField() {
		// An empty email errors on the field, and a malformed one gives a different error; neither
		// sends a request or starts a screen.
		LoginActivity act = login("", "secret1");
		EditText email = act.findViewById(R.id.act_login_email);
		assertEquals("请输入邮箱!", email.getError().toString());
		email.setText("li.ex.com");
		act.findViewById(R.id.act_login_btn_loign).performClick();
		assertEquals("邮箱输入有误!", email.getError().toString());
		assertNull(nextStarted(act));
	}
}
