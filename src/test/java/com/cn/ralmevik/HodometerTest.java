/*
 * Tests the trip-log screen, which lists every user of the company for the picked day with
 * morning, afternoon and night entries. The own row comes first and is editable, and a name search
 * filters the list. openTrips registers users and posts trips directly to the server, then pickDay
 * taps a day in the week pager and waits for a new adapter. rows flattens the adapter into a
 * compact string for assertions, and the last test pages through the details screen ten entries at
 * a time.
 */
package com.cn.ralmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.cn.ralmevik.moudle.hodometer.Hodometer;
import com.cn.ralmevik.moudle.hodometer.HodometerDetails;
import com.cn.ralmevik.moudle.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

public class HodometerTest extends AppTestBase {
	/**
	 * me is the logged-in user; han and li are kept so their ids can be checked on the screens
	 * they open.
	 */
	private UserInfoObj me, han, li;
	/**
	 * The seven dates (yyyy-MM-dd) of the week at pager position 5000, from getNowWeek.
	 */
	private List<String> week;

	private void trip(UserInfoObj u, String day, String slot, String content) {
		// The server answers a created trip with the JSON string "true", quotes included.
		assertEquals("\"true\"", post("createTrip.html", "trip", "{\"createTime\":\"" + day + "\",\"timeslot\":\"" + slot
				+ "\",\"content\":\"" + content + "\",\"userId\":\"" + u.getId() + "\"}"));
	}

	/** Three users besides the logged-in one; 韩梅梅 has entries on 14 days, one today. */
	private Hodometer openTrips() {
		me = loggedIn("me@ex.com", "王小明", "c1", "d11");
		han = register("han@ex.com", "secret1", "韩梅梅", "c1", "d11");
		li = register("li@ex.com", "secret1", "李雷", "c1", "d12");
		register("lin@ex.com", "secret1", "林涛", "c1", "d12");
		Hodometer act = Robolectric.buildActivity(Hodometer.class).setup().get();
		week = act.getNowWeek(new Date(), 5000);
		// Thirteen entries before the week's first day plus one today give han 14 entries, more
		// than one details page of ten.
		for (int i = 1; i <= 13; i++) {
			trip(han, LocalDate.parse(week.get(0)).minusDays(i).toString(), "1", "拜访" + i);
		}
		// other is a day of this week that is not today.
		String today = act.getDateTwo(), other = week.get(week.get(0).equals(today) ? 1 : 0);
		// Going by the expected rows, slot "1" fills the morning column, "2" the afternoon and "3"
		// the night.
		trip(han, today, "3", "写报告");
		trip(li, today, "2", "开会");
		trip(li, other, "1", "出差");
		trip(me, today, "1", "培训");
		trip(me, other, "2", "值班");
		pickDay(act, today);
		return act;
	}

	private void pickDay(Hodometer act, String day) {
		pickDay(act, week, day);
	}

	private void pickDay(Hodometer act, List<String> week, String day) {
		ViewPager pager = act.findViewById(R.id.act_hodo_myc_viewpager);
		int[] ids = {R.id.radio_nub_1, R.id.radio_nub_2, R.id.radio_nub_3, R.id.radio_nub_4, R.id.radio_nub_5, R.id.radio_nub_6, R.id.radio_nub_7};
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page is matched by its first radio's label against the day part of the week's
			// first date, via substring(8).
			if (((TextView) page.findViewById(ids[0])).getText().toString().equals(week.get(0).substring(8))) {
				// The screen sets a new adapter when a day's trips load, so waiting for a
				// different adapter object ensures the new day's data is in.
				Object old = act.ListView.getAdapter();
				// A day outside the week gives index -1, which makes the array access throw.
				page.findViewById(ids[week.indexOf(day)]).performClick();
				waitFor(() -> act.ListView.getAdapter() != old);
				return;
			}
		}
		throw new AssertionError("week not shown");
	}

	/** The shown rows: name, am, pm, night. */
	private static String rows(XListView list) {
		// Idling first lets pending answers and filter results reach the adapter before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder b = new StringBuilder();
		ListAdapter a = list.getAdapter();
		// The first and last adapter items are not user rows (the details test taps the last one
		// to load more), so the count minus two is the number of rows.
		for (int i = 1; i < a.getCount() - 1; i++) {
			ViewGroup row = (ViewGroup) a.getView(i, null, list);
			for (int j = 0; j < 4; j++) {
				// Columns are joined by commas and each row ends with a semicolon, e.g.
				// "李雷,,开会,;".
				b.append(((TextView) row.getChildAt(j)).getText()).append(j < 3 ? "," : ";");
			}
		}
		return b.toString();
	}

	@Test
	public void tripsOfADayOwnRowEditableSearchAndDetails() {
		Hodometer act = openTrips();
		// The own row is labelled 我自己 and comes first; users with no entries, like 林涛, still get
		// an empty row.
		String all = "我自己,培训,,;韩梅梅,,,写报告;李雷,,开会,;林涛,,,;";
		assertEquals(all, rows(act.ListView));
		String other = week.get(week.get(0).equals(act.getDateTwo()) ? 1 : 0);
		pickDay(act, other);
		assertEquals("我自己,,值班,;韩梅梅,,,;李雷,出差,,;林涛,,,;", rows(act.ListView));
		((ViewPager) act.findViewById(R.id.act_hodo_myc_viewpager)).setCurrentItem(4999);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> before = act.getNowWeek(new Date(), 4999);
		pickDay(act, before, before.get(6));
		assertEquals("我自己,,,;韩梅梅,拜访1,,;李雷,,,;林涛,,,;", rows(act.ListView));
		((ViewPager) act.findViewById(R.id.act_hodo_myc_viewpager)).setCurrentItem(5000);

		// the own row is laid out first: type into its night field and leave it
		pickDay(act, act.getDateTwo());
		// Child 0 is not a user row, so more than two children means the own row at index 1 has
		// been laid out.
		waitFor(() -> act.ListView.getChildCount() > 2);
		EditText night = act.ListView.getChildAt(1).findViewById(R.id.itemtop_editText_night);
		night.requestFocus();
		night.setText("加班");
		// Moving focus away is what sends the entry, and the wait polls the server until it is
		// stored.
		act.findViewById(R.id.act_hodometer_et_ch).requestFocus();
		assertFalse(night.hasFocus());
		waitFor(() -> post("queryTrip.html", "createTime", act.getDateTwo(), "userId", me.getId()).contains("加班"));
		pickDay(act, act.getDateTwo());
		waitFor(() -> rows(act.ListView).startsWith("我自己,培训,,加班;"));

		EditText search = act.findViewById(R.id.act_hodometer_et_ch);
		search.setText("李");
		// The filter applies as text is typed, and item positions count in the filtered list, so
		// position 1 opens 李雷.
		assertEquals("李雷,,开会,;", rows(act.ListView));
		act.ListView.performItemClick(null, 1, 0);
		assertEquals(li.getId(), nextStarted(act).getStringExtra("id"));
		search.setText("");
		assertEquals(all.replace("培训,,", "培训,,加班"), rows(act.ListView));

		// Tapping the name on the own row opens the user's own id, while tapping the whole row at
		// position 2 opens details for han with id and name extras.
		act.ListView.getChildAt(1).findViewById(R.id.itemtop_textView_name).performClick();
		assertEquals(me.getId(), nextStarted(act).getStringExtra("id"));
		act.ListView.performItemClick(null, 2, 0);
		Intent details = nextStarted(act);
		assertEquals(HodometerDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(han.getId(), details.getStringExtra("id"));
		assertEquals("韩梅梅", details.getStringExtra("name"));
	}

	@Test
	public void searchStaysAppliedOnAnotherDay() {
		Hodometer act = openTrips();
		((EditText) act.findViewById(R.id.act_hodometer_et_ch)).setText("李");
		// The search typed before switching days still filters the new day's rows.
		pickDay(act, week.get(week.get(0).equals(act.getDateTwo()) ? 1 : 0));
		assertEquals("李雷,出差,,;", rows(act.ListView));
		act.ListView.performItemClick(null, 1, 0);
		assertEquals(li.getId(), nextStarted(act).getStringExtra("id"));
	}

	/** A sent entry is kept when the own row is drawn again, and changing it back is sent too. */
	@Test
	public void ownEntryKeptAfterSendAndChangedBack() {
		Hodometer act = openTrips();
		EditText search = act.findViewById(R.id.act_hodometer_et_ch);
		// The second round changes the value back, proving that a value equal to the one first
		// loaded is still sent.
		for (String am : new String[]{"培训改期", "培训"}) {
			waitFor(() -> act.ListView.getChildCount() > 2);
			EditText field = act.ListView.getChildAt(1).findViewById(R.id.itemtop_editText_am);
			field.requestFocus();
			field.setText(am);
			search.requestFocus();
			// The value is matched with quotes, so "培训" does not match inside "培训改期".
			waitFor(() -> post("queryTrip.html", "createTime", act.getDateTwo(), "userId", me.getId()).contains("\"" + am + "\""));
			// Toggling the search between a filter and none makes the list draw the own row again,
			// and it must show the sent value.
			search.setText(search.length() == 0 ? "王" : "");
			String shown = rows(act.ListView);
			assertTrue(shown, shown.startsWith("我自己," + am + ",,;"));
		}
	}

	@Test
	public void detailsTenAtATimeNewestFirst() {
		Hodometer trips = openTrips();
		trips.ListView.performItemClick(null, 2, 0);
		HodometerDetails act = Robolectric.buildActivity(HodometerDetails.class, nextStarted(trips)).setup().get();
		XListView list = act.findViewById(R.id.act_hodometerdetails_listView);
		waitFor(() -> list.getAdapter() != null);
		// Newest first: today's night entry, then the day before the week's start.
		String first = trips.getDateTwo() + ",,,写报告;" + LocalDate.parse(week.get(0)).minusDays(1) + ",拜访1,,;";
		assertTrue(rows(list).startsWith(first));
		assertEquals(10, list.getAdapter().getCount() - 2);
		// The first footer tap loads the last 4 of han's 14 entries; the second finds no more, so
		// the count stays 14.
		for (int n : new int[]{14, 14}) {
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			// Idling half a second of main-looper time lets the next page reach the list.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(n, list.getAdapter().getCount() - 2);
		}
		assertTrue(rows(list).startsWith(first));
		assertTrue(rows(list).endsWith(LocalDate.parse(week.get(0)).minusDays(13) + ",拜访13,,;"));
	}
}
