/*
 * Collects the fields for a new task and posts it to the server. On creation it wires the click
 * listeners and starts a user query; the returned users fill listdataUser, which is handed to
 * ChoiceActivity to pick the reporter (request 101), the manager (102) and the related users
 * (103). One shared date dialog fills either the start or the cut-off date, and two flags decide
 * which of the two it writes. The save button validates every field before posting the task as
 * JSON. Replies are routed by their process id string, and a successful create closes the screen.
 */
package com.cn.ralmevik.moudle.task;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.commonbean.TaskUserShort;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.squareup.okhttp.HttpUrl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 添加任务界面
 * 
 */
public class AddTask extends BaseActivity implements View.OnClickListener {
	

	// 汇报人
	private RelativeLayout layout_reporter;
	private RelativeLayout lyaout_Manager;
	private RelativeLayout lyaout_About;
	private RelativeLayout lyaout_StartTime;
	private RelativeLayout lyaout_CutOffTime;
	private EditText et_Title, et_Description;
	private TextView tv_reporter, tv_Manager, tv_About, tv_StartTime, tv_CutOffTime;
	private List<TaskUserShort> listdataUsershort;//相关人
	/**
	 * Holds the related users chosen for request 103. It is replaced wholesale by the returned set
	 * and later read both for the displayed names and for the id list that is sent.
	 */
	private Set<UserInfoObj> listdataUsershortOP;
	/**
	 * Built lazily the first time a date is picked, then reused for both date fields.
	 */
	CustomerDatePickerDialog datapickerdialog;
	/**
	 * Before the dialog opens, exactly one of these flags is set by onClick. The dialog's positive
	 * button writes the date into the flagged field and clears the flag.
	 */
	private boolean isChoiceStart = false,isChoiceCutOff = false;
	/**
	 * These are filled from the 101 and 102 results and sent as the reporter and manager in the
	 * create request.
	 */
	String reportID,ManagerID;
	String reportName,ManagerName;
	/**
	 * initWidget reassigns this to a fresh list, so the user query appends to an empty list.
	 */
	private List<UserInfoObj> listdataUser=new ArrayList<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addtask);
		setTitle("添加任务");
		setTitleBtn(R.drawable.icon_arrow_left, "保存", 0);
		// The views and collections must exist before any click or network reply can touch them.
		initWidget();
		requestUser();
	}

	private void initWidget() {
		layout_reporter = (RelativeLayout) findViewById(R.id.act_addtask_layout_reporter);
		lyaout_Manager = (RelativeLayout) findViewById(R.id.act_addtask_layout_managerUser);
		lyaout_About = (RelativeLayout) findViewById(R.id.act_addtask_layout_about);
		lyaout_StartTime=(RelativeLayout)findViewById(R.id.act_addtask_layout_starttime);
		lyaout_CutOffTime=(RelativeLayout)findViewById(R.id.act_addtask_layout_cutofftime);

		layout_reporter.setOnClickListener(this);
		lyaout_Manager.setOnClickListener(this);
		lyaout_About.setOnClickListener(this);
		lyaout_StartTime.setOnClickListener(this);
		lyaout_CutOffTime.setOnClickListener(this);
		
		et_Title=(EditText)findViewById(R.id.act_addtask_et_title);
		et_Description=(EditText)findViewById(R.id.act_addtask_et_content);
		tv_reporter = (TextView) findViewById(R.id.act_addtask_tv_reporter);
		tv_Manager = (TextView) findViewById(R.id.act_addtask_tv_managerUser);
		tv_About = (TextView) findViewById(R.id.act_addtask_tv_about);
		tv_StartTime=(TextView)findViewById(R.id.act_addtask_tv_starttime);
		tv_CutOffTime=(TextView)findViewById(R.id.act_addtask_tv_cutofftime);

		listdataUsershortOP=new HashSet<UserInfoObj>();
		listdataUser=new ArrayList<UserInfoObj>();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The same code goes into the extras as "id" and is used as the request code, so the
		// picker and onActivityResult agree on which field is being chosen.
		Intent i=new Intent();
		Bundle b=new Bundle();
		switch(id){
			//汇报人
			case R.id.act_addtask_layout_reporter:
				b.putInt("id", 101);
				// If the user query has not answered yet, the picker receives an empty list.
				b.putSerializable("list",(Serializable) listdataUser);
				i.putExtras(b);
				i.setClass(this, ChoiceActivity.class);
				startActivityForResult(i, 101);
				break;
			//负责人
			case R.id.act_addtask_layout_managerUser:
				b.putInt("id", 102);
				b.putSerializable("list",(Serializable) listdataUser);
				i.putExtras(b);
				i.setClass(this, ChoiceActivity.class);
				startActivityForResult(i, 102);
				break;
			//相关负责人
			case R.id.act_addtask_layout_about:
				b.putInt("id", 103);
				b.putSerializable("list",(Serializable) listdataUser);
				i.putExtras(b);
				i.setClass(this, ChoiceActivity.class);
				startActivityForResult(i, 103);
				break;
			//开始时间
			case R.id.act_addtask_layout_starttime:
				isChoiceStart=true;
				isChoiceCutOff=false;
				initDataPickerDialog();
				break;
			//结束时间
			case R.id.act_addtask_layout_cutofftime:
				isChoiceCutOff=true;
				isChoiceStart=false;
				initDataPickerDialog();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 is applied; any other result leaves the fields as they were.
		if(resultCode == 20) {
			if (requestCode == 101) {
				reportName = data.getExtras().getString("reportName");
				reportID = data.getExtras().getString("reportID");
				tv_reporter.setText(reportName);
			}
			if (requestCode == 102) {
				ManagerName = data.getExtras().getString("managerName");
				ManagerID = data.getExtras().getString("managerId");
				tv_Manager.setText(ManagerName);
			}
			if (requestCode == 103) {
				// The whole selection is replaced, and the names are shown joined by commas.
				listdataUsershortOP = (Set<UserInfoObj>) data.getExtras().getSerializable("set");
				tv_About.setText(SetToStringBuffer(listdataUsershortOP));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//初始化时间dialog 选择时间
	public void initDataPickerDialog() {
		// The dialog starts at today's date. Because it is reused, later opens show whatever date
		// was last picked.
		if(datapickerdialog==null){
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			// No listener is passed; the chosen date is read in the overridden onClick instead.
			datapickerdialog=	new CustomerDatePickerDialog(this, null, year, monthOfYear, dayOfMonth);
		}
		datapickerdialog.show();
	}
	
	/**
	 * Mirrors the picker's current date in its own fields while the user scrolls. On the positive
	 * button it formats that date as yyyy-MM-dd into whichever text view is flagged.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
		
		int myear = 0;
		int mmonth = 0;
		int mday = 0;
		int mweek=0;
		public CustomerDatePickerDialog(Context context, OnDateSetListener callBack,
				 int year,  int monthOfYear,  int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			this.myear = year;
			this.mmonth = monthOfYear;
			this.mday = dayOfMonth;
			this.mweek = c.get(Calendar.DAY_OF_WEEK);
		}
		@Override
		public void onDateChanged(DatePicker view,  int year, int month,int day) {
		super.onDateChanged(view, year, month, day);
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		myear = year;
		mmonth = month;
		mday = day;
		mweek = c.get(Calendar.DAY_OF_WEEK);
		}
		
	    public void onClick(DialogInterface dialog, int which) {
	        super.onClick(dialog, which);
	        if (which == DialogInterface.BUTTON_POSITIVE) {
				Calendar c = Calendar.getInstance();
				// SimpleDateFormat prints MM one-based, so an mmonth of 2 becomes "03". The time
				// of day carried over from getInstance is dropped by the pattern.
				c.set(myear, mmonth, mday);
				Date d=c.getTime();
            
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time=sdf.format(d);
                // Each flag is cleared once used, so a later confirm does not overwrite a field
                // that was not clicked.
                if(isChoiceStart) {
					tv_StartTime.setText(time);
					isChoiceStart = false;
				}
                if(isChoiceCutOff) {
					tv_CutOffTime.setText(time);
					isChoiceCutOff = false;
				}
	        }
	    }
	}
	
	/**
	 * Checks the seven fields in a fixed order and toasts only the first empty one. Returns true
	 * only when every field holds text.
	 */
	private boolean detectionNeedData(){
		boolean pandun=false;
		if(et_Title.length()==0||et_Title.getText().toString().equals("")){
			Toast.makeText(this,"任务标题不能为空", Toast.LENGTH_SHORT).show();
		}else
			if (et_Description.length()==0||et_Description.getText().toString().equals("")) {
				Toast.makeText(this,"任务内容不能为空", Toast.LENGTH_SHORT).show();
			}else
				if(tv_reporter.length()==0||tv_reporter.getText().toString().equals("")){
					Toast.makeText(this,"汇报人不能为空", Toast.LENGTH_SHORT).show();
				}else
					if(tv_Manager.length()==0||tv_Manager.getText().toString().equals("")){
						Toast.makeText(this,"负责人不能为空", Toast.LENGTH_SHORT).show();
					}else
						if(tv_About.length()==0||tv_About.getText().toString().equals("")){
							Toast.makeText(this,"相关负责人不能为空", Toast.LENGTH_SHORT).show();
						}else
							if(tv_StartTime.length()==0||tv_StartTime.getText().toString().equals("")){
								Toast.makeText(this,"开始时间不能为空", Toast.LENGTH_SHORT).show();
							}else
								if(tv_CutOffTime.length()==0||tv_CutOffTime.getText().toString().equals("")){
									Toast.makeText(this,"截止时间不能为空", Toast.LENGTH_SHORT).show();
								}else{
									pandun= true;
								}
		return pandun;
	}
	
/*************************************网络请求处理数据*************************************/
	
	public void requestUser() {
		// Posts the JSON under the key "data". The Processid label is the string resultDataOk
		// later matches to route the reply.
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		 HttpUrl url =HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryUser.html")
        .newBuilder()
        .build();// 创建URl
		oo.setUrL(url);
		Processid p = new Processid("查询用户");
		ApiQueryObj apiqueryobj = new ApiQueryObj();
		// The query is sent with empty company, user and department ids.
		apiqueryobj.setCompanyId("");
		apiqueryobj.setUserId("");
		apiqueryobj.setDepartmentId("");
		String json=FrameGsonCode.encodeObjJsonString(apiqueryobj);
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p, this);
	}
	
	public void requestCreateTask() {
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		 HttpUrl url =HttpUrl.parse("http://203.0.113.10:9999/workTool/api/createTask.html")
         .newBuilder()
         .build();// 创建URl
		oo.setUrL(url);
		Processid p = new Processid("添加任务");
		TaskObj taskobj=new TaskObj();
		taskobj.setTitle(et_Title.getText().toString());
		// The chosen start date is sent as the task's create time.
		taskobj.setCreateTime(tv_StartTime.getText().toString());
		taskobj.setCutOffTime(tv_CutOffTime.getText().toString());
		taskobj.setDescription(et_Description.getText().toString());
		taskobj.setManagerUser(ManagerID);
		// New tasks are sent with status "1", which AdapterListView shows with the in-progress
		// icon.
		taskobj.setStatus("1");
		taskobj.setReportLeader(reportID);
		taskobj.setCreateUser(UitlTools.getUserDataAll(this).getId());
		// The related users' ids are comma-joined in the set's iteration order, for example ids
		// "7" and "9" give "7,9".
		taskobj.setUserId(SetIDToStringBuffer(listdataUsershortOP).toString());
		String json=FrameGsonCode.encodeObjJsonString(taskobj);
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p, this);
	}
	
	/**
	 * Builds one TaskUserShort with an empty task id for each user whose id is non-empty. The
	 * result is also stored in listdataUsershort.
	 */
	public List<TaskUserShort> SetToList(Set<UserInfoObj> sets){//把set转list
		Iterator<UserInfoObj> i=sets.iterator();
		listdataUsershort=new ArrayList<TaskUserShort>();
		while(i.hasNext()){
			UserInfoObj obj=i.next();
			if(obj.getId()!=null&&!obj.getId().equals("")){
				TaskUserShort objshort=new TaskUserShort();
				objshort.setTaskId("");
				objshort.setUserId(obj.getId());
				listdataUsershort.add(objshort);
			}
		}
		return listdataUsershort;
	}

	/**
	 * The counter nub puts a comma before every appended name except the first, and users with a
	 * null or empty id are skipped. For example A(id 1), B(id ""), C(id 3) gives "A,C". An empty
	 * set gives an empty buffer, which then fails the related-user check.
	 */
	public StringBuffer SetToStringBuffer(Set<UserInfoObj> sets) {
		StringBuffer str = new StringBuffer("");
		Iterator<UserInfoObj> i = sets.iterator();
		int nub = 0;
		while (i.hasNext()) {
			UserInfoObj obj = i.next();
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
	 * Follows the same joining rule as SetToStringBuffer, but appends ids instead of names.
	 */
	public StringBuffer SetIDToStringBuffer(Set<UserInfoObj> sets) {
		StringBuffer str = new StringBuffer("");
		Iterator<UserInfoObj> i = sets.iterator();
		int nub = 0;
		while (i.hasNext()) {
			UserInfoObj obj = i.next();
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
	 * Appends rather than replaces, so a second reply would add duplicates. A null list leaves
	 * listdataUser unchanged.
	 */
	public void changeData(List<Object> list) {
		if(list!= null){
			int size = list.size();
			for (int i = 0; i < size; i++) {
				UserInfoObj obj= (UserInfoObj) list.get(i);
				listdataUser.add(obj);
			}
		}
	}

	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
		// These strings must match the Processid labels used in requestUser and requestCreateTask
		// exactly.
		if (processid.equals("查询用户")) {
			changeData(foutdata.getListobjs());
		}
		if (processid.equals("添加任务")) {
			Toast.makeText(this, "添加任务成功", Toast.LENGTH_SHORT).show();
			// The screen closes on success without setting a result for the caller.
			finish();
		}
	}

	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
		if (processid.equals("查询用户")) {
		}
		if (processid.equals("添加任务")) {
		}
	}

	@Override
	protected void LeftBtnOnClick() {
		finish();
	}

	@Override
	protected void RightBtnOnClick() {
		// The create request is sent only after every field passes validation.
		if(detectionNeedData())
			requestCreateTask();
	}

	@Override
	protected void RightTwoBtnOnClick() {}

}
