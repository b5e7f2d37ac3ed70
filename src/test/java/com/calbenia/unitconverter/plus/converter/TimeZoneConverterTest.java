/*
 * Exercises the time zone list screen: zones are saved through DataManager before the activity
 * starts, and each test then reads zone names and times off the visible list rows. The start
 * helper also resets Settings.timeZoneSortOrder to 0, which the tests show sorts rows by name, so
 * no earlier test can leave another order behind. assertTicks polls the rows to prove the clock
 * keeps refreshing, and selectMenuItem builds and feeds the options menu by hand.
 */
package com.calbenia.unitconverter.plus.converter;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.ScreenTestBase;
import com.calbenia.unitconverter.plus.core.DataManager;
import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.util.TimeZoneListDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeZoneConverterTest extends ScreenTestBase {
	private TimeZoneConverter start(String... zones) {
		for (String zone : zones) {
			DataManager.getInstance().addTimeZone(RuntimeEnvironment.getApplication(), zone);
		}
		Settings.timeZoneSortOrder = 0;
		return start(TimeZoneConverter.class);
	}

	private static List<String> shown(TimeZoneConverter activity, int id) {
		// Idling first lets posted list updates reach the ListView; only the rows that exist as
		// children, the ones laid out on screen, are read.
		idle();
		final List<String> texts = new ArrayList<String>();
		final ListView list = activity.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Waits until the Timer has posted a refresh that moved the first row's time on. */
	private static void assertTicks(TimeZoneConverter activity) throws InterruptedException {
		final String before = shown(activity, R.id.tzTime).get(0);
		// The loop polls at most 40 times 100 ms apart, about four seconds, before the final
		// assertion is left to fail.
		for (int i = 0; i < 40 && before.equals(shown(activity, R.id.tzTime).get(0)); i++) {
			Thread.sleep(100);
		}
		assertNotEquals(before, shown(activity, R.id.tzTime).get(0));
	}

	private static void selectMenuItem(TimeZoneConverter activity, int id) {
		final RoboMenu menu = new RoboMenu(activity);
		// The menu is built into a RoboMenu and its item is handed straight to onMenuItemSelected;
		// the menu must not contain an exit item.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNull(menu.findItem(R.id.exit));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	@Test
	public void listShowsSavedZonesWithTickingLocalTime() throws Exception {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/Paris");
		assertEquals(Arrays.asList("Asia/Tokyo", "Europe/Paris"), shown(activity, R.id.tzName));
		final DateFormat format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals(format.format(activity.getLastUpdated()), shown(activity, R.id.tzTime).get(0));
		assertTicks(activity);
		DataManager.getInstance().addTimeZone(activity, "UTC");
		// Running the controller through pause, stop, restart and resume reloads the saved zones,
		// so the UTC zone added in between makes three rows.
		started.get(0).pause().stop().restart().resume();
		assertEquals(3, activity.getListView().getAdapter().getCount());
	}

	@Test
	public void addButtonAndMenuOpenTheZoneDialogWhoseRowsAddZones() throws Exception {
		TimeZoneConverter activity = start("Europe/Paris");
		activity.findViewById(R.id.BtnAddTZ).performClick();
		final TimeZoneListDialog dialog = (TimeZoneListDialog) ShadowDialog.getLatestDialog();
		final ListView zones = dialog.getListView();
		final List<String> ids = Arrays.asList(DataManager.getInstance().getTimeZoneList());
		for (String zone : new String[] { "Asia/Tokyo", "America/New_York" }) {
			// Each zone is located by its index in DataManager's full list, and that row is
			// clicked on the dialog's list, which adds the zone to the screen behind the dialog.
			final int position = ids.indexOf(zone);
			final View row = zones.getAdapter().getView(position, null, zones);
			zones.performItemClick(row, position, position);
		}
		assertEquals(Arrays.asList("America/New_York", "Asia/Tokyo", "Europe/Paris"), shown(activity, R.id.tzName));
		dialog.dismiss();
		assertTicks(activity);

		// A fresh start with no new zones still shows the three saved ones, and menu item 1050
		// reopens the zone dialog.
		activity = start();
		assertEquals(3, shown(activity, R.id.tzName).size());
		selectMenuItem(activity, 1050);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimeZoneListDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sortButtonsOrderByNameOrByUtcOffsetThenName() {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/London", "America/New_York", "Europe/Dublin");
		// New York has the smallest UTC offset and Tokyo the largest; Dublin and London share an
		// offset, so their names break the tie.
		activity.findViewById(R.id.btnSortSz).performClick();
		assertEquals(Arrays.asList("America/New_York", "Europe/Dublin", "Europe/London", "Asia/Tokyo"), shown(activity, R.id.tzName));
		activity.findViewById(R.id.btnSortAlpha).performClick();
		assertEquals(Arrays.asList("America/New_York", "Asia/Tokyo", "Europe/Dublin", "Europe/London"), shown(activity, R.id.tzName));
	}

	@Test
	public void longPressDeletesThatZoneAloneAndMenuItem1080DeletesAll() {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/Paris", "UTC");
		activity.getListView().getChildAt(1).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("Asia/Tokyo", "UTC"), shown(activity, R.id.tzName));
		// A newly started screen also lacks Paris, which shows the delete was saved; item 1080
		// then empties both the list and the saved zones.
		assertEquals(Arrays.asList("Asia/Tokyo", "UTC"), shown(start(), R.id.tzName));
		selectMenuItem(activity, 1080);
		assertEquals(0, activity.getListView().getAdapter().getCount());
		assertEquals(0, shown(start(), R.id.tzName).size());
	}
}
