/*
 * Exercises the add-task form. openChoice and pick drive ChoiceActivity for the people rows and
 * hand its result back, pickDate sets a date through the DatePickerDialog, and saveToast taps save
 * and reads the message. One test fills one field at a time to see each required-field message in
 * order, then saves and checks the stored task and the Task tab counts. The other checks a
 * cancelled date picker. The helpers are package-visible for the other task tests.
 */
package com.cn.ralmevik.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.ralmevik.AppTestBase;
import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.task.AddTask;
import com.cn.ralmevik.moudle.task.ChoiceActivity;
import com.cn.ralmevik.moudle.task.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddTaskTest extends AppTestBase {

	/** Taps a row of the add/details form, waiting until the people have come from the server. */
	static Intent openChoice(Activity form, int row, int people) {
		// The one-slot array lets the lambda pass the last started intent out.
		Intent[] started = new Intent[1];
		// Each try taps the row again and takes the intent it started; the wait ends once its list
		// extra holds the expected number of people, meaning they have loaded.
		waitFor(() -> {
			form.findViewById(row).performClick();
			started[0] = nextStarted(form);
			return ((List<?>) started[0].getSerializableExtra("list")).size() == people;
		});
		return started[0];
	}

	/** Taps the named people in ChoiceActivity and confirms; hands the result back to the form. */
	static ChoiceActivity pick(Activity form, int row, int people, String... names) {
		Intent in = openChoice(form, row, people);
		ChoiceActivity c = Robolectric.buildActivity(ChoiceActivity.class, in).setup().get();
		StickyListHeadersListView list = c.findViewById(R.id.act_choice_list);
		ListView rows = list.getWrappedList();
		// For each wanted name every row is scanned and the match clicked, so several names pick
		// several people.
		for (String name : names)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (((UserInfoObj) list.getAdapter().getItem(i)).getRealName().equals(name))
					rows.performItemClick(null, i, i);
		c.findViewById(R.id.act_choice_tv_sure).performClick();
		assertTrue(c.isFinishing());
		// The finished ChoiceActivity's result code and intent are delivered to the form here, as
		// on a return to it.
		shadowOf(form).receiveResult(in, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		return c;
	}

	static void pickDate(Activity form, int row, String day) {
		form.findViewById(row).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = day.split("-");
		// DatePicker months count from zero, so a month part of 03 becomes 2.
		d.getDatePicker().updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the button before the caller reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String saveToast(Activity form) {
		form.findViewById(R.id.act_base_btn_right).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void fillsEachFieldAndSavesTheTask() {
		UserInfoObj me = loggedIn("li@ex.com", "李雷", "c1", "d11");
		UserInfoObj han = register("han@ex.com", "secret1", "韩梅梅", "c1", "d11");
		UserInfoObj wang = register("wang@ex.com", "secret1", "王芳", "c1", "d12");
		ActivityController<Task> tasks = Robolectric.buildActivity(Task.class).setup();
		tasks.get().findViewById(R.id.act_task_tv_btn_right).performClick();
		AddTask a = Robolectric.buildActivity(AddTask.class, nextStarted(tasks.get())).setup().get();

		assertEquals("任务标题不能为空", saveToast(a));
		((EditText) a.findViewById(R.id.act_addtask_et_title)).setText("整理合同");
		assertEquals("任务内容不能为空", saveToast(a));
		((EditText) a.findViewById(R.id.act_addtask_et_content)).setText("把去年的合同归档");
		assertEquals("汇报人不能为空", saveToast(a));
		// Three people are expected: the logged-in user and the two just registered, all in
		// company c1.
		pick(a, R.id.act_addtask_layout_reporter, 3, "韩梅梅");
		assertEquals("韩梅梅", ((TextView) a.findViewById(R.id.act_addtask_tv_reporter)).getText().toString());
		assertEquals("负责人不能为空", saveToast(a));
		pick(a, R.id.act_addtask_layout_managerUser, 3, "李雷");
		assertEquals("相关负责人不能为空", saveToast(a));
		pick(a, R.id.act_addtask_layout_about, 3, "王芳", "韩梅梅");
		assertEquals("开始时间不能为空", saveToast(a));
		pickDate(a, R.id.act_addtask_layout_starttime, TaskTest.day(0));
		assertEquals("截止时间不能为空", saveToast(a));
		pickDate(a, R.id.act_addtask_layout_cutofftime, TaskTest.day(3));
		assertEquals(TaskTest.day(0) + " " + TaskTest.day(3), ((TextView) a.findViewById(R.id.act_addtask_tv_starttime)).getText() + " "
				+ ((TextView) a.findViewById(R.id.act_addtask_tv_cutofftime)).getText());

		a.findViewById(R.id.act_base_btn_right).performClick();
		waitFor(a::isFinishing);
		assertEquals("添加任务成功", ShadowToast.getTextOfLatestToast());
		// Querying by the reporter's id returns the saved task as JSON; the checks cover creator,
		// manager and both related people with their names.
		String stored = post("queryTaskBy.html", "data", "{\"reportLeader\":\"" + han.getId() + "\"}");
		assertTrue(stored, stored.contains("\"createUser\":\"" + me.getId() + "\"") && stored.contains("\"managerUser\":\"" + me.getId() + "\"")
				&& stored.contains("{\"id\":\"" + han.getId() + "\",\"realName\":\"韩梅梅\"}") && stored.contains("{\"id\":\"" + wang.getId() + "\",\"realName\":\"王芳\"}"));

		// The saved task runs from today to three days ahead, so after the pause and resume the
		// first tab and the created tab each expect it in the first of the four counts.
		Task t = tasks.pause().resume().get();
		waitFor(() -> TaskTest.counts(t.getSupportFragmentManager().getFragments().get(0)).equals("1/0/0/0"));
		t.findViewById(R.id.act_task_tv_mycreate).performClick();
		waitFor(() -> TaskTest.counts(t.getSupportFragmentManager().getFragments().get(1)).equals("1/0/0/0"));
	}

	@Test
	public void aCancelledStartPickerLeavesTheStartDate() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		AddTask a = Robolectric.buildActivity(AddTask.class).setup().get();
		pickDate(a, R.id.act_addtask_layout_starttime, TaskTest.day(0));
		// Reopening the start picker and cancelling must keep the chosen start date, which is read
		// after the cut-off date is set.
		a.findViewById(R.id.act_addtask_layout_starttime).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickDate(a, R.id.act_addtask_layout_cutofftime, TaskTest.day(3));
		assertEquals(TaskTest.day(0), ((TextView) a.findViewById(R.id.act_addtask_tv_starttime)).getText().toString());
	}
}
