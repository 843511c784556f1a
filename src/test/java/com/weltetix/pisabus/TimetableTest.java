/*
 * Robolectric tests of the timetable search. They fix the search clock through AppUtils' static
 * fields and open the departures grid in one of two ways: through the drawer and the line picker,
 * or straight from an Intent. They then read the grid's rows back as text. times() joins the
 * texttime cell of every row with single spaces, so one string shows the order of departures and
 * where the list rolls over to the next day. Each test calls when() before opening a grid. Later
 * tests also drive the menu and drawer pickers, tap trip notes and call the calendar helpers
 * directly.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TimetableTest extends AppTest {

	/**
	 * Writes straight into static fields, so the moment holds for every later search in the
	 * process until it is changed. The month is 1-based: when(2025, 3, 12, 21, 0) appears as the
	 * title 12-03-2025 21:00.
	 */
	static void when(int year, int month, int day, int hour, int minute) {
		AppUtils.year = year;
		AppUtils.month = month;
		AppUtils.day = day;
		AppUtils.hour = hour;
		AppUtils.minute = minute;
	}

	static GridResultActivity departures(int stopId) {
		// search 2 selects departures by stop, with the stop id passed as a string extra; search
		// 1, used further down, selects by line, direction and stop.
		Intent intent = new Intent().putExtra("search", 2).putExtra("busstop_id", String.valueOf(stopId));
		return Robolectric.buildActivity(GridResultActivity.class, intent).setup().get();
	}

	static String text(GridResultActivity grid, int row, int id) {
		// Passing null as the view to reuse makes the adapter bind a fresh row, so the text read
		// is the adapter's own value for that position.
		return ((TextView) grid.adapter.getView(row, null, grid.gridView).findViewById(id)).getText().toString();
	}

	static String times(GridResultActivity grid) {
		StringBuilder times = new StringBuilder();
		for (int row = 0; row < grid.adapter.getCount(); row++) {
			times.append(text(grid, row, R.id.texttime)).append(' ');
		}
		// trim removes the trailing space; a grid with no rows gives an empty string.
		return times.toString().trim();
	}

	@Test
	public void byLineFromRouteToDepartures() throws Exception {
		MainActivity main = main();
		when(2025, 3, 12, 21, 0);
		// Position and id are both given as the drawer index; index 1 is expected to open
		// SelectBus.
		main.drawerList.performItemClick(null, 1, 1);
		SelectBus select = opened(main, SelectBus.class);
		select.routeSpinner.setSelection(select.routeNames.indexOf("21"));
		// The main looper is idled so that the effects of the spinner selection have run before
		// the direction names are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Stazione FS, Marina di Pisa]", select.directionNames.toString());
		select.directionSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// "Tutte" is the first entry, ahead of the line's three stops.
		assertEquals("[Tutte, Stazione FS, Lungarno Pacinotti, Marina di Pisa]", select.stopNames.toString());
		assertTrue(select.searchButton.isEnabled());
		select.searchButton.performClick();
		GridResultActivity grid = opened(select, GridResultActivity.class);
		// three trips left today, then the next day's from 00:00
		assertEquals("22:20 22:30 22:45 06:20 06:30 06:45 13:20 13:30 13:45 19:20", times(grid));
		// Row 2 (22:45) is today's last trip, so its next-day cell is empty; row 3 (06:20) is the
		// next day's first trip and is marked "domani".
		assertEquals("", text(grid, 2, R.id.textnextday));
		assertEquals("domani", text(grid, 3, R.id.textnextday));
		assertEquals("12-03-2025 21:00", ((TextView) grid.findViewById(R.id.titleInfo)).getText().toString());

		// The map item is expected to start PisaMap with the line name and the direction index 1
		// chosen above, both as strings.
		shadowOf(select).clickMenuItem(R.id.bus_mappath);
		Intent map = shadowOf(select).getNextStartedActivity();
		assertEquals(PisaMap.class.getName(), map.getComponent().getClassName());
		assertEquals("21", map.getStringExtra("buspathmap_name"));
		assertEquals("1", map.getStringExtra("buspathmap_direction"));
	}

	@Test
	public void searchByLineNarrowsToOneStop() throws Exception {
		when(2025, 3, 12, 21, 0);
		Intent intent = new Intent().putExtra("search", 1).putExtra("bus_name", "21")
				.putExtra("bus_direction", "Marina di Pisa").putExtra("bus_busstop", "7");
		GridResultActivity grid = Robolectric.buildActivity(GridResultActivity.class, intent).setup().get();
		// Only five rows: 22:45 today, then 06:45, 13:45, 19:45 and 22:45 of the next day.
		assertEquals("22:45 06:45 13:45 19:45 22:45", times(grid));
		assertEquals("Fermata: Marina di Pisa", text(grid, 0, R.id.textstop));
	}

	@Test
	public void stopListCountsTheTappedStop() throws Exception {
		MainActivity main = main();
		main.drawerList.performItemClick(null, 3, 3);
		ListStop favourites = opened(main, ListStop.class);
		// With no favourites, the list has no items and a toast reports it.
		assertEquals(0, favourites.items.size());
		assertEquals("Nessuna fermata preferita", ShadowToast.getTextOfLatestToast());

		main.drawerList.performItemClick(null, 2, 2);
		ListStop stops = opened(main, ListStop.class);
		assertEquals(7, stops.items.size());
		// Items read "[id]  :name", with two spaces after the bracket, here stop 6, Aeroporto.
		assertEquals("[6]  :Aeroporto", stops.items.get(0));
		ListView list = (ListView) stops.findViewById(R.id.listView);
		// Tapping a stop is expected to start the grid with search 2 and the stop's id, to set its
		// name as the current code and, as the final assertion shows, to add it to the favourites.
		list.performItemClick(null, 0, 0);
		Intent departures = shadowOf(stops).getNextStartedActivity();
		assertEquals(2, departures.getIntExtra("search", 0));
		assertEquals("6", departures.getStringExtra("busstop_id"));
		assertEquals("Aeroporto", AppUtils.getInstance().getCurrentCode());

		main.drawerList.performItemClick(null, 3, 3);
		favourites = opened(main, ListStop.class);
		assertEquals("[[6]  :Aeroporto]", favourites.items.toString());
	}

	@Test
	public void departuresOnAWeekdayAndOnAHoliday() {
		when(2025, 3, 12, 7, 0);
		GridResultActivity grid = departures(1);
		// On Wednesday 12 March 2025 at 07:00, stop 1 lists weekday (Feriale) trips; at the same
		// hour on Thursday 25 December the list differs and is labelled Festivo.
		assertEquals("07:00 07:15 07:16 07:22 07:30 07:45 08:00 08:15 08:16 08:22", times(grid));
		assertEquals("Feriale", ((TextView) grid.findViewById(R.id.typeday)).getText().toString());
		assertEquals("Lam Rossa", text(grid, 0, R.id.textbus));
		assertEquals("Direction:\nOspedale Cisanello", text(grid, 0, R.id.textdir));

		when(2025, 12, 25, 7, 0);
		grid = departures(1);
		assertEquals("07:15 07:30 07:46 07:52 08:15 08:30 08:46 08:52 09:15 09:30", times(grid));
		assertEquals("Festivo", ((TextView) grid.findViewById(R.id.typeday)).getText().toString());
	}

	static String tapNote(GridResultActivity grid, int row) throws InterruptedException {
		// Polls every 10 ms, with no time limit, until grid.cache holds at least two entries;
		// while this thread sleeps, only another thread can fill it.
		while (grid.cache.size() < 2) {
			Thread.sleep(10);
		}
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		grid.gridView.performItemClick(null, row, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A tap that opens no dialog leaves the latest dialog as it was, so comparing identities
		// tells a new dialog from none, and none gives null.
		return dialog == before ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aTripsNoteShowsItsMeaningOrItsCode() throws Exception {
		when(2025, 3, 12, 7, 0);
		GridResultActivity grid = departures(1);
		// Row 4 is 07:30 in the 07:00 list and has a described note; row 0 (07:00) opens no
		// dialog.
		assertEquals("Solo nei giorni di scuola", tapNote(grid, 4));
		assertNull(tapNote(grid, 0));

		when(2025, 3, 12, 13, 0);
		grid = departures(1);
		// substring(0, 23) keeps the first four times: 4 × 5 characters plus 3 spaces. Row 3 is
		// therefore 13:20, whose note p has no description, so its code is shown.
		assertEquals("13:00 13:15 13:16 13:20", times(grid).substring(0, 23));
		assertEquals("Nota senza descrizione: ( p )", tapNote(grid, 3));
	}

	@Test
	public void departuresMenuPickersReload() {
		when(2025, 3, 12, 7, 0);
		GridResultActivity grid = departures(1);
		shadowOf(grid).clickMenuItem(R.id.mnu_ora);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(22, 0);
		// The new time applies only when the positive button is clicked, which reloads from 22:00:
		// two trips remain today, then the next day's list begins.
		click(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals("22:20 22:45 06:00 06:15 06:16 06:20 06:22 06:30 06:45 06:45", times(grid));

		shadowOf(grid).clickMenuItem(R.id.mnu_data);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 11 is December, stored in AppUtils as 12; 25 December
		// at 22:00 then gives the holiday trips.
		date.updateDate(2025, 11, 25);
		click(date, DialogInterface.BUTTON_POSITIVE);
		assertEquals(12, AppUtils.month);
		assertEquals("22:20 22:45 22:46 22:52 06:20 06:45 07:15 07:30 07:46 07:52", times(grid));
	}

	@Test
	public void drawerSetsTimeAndDateOfLaterSearches() throws Exception {
		MainActivity main = main();
		// Drawer positions 5 and 6 open the time and date pickers; what they set is used by the
		// later departures(1) search, not by a grid already open.
		main.drawerList.performItemClick(null, 5, 5);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 0);
		click(time, DialogInterface.BUTTON_POSITIVE);
		main.drawerList.performItemClick(null, 6, 6);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 2 is March, formatted 12-03-2025; with 07:00 this gives the same weekday
		// list as the first grid above.
		date.updateDate(2025, 2, 12);
		click(date, DialogInterface.BUTTON_POSITIVE);
		assertEquals("12-03-2025", AppUtils.getInstance().formatDate());
		assertEquals("07:00 07:15 07:16 07:22 07:30 07:45 08:00 08:15 08:16 08:22", times(departures(1)));
	}

	@Test
	public void calendarRules() {
		when(2025, 3, 12, 7, 0);
		GridResultActivity grid = departures(1);
		// F marks a weekday and f a holiday: Sunday 16 March, 25 April and Easter Monday 21 April
		// 2025 all give f.
		assertEquals("F", grid.dayType(2025, 3, 12));
		assertEquals("f", grid.dayType(2025, 3, 16));
		assertEquals("f", grid.dayType(2025, 4, 25));
		// Easter Sunday fell on 5 April 2015 and falls on 20 April 2025; the next day is not
		// Easter, yet dayType still counts it as a holiday.
		assertTrue(grid.isEaster(2015, 4, 5));
		assertTrue(grid.isEaster(2025, 4, 20));
		assertFalse(grid.isEaster(2025, 4, 21));
		assertEquals("f", grid.dayType(2025, 4, 21));

		// the 18:10 LAM Verde runs but on Saturdays (NS)
		when(2025, 3, 12, 18, 0);
		// substring(0, 17) keeps three times; on Saturday 15 March both 18:10 and 18:28 are
		// missing and the list starts at 19:10.
		assertEquals("18:10 18:28 19:10", times(departures(4)).substring(0, 17));
		when(2025, 3, 15, 18, 0);
		assertEquals("19:10", times(departures(4)).substring(0, 5));
		// note p: not on Christmas, New Year or Easter
		when(2025, 12, 25, 13, 0);
		assertFalse(times(departures(1)).contains("13:20"));
		// note sc: not from 11 June to 15 September 2015
		when(2015, 7, 15, 7, 0);
		// substring(0, 29) keeps five times; on 15 July 2015, 07:30 and 07:45 are missing, so
		// 08:00 follows 07:22, unlike the March weekday list.
		assertEquals("07:00 07:15 07:16 07:22 08:00", times(departures(1)).substring(0, 29));
	}
}
