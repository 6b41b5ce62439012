/*
 * Prefills the fields from saved credentials, checks input locally, then sends a POST with the
 * trimmed email and password. The reply comes back through resultDataOk or resultDataFailure, and
 * success is matched by the process id given to the call. On success the returned user object and
 * the typed credentials are stored, and Home replaces this screen. Register and ForgetPassword
 * open from their own controls.
 */
package com.cn.ralmevik.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.LoginObj;
import com.cn.ralmevik.moudle.commonbean.RegisterObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.forgetpassword.ForgetPassword;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.register.Register;
import com.squareup.okhttp.HttpUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_Login;
	private Button btn_Register;
    private EditText et_Email;
    private EditText et_Password;
    TextView tv_ForgetPassword;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		
		setTitleBarGone();
		initWidget();
		setDate();
	}
	
	private void setDate() {
		et_Email.setText(UitlTools.getUserEmail(this));
		et_Password.setText(UitlTools.getUserPassword(this));
	}

    public void initWidget(){
    	btn_Login = (Button)findViewById(R.id.act_login_btn_loign);
    	btn_Login.setOnClickListener(this);
    	btn_Register = (Button)findViewById(R.id.act_login_btn_register);
    	btn_Register.setOnClickListener(this);
    	tv_ForgetPassword = (TextView)findViewById(R.id.textViewforegetPassword);
    	tv_ForgetPassword.setOnClickListener(this);
    	
        et_Email = (EditText)findViewById(R.id.act_login_email);
        et_Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus)
				{
					Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
					Matcher matcher = pattern.matcher(et_Email.getText().toString());
					
					// Only non-empty text is flagged when focus leaves, so an empty field raises
					// no error here.
					if (et_Email.length() > 0 && !matcher.matches()) {
						et_Email.setError("邮件输入有误!");
						Toast.makeText(LoginActivity.this, "邮件输入有误!", Toast.LENGTH_SHORT).show();
					}

				}
			}


		});
        et_Password = (EditText)findViewById(R.id.act_login_password);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id)
		{
		case R.id.act_login_btn_loign:
			if (checkInputData()) {
				doLogin();
			}
			break;
		case R.id.act_login_btn_register:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.textViewforegetPassword:
			startActivity(new Intent(this, ForgetPassword.class));
			break;
		default:
			break;
		}
	}
	 /**
	  * Checks run in the order empty email, malformed email, empty password and stop at the first
	  * problem, so only one field gets an error. It returns true only when all three pass.
	  */
	 public boolean checkInputData(){  
		 boolean valid = false;
		 
		 Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
         Matcher matcher = pattern.matcher(et_Email.getText().toString());

         if (et_Email.length() == 0) {
             et_Email.setError("请输入邮箱!");
        } 
         else if (et_Email.length() > 0 && (!matcher.matches()) ) {
             et_Email.setError("邮箱输入有误!");
        } else if (et_Password.length() == 0) {
             et_Password.setError("请输入密码!");
        } 
        else {
             
            valid = true;
        }
		 return valid;
	 }

	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
		if (processid.equals("登录")) {
			// Assumes the first entry in the reply list is a UserInfoObj. The typed email and
			// password are saved so setDate and onResume can refill the fields later.
			UserInfoObj obj = (UserInfoObj) foutdata.getListobjs().get(0);
              RegisterObj robj = new RegisterObj();
              robj.setEmail(et_Email.getText().toString());
              robj.setPassWord(et_Password.getText().toString());
			UitlTools.saveUserDataAll(this, obj);
		    UitlTools.saveUserData(this, robj);
			
			startActivity(new Intent(this, Home.class));
			finish();
		}
	}
	
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
		// Shown for any failed process id, not only login.
		Toast.makeText(this, "登录失败请检测邮箱或密码！", Toast.LENGTH_SHORT).show();
	}
	
	    /**
	     * Does nothing when isCanCall returns false. The Processid label must equal the one
	     * resultDataOk compares, or a successful reply is ignored.
	     */
	    public void doLogin(){
	 	   if(isCanCall()){
	 		   OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
	 		   HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/login.html").newBuilder().build();
	 		   oo.setUrL(url);
	 		   Processid p = new Processid("登录");
	 		             LoginObj loginobj=new LoginObj();
	 					 loginobj.setEmail(et_Email.getText().toString().trim());
				         loginobj.setPassword(et_Password.getText().toString().trim());
	 		   oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyLogin("email",loginobj.getEmail(), "password",loginobj.getPassword())), p,this);
	 	   }					
     }
	    
      @Override
     protected void onResume() {
    	super.onResume();
    	// Also runs right after onCreate, so the saved values replace whatever was typed each time
    	// the screen returns to the foreground.
    	et_Email.setText(UitlTools.getUserEmail(this));
 		et_Password.setText(UitlTools.getUserPassword(this));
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
