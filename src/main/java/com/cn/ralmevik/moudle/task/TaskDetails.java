/*
 * Shows one task for viewing and editing, filled from the first element of the task list passed in
 * the launching intent. When the task's status is "2", the title and description stay disabled,
 * the rows get no listeners and saving is refused. Otherwise, tapping a row opens a user chooser
 * or a shared date dialog, and the result overwrites the shown text and the held reporter, manager
 * and participant ids. Saving builds a new task from the current widgets and those ids, and the
 * complete button posts a status change. Each request is tagged with a process name, and the
 * result callbacks branch on that name to load users, close the page or show a failure toast.
 */
package com.cn.ralmevik.moudle.task;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.cn.ralmevik.moudle.commonbean.ApiQueryObj;
import com.cn.ralmevik.moudle.commonbean.ChangeStatus;
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.commonbean.TaskUserObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.squareup.okhttp.HttpUrl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskDetails extends BaseActivity implements View.OnClickListener {

	private EditText et_Title;
	private EditText et_Description;

	private RelativeLayout layout_Reporter;
	private RelativeLayout lyaout_Manager;
	private RelativeLayout lyaout_About;
	private RelativeLayout lyaout_StartTime;
	private RelativeLayout lyaout_CutOffTime;

	private TextView tv_Reporter;
	private TextView tv_Manager;
	private TextView tv_About;
	private TextView tv_StartTime;
	private TextView tv_CutOffTime;
	
	private Button btn_changeCompleteStatus;

	// 查询到的用户 需要点击的
	private List<UserInfoObj> listdataUser = new ArrayList<UserInfoObj>();
	// 和查看用户标记的用户 用于传递id值
	private Set<UserInfoObj> listdataUsershortOP;

	/**
	 * Created on the first date tap and then reused, so a later opening shows the picker and the
	 * stored fields as they were last left, not today's date.
	 */
	CustomerDatePickerDialog datapickerdialog;
	/**
	 * Tell the dialog which text view gets the next confirmed date. onClick sets exactly one of
	 * the pair true, and the dialog clears it after writing.
	 */
	private boolean isChoiceStart = false;
	private boolean isChoiceCutOff = false;
	
	//拿到的task对象列表
	List<TaskObj> listone;
	
	//拿到详细信息 生成给修改页面的数据对象
	TaskObj thistaskobj;
	
	/**
	 * Becomes false once the task's status is "2". initWidget reads it to enable inputs and
	 * listeners, and RightBtnOnClick reads it to block saving.
	 */
	boolean isCanOP =true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addtask);
		
		setTitle("任务详细");
		setTitleBtn(R.drawable.icon_arrow_left, "保存", 0);
		
		// Expects the extras to hold a serialized list under "listone" with at least one element;
		// only element 0 is used.
		listone = (List<TaskObj>)getIntent().getExtras().getSerializable("listone");
		
		thistaskobj =listone.get(0);
		//已完成就不可修改
		if(thistaskobj.getStatus().equals("2")){
			isCanOP =false;
		}
		
		// Order matters: setData writes into the views that initWidget looks up. requestUser fills
		// listdataUser only when its reply arrives, so a chooser opened earlier receives an empty
		// or partial list.
		initWidget();
		setData();
		requestUser();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {

		et_Title = (EditText) findViewById(R.id.act_addtask_et_title);
		et_Description = (EditText) findViewById(R.id.act_addtask_et_content);
		layout_Reporter = (RelativeLayout) findViewById(R.id.act_addtask_layout_reporter);
		lyaout_Manager = (RelativeLayout) findViewById(R.id.act_addtask_layout_managerUser);
		lyaout_About = (RelativeLayout) findViewById(R.id.act_addtask_layout_about);
		lyaout_StartTime = (RelativeLayout) findViewById(R.id.act_addtask_layout_starttime);
		lyaout_CutOffTime = (RelativeLayout) findViewById(R.id.act_addtask_layout_cutofftime);
		btn_changeCompleteStatus = (Button) findViewById(R.id.act_addtask_btn_changeCompleteStatus);
		
		
		// Disabled first and re-enabled below only for an editable task. The text views are looked
		// up afterwards because they need no listeners.
		et_Title.setEnabled(false);
		et_Description.setEnabled(false);
		
		if(isCanOP){
			
			et_Title.setEnabled(true);
			et_Description.setEnabled(true);
			
			layout_Reporter.setOnClickListener(this);
			lyaout_Manager.setOnClickListener(this);
			lyaout_About.setOnClickListener(this);
			lyaout_StartTime.setOnClickListener(this);
			lyaout_CutOffTime.setOnClickListener(this);
			// Made visible and clickable only when the task is editable; otherwise its layout
			// default applies.
			btn_changeCompleteStatus.setVisibility(View.VISIBLE);
			btn_changeCompleteStatus.setOnClickListener(this);
			
		}
		
		tv_Reporter = (TextView) findViewById(R.id.act_addtask_tv_reporter);
		tv_Manager = (TextView) findViewById(R.id.act_addtask_tv_managerUser);
		tv_About = (TextView) findViewById(R.id.act_addtask_tv_about);
		tv_StartTime = (TextView) findViewById(R.id.act_addtask_tv_starttime);
		tv_CutOffTime = (TextView) findViewById(R.id.act_addtask_tv_cutofftime);
		
		
	}
	
	//初始化数据
	public void setData(){
		// Copies the task into the widgets and seeds the ids that requestModifyTask sends. Saving
		// without opening any chooser therefore resends the task's existing reporter, manager and
		// participants.
		if(thistaskobj !=null){
			et_Title.setText(thistaskobj.getTitle());
			et_Description.setText(thistaskobj.getDescription());
			
			tv_Reporter.setText(thistaskobj.getReportLeaderName());
			tv_Manager.setText(thistaskobj.getManagerUserName());
			tv_About.setText(ListToStringBuffer(thistaskobj.getTaskUserList()));
			tv_StartTime.setText(thistaskobj.getCreateTime());
			tv_CutOffTime.setText(thistaskobj.getCutOffTime());
			
			ManagerID =thistaskobj.getManagerUser();
			reportID = thistaskobj.getReportLeader();
			// Names and ids are joined in the same list order, so two participants give "A,B" in
			// tv_About and "1,2" in UserId, with positions matching.
			UserId= ListIDToStringBuffer(thistaskobj.getTaskUserList()).toString();
			
		}
	}
	/**
	 * 查询出来的UserList 得到用户的名字
	 */
	private String getListManagerUserByID(List<UserInfoObj> list, String id) {
		// Linear search that returns the real name of the first element whose id equals the given
		// id. A null list or no match yields an empty string.
		if (list != null) {

			for (int i = 0, size = list.size(); i < size; i++) {
				UserInfoObj obj = list.get(i);
				if (obj.getId().equals(id)) {
					return obj.getRealName();
				}
			}
		}
		return "";

	}
	
	/**
	 * Joins real names with commas and no spaces; a comma precedes every element except the first.
	 * Three users give "A,B,C", and a null or empty list gives an empty buffer.
	 */
	private StringBuffer ListToStringBuffer(List<TaskUserObj> list){
		StringBuffer sb = new StringBuffer("");
		
		if(list!=null){
			for(int i =0,size=list.size();i<size;i++){
				
				if(i==0){
					sb.append(list.get(i).getRealName());
					continue;
				}
				sb.append(","+list.get(i).getRealName());
			}
		}
		return sb;
	}
	/**
	 * Same joining as ListToStringBuffer but over ids, producing the comma-separated form sent as
	 * userId on save.
	 */
	private StringBuffer ListIDToStringBuffer(List<TaskUserObj> list){
		StringBuffer sb = new StringBuffer("");
		
		if(list!=null){
			for(int i =0,size=list.size();i<size;i++){
				
				if(i==0){
					sb.append(list.get(i).getId());
					continue;
				}
				sb.append(","+list.get(i).getId());
			}
		}
		return sb;
	}

	@Override
	public void onClick(View arg0) {

		int id = arg0.getId();

		Intent i = new Intent();
		Bundle b = new Bundle();

		switch (id) {

		// Each chooser row passes its request code both as the "id" extra and to
		// startActivityForResult, so onActivityResult can tell which field the pick belongs to.
		case R.id.act_addtask_layout_reporter:
			b.putInt("id", 101);
			b.putSerializable("list", (Serializable) listdataUser);
			i.putExtras(b);
			i.setClass(this, ChoiceActivity.class);
			startActivityForResult(i, 101);
			break;
		case R.id.act_addtask_layout_managerUser:
			b.putInt("id", 102);
			b.putSerializable("list", (Serializable) listdataUser);
			i.putExtras(b);
			i.setClass(this, ChoiceActivity.class);
			startActivityForResult(i, 102);
			break;
		case R.id.act_addtask_layout_about:
			b.putInt("id", 103);
			b.putSerializable("list", (Serializable) listdataUser);
			i.putExtras(b);
			i.setClass(this, ChoiceActivity.class);
			startActivityForResult(i, 103);
			break;
		case R.id.act_addtask_layout_starttime:
			// The flag is set before the shared dialog is shown, because the dialog's confirm
			// handler reads it to choose the target view.
			isChoiceStart = true;
			isChoiceCutOff = false;
			initDataPickerDialog();
			break;
		case R.id.act_addtask_layout_cutofftime:
			isChoiceCutOff = true;
			isChoiceStart = false;
			initDataPickerDialog();
			break;
		case R.id.act_addtask_btn_changeCompleteStatus:
			
			// Posts at once with no confirmation; a successful reply closes the page in
			// resultDataOk.
			requestCompleteStatus();
			
			break;
		default:
			break;

		}

	}

	/**
	 * Selection state read on save. The ids come from setData and are replaced by chooser results;
	 * the names are only copied into the text views.
	 */
	String ManagerName;
	String ManagerID;
	String reportName;
	String reportID;
	String UserId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {

		// Only result code 20 is treated as a pick. Any other code, such as a cancelled chooser,
		// leaves the current selection untouched.
		if (resultCode == 20) {

			if (requestCode == 101) {
				reportName = i.getExtras().getString("reportName");
				reportID = i.getExtras().getString("reportID");
				tv_Reporter.setText(reportName);
			}
			if (requestCode == 102) {
				ManagerName = i.getExtras().getString("managerName");
				ManagerID = i.getExtras().getString("managerId");
				tv_Manager.setText(ManagerName);
			}
			if (requestCode == 103) {
				// The participant chooser returns a whole set, which replaces the previous
				// selection. Ids and names are rebuilt from the same set, so they stay in step.
				listdataUsershortOP = (Set<UserInfoObj>) i.getExtras()
						.getSerializable("set");
				UserId = SetIDToStringBuffer(listdataUsershortOP).toString();
				tv_About.setText(SetToStringBuffer(listdataUsershortOP));
			}
		}

		super.onActivityResult(requestCode, resultCode, i);
	}

	public void initDataPickerDialog() {

		// Built with the current date and a null date-set listener. The confirmed date is handled
		// in the dialog's own onClick override instead.
		if (datapickerdialog == null) {

			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

			datapickerdialog = new CustomerDatePickerDialog(this, null, year,
					monthOfYear, dayOfMonth);

		}
		datapickerdialog.show();

	}

	/**
	 * 转换多个用户为 用于文本展示的String
	 */
	public StringBuffer SetToStringBuffer(Set<UserInfoObj> sets) {
		// Entries with a null or empty id are skipped. nub counts only the kept entries, so the
		// comma rule starts at the first kept one: entries ("", X), (7, A), (9, B) give "A,B".
		StringBuffer str = new StringBuffer("");
		Iterator<UserInfoObj> i = sets.iterator();
		UserInfoObj obj;
		int nub = 0;
		while (i.hasNext()) {
			obj = i.next();
			if (obj.getId() != null && !obj.getId().equals("")) {
				if (nub == 0) {
					str.append(obj.getRealName());
				} else {
					str.append("," + obj.getRealName());
				}
				nub++;
			}
		}
		return str;
	}

	/**
	 * 将所有id 转存入StringBuffer中 一个一个存入中间还要用逗号隔开
	 */
	public StringBuffer SetIDToStringBuffer(Set<UserInfoObj> sets) {
		// Uses the same skip rule as SetToStringBuffer, so for one set the shown names and the
		// saved ids line up; the example there yields "7,9".
		StringBuffer str = new StringBuffer("");
		Iterator<UserInfoObj> i = sets.iterator();
		UserInfoObj obj;
		int nub = 0;
		while (i.hasNext()) {
			obj = i.next();
			if (obj.getId() != null && !obj.getId().equals("")) {
				if (nub == 0) {
					str.append(obj.getId());
				} else {
					str.append("," + obj.getId());
				}
				nub++;
			}
		}
		return str;
	}

	/**
	 * 处理数据
	 */
	public void changeData(List<Object> list) {

		UserInfoObj obj;

		// Appends each reply element, cast to UserInfoObj, without clearing first, so repeated
		// successful replies accumulate. A null list changes nothing.
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {

				obj = (UserInfoObj) list.get(i);
				listdataUser.add(obj);
			}

		}

	}

	/**
	 * 自定义datepicker日期选择框
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		/**
		 * Hold the picker's current date, because the dialog has no listener to receive it. mweek
		 * holds the Calendar day of week, from 1 (Sunday) to 7 (Saturday).
		 */
		int myear = 0;
		int mmonth = 0;
		int mday = 0;
		int mweek = 0;

		public CustomerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);

			Calendar c = Calendar.getInstance();
			// The month is zero-based as in Calendar, so 0 means January.
			c.set(year, monthOfYear, dayOfMonth);
			myear = year;
			mmonth = monthOfYear;
			mday = dayOfMonth;
			mweek = c.get(Calendar.DAY_OF_WEEK);

		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			// Keeps the stored fields current on every change of the picker, so the confirm
			// handler can read the latest choice.
			super.onDateChanged(view, year, month, day);
			Calendar c = Calendar.getInstance();
			c.set(year, month, day);
			myear = year;
			mmonth = month;
			mday = day;
			mweek = c.get(Calendar.DAY_OF_WEEK);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			super.onClick(dialog, which);

			// Only the positive button writes a date. The zero-based month becomes one-based when
			// formatted, so month index 2 and day 5 format as the year followed by "-03-05".
			if (which == BUTTON_POSITIVE) {

				Calendar c = Calendar.getInstance();
				c.set(myear, mmonth, mday);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = sdf.format(c.getTime());

				// Each flag is cleared after use, so a later confirm writes nothing until a date
				// row is tapped again.
				if (isChoiceStart) {
					tv_StartTime.setText(time);
					isChoiceStart = false;
				}
				if (isChoiceCutOff) {
					tv_CutOffTime.setText(time);
					isChoiceCutOff = false;
				}

			}
		}
	}
	
	/**
	 * 请求数据 完成此任务
	 */
	private void requestCompleteStatus(){
		
		// Sends only the task id and status "2" as JSON under the key "data". The Processid name
		// is the key that resultDataOk and resultDataFailure match on.
		OkHttpOperation oo =OkHttpOperation.obtainOkHttpOperation(this);
		
		HttpUrl url =HttpUrl.parse("http://203.0.113.10:9999/workTool/api/modifyTaskStatus.html").newBuilder().build();
		oo.setUrL(url);
		
		Processid p =new Processid("修改任务状态");
		
		ChangeStatus cs = new ChangeStatus();
		cs.setId(thistaskobj.getId());
		cs.setStatus("2");
		
		String json =FrameGsonCode.encodeObjJsonString(cs);
		
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p,this);
			
	}
	
	/**
	 * 请求用户列表
	 */
	public void requestUser(){

		OkHttpOperation oo =OkHttpOperation.obtainOkHttpOperation(this);

		HttpUrl url =HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryUser.html").newBuilder().build();
		oo.setUrL(url);

		Processid p =new Processid("查询用户");

		ApiQueryObj apiqueryobj = new ApiQueryObj();
		// Every filter is sent as an empty string.
		apiqueryobj.setCompanyId("");
		apiqueryobj.setUserId("");
		apiqueryobj.setDepartmentId("");
		
		String json =FrameGsonCode.encodeObjJsonString(apiqueryobj);

		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p,this);

	}
	
	/**
	 * 请求修改task
	 */
	public void requestModifyTask(){

		OkHttpOperation oo =OkHttpOperation.obtainOkHttpOperation(this);

		HttpUrl url =HttpUrl.parse("http://203.0.113.10:9999/workTool/api/modifyTask.html").newBuilder().build();
		oo.setUrL(url);

		Processid p =new Processid("修改任务");

		// A fresh object is built rather than editing thistaskobj. The start-time row feeds
		// createTime, the status is forced to "1", and createUser is the id from the user data
		// UitlTools returns.
		TaskObj taskobj = new TaskObj();
		taskobj.setId(thistaskobj.getId());
		taskobj.setTitle(et_Title.getText().toString());
		taskobj.setCreateTime(tv_StartTime.getText().toString());
		taskobj.setCutOffTime(tv_CutOffTime.getText().toString());
		taskobj.setDescription(et_Description.getText().toString());
		taskobj.setManagerUser(ManagerID);
		taskobj.setReportLeader(reportID);
		taskobj.setCreateUser(UitlTools.getUserDataAll(this).getId());
		taskobj.setStatus("1");
		taskobj.setUserId(UserId);

		String json =FrameGsonCode.encodeObjJsonString(taskobj);

		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p,this);

	}

	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);

		// The callbacks branch on the name given to Processid, so these strings must match the
		// request methods exactly. A status change closes the page without a toast, while a save
		// shows one first.
		if(processid.equals("修改任务状态")){
			
			this.finish();
		}
		if(processid.equals("查询用户")){

			changeData(foutdata.getListobjs());
		}
		if(processid.equals("修改任务")){

			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}
	
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		// Each of the three requests shows its process name followed by the failure suffix; an
		// unmatched name shows nothing here.
		super.resultDataFailure(foutdata, processid);
		
		if(processid.equals("修改任务状态")){
			Toast.makeText(this, foutdata.getProcessIdName().getName()+"失败", Toast.LENGTH_SHORT).show();
		}
		if(processid.equals("修改任务")){
			Toast.makeText(this, foutdata.getProcessIdName().getName()+"失败", Toast.LENGTH_SHORT).show();
		}
		if(processid.equals("查询用户")){
			Toast.makeText(this, foutdata.getProcessIdName().getName()+"失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void LeftBtnOnClick() {
		this.finish();
	}

	@Override
	protected void RightBtnOnClick() {
		
		// Saving is refused for a completed task, even though its inputs are already disabled.
		if(!isCanOP){
			Toast.makeText(this, "已完成不能修改", Toast.LENGTH_SHORT).show();
		}else{
			
			requestModifyTask();
		}
	}

	/**
	 * The third title button does nothing on this screen.
	 */
	@Override
	protected void RightTwoBtnOnClick() {
		
	}
	
}
