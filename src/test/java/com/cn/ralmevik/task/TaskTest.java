/*
 * Covers the Task screen. task() stores a task straight on the server, counts() reads a tab's four
 * numbers as today/later/over/overdue, listWith finds the list showing a title and longPress holds
 * the first row. The tests check the screen after it is made again, how tasks split over the four
 * tabs by role and date, opening details, deleting by long press and the add button.
 */
package com.cn.ralmevik.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.ralmevik.AppTestBase;
import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.task.Task;
import com.cn.ralmevik.moudle.task.TaskDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

public class TaskTest extends AppTestBase {
	static String day(int offset) {
		// The offset is whole days from now in the default time zone, and the L keeps the product
		// a long, so day(-1) is yesterday's date and day(3) the date three days ahead.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	static String task(String title, int from, int to, UserInfoObj manager, UserInfoObj report, UserInfoObj related, UserInfoObj creator) {
		// The JSON is built by joining strings, so a title must not hold a quote; userId names the
		// single related person.
		post("createTask.html", "data", "{\"title\":\"" + title + "\",\"description\":\"内容\",\"createTime\":\"" + day(from) + "\",\"cutOffTime\":\"" + day(to)
				+ "\",\"status\":\"1\",\"managerUser\":\"" + manager.getId() + "\",\"reportLeader\":\"" + report.getId() + "\",\"createUser\":\"" + creator.getId()
				+ "\",\"userId\":\"" + related.getId() + "\"}");
		return title;
	}

	static String counts(Fragment f) {
		View v = f.getView();
		return ((TextView) v.findViewById(R.id.textView_today_number)).getText() + "/" + ((TextView) v.findViewById(R.id.textView_later_number)).getText()
				+ "/" + ((TextView) v.findViewById(R.id.textView_over_number)).getText() + "/" + ((TextView) v.findViewById(R.id.textView_overdue_number)).getText();
	}

	static ListView listWith(View v, String title) {
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			// A list that has no adapter yet is skipped rather than read.
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
				if (((TaskObj) l.getAdapter().getItem(i)).getTitle().equals(title))
					return l;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listWith(((ViewGroup) v).getChildAt(i), title);
				if (l != null)
					return l;
			}
		return null;
	}

	/** Presses the first row for a second, as a finger does. */
	static void longPress(ListView list) {
		// The touch lands 5 pixels below the top of the first visible row, at x 10.
		float y = list.getChildAt(0).getTop() + 5;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The clock advances a full second between down and up, so the list takes this as a long
		// press rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen made again (the phone turned): one list, and the tasks fill it. */
	@Test
	public void turnedScreenShowsOneFilledList() {
		UserInfoObj me = loggedIn("li@ex.com", "李雷", "c1", "d11");
		task("周报汇总", -1, 1, me, me, me, me);
		// recreate() rebuilds the activity as a turned screen does; exactly one fragment must
		// exist afterwards, with the task counted.
		Task t = Robolectric.buildActivity(Task.class).setup().recreate().get();
		waitFor(() -> counts(t.getSupportFragmentManager().getFragments().get(0)).equals("1/0/0/0"));
		assertEquals(1, t.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void tabsListTasksByRoleAndDayAndOpenDetails() {
		UserInfoObj me = loggedIn("li@ex.com", "李雷", "c1", "d11");
		UserInfoObj han = register("han@ex.com", "secret1", "韩梅梅", "c1", "d11");
		UserInfoObj wang = register("wang@ex.com", "secret1", "王芳", "c1", "d12");
		task("周报汇总", -1, 1, me, han, wang, wang);
		task("季度计划", 2, 5, me, wang, han, han);
		task("旧账核对", -5, -2, me, han, wang, wang);
		task("已结项", -5, -2, me, han, wang, wang);
		// StubServer.next draws users and tasks from one counter, so after a reset the three users
		// take u1 to u3 and the fourth task created here is t7.
		post("modifyTaskStatus.html", "data", "{\"id\":\"t7\",\"status\":\"2\"}"); // t7: 已结项, after users u1-u3
		task("相关的", 0, 0, wang, han, me, han);
		task("汇报的", 1, 3, han, me, wang, wang);
		String mine = task("我建的", -3, -1, han, wang, wang, me);

		Task t = Robolectric.buildActivity(Task.class).setup().get();
		List<Fragment> fs = t.getSupportFragmentManager().getFragments();
		// The first tab counts tasks this user manages: one running today, one starting in two
		// days, one completed and one past its cut-off.
		waitFor(() -> counts(fs.get(0)).equals("1/1/1/1"));
		ListView today = listWith(fs.get(0).getView(), "周报汇总");
		today.performItemClick(null, 0, 0);
		Intent details = nextStarted(t);
		assertEquals(TaskDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("周报汇总", ((List<TaskObj>) details.getSerializableExtra("listone")).get(0).getTitle());

		t.findViewById(R.id.act_task_tv_relevantbar).performClick();
		// Each tab's fragment appears on its first tap, so the fragment count grows to two, three
		// and four. The relevant tab holds the task of today only, the reporter tab the one
		// starting tomorrow, and the created tab the overdue one.
		waitFor(() -> t.getSupportFragmentManager().getFragments().size() == 2 && counts(t.getSupportFragmentManager().getFragments().get(1)).equals("1/0/0/0"));
		t.findViewById(R.id.act_task_tv_reporter).performClick();
		waitFor(() -> t.getSupportFragmentManager().getFragments().size() == 3 && counts(t.getSupportFragmentManager().getFragments().get(2)).equals("0/1/0/0"));
		t.findViewById(R.id.act_task_tv_mycreate).performClick();
		waitFor(() -> t.getSupportFragmentManager().getFragments().size() == 4 && counts(t.getSupportFragmentManager().getFragments().get(3)).equals("0/0/0/1"));

		Fragment created = t.getSupportFragmentManager().getFragments().get(3);
		created.getView().findViewById(R.id.layout_overdue).performClick();
		ListView overdue = listWith(created.getView(), mine);
		// Idling lets the overdue page fill its list before the long press.
		shadowOf(Looper.getMainLooper()).idle();
		longPress(overdue);
		assertNull(nextStarted(t)); // a long press opens no details
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认删除此任务", ((TextView) d.findViewById(R.id.dialog_tv_title)).getText().toString());
		// The confirm dialog's right button deletes; the server is then queried to make sure the
		// task is gone there too.
		d.findViewById(R.id.dialog_tv_btnright).performClick();
		waitFor(() -> "删除任务成功".equals(ShadowToast.getTextOfLatestToast()) && counts(created).equals("0/0/0/0"));
		assertFalse(post("queryTaskBy.html", "data", "{\"createUser\":\"" + me.getId() + "\"}").contains(mine));

		t.findViewById(R.id.act_task_tv_btn_right).performClick();
		assertEquals("com.cn.ralmevik.moudle.task.AddTask", nextStarted(t).getComponent().getClassName());
	}
}
