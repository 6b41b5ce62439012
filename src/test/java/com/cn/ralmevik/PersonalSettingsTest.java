/*
 * Drives the PersonalSettings screen under Robolectric against the test server. open() saves a
 * logged-in user, builds the screen and waits for its loads; the tests then edit fields, pick from
 * the wheels and submit. A change is checked both on the server, through a fresh login, and in the
 * locally saved user.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.setting.PersonalSettings;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonalSettingsTest extends AppTestBase {

	private static String text(PersonalSettings act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the seven compared fields with single spaces, so one assertEquals covers the server
	 * copy and the local copy alike.
	 */
	private static String summary(UserInfoObj u) {
		return u.getRealName() + " " + u.getPhone() + " " + u.getCompanyId() + " " + u.getCompanyName() + " "
				+ u.getDepartmentId() + " " + u.getDepartmentName() + " " + u.getRoleId();
	}

	/** Opens the screen for a saved user once companies and that user's departments have loaded. */
	private PersonalSettings open() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		long n = answers();
		PersonalSettings act = Robolectric.buildActivity(PersonalSettings.class).setup().get();
		// Two more answers are awaited: the company list and the departments of the saved user's
		// company.
		waitForAnswers(n + 2);
		return act;
	}

	@Test
	public void changesPhoneCompanyDepartmentAndRoleOnServerAndLocally() {
		PersonalSettings act = open();
		assertEquals("李雷 13800000000 华东科技有限公司 研发部", text(act, R.id.act_ps_tv_name) + " " + text(act, R.id.act_ps_tv_phone)
				+ " " + text(act, R.id.act_ps_tv_companyName) + " " + text(act, R.id.act_ps_tv_departmentName));
		((EditText) act.findViewById(R.id.act_ps_tv_phone)).setText("13912345678");
		long n = answers();
		act.findViewById(R.id.act_ps_layout_company).performClick();
		assertEquals("南方贸易有限公司", pickInWheel(1));
		// Picking another company fetches that company's departments, so the department wheel is
		// opened only after that one answer.
		waitForAnswers(n + 1);
		act.findViewById(R.id.act_ps_layout_department).performClick();
		assertEquals("财务部", pickInWheel(1));
		((CheckBox) act.findViewById(R.id.act_ps_cb_ismanager)).setChecked(true);
		// The role 2 in the expected summary comes from the manager box checked just above.
		act.findViewById(R.id.act_ps_btn_submit).performClick();
		waitFor(() -> "修改用户信息成功".equals(ShadowToast.getTextOfLatestToast()));

		String changed = "李雷 13912345678 c2 南方贸易有限公司 d22 财务部 2";
		// A new login returns the server's copy of the user, which shows the change reached the
		// server and not only the screen.
		assertEquals(changed, summary(new Gson().fromJson(post("login.html", "email", "li@ex.com", "password", "secret1"), UserInfoObj.class)));
		assertEquals(changed, summary(UitlTools.getUserDataAll(act)));
	}

	@Test
	public void companyTappedBeforeTheCompaniesCameOffersThemLater() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		long n = answers();
		PersonalSettings act;
		// The stub computes each answer inside synchronized (this), so holding the server's
		// monitor holds answers back and this tap finds no companies; the later tap must still
		// offer them.
		synchronized (server) { // the server answers nothing yet
			act = Robolectric.buildActivity(PersonalSettings.class).setup().get();
			act.findViewById(R.id.act_ps_layout_company).performClick();
		}
		waitForAnswers(n + 2);
		act.findViewById(R.id.act_ps_layout_company).performClick();
		assertEquals("南方贸易有限公司", pickInWheel(1));
	}

	@Test
	public void formChecks() {
		PersonalSettings act = open();
		((EditText) act.findViewById(R.id.act_ps_tv_phone)).setText("1391234");
		act.findViewById(R.id.act_ps_btn_submit).performClick();
		assertEquals("电话长度过少", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.act_ps_tv_phone)).setText("13912345678");
		long n = answers();
		act.findViewById(R.id.act_ps_layout_company).performClick();
		pickInWheel(2);
		waitForAnswers(n + 1);
		act.findViewById(R.id.act_ps_btn_submit).performClick();
		assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.act_ps_tv_name)).setText("");
		// The name is emptied while the department is still unpicked, and the name message is the
		// one shown, so the name is checked before the department.
		act.findViewById(R.id.act_ps_btn_submit).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
	}
}
