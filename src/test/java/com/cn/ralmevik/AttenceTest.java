/*
 * Tests the attendance screen against the stub server and simulated GPS fixes. punch taps the
 * punch button, delivers a fix, waits for the confirm dialog, checks its place and confirms,
 * returning the time the dialog showed. The second test posts records for other days straight to
 * the server, then taps days in the week pager and checks which record and button state each day
 * shows. page finds a week's page by the day-of-month label on its first radio.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.ralmevik.moudle.attence.Attence;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AttenceTest extends AppTestBase {
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The logged-in user, whose id is used to post and query records directly on the server.
	 */
	private UserInfoObj user;

	@Before
	public void logIn() {
		user = loggedIn("li@ex.com", "李雷", "c1", "d11");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the punch button, gets a fix, checks the place in the confirm dialog and confirms; returns its time. */
	private String punch(Attence act, double lat, double lng, String place) {
		act.btn_SumitWork.performClick();
		fix(lat, lng);
		// The dialog appears only after the fix is handled, so the wait is for it to be showing,
		// not merely created.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(place, text(root, R.id.view_dialog_tv_place));
		// The time is read before confirming, because the caller then waits for the screen to show
		// this exact string.
		String time = text(root, R.id.view_dialog_tv_time);
		root.findViewById(R.id.dialog_tv_btnright).performClick();
		return time;
	}

	@Test
	public void punchInThenOut() {
		Attence act = Robolectric.buildActivity(Attence.class).setup().get();
		assertEquals("上班打卡", act.btn_SumitWork.getText().toString());

		String up = punch(act, 39.984, 116.307, "39.984000, 116.307000");
		assertTrue(up, up.startsWith(DAY.format(new Date())));
		waitFor(() -> act.tv_UpTime.getText().toString().equals(up));
		assertEquals("39.984000, 116.307000", act.tv_UpPlace.getText().toString());
		assertEquals("下班打卡", act.btn_SumitWork.getText().toString());

		fix(39.990, 116.310); // walked elsewhere: that is now the last known fix
		String down = punch(act, 39.990, 116.310, "39.990000, 116.310000");
		waitFor(() -> act.tv_DownTime.getText().toString().equals(down));
		assertEquals("39.990000, 116.310000", act.tv_DownPlace.getText().toString());
		assertEquals(up, act.tv_UpTime.getText().toString());
		// After both punches the button is hidden as GONE, while a day with no record leaves it
		// INVISIBLE.
		assertEquals(View.GONE, act.btn_SumitWork.getVisibility());
		// Querying the server directly proves that both times and the later place were stored, not
		// just shown.
		String stored = post("queryAttendance.html", "userId", user.getId(), "uptime", DAY.format(new Date()));
		assertTrue(stored, stored.contains(up) && stored.contains(down) && stored.contains("39.990000, 116.310000"));
	}

	/** The week page whose Monday is that date; its radio buttons show the days of the month. */
	private static ViewGroup page(ViewPager pager, Calendar monday) {
		// The radio labels are two-digit days of the month, so a Monday on the 5th is found by
		// "05".
		String dd = String.format("%02d", monday.get(Calendar.DAY_OF_MONTH));
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup p = (ViewGroup) pager.getChildAt(i);
			if (text(p, R.id.radio_nub_1).equals(dd)) {
				return p;
			}
		}
		throw new AssertionError("no page for " + DAY.format(monday.getTime()));
	}

	@Test
	public void otherDaysAndWeeksShowTheirRecords() {
		Calendar monday = Calendar.getInstance();
		// Steps back to this week's Monday, treating Sunday as the week's last day: on Sunday it
		// goes back 6, and otherwise by MONDAY minus today, e.g. Thursday gives 2 - 5 = -3.
		monday.add(Calendar.DATE, monday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -6 : Calendar.MONDAY - monday.get(Calendar.DAY_OF_WEEK));
		// monday keeps the current time of day, so whole days since it give today's index from 0
		// to 6, e.g. 3 on Thursday.
		int todayIndex = (int) ((System.currentTimeMillis() - monday.getTimeInMillis()) / 86400000L);
		// other and empty are two days of this week that are distinct from each other and from
		// today: 0 and 6 unless today is Monday (1 and 6) or Sunday (0 and 5).
		int other = todayIndex == 0 ? 1 : 0, empty = todayIndex == 6 ? 5 : 6;
		Calendar day = (Calendar) monday.clone();
		day.add(Calendar.DATE, other);
		String d = DAY.format(day.getTime());
		// The other day gets a full record, created with a start and then modified with an end;
		// today gets only a start.
		post("createAttendance.html", "data", "{\"userId\":\"" + user.getId() + "\",\"upTime\":\"" + d + " 08:55:00\",\"uplocation\":\"东门\"}");
		post("modifyAttendance.html", "data", "{\"userId\":\"" + user.getId() + "\",\"downTime\":\"" + d + " 18:05:00\",\"downlocation\":\"西门\"}");
		String today = DAY.format(new Date());
		post("createAttendance.html", "data", "{\"userId\":\"" + user.getId() + "\",\"upTime\":\"" + today + " 09:01:00\",\"uplocation\":\"东门\"}");

		Attence act = Robolectric.buildActivity(Attence.class).setup().get();
		ViewPager pager = act.findViewById(R.id.act_attence_myc_viewpager);
		int[] radios = {R.id.radio_nub_1, R.id.radio_nub_2, R.id.radio_nub_3, R.id.radio_nub_4, R.id.radio_nub_5, R.id.radio_nub_6, R.id.radio_nub_7};
		// Tapping a day makes the screen load that day's record from the server, so the test waits
		// until the end place arrives.
		page(pager, monday).findViewById(radios[other]).performClick();
		waitFor(() -> act.tv_DownPlace.getText().toString().equals("西门"));
		assertEquals(d, text(act.getWindow().getDecorView(), R.id.act_attence_tv_titletime));
		assertEquals(d + " 08:55:00", act.tv_UpTime.getText().toString());
		assertEquals("东门", act.tv_UpPlace.getText().toString());
		assertEquals(d + " 18:05:00", act.tv_DownTime.getText().toString());
		assertEquals(View.GONE, act.btn_SumitWork.getVisibility());

		page(pager, monday).findViewById(radios[todayIndex]).performClick(); // checked in, not yet out
		// "下班地点" is the placeholder for a missing end place, so seeing it shows that today's
		// record has loaded.
		waitFor(() -> act.tv_DownPlace.getText().toString().equals("下班地点"));
		assertEquals(today + " 09:01:00", act.tv_UpTime.getText().toString());
		assertEquals("下班打卡", act.btn_SumitWork.getText().toString());
		assertTrue(act.btn_SumitWork.isShown() && act.btn_SumitWork.isEnabled());

		// On the empty day all four fields fall back to their placeholders and the button is not
		// offered.
		page(pager, monday).findViewById(radios[empty]).performClick();
		waitFor(() -> act.tv_UpTime.getText().toString().equals("上班时间"));
		assertEquals("下班地点", act.tv_DownPlace.getText().toString());
		assertEquals("上班地点", act.tv_UpPlace.getText().toString());
		assertEquals("下班时间", act.tv_DownTime.getText().toString());
		assertEquals(View.INVISIBLE, act.btn_SumitWork.getVisibility());

		for (int step : new int[] {1, -1}) { // swiped to next week, then back to the week before this one
			// Position 5000 is this week, so 5001 is the next week and 4999 the one before; the
			// second pass jumps straight from 5001 to 4999.
			pager.setCurrentItem(5000 + step, false);
			Calendar m = (Calendar) monday.clone();
			m.add(Calendar.DATE, 7 * step);
			// The third radio is the week's Monday plus two days, and the title must show that
			// date.
			page(pager, m).findViewById(R.id.radio_nub_3).performClick();
			m.add(Calendar.DATE, 2);
			assertEquals(DAY.format(m.getTime()), text(act.getWindow().getDecorView(), R.id.act_attence_tv_titletime));
		}
		assertEquals(3, pager.getChildCount()); // that week and its two neighbours: pages left behind are removed
	}
}
