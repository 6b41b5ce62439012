/*
 * Checks ChoiceActivity as opened from the add-task form. rows() renders the list as department
 * headers and names. The tests compare that rendering for the whole company and for the user's own
 * department, then check what is handed back with a pick and without one.
 */
package com.cn.ralmevik.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.ralmevik.AppTestBase;
import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.task.AddTask;
import com.cn.ralmevik.moudle.task.ChoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChoiceActivityTest extends AppTestBase {

	/** Each row as "header:name", the header being the department the list shows above it. */
	static String rows(ChoiceActivity c) {
		StickyListHeadersListView list = c.findViewById(R.id.act_choice_list);
		StickyListHeadersAdapter a = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			TextView header = a.getHeaderView(i, null, list).findViewById(R.id.item_choice_header_departmentname);
			TextView name = ((android.view.View) a.getView(i, null, list)).findViewById(R.id.item_choice_content_name);
			// A header is written for the first row and wherever the header id changes, and later
			// rows under the same header are joined by commas. Two people under one department
			// give " [研发部] 李雷,韩梅梅", and trim drops the leading space.
			s.append(i == 0 || a.getHeaderId(i) != a.getHeaderId(i - 1) ? " [" + header.getText() + "] " : ",").append(name.getText());
		}
		return s.toString().trim();
	}

	@Test
	public void listsPeopleByDepartmentAndReturnsThePick() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		register("wang@ex.com", "secret1", "王芳", "c1", "d12");
		UserInfoObj han = register("han@ex.com", "secret1", "韩梅梅", "c1", "d11");
		register("zhao@ex.com", "secret1", "赵强", "c1", "d13");
		AddTask form = Robolectric.buildActivity(AddTask.class).setup().get();
		// Four people are expected: the logged-in user and the three registered, all in c1.
		Intent in = AddTaskTest.openChoice(form, R.id.act_addtask_layout_reporter, 4);
		ChoiceActivity c = Robolectric.buildActivity(ChoiceActivity.class, in).setup().get();
		assertEquals("[行政部] 赵强 [市场部] 王芳 [研发部] 李雷,韩梅梅", rows(c));

		// Limiting the list to the own department leaves the two people of d11.
		c.findViewById(R.id.act_choice_depart).performClick();
		assertEquals("[研发部] 李雷,韩梅梅", rows(c));
		((StickyListHeadersListView) c.findViewById(R.id.act_choice_list)).getWrappedList().performItemClick(null, 1, 1);
		// Position 1 of the filtered list, clicked above, is the second d11 person.
		assertEquals("选择了:韩梅梅", ((TextView) c.findViewById(R.id.act_choice_tv_show)).getText().toString());
		c.findViewById(R.id.act_choice_tv_sure).performClick();
		// A confirmed pick finishes with result code 20 and the person's name and id as extras;
		// the last test shows code 10 when nothing was picked.
		assertEquals(20, shadowOf(c).getResultCode());
		assertEquals("韩梅梅", shadowOf(c).getResultIntent().getStringExtra("reportName"));
		assertEquals(han.getId(), shadowOf(c).getResultIntent().getStringExtra("reportID"));
	}

	@Test
	public void ownDepartmentWithNobodyInItShowsNobody() {
		UserInfoObj me = loggedIn("li@ex.com", "李雷", "c1", "d11");
		// The server now places the user in d12 while the saved login still says d11. The
		// own-department filter then finds nobody, and the whole list holds just the user and the
		// d13 person, who is first.
		post("modifyUser.html", "user", "{\"id\":\"" + me.getId() + "\",\"departmentId\":\"d12\"}"); // moved since the login
		register("zhao@ex.com", "secret1", "赵强", "c1", "d13");
		AddTask form = Robolectric.buildActivity(AddTask.class).setup().get();
		ChoiceActivity c = Robolectric.buildActivity(ChoiceActivity.class, AddTaskTest.openChoice(form, R.id.act_addtask_layout_reporter, 2)).setup().get();
		c.findViewById(R.id.act_choice_depart).performClick();
		assertEquals("", rows(c));
		c.findViewById(R.id.act_choice_all).performClick();
		((StickyListHeadersListView) c.findViewById(R.id.act_choice_list)).getWrappedList().performItemClick(null, 0, 0);
		assertEquals("选择了:赵强", ((TextView) c.findViewById(R.id.act_choice_tv_show)).getText().toString());
	}

	@Test
	public void confirmingWithoutAPickLeavesTheFormAsItWas() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
		AddTask form = Robolectric.buildActivity(AddTask.class).setup().get();
		Intent in = AddTaskTest.openChoice(form, R.id.act_addtask_layout_managerUser, 1);
		ChoiceActivity c = Robolectric.buildActivity(ChoiceActivity.class, in).setup().get();
		c.findViewById(R.id.act_choice_tv_sure).performClick();
		assertEquals(10, shadowOf(c).getResultCode());
		// The form receives the code-10 result, and its manager label must stay empty.
		shadowOf(form).receiveResult(in, 10, shadowOf(c).getResultIntent());
		assertEquals("", ((TextView) form.findViewById(R.id.act_addtask_tv_managerUser)).getText().toString());
	}
}
