/*
 * Shows the saved time zones as a list and refreshes it about once a second while the screen is in
 * the foreground. A Timer thread posts refreshTask to a Handler; refreshTask stamps lastUpdated
 * and calls refreshList. onResume starts the timer, while onPause, onDestroy and opening the add
 * dialog stop it, and closing that dialog starts it again. loadData fills matching name and id
 * arrays from DataManager in the current sort order, and every add, delete or sort reloads the
 * data and then refreshes. As the TimeZoneDataSource, the activity gives the adapter names, ids
 * and the last update time.
 */
package com.calbenia.unitconverter.plus.converter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.base.ListActivityBase;
import com.calbenia.unitconverter.plus.base.TimeZoneDataSource;
import com.calbenia.unitconverter.plus.core.DataManager;
import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.core.Theme;
import com.calbenia.unitconverter.plus.core.TimeZoneData;
import com.calbenia.unitconverter.plus.util.TimeZoneAdapter;
import com.calbenia.unitconverter.plus.util.TimeZoneTag;
import com.calbenia.unitconverter.plus.util.TimeZoneListDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class TimeZoneConverter extends ListActivityBase implements TimeZoneDataSource {
	private Long[] zoneIds;
	String[] zoneNames;
	
	// last updated time
	Date lastUpdated;
	
	// last scheduled update
	Runnable refreshTask;
	
	Handler handler;
	
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A Handler made with no arguments is bound to the thread that creates it, here the UI
		// thread, so refreshTask touches the list only on that thread. loadData runs before
		// super.onCreate, so the arrays are already filled when the base class sets itself up.
		handler = new Handler();
		refreshTask = new Runnable() {
			public void run() {
				lastUpdated = Calendar.getInstance().getTime();
				refreshList();
			}
		};
		
		loadData();		
		super.onCreate(savedInstanceState);
		registerForContextMenu(getListView());
		
		final ImageButton addButton = (ImageButton) findViewById(R.id.BtnAddTZ);
		addButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// The timer is stopped while the picker is open; the picker's dismiss listener
				// starts it again.
				cancelTimer();
				showDialog(14985);
			}
		});
		addButton.setImageDrawable(Theme.getInstance().getDrawable("plus_button"));

		ImageButton sortButton = (ImageButton) findViewById(R.id.btnSortAlpha);
		sortButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// The sort order is stored in the static Settings field, so the change holds
				// beyond this screen's instance.
				Settings.timeZoneSortOrder = 0;
				loadData();
				refreshList();
			}
		});
		
		sortButton = (ImageButton) findViewById(R.id.btnSortSz);
		sortButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				Settings.timeZoneSortOrder = 1;
				loadData();
				refreshList();
			}
		});
		
		// set the header
		this.setTitle(String.format(getString(R.string.fill_in_blank_conversions), getString(R.string.unit_name_Timezone)));
		
		Theme.getInstance().applyActionBarTheme(getSupportActionBar(), 17179869184L);
	}

	final void restartTimer() {
		// Stopping any earlier timer first means at most one timer is ever posting refreshes.
		cancelTimer();
		
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				handler.post(refreshTask);
			}
		};
		// The first refresh comes after 250 ms and then one every 950 ms. The timer thread only
		// posts the task, and the list work runs through the handler.
		timer.schedule(timerTask, 250, 950);
	}
	
	final void cancelTimer() {
		// Setting the field to null makes a second call a no-op, which matters because onPause and
		// then onDestroy both call this method.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterForContextMenu(getListView());
		cancelTimer();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		cancelTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		restartTimer();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The inherited exit and about items are removed, and the two time-zone items are added in
		// their place.
		menu.removeItem(R.id.exit);
		menu.removeItem(R.id.about);
		menu.add(0, 1050, 0, getString(R.string.ctx_menu_add_tz));
		menu.add(0, 1080, 1, getString(R.string.ctx_menu_deletealltimezones));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == 1050) {
			cancelTimer();
			showDialog(14985);
			handled = true;
		} else if (item.getItemId() == 1080) {
			// Deleting all stops the timer, and nothing here starts it again; the next
			// restartTimer call, from onResume or a dismissed picker, does.
			cancelTimer();
			DataManager.getInstance().deleteAllTimeZones(this);
			loadData();
			refreshList();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 10, 0, R.string.ctx_menu_delete_tz);
		menu.setHeaderTitle(getString(R.string.ctx_menu_header_text));
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == 10) {
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The row view's tag carries the TimeZoneTag that names the zone to delete.
			final TimeZoneTag tag = (TimeZoneTag) info.targetView.getTag();
			DataManager.getInstance().deleteTimeZone(this, tag.timeZone);
			loadData();
			refreshList();
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == 14985) {
			// The picker lists every available time zone from converterData, while the activity's
			// own arrays hold only the saved ones.
			final TimeZoneListDialog zoneDialog = new TimeZoneListDialog(this,converterData.getTimeZoneList());
			dialog = zoneDialog;
			zoneDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					final TextView display = (TextView) v.findViewById(R.id.timezoneDisplay);
					// The row's display view stores the zone name in its tag. Each tap adds that
					// zone and refreshes the list behind the dialog, which stays open.
					final String name = display.getTag().toString();
					DataManager.getInstance().addTimeZone(TimeZoneConverter.this, name);
					loadData();
					refreshList();
				}
			});
			zoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					restartTimer();
				}
			});
		}
		else dialog = super.onCreateDialog(id);

		return dialog;
	}

	final void loadData() {
		try {
			final TimeZoneData tzd = DataManager.getInstance().loadTimeZones(this, Settings.timeZoneSortOrder);
			zoneNames = tzd.names;
			zoneIds = tzd.ids;
		}
		catch (Exception ex) {
			Toast.makeText(this,getString(R.string.Err_loading_data),Toast.LENGTH_LONG).show();
		}
		lastUpdated = Calendar.getInstance().getTime();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.timezone_list;
	}

	@Override
	public void reloadSettings() {
		loadData();
		Theme.getInstance().applyActionBarTheme(getSupportActionBar(), 17179869184L);
		((ImageButton)findViewById(R.id.BtnAddTZ)).setImageDrawable(Theme.getInstance().getDrawable("plus_button"));
	}

	@Override
	public Boolean hasFilter() {
		return false;
	}

	@Override
	public BaseAdapter createAdapter() {
		return new TimeZoneAdapter(this, getItemSource(), false);
	}

	@Override
	public long getZoneId(final String zoneName) {
		// The lookup is a linear, case-insensitive match on the name. It relies on zoneIds
		// matching zoneNames index for index and returns -1 when nothing is loaded or the name is
		// not found.
		if (zoneNames != null) {
			for (int i = 0; i < zoneNames.length; i++) {
				if (zoneNames[i].equalsIgnoreCase(zoneName)) {
					return zoneIds[i];
				}
			}
		}
		return -1;
	}

	@Override
	public Date getLastUpdated() {
		return lastUpdated;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String[] getZoneNames() {
		// Callers get an empty array instead of null before the first successful load.
		return zoneNames == null ? new String[0] : zoneNames;
	}
}
