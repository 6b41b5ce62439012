/*
 * Lets the signed-in user edit their name, phone, company, department and manager flag, then posts
 * the changes to the server. On creation it fills the fields from the stored user data and sends
 * two GET requests: one for the company list and one for the departments of the user's current
 * company. The base class hands each reply to resultDataOk under the process id given to
 * Processid, and that method rebuilds the lists and the wheel pickers. Confirming a company
 * refetches its departments. The confirmed IDs are kept in lastCompanyID and lastdeparmentID;
 * submit sends them, and a successful reply writes them back to the stored user data.
 */
package com.cn.ralmevik.moudle.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.FrameGsonCode;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.ChangeUserInfoObj;
import com.cn.ralmevik.moudle.commonbean.CompanyObj;
import com.cn.ralmevik.moudle.commonbean.DeparmentObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.dialog.DialogTwoBtn;
import com.cn.ralmevik.moudle.dialog.OnDialogClick;
import com.squareup.okhttp.HttpUrl;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PersonalSettings extends BaseActivity implements View.OnClickListener{
	private EditText et_Name;
	private EditText et_Phone;
	
	private RelativeLayout rl_Company;
	private RelativeLayout rl_Department;
	
	private TextView tv_Company;
	private TextView tv_Department;
	private CheckBox cb_isManager;
	
	private WheelView wv_Company;
	private WheelView wv_Department;
	private List<String> listCompanys;
	private List<CompanyObj> listObjCompany;
	private List<String> listDepars;
	private List<DeparmentObj> listObjDepar;
	private DialogTwoBtn dialog_Company;
	private DialogTwoBtn dialog_Department;

	/**
	 * Tentative selection that follows the wheels as they turn; it reaches the views and the last
	 * IDs only when a dialog's right button is pressed.
	 */
	private String CompanyName;
	private String CompanyID;
	private String DeparmentName;
	private String DeparmentID;
	/**
	 * Committed IDs that the submit request sends; setData seeds them from the stored user, and
	 * they are replaced only when a dialog selection is confirmed.
	 */
	private String lastdeparmentID;
	private String lastCompanyID;
	
	/**
	 * Keeps the submitted values so that resultDataOk copies into the stored user data exactly
	 * what was sent.
	 */
	private ChangeUserInfoObj cuinfoObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personalsettings);
		setTitle("个人设置");
		setTitleBtn(R.drawable.icon_arrow_left, "", 0);
		initView();
		setData();
		requestCompanyData();
		//默认选择用户所在的公司做的部门
		requestDepartmentDataById(UitlTools.getUserDataAll(this).getCompanyId());
	}
	
	public void setData(){
		UserInfoObj userobj = UitlTools.getUserDataAll(this);
		// The fields are filled only when the stored email is not the literal "false"; otherwise
		// the views keep their layout defaults and both last IDs stay null.
		if(!userobj.getEmail().equals("false")){
			et_Name.setText(userobj.getRealName());
			et_Phone.setText(userobj.getPhone());
			tv_Company.setText(userobj.getCompanyName());
			tv_Department.setText(userobj.getDepartmentName());
			lastdeparmentID = userobj.getDepartmentId();
			lastCompanyID = userobj.getCompanyId();
			// Role id "2" marks a manager, matching getIsManager, which sends "2" when the box is
			// checked and "1" otherwise.
			if(userobj.getRoleId().equals("2"))
				cb_isManager.setChecked(true);
			else
				cb_isManager.setChecked(false);
		}
	}
	
	public void initView(){
		et_Name = (EditText) findViewById(R.id.act_ps_tv_name);
		et_Phone = (EditText) findViewById(R.id.act_ps_tv_phone);
		
		rl_Company = (RelativeLayout) findViewById(R.id.act_ps_layout_company);
		rl_Department = (RelativeLayout) findViewById(R.id.act_ps_layout_department);
		
		rl_Company.setOnClickListener(this);
		rl_Department.setOnClickListener(this);
		
		tv_Company = (TextView) findViewById(R.id.act_ps_tv_companyName);
		tv_Department = (TextView) findViewById(R.id.act_ps_tv_departmentName);
		cb_isManager = (CheckBox) findViewById(R.id.act_ps_cb_ismanager);
		
		findViewById(R.id.act_ps_btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.act_ps_layout_company:
			showDialogCompany();
			break;
		case R.id.act_ps_layout_department:
			// The department list is null after a company change until the new reply arrives, and
			// it is empty if that reply had no list, so the dialog is withheld in both cases.
			if(listObjDepar == null || listObjDepar.size() == 0){
				Toast.makeText(this, "正在请求请等待", Toast.LENGTH_SHORT).show();
			}else
				showDialogDepartment();
			break;
		case R.id.act_ps_btn_submit:
			if(checkData())
				requestmodifyUserSumit();
			break;
		}
	}
	
	/**
	 * 检测输入内容的合法性
	 * @return
	 */
	public boolean checkData(){
		boolean b = false;
		// The checks run in order and stop at the first failure, showing a single toast. The
		// company and department texts are compared with prompt strings, and the empty department
		// text set after a company change also counts as not chosen.
		if(et_Name.length() == 0 || et_Name.getText().toString().equals(""))
			Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
		else if(et_Phone.length() == 0 || et_Phone.getText().toString().equals(""))
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
		else if(et_Phone.length() < 11)
			Toast.makeText(this, "电话长度过少", Toast.LENGTH_SHORT).show();
		else if(tv_Company.getText().toString().equals("请选择公司"))
			Toast.makeText(this, "请选择公司", Toast.LENGTH_SHORT).show();
		else if(tv_Department.getText().toString().equals("请选择部门") || tv_Department.getText().toString().equals(""))
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		else
			b = true;
		return b;
	}
	
	public void initWheelViewCompany(){
		// Builds a new wheel from the company names. listCompanys and listObjCompany share
		// indices, so a wheel position maps to the same company in both lists.
		String[] strarry = new String[listCompanys.size()];
		listCompanys.toArray(strarry);
		
		wv_Company = new WheelView(this);
		wv_Company.setViewAdapter(new ArrayWheelAdapter<String>(this, strarry));
		wv_Company.setCurrentItem(0);
		
		// Preselects the first company so that confirming without turning the wheel still yields a
		// name and an ID; with an empty list the earlier values remain.
		if(!listObjCompany.isEmpty()){
			CompanyName = listObjCompany.get(0).getName();
			CompanyID = listObjCompany.get(0).getId();
		}
		
		wv_Company.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				CompanyName = listCompanys.get(newValue);
				CompanyID = listObjCompany.get(newValue).getId();
			}
		});
	}
	
	public void initWheelViewDepartment(){
		String[] strarry = new String[listDepars.size()];
		listDepars.toArray(strarry);
		
		wv_Department = new WheelView(this);
		wv_Department.setViewAdapter(new ArrayWheelAdapter<String>(this, strarry));
		// Mirrors the company wheel: index 0 is preselected, and later positions look up
		// listDepars and listObjDepar at the same index.
		wv_Department.setCurrentItem(0, true);
		
		if(!listObjDepar.isEmpty()){
			DeparmentName = listObjDepar.get(0).getName();
			DeparmentID = listObjDepar.get(0).getId();
		}
		
		wv_Department.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				DeparmentName = listDepars.get(newValue);
				DeparmentID = listObjDepar.get(newValue).getId();
			}
		});
	}
	
	public void showDialogDepartment(){
		// A new dialog is built on every open. Both buttons dismiss it and call removeView, but
		// only the right button commits the wheel selection to the view and to lastdeparmentID.
		dialog_Department = new DialogTwoBtn(this, new OnDialogClick() {
			@Override
			public void left(View butt) {
				dialog_Department.dismiss();
				dialog_Department.removeView();
			}
			@Override
			public void right(View butt) {
				tv_Department.setText(DeparmentName);
				lastdeparmentID = DeparmentID;
				dialog_Department.dismiss();
				dialog_Department.removeView();
			}
		});
		dialog_Department.setLayout(UitlTools.getScreenWidth(this) * 3/4,LayoutParams.MATCH_PARENT);
		dialog_Department.setDialogTitle("部门选择");
		
		// If no department wheel exists yet, the dialog is configured but never shown.
		if(wv_Department == null)
			return ;
		else{
			dialog_Department.addView(wv_Department);
			dialog_Department.show();
		}
	}
	
	public void showDialogCompany(){
		// The company dialog is built once and then reused. If the company wheel does not exist
		// yet, the half-built dialog is dropped so that the next click tries again.
		if(dialog_Company == null){
			dialog_Company = new DialogTwoBtn(this, new OnDialogClick() {
				@Override
				public void left(View butt) {
					dialog_Company.dismiss();
				}
				@Override
				public void right(View butt) {
					//选择公司后清空之前选择的部门
					tv_Company.setText(CompanyName);
					lastCompanyID = CompanyID;
					// Clearing the list makes the department row show the wait toast until the
					// reply to the new request rebuilds it. The empty department text then makes
					// checkData reject a submit until a department is picked.
					listObjDepar = null;
					requestDepartmentDataById(lastCompanyID);
					tv_Department.setText("");
					dialog_Company.dismiss();
					if(wv_Department != null)
						wv_Department.invalidate();
				}
			});
			dialog_Company.setLayout(UitlTools.getScreenWidth(this) * 4/5,LayoutParams.MATCH_PARENT);
			dialog_Company.setDialogTitle("公司选择");
			
			if(wv_Company == null){
				dialog_Company = null;
				return ;
			}
			dialog_Company.addView(wv_Company);
		}
		dialog_Company.show();
	}
	
	/**
	 * 刷新公司数据
	 * @param list
	 */
	public void changCompanyData(List<Object> list){
		// A null list leaves the previous company lists in place. Otherwise both lists are rebuilt
		// in the same order; for example, three CompanyObj entries give names at indices 0–2 that
		// match the objects at 0–2.
		if(list != null){
			listObjCompany = new ArrayList<CompanyObj>();
			listCompanys = new ArrayList<String>();
			for(int i = 0;i < list.size();i++){
				listCompanys.add(((CompanyObj)list.get(i)).getName());
				listObjCompany.add((CompanyObj)list.get(i));
			}
		}
	}
	
	/**
	 * 刷新部门数据
	 * @param list
	 */
	public void changData(List<Object> list){
		// Unlike changCompanyData, this always replaces the lists, so a null reply yields empty
		// lists, which onClick treats as still loading.
		listDepars = new ArrayList<String>();
		listObjDepar = new ArrayList<DeparmentObj>();
		if(list != null){
			for(int i = 0; i < list.size();i++){
				listDepars.add(((DeparmentObj)list.get(i)).getName());
				listObjDepar.add((DeparmentObj)list.get(i));
			}
		}
	}
	
	/**
	 * 请求公司数据
	 */
	public void requestCompanyData(){
		// When isCanCall returns false no request is sent, so the company list and its wheel stay
		// unset.
		if(isCanCall()){
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/queryCompany.html").newBuilder().build();
			oo.setUrL(url);
			Processid p = new Processid("查询公司");
			oo.executeCall(oo.obtainGetRequest(), p, this);
		}
	}
	
	/**
	 * 根据公司ID查询部门
	 * @param resultID
	 */
	public void requestDepartmentDataById(String resultID){
		if(isCanCall()){
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			// The company id travels as the companyId query parameter; resultDataOk matches the
			// reply by the process id set below.
			HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/queryDepartmentByCompanyId.html").newBuilder().
							addQueryParameter("companyId", resultID).build();
			oo.setUrL(url);
			Processid p = new Processid("根据公司查部门");
			oo.executeCall(oo.obtainGetRequest(), p, this);
		}
	}
	
	/**
	 * 修改用户信息
	 */
	private void requestmodifyUserSumit() {
		if(isCanCall()){
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/modifyUser.html").newBuilder().build();
			oo.setUrL(url);
			Processid p = new Processid("修改用户信息");
			// Combines the form values with the stored user id; the object is JSON-encoded and
			// posted under the key "user".
			cuinfoObj = new ChangeUserInfoObj();
			cuinfoObj.setPhone(et_Phone.getText().toString());
			cuinfoObj.setRealName(et_Name.getText().toString());
			cuinfoObj.setRoleId(getIsManager());
			cuinfoObj.setId(UitlTools.getUserDataAll(this).getId());
			cuinfoObj.setCompanyId(lastCompanyID);
			cuinfoObj.setDepartmentId(lastdeparmentID);
			String json = FrameGsonCode.encodeObjJsonString(cuinfoObj); 
			oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("user", json)), p, this);
		}
	}
	
	private String getIsManager(){
		return cb_isManager.isChecked()?"2":"1";
	}
	
	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
		// Replies are routed by the process id string each request set, so a string changed in
		// only one place leaves that reply unhandled.
		if(processid.equals("查询公司")){
			changCompanyData(foutdata.getListobjs());
			// The wheels exist only once their data has arrived, which is why both dialog methods
			// check for a null wheel.
			initWheelViewCompany();
		}
		if(processid.equals("根据公司查部门")){
			changData(foutdata.getListobjs());
			initWheelViewDepartment();
		}
		if(processid.equals("修改用户信息")){
			// Writes the sent values and the visible company and department names into the stored
			// user data, so Setting shows them when it next resumes.
			UserInfoObj userobj = UitlTools.getUserDataAll(this);
			userobj.setPhone(cuinfoObj.getPhone());
			userobj.setRealName(cuinfoObj.getRealName());
			userobj.setRoleId(cuinfoObj.getRoleId());
			userobj.setCompanyId(cuinfoObj.getCompanyId());
			userobj.setDepartmentId(cuinfoObj.getDepartmentId());
			userobj.setCompanyName(tv_Company.getText().toString());
			userobj.setDepartmentName(tv_Department.getText().toString());
			UitlTools.saveUserDataAll(this, userobj);
			Toast.makeText(this, "修改用户信息成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
		// Only a failed submit is reported to the user; failed list requests show nothing here.
		if(processid.equals("修改用户信息")){
			Toast.makeText(this, "修改用户信息失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void LeftBtnOnClick() {
		// The left title button closes the screen without saving anything.
		finish();
	}
	@Override
	protected void RightBtnOnClick() {
		
	}
	@Override
	protected void RightTwoBtnOnClick() {
		
	}
}
