/*
 * Drives the attendance settings screen end to end. It opens the screen from the attendance
 * screen's right button, sets start and end times through the time picker, and takes the start
 * place from a simulated GPS fix. It then saves and checks that the attendance screen shows the
 * saved times once it comes back to the front. A second case saves with only one time set and
 * expects a refusal with nothing stored.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.attence.Attence;
import com.cn.ralmevik.moudle.attence.AttenceEdit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttenceEditTest extends AppTestBase {

	/**
	 * Runs before every test: loggedIn registers the user on the stub server and saves it locally,
	 * so both screens start logged in.
	 */
	@Before
	public void logIn() {
		loggedIn("li@ex.com", "李雷", "c1", "d11");
	}

	private static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Taps a time row, turns the picker to hour:minute and presses OK. */
	private static void pickTime(AttenceEdit edit, int row, int hour, int minute) {
		edit.findViewById(row).performClick();
		// getLatestDialog returns the most recently shown dialog, so the row must be tapped first
		// for the picker to be the one found.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing OK must close the picker; if it is still showing, the click never reached the
		// positive button.
		assertFalse(picker.isShowing());
	}

	@Test
	public void settingsAreStoredAndShownOnAttendance() {
		ActivityController<Attence> attence = Robolectric.buildActivity(Attence.class).setup();
		attence.get().btn_Right.performClick();
		// The intent Attence started is reused to build the edit screen, so the edit screen gets
		// whatever extras Attence put on it.
		Intent next = nextStarted(attence.get());
		assertEquals(AttenceEdit.class.getName(), next.getComponent().getClassName());
		// Pausing and stopping the attendance screen lets the later restart go through the same
		// lifecycle as returning from the edit screen.
		attence.pause().stop();

		AttenceEdit edit = Robolectric.buildActivity(AttenceEdit.class, next).setup().get();
		pickTime(edit, R.id.act_attence_edit_layout_uptime, 8, 30);
		pickTime(edit, R.id.act_attence_edit_layout_downtime, 17, 45);
		assertEquals("08:30", text(edit, R.id.act_attence_edit_tv_uptime));
		assertEquals("17:45", text(edit, R.id.act_attence_edit_tv_downtime));
		edit.findViewById(R.id.act_attence_edit_layout_upplace).performClick();
		// Before any fix arrives the screen only toasts that a request is under way, and the place
		// field stays empty.
		assertEquals("正在请求", ShadowToast.getTextOfLatestToast());
		fix(31.230, 121.470);
		// waitFor idles the main looper until the location reaches the field; for example, 31.230,
		// 121.470 is shown with six decimals each.
		waitFor(() -> text(edit, R.id.act_attence_edit_tv_upplace).length() > 0);
		assertEquals("31.230000, 121.470000", text(edit, R.id.act_attence_edit_tv_upplace));

		edit.btn_Right.performClick();
		assertEquals("设置完成", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The place is also kept in the app's local settings, where UitlTools reads it back.
		assertEquals("31.230000, 121.470000", UitlTools.getActenceUpplace(edit));

		attence.restart().start().resume();
		assertEquals("08:30", text(attence.get(), R.id.act_attence_set_time_am));
		assertEquals("17:45", text(attence.get(), R.id.act_attence_set_time_pm));
	}

	@Test
	public void incompleteSettingsAreRefused() {
		AttenceEdit edit = Robolectric.buildActivity(AttenceEdit.class).setup().get();
		pickTime(edit, R.id.act_attence_edit_layout_uptime, 9, 0);
		edit.btn_Right.performClick();
		assertEquals("请全部设置", ShadowToast.getTextOfLatestToast());
		// A refused save keeps the screen open and stores no start time, so the stored value is
		// empty.
		assertFalse(edit.isFinishing());
		assertEquals("", UitlTools.getActenceUptime(edit));
	}
}
