/*
 * Shows the stored user's company, role and start-of-use time, opens PersonalSettings, and logs
 * the user out. The labels are refilled in onResume rather than in onCreate, so changes saved by
 * PersonalSettings appear when the user comes back. The right title button calls capp.EixtSeting,
 * clears the stored user data, starts LoginActivity and then finishes.
 */
package com.cn.ralmevik.moudle.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.login.LoginActivity;

public class Setting extends BaseActivity implements View.OnClickListener{
	private Button btn_ComSet;
	private Button btn_PersonSet;
	private Button btn_Law;
	private Button btn_Help;
	private TextView tv_CompanyName;
	private TextView tv_Type;
	private TextView tv_CreateTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		setTitleBtn(R.drawable.icon_arrow_left, "退出", 0);
		setTitle("设置");
		initVeiw();
	}
	
	public void initVeiw(){
		tv_CompanyName = (TextView) findViewById(R.id.textView_companyName);
		tv_Type = (TextView) findViewById(R.id.textView_type);
		tv_CreateTime = (TextView) findViewById(R.id.textView_satart_usetime);
		
		findViewById(R.id.btn_set_use).setOnClickListener(this);
	}
	
	public void setData(){
		UserInfoObj uobj = UitlTools.getUserDataAll(this);
		tv_CompanyName.setText("公司名："+uobj.getCompanyName());
		// Role id "2" shows the manager label and any other value, including null, shows the
		// employee label; calling equals on the constant avoids calling a method on a null role
		// id.
		tv_Type.setText("类型："+("2".equals(uobj.getRoleId())?"经理":"员工"));
		tv_CreateTime.setText("开始使用时间："+uobj.getCreateTime());
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_set_use:
			startActivity(new Intent(this,PersonalSettings.class));
			break;
		}
	}

	
	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
	}
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
	}
	
	@Override
	protected void LeftBtnOnClick() {
		finish();
	}
	@Override
	protected void RightBtnOnClick() {
		// Logout: the stored user data is cleared before LoginActivity starts, and finish removes
		// this screen.
		capp.EixtSeting();
        UitlTools.ClearUserDataAll(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
	}
	@Override
	protected void RightTwoBtnOnClick() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}
}
