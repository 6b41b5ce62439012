/*
 * Lets the user pick colleagues from a list passed in the starting intent and returns the pick to
 * the caller. onCreate reads the request code and the list, sorts the list by department id
 * descending, copies the entries that share the current user's department into a second list, and
 * then shows the full list. Two tabs switch the sticky-header list between the full list and the
 * department list. Each tapped row becomes the last choice and is also added to a set. The confirm
 * button packs the result according to the request code: 101 and 102 return one name and id, and
 * 103 returns the whole set.
 */
package com.cn.ralmevik.moudle.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChoiceActivity extends BaseActivity implements View.OnClickListener {

	private StickyListHeadersListView slhlistView;
	private TextView tv_all, tv_depart, tv_show, tv_btnsure;
	private ImageView iv_btnLeft;
	private ChoiceAdapter ch_adapter, ch_adapterdepart;
	private List<UserInfoObj> listdatas;
	private List<UserInfoObj> listdatasall;
	private List<UserInfoObj> listdatasDepart = new ArrayList<UserInfoObj>();
	private int requestCode; // 上一个表单过来的要求
	/**
	 * Collects every row tapped on either tab and is never cleared. Whether tapping the same
	 * person twice adds a second entry depends on UserInfoObj's equals and hashCode.
	 */
	private Set<UserInfoObj> listdataUsershortOP = new HashSet<UserInfoObj>();
	private UserInfoObj lastChoiceobj = new UserInfoObj(); // 上一次选择的对象
	private boolean isTouch = false; // 是否有操作
	private int index = 0; // 默认显示全部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must hold an int under "id" and a serializable list under "list".
		requestCode = getIntent().getExtras().getInt("id");
		listdatas = (List<UserInfoObj>) getIntent().getExtras().getSerializable(
				"list");
		// Both fields start as the same list. listdatas is later swapped between this list and
		// listdatasDepart to track what the list view is showing.
		listdatasall = listdatas;
		setContentView(R.layout.act_choice);
		setTitleBarGone();
		initView();
		// Sorting happens before chuckData, so the department list keeps the same descending
		// order. initView must already have found the list view that setAdapter fills.
		UitlTools.Sort(listdatas, "getDepartmentId", "desc");
		chuckData();
		setAdapter(); // 显示全部数据

	}

	/**
	 * 将set转换成string
	 * 
	 * @param sets
	 * @return
	 */
	public StringBuffer SetToStringBuffer(Set<UserInfoObj> sets) {
		// Entries whose id is null or empty are skipped, and only names actually written advance
		// nub, so a comma goes before every name except the first. For example, A, an entry with a
		// blank id, and B give "A,B". The order follows the set's iteration order.
		StringBuffer str = new StringBuffer("");
		int nub = 0;
		for (Iterator<UserInfoObj> i = sets.iterator(); i.hasNext(); ) {
			UserInfoObj obj = i.next();
			if (obj.getId() == null || obj.getId().equals(""))
				continue;
			if (nub == 0) {
				str = str.append(obj.getRealName());
			} else {
				str = str.append("," + obj.getRealName());
			}
			nub++;
		}
		return str;
	}

	// 设置监听
	void initView() {
		tv_all = (TextView) findViewById(R.id.act_choice_all);
		tv_depart = (TextView) findViewById(R.id.act_choice_depart);
		tv_all.setOnClickListener(this);
		tv_depart.setOnClickListener(this);

		// 返回按钮
		iv_btnLeft = (ImageView) findViewById(R.id.act_choice_tv_btn_left);
		iv_btnLeft.setImageResource(R.drawable.icon_arrow_left);
		iv_btnLeft.setOnClickListener(this);
		slhlistView = (StickyListHeadersListView) findViewById(R.id.act_choice_list);

		slhlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// position indexes whichever list the current tab shows: index 0 is the full list
				// and 1 is the department list.
				if (index == 0) {
					lastChoiceobj = listdatas.get(position);
				} else
					lastChoiceobj = listdatasDepart.get(position);

				// listdatas is whichever list the last setAdapter or setAdapterDepart call
				// installed, so this row is the same one stored in lastChoiceobj.
				tv_show.setText("选择了:" + listdatas.get(position).getRealName());
				listdataUsershortOP.add(lastChoiceobj);
				// For 103, the single name is replaced by every name collected so far.
				if (requestCode == 103) // 一次返回多次
					tv_show.setText("选择了:" + SetToStringBuffer(listdataUsershortOP));
				isTouch = true;
			}
		});
		tv_show = (TextView) findViewById(R.id.act_choice_tv_show);
		tv_btnsure = (TextView) findViewById(R.id.act_choice_tv_sure);
		tv_btnsure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.act_choice_tv_btn_left:// 返回按钮
				finish();
				break;
			// 点击全部按钮
			case R.id.act_choice_all:
				// Tapping the tab that is already active does nothing, so the adapter is not
				// rebuilt.
				if (index == 0)
					break;
				else {
					index = 0;
					setAdapter();
					changColor(index);
				}
				break;
			// 点击所在部门按钮
			case R.id.act_choice_depart:
				if (index == 1)
					break;
				else {
					index = 1;
					setAdapterDepart();
					changColor(index);

				}
				break;
			// 点击确认返回按钮
			case R.id.act_choice_tv_sure:

				Intent i = new Intent();

				// For 101 and 102, only the last tapped person is returned. With no tap,
				// lastChoiceobj is still the empty object created when the field was initialised.
				if (requestCode == 101) {
					i.putExtra("reportName", lastChoiceobj.getRealName());
					i.putExtra("reportID", lastChoiceobj.getId());
				}
				if (requestCode == 102) {
					i.putExtra("managerName", lastChoiceobj.getRealName());
					i.putExtra("managerId", lastChoiceobj.getId());
				}
				if (requestCode == 103) // 一次返回多次
				{
					Bundle b = new Bundle();
					b.putSerializable("set", (Serializable) listdataUsershortOP);
					i.putExtras(b);
				}
				// Result code 10 tells the caller no row was tapped, and 20 tells it at least one
				// row was.
				if (isTouch == false)
					setResult(10, i);
				else
					setResult(20, i);
				finish();
				break;
		}
	}

	// 改变字体颜色
	private void changColor(int index) {
		if (index == 0) {
			tv_all.setTextColor(Color.WHITE);
			tv_all.setBackgroundColor(getResources().getColor(R.color.ldblue));

			tv_depart.setTextColor(getResources().getColor(R.color.dblue));
			tv_depart.setBackgroundColor(Color.WHITE);

		}
		if (index == 1) {
			tv_all.setTextColor(getResources().getColor(R.color.dblue));
			tv_all.setBackgroundColor(Color.WHITE);

			tv_depart.setTextColor(Color.WHITE);
			tv_depart.setBackgroundColor(getResources()
					.getColor(R.color.ldblue));
		}
	}

	// 设置adapter
	void setAdapter() {
		listdatas = listdatasall;
		// With no data, no adapter is set and the list stays blank.
		if (listdatas == null || listdatas.size() == 0)
			return;
		ch_adapter = new ChoiceAdapter(ChoiceActivity.this, listdatas);
		slhlistView.setAdapter(ch_adapter);
		ch_adapter.notifyDataSetChanged();
	}

	// 设置部门adapter
	void setAdapterDepart() {
		listdatas = listdatasDepart;
		// An empty department list is shown empty, so rows tapped are rows of listdatas.
		if (listdatas == null)
			return;
		ch_adapter = new ChoiceAdapter(ChoiceActivity.this, listdatas);
		slhlistView.setAdapter(ch_adapter);
		ch_adapter.notifyDataSetChanged();
	}

	// 筛选出与当前用户同部门的人员
	private void chuckData() {
		// The current user's department comes from UitlTools.getUserDataAll. Entries whose
		// department id matches it are copied in list order, so every entry needs a non-null
		// department id.
		if (listdatas == null || listdatas.size() == 0)
			return;
		int size = listdatas.size();
		String departid = UitlTools.getUserDataAll(ChoiceActivity.this)
				.getDepartmentId();
		for (int i = 0; i < size; i++) {
			UserInfoObj obj = listdatas.get(i);
			if (obj.getDepartmentId().equals(departid)) {
				listdatasDepart.add(obj);
			}
		}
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
