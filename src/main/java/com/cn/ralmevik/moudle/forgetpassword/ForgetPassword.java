/*
 * Resets a forgotten password with an emailed code. The get-code button checks the email against a
 * regex, posts it to the server, starts a 60-second countdown and disables itself until the timer
 * finishes. Submit runs chuckData and, if every field passes, posts the email, code and new
 * password as JSON. Replies are routed by process id: a reset answered with code "1001" saves the
 * email and new password locally through UitlTools, and any other code shows the server's message.
 */
package com.cn.ralmevik.moudle.forgetpassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.FGOBj;
import com.cn.ralmevik.moudle.commonbean.RegisterObj;
import com.squareup.okhttp.HttpUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends BaseActivity {

	// 输入邮箱
	public EditText et_InputEmail;
	// 输入验证码
	public EditText et_InputCode;
	// 输入新密码
	public EditText et_InputPassword;
	// 输入确认密码
	public EditText et_InputPasswordTwo;
	// 获取验证码
	private Button btn_getCode;
	// 提交按钮
	private Button btn_Submit;

	/**
	 * A single timer is created in onCreate, restarted on each get-code press and cancelled in
	 * onDestroy.
	 */
	private CountTime CT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpassword);
		setTitle("忘记密码");
		setTitleBtn(R.drawable.icon_arrow_left, "", 0);
		// Runs for 60000 ms and ticks every 1000 ms, driving the countdown shown on the button.
		CT = new CountTime(60000, 1000);
		initView();
	}

	public void initView() {
		et_InputEmail = (EditText) findViewById(R.id.act_fg_et_email);
		et_InputCode = (EditText) findViewById(R.id.act_fg_et_code);
		et_InputPassword = (EditText) findViewById(R.id.act_fg_newpassword);
		et_InputPasswordTwo = (EditText) findViewById(R.id.act_fg_newpassword_two);
		btn_getCode = (Button) findViewById(R.id.act_fg_getCode);
		btn_Submit = (Button) findViewById(R.id.act_fg_btn_submit);
		btn_getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field gets the same toast as a bad format.
				if (et_InputEmail.length() == 0) {
					Toast.makeText(ForgetPassword.this, "请检查邮箱！", Toast.LENGTH_SHORT).show();
				} else {
					Pattern pa = Pattern
							.compile(".+@.+\\.[a-z]+");
					Matcher ma = pa.matcher(et_InputEmail.getText().toString());
					if (ma.matches()) {
						requestGetCode();
						// The countdown starts and the button is disabled once the request is
						// sent, not when the server replies, and this happens even if isCanCall
						// kept the request from going out.
						CT.start();
						btn_getCode.setEnabled(false);
					} else {
						Toast.makeText(ForgetPassword.this, "请检查邮箱！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		btn_Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chuckData()) {
					requestSubmit();
				}
			}
		});
	}

	/**
	 * Checks the email format, the code, an empty password, a length under 6 and whether the two
	 * passwords match, in that order. Only the first failing field gets an error, and the result
	 * is true only when all checks pass: a 5-character password fails and a 6-character one
	 * passes.
	 */
	public boolean chuckData() {
		boolean BL = false;
		Pattern pa = Pattern
				.compile(".+@.+\\.[a-z]+");
		Matcher ma = pa.matcher(et_InputEmail.getText().toString());
		if (!ma.matches()) {
			et_InputEmail.setError("格式有误");
		} else if (et_InputCode.length() == 0) {
			et_InputCode.setError("请输入验证码");
		} else if (et_InputPassword.length() == 0) {
			et_InputPassword.setError("新密码不能为空");
		} else if (et_InputPassword.length() < 6) {
			et_InputPassword.setError("密码过短");
		} else if (!et_InputPasswordTwo.getText().toString()
				.equals(et_InputPassword.getText().toString())) {
			et_InputPasswordTwo.setError("密码确认不一致");
		} else {
			BL = true;
		}
		return BL;
	}

	/** 取验证码 */
	private void requestGetCode() {
		if(isCanCall()){
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/sendcode.html").newBuilder()
					.build();
			oo.setUrL(url);
			Processid p = new Processid("取验证码");
			oo.executeCall(
					oo.obtainPostRequest(oo.obtainRequestBodyT("email",
							et_InputEmail.getText().toString())), p, this);
		}
	}

	/** 重置密码 */
	private void requestSubmit() {
		if(isCanCall()){
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/resetPassWord.html")
					.newBuilder().build();
			oo.setUrL(url);
			Processid p = new Processid("重置密码");
			// JSONException from put is only logged, so the request is still sent with whatever
			// keys were added.
			JSONObject js = new JSONObject();
			try {
				js.put("email", et_InputEmail.getText().toString());
				js.put("code", et_InputCode.getText().toString());
				js.put("passWord", et_InputPassword.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The JSON string is sent as the form field "data".
			oo.executeCall(
					oo.obtainPostRequest(oo.obtainRequestBodyT("data",
							js.toString())), p, this);
		}
	}

	class CountTime extends CountDownTimer {

		public CountTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getCode.setEnabled(true);
			btn_getCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 59400 ms left shows 59.
			btn_getCode.setText(millisUntilFinished / 1000 + "秒后重取");
		}
	}

	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
		if (processid.equals("取验证码")) {
			Toast.makeText(ForgetPassword.this, "已下发验证码", Toast.LENGTH_SHORT).show();
		}
		if (processid.equals("重置密码")) {
			// The first data item is cast to FGOBj, so the reset reply must parse to that type.
			FGOBj fg = (FGOBj) foutdata.getFirstData();
			// "1001" is the only code taken as success; any other code shows the failure toast
			// with the server's content.
			if (fg.getCode().equals("1001")) {
				Toast.makeText(ForgetPassword.this,
						"重置密码" + fg.getContent(), Toast.LENGTH_SHORT).show();
				RegisterObj robj=new RegisterObj();
				robj.setEmail(et_InputEmail.getText().toString());
				robj.setPassWord(et_InputPassword.getText().toString());
				UitlTools.saveUserData(this, robj);
			} else {
				Toast.makeText(ForgetPassword.this, "失败" + fg.getContent(), Toast.LENGTH_SHORT)
						.show();
			}

		}

	}
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
		if (processid.equals("重置密码")) {
			Toast.makeText(ForgetPassword.this, "重置密码失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// destroyed.
		CT.cancel();
	}
	@Override
	protected void LeftBtnOnClick() {
		finish();

	}

	@Override
	protected void RightBtnOnClick() {

	}

	@Override
	protected void RightTwoBtnOnClick() {

	}

}
