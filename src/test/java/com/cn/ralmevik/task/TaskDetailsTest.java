/*
 * Opens TaskDetails as a user does, through a row on the first tab of the Task screen. A task is
 * edited and saved, then marked complete, after which it appears on the third page and is
 * read-only. open() picks the page by index and waits for a list that holds the title.
 */
package com.cn.ralmevik.task;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.ralmevik.AppTestBase;
import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.task.Task;
import com.cn.ralmevik.moudle.task.TaskDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TaskDetailsTest extends AppTestBase {

	/** Opens Task and taps the row of that title on the 负责 tab's page of that index, as the user does. */
	static TaskDetails open(String title, int page) {
		Task t = Robolectric.buildActivity(Task.class).setup().get();
		Fragment duty = t.getSupportFragmentManager().getFragments().get(0);
		// Page indexes follow this array: 0 today, 1 later, 2 over, 3 overdue, the same order
		// counts() reads in TaskTest.
		int[] layouts = {R.id.layout_today, R.id.layout_later, R.id.layout_over, R.id.layout_overdue};
		duty.getView().findViewById(layouts[page]).performClick();
		waitFor(() -> TaskTest.listWith(duty.getView(), title) != null);
		ListView list = TaskTest.listWith(duty.getView(), title);
		// Position 0 is clicked; this test has one task on each page it opens.
		list.performItemClick(null, 0, 0);
		Intent in = nextStarted(t);
		return Robolectric.buildActivity(TaskDetails.class, in).setup().get();
	}

	@Test
	public void editsSavesCompletesAndThenIsReadOnly() {
		UserInfoObj me = loggedIn("li@ex.com", "李雷", "c1", "d11");
		UserInfoObj han = register("han@ex.com", "secret1", "韩梅梅", "c1", "d11");
		UserInfoObj wang = register("wang@ex.com", "secret1", "王芳", "c1", "d12");
		// The task began yesterday and ends in two days, so it is on page 0; moving the cut-off to
		// day 5 keeps it there for the second open.
		TaskTest.task("写方案", -1, 2, me, han, wang, wang);

		TaskDetails d = open("写方案", 0);
		EditText title = d.findViewById(R.id.act_addtask_et_title);
		assertEquals("写方案", title.getText().toString());
		title.setText("写方案初稿");
		AddTaskTest.pickDate(d, R.id.act_addtask_layout_cutofftime, TaskTest.day(5));
		d.findViewById(R.id.act_base_btn_right).performClick();
		waitFor(d::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String stored = post("queryTaskBy.html", "data", "{\"managerUser\":\"" + me.getId() + "\"}");
		assertTrue(stored, stored.contains("\"title\":\"写方案初稿\"") && stored.contains("\"cutOffTime\":\"" + TaskTest.day(5) + "\"")
				&& stored.contains("\"reportLeader\":\"" + han.getId() + "\"") && stored.contains("\"realName\":\"王芳\""));

		d = open("写方案初稿", 0);
		d.findViewById(R.id.act_addtask_btn_changeCompleteStatus).performClick();
		waitFor(d::isFinishing);
		// Completing sets the stored status to 2, and the task is then opened from page 2.
		assertTrue(post("queryTaskBy.html", "data", "{\"managerUser\":\"" + me.getId() + "\"}").contains("\"status\":\"2\""));

		d = open("写方案初稿", 2);
		assertFalse(d.findViewById(R.id.act_addtask_et_title).isEnabled());
		assertEquals(View.GONE, d.findViewById(R.id.act_addtask_btn_changeCompleteStatus).getVisibility());
		d.findViewById(R.id.act_base_btn_right).performClick();
		assertEquals("已完成不能修改", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
	}
}
