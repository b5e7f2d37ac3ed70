package com.calbenia.unitconverter.plus.converter;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.core.DataManager;
import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.util.TimeZoneListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneConverterTest {
	private final List<ActivityController<TimeZoneConverter>> started = new ArrayList<ActivityController<TimeZoneConverter>>();

	@Before
	public void sortByName() {
		Settings.timeZoneSortOrder = 0;
	}

	@After
	public void stop() {
		for (ActivityController<TimeZoneConverter> controller : started) {
			controller.pause().stop().destroy();
		}
	}

	private TimeZoneConverter start(String... zones) {
		for (String zone : zones) {
			DataManager.getInstance().addTimeZone(RuntimeEnvironment.getApplication(), zone);
		}
		final ActivityController<TimeZoneConverter> controller = Robolectric.buildActivity(TimeZoneConverter.class).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static List<String> shownZones(TimeZoneConverter activity) {
		shadowOf(Looper.getMainLooper()).idle();
		final List<String> names = new ArrayList<String>();
		final ListView list = activity.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tzName)).getText().toString());
		}
		return names;
	}

	private static String firstRowTime(TimeZoneConverter activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.getListView().getChildAt(0).findViewById(R.id.tzTime)).getText().toString();
	}

	/** Waits until the given Timer has posted a refresh that changed the first row's time. */
	private static void assertTicks(TimeZoneConverter activity) throws InterruptedException {
		final String before = firstRowTime(activity);
		String now = before;
		for (int i = 0; i < 40 && now.equals(before); i++) {
			Thread.sleep(100);
			now = firstRowTime(activity);
		}
		assertNotEquals(before, now);
	}

	@Test
	public void listShowsSavedZonesWithTickingLocalTime() throws Exception {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/Paris");
		assertEquals(Arrays.asList("Asia/Tokyo", "Europe/Paris"), shownZones(activity));
		final java.text.DateFormat format = java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM);
		format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals(format.format(activity.getLastUpdated()), firstRowTime(activity));
		assertTicks(activity);
	}

	@Test
	public void addButtonAndMenuOpenTheZoneDialogWhoseRowsAddZones() throws Exception {
		TimeZoneConverter activity = start("Europe/Paris");
		activity.findViewById(R.id.BtnAddTZ).performClick();
		final TimeZoneListDialog dialog = (TimeZoneListDialog) ShadowDialog.getLatestDialog();
		final ListView zones = dialog.getListView();
		final List<String> ids = Arrays.asList(DataManager.getInstance().getTimeZoneList());
		for (String zone : new String[] { "Asia/Tokyo", "America/New_York" }) {
			final int position = ids.indexOf(zone);
			final View row = zones.getAdapter().getView(position, null, zones);
			assertEquals(zone, row.findViewById(R.id.timezoneDisplay).getTag());
			zones.performItemClick(row, position, position);
		}
		assertEquals(Arrays.asList("America/New_York", "Asia/Tokyo", "Europe/Paris"), shownZones(activity));
		dialog.dismiss();
		assertTicks(activity);

		activity = start();
		assertEquals(3, shownZones(activity).size());
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(null, menu.findItem(R.id.exit));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1050));
		final Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second instanceof TimeZoneListDialog);
		assertTrue(second.isShowing());
	}

	@Test
	public void sortButtonsOrderByNameOrByUtcOffsetThenName() {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/London", "America/New_York", "Europe/Dublin");
		activity.findViewById(R.id.btnSortSz).performClick();
		assertEquals(Arrays.asList("America/New_York", "Europe/Dublin", "Europe/London", "Asia/Tokyo"), shownZones(activity));
		activity.findViewById(R.id.btnSortAlpha).performClick();
		assertEquals(Arrays.asList("America/New_York", "Asia/Tokyo", "Europe/Dublin", "Europe/London"), shownZones(activity));
	}

	@Test
	public void longPressDeletesThatZoneAlone() {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/Paris", "UTC");
		activity.getListView().getChildAt(1).performLongClick();
		final Dialog menu = ShadowDialog.getLatestDialog();
		shadowOf((android.app.AlertDialog) menu).clickOnItem(0);
		assertEquals(Arrays.asList("Asia/Tokyo", "UTC"), shownZones(activity));
		assertEquals(Arrays.asList("Asia/Tokyo", "UTC"), shownZones(start()));
	}

	@Test
	public void menuItem1080DeletesAll() {
		final TimeZoneConverter activity = start("Asia/Tokyo", "Europe/Paris");
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1080));
		assertEquals(0, activity.getListView().getAdapter().getCount());
		assertEquals(0, shownZones(start()).size());
	}
}
