/*
 * Shows four task lists in one screen, each tab backed by its own fragment in a shared container,
 * with a header row of four text tabs that switch between them. A tab click restyles the header
 * through changTvBar and swaps fragments through showFragment, with currentIndex recording the
 * visible tab. Each list is loaded by a POST to the same query endpoint, where the current user's
 * id is placed in a different field of the request object. The reply returns through resultDataOk
 * or resultDataFailure, which use the Processid label to pick the fragment to fill. onResume
 * reloads only the visible tab and raises the refresh flags of the other three.
 */
package com.cn.ralmevik.moudle.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.FrameGsonCode;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.commonbean.TaskUserObj;
import com.squareup.okhttp.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class Task extends BaseActivity implements View.OnClickListener {

	private TextView tv_DutyBar;
	private TextView tv_RelevantBar;
	private TextView tv_ReporterBar;
	private TextView tv_MyCreateBar;
	/**
	 * Index into fragments of the tab now shown, from 0 to 3, in the order duty, relevant,
	 * reporter, my-create; onCreate starts on 0.
	 */
	private int currentIndex = 0;
	private List<Fragment> fragments;
	private DutyFragment dutyFragment;
	private RelevantFragment relevantFragment;
	private ReporterFragment reporterFragment;
	private MyCreateFragment mycreateFragment;
	private List<TaskObj> listDutyDatas;
	private List<TaskObj> listRelevantDatas;
	private List<TaskObj> listReportterDatas;
	private List<TaskObj> listMycreateDatas;
	/**
	 * Public flags set to true by onResume for every tab that was not reloaded there; nothing in
	 * this class sets them back to false.
	 */
	public boolean isCanRefreshDuty = false;
	public boolean isCanRefreshRelevant = false;
	public boolean isCanRefreshReportter = false;
	public boolean isCanRefreshMyCreate = false;
	private ImageView img_BtnLeft;
	private TextView img_BtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made anew below, so none is restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.act_task);
		setTitleBarGone();
		initWidget();
		fragments = new ArrayList<Fragment>();
		dutyFragment = new DutyFragment();
		relevantFragment = new RelevantFragment();
		reporterFragment = new ReporterFragment();
		mycreateFragment = new MyCreateFragment();
		fragments.add(dutyFragment);
		fragments.add(relevantFragment);
		fragments.add(reporterFragment);
		fragments.add(mycreateFragment);
		// Only the first fragment is attached here; the other three are added the first time
		// showFragment selects them.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.act_task_framelayout, fragments.get(0)).commit();

	}

	/**
	 * Looks up the header views and routes the back button, the add button and all four tabs to
	 * this activity's onClick.
	 */
	public void initWidget() {
		tv_DutyBar = (TextView) findViewById(R.id.act_task_tv_dutybar);
		tv_RelevantBar = (TextView) findViewById(R.id.act_task_tv_relevantbar);
		tv_ReporterBar = (TextView) findViewById(R.id.act_task_tv_reporter);
		tv_MyCreateBar = (TextView) findViewById(R.id.act_task_tv_mycreate);
		img_BtnLeft = (ImageView) findViewById(R.id.act_task_ima_btn_left);
		img_BtnRight = (TextView) findViewById(R.id.act_task_tv_btn_right);
		img_BtnLeft.setImageResource(R.drawable.icon_arrow_left);
		img_BtnRight.setText("添加");
		img_BtnLeft.setOnClickListener(this);
		img_BtnRight.setOnClickListener(this);
		tv_DutyBar.setOnClickListener(this);
		tv_RelevantBar.setOnClickListener(this);
		tv_ReporterBar.setOnClickListener(this);
		tv_MyCreateBar.setOnClickListener(this);
	}

	/**
	 * Reads fragments, so it only works after onCreate has built the list.
	 */
	public Fragment getCurrentFragmemt() {
		return fragments.get(currentIndex);
	}

	/**
	 * 切换选中Fragment
	 * 
	 * @param position
	 */
	public void showFragment(int position) {

		// Each fragment gets its own transaction: the chosen one is shown and the rest are hidden,
		// never removed, so every fragment stays attached once it has been added.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fm = fragments.get(i);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// currentIndex is updated only after the loop, so this still refers to the fragment
			// being left.
			getCurrentFragmemt().onPause();

			if (position == i) {
				// An already attached fragment gets no lifecycle callback from being shown, so
				// onResume is called on it directly; a new one is added instead and gets its
				// callbacks from the fragment manager.
				if (fm.isAdded()) {
					fm.onResume();
				} else {
					ft.add(R.id.act_task_framelayout, fm);
				}
				ft.show(fm);
			} else {
				ft.hide(fm);
			}
			ft.commit();
		}
		currentIndex = position;
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.act_task_ima_btn_left:
			finish();
			break;
		case R.id.act_task_tv_btn_right:
			Intent intent1 = new Intent(Task.this, AddTask.class);
			startActivity(intent1);
			break;
		case R.id.act_task_tv_dutybar:
			// The guard skips the restyle and the transactions when the tapped tab is already the
			// one shown; the same pattern follows for tabs 1 to 3.
			if (currentIndex != 0) {
				changTvBar(0);
				showFragment(0);
			}

			break;
		case R.id.act_task_tv_relevantbar:
			if (currentIndex != 1) {
				changTvBar(1);
				showFragment(1);
			}

			break;
		case R.id.act_task_tv_reporter:
			if (currentIndex != 2) {
				changTvBar(2);
				showFragment(2);
			}
			break;
		case R.id.act_task_tv_mycreate:
			if (currentIndex != 3) {
				changTvBar(3);
				showFragment(3);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Gives exactly one tab the selected background and white text and resets the other three to
	 * the unselected background and the ldblue color; an index outside 0 to 3 changes nothing.
	 */
	private void changTvBar(int index) {

		if (index == 0) {
			tv_DutyBar.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_select);
			tv_DutyBar.setTextColor(Color.WHITE);
			tv_RelevantBar.setTextColor(getResources().getColor(R.color.ldblue));
			tv_RelevantBar.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_ReporterBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_ReporterBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_MyCreateBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_MyCreateBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
		}
		if (index == 1) {
			tv_DutyBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_DutyBar.setTextColor(getResources().getColor(R.color.ldblue));
			tv_RelevantBar.setTextColor(Color.WHITE);
			tv_RelevantBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_select);
			tv_ReporterBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_ReporterBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_MyCreateBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_MyCreateBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
		}
		if (index == 2) {
			tv_DutyBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_DutyBar.setTextColor(getResources().getColor(R.color.ldblue));
			tv_RelevantBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_RelevantBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_ReporterBar.setTextColor(Color.WHITE);
			tv_ReporterBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_select);
			tv_MyCreateBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_MyCreateBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
		}
		if (index == 3) {
			tv_DutyBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_DutyBar.setTextColor(getResources().getColor(R.color.ldblue));
			tv_RelevantBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_RelevantBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
			tv_MyCreateBar.setTextColor(Color.WHITE);
			tv_MyCreateBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_select);
			tv_ReporterBar.setTextColor(getResources()
					.getColor(R.color.ldblue));
			tv_ReporterBar
					.setBackgroundResource(R.drawable.xml_bg_tv_taskbar_noselect);
		}
	}

	// 查询负责任务
	public void requestqueryTaskByDuty() {
		// All four query methods post to the same URL and differ only in which TaskUserObj field
		// holds the logged-in user's id; here it is managerUser, with taskId and userId sent
		// empty.
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		HttpUrl url = HttpUrl
				.parse("http://203.0.113.10:9999/workTool/api/queryTaskBy.html")
				.newBuilder().build();
		oo.setUrL(url);
		// This label is the key resultDataOk and resultDataFailure compare against, so it must
		// match their string exactly.
		Processid p = new Processid("查询负责");
		TaskUserObj taskobj = new TaskUserObj();
		taskobj.setTaskId("");
		taskobj.setUserId("");
		taskobj.setManagerUser(UitlTools.getUserDataAll(this).getId());
		String json = FrameGsonCode.encodeObjJsonString(taskobj);
		// The object is sent as JSON under the form field "data".
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT(
				"data", json)), p, this);
	}

	// 查询相关任务
	public void requestqueryTaskByRelevant() {
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		HttpUrl url = HttpUrl
				.parse("http://203.0.113.10:9999/workTool/api/queryTaskBy.html")
				.newBuilder().build();
		oo.setUrL(url);
		Processid p = new Processid("查询相关");
		TaskUserObj taskobj = new TaskUserObj();
		taskobj.setTaskId("");
		// Here the user's id goes in userId, and managerUser is left empty.
		taskobj.setUserId(UitlTools.getUserDataAll(this).getId());
		taskobj.setManagerUser("");
		String json = FrameGsonCode.encodeObjJsonString(taskobj);
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT(
				"data", json)), p, this);
	}

	// 删除任务
	public void requestDeleteTask(String taskid) {
		// Unlike the queries, the delete call is sent only when isCanCall() allows it, and
		// otherwise the method does nothing; it is a GET with the task id as the "id" query
		// parameter.
		if (isCanCall()) {
			OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl
					.parse("http://203.0.113.10:9999/workTool/api/deleteTask.html")
					.newBuilder().addQueryParameter("id", taskid).build();
			oo.setUrL(url);
			Processid p = new Processid("删除任务");
			oo.executeCall(oo.obtainGetRequest(), p, this);
		}

	}

	// 查询汇报任务
	public void requestqueryTaskByReportter() {
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		HttpUrl url = HttpUrl
				.parse("http://203.0.113.10:9999/workTool/api/queryTaskBy.html")
				.newBuilder().build();
		oo.setUrL(url);
		Processid p = new Processid("查询汇报");
		TaskUserObj taskobj = new TaskUserObj();
		taskobj.setTaskId("");
		taskobj.setUserId("");
		taskobj.setManagerUser("");
		// Here the user's id goes in reportLeader, and the other id fields are sent empty.
		taskobj.setReportLeader(UitlTools.getUserDataAll(this).getId());
		String json = FrameGsonCode.encodeObjJsonString(taskobj);
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT(
				"data", json)), p, this);
	}

	// 查询创建任务
	public void requestqueryTaskByMyCreate() {
		OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
		HttpUrl url = HttpUrl
				.parse("http://203.0.113.10:9999/workTool/api/queryTaskBy.html")
				.newBuilder().build();
		oo.setUrL(url);
		Processid p = new Processid("查询创建");
		TaskUserObj taskobj = new TaskUserObj();
		taskobj.setTaskId("");
		taskobj.setUserId("");
		taskobj.setManagerUser("");
		// Here the user's id goes in createUser, and reportLeader is also sent as an empty string.
		taskobj.setCreateUser(UitlTools.getUserDataAll(this).getId());
		taskobj.setReportLeader("");
		String json = FrameGsonCode.encodeObjJsonString(taskobj);
		oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT(
				"data", json)), p, this);
	}

	/**
	 * Builds a new list on every reply, so earlier results are dropped, not merged. A null input
	 * gives an empty list. Each element is cast to TaskObj, so any element of another type throws
	 * ClassCastException. The three methods below follow the same steps for their own tabs.
	 */
	private void changeDataDuty(List<Object> list) {
		listDutyDatas = new ArrayList<TaskObj>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				listDutyDatas.add((TaskObj) list.get(i));
			}
		}
	}

	private void changeDataRelevant(List<Object> list) {
		listRelevantDatas = new ArrayList<TaskObj>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				listRelevantDatas.add((TaskObj) list.get(i));
			}
		}
	}

	private void changeDataReporter(List<Object> list) {
		listReportterDatas = new ArrayList<TaskObj>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				listReportterDatas.add((TaskObj) list.get(i));
			}
		}
	}

	private void changeDataMyCreate(List<Object> list) {
		listMycreateDatas = new ArrayList<TaskObj>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				listMycreateDatas.add((TaskObj) list.get(i));
			}
		}
	}

	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);

		// Each query label fills only its own fragment, so replies that arrive after the user has
		// switched tabs still reach the right list.
		if (processid.equals("查询负责")) {
			changeDataDuty(foutdata.getListobjs());
			dutyFragment.setData(listDutyDatas);
		}

		if (processid.equals("查询相关")) {
			changeDataRelevant(foutdata.getListobjs());
			relevantFragment.setData(listRelevantDatas);

		}

		if (processid.equals("查询汇报")) {
			changeDataReporter(foutdata.getListobjs());
			reporterFragment.setData(listReportterDatas);

		}

		if (processid.equals("查询创建")) {
			changeDataMyCreate(foutdata.getListobjs());
			mycreateFragment.setData(listMycreateDatas);
		}

		if (processid.equals("删除任务")) {
			// A successful delete only shows a toast; no list is reloaded here.
			Toast.makeText(this, "删除任务成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);

		// On failure the tab gets an empty list, so it clears instead of keeping results from an
		// earlier load.
		if (processid.equals("查询负责")) {

			dutyFragment.setData(new ArrayList<TaskObj>());
		}

		if (processid.equals("查询相关")) {
			relevantFragment.setData(new ArrayList<TaskObj>());
		}

		if (processid.equals("查询汇报")) {
			reporterFragment.setData(new ArrayList<TaskObj>());
		}

		if (processid.equals("查询创建")) {
			mycreateFragment.setData(new ArrayList<TaskObj>());
		}

		if (processid.equals("删除任务")) {
			Toast.makeText(this, "删除任务失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the visible tab is queried on resume, for example returning from AddTask while on
		// tab 2 reloads the reporter list. The other three tabs are marked as refreshable, and the
		// visible tab's own flag is left unchanged.
		if (currentIndex == 0) {
			requestqueryTaskByDuty();
			isCanRefreshRelevant = true;
			isCanRefreshReportter = true;
			isCanRefreshMyCreate = true;
		}

		if (currentIndex == 1) {
			requestqueryTaskByRelevant();
			isCanRefreshDuty = true;
			isCanRefreshReportter = true;
			isCanRefreshMyCreate = true;
		}

		if (currentIndex == 2) {
			requestqueryTaskByReportter();
			isCanRefreshDuty = true;
			isCanRefreshRelevant = true;
			isCanRefreshMyCreate = true;
		}

		if (currentIndex == 3) {
			requestqueryTaskByMyCreate();
			isCanRefreshDuty = true;
			isCanRefreshRelevant = true;
			isCanRefreshReportter = true;
		}

	}

	/**
	 * Left empty: this screen's back and add buttons are handled in onClick.
	 */
	@Override
	protected void LeftBtnOnClick() {

	}

	@Override
	protected void RightBtnOnClick() {

	}

	@Override
	protected void RightTwoBtnOnClick() {

	}
}
