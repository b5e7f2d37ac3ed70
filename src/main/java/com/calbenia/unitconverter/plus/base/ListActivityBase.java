package com.calbenia.unitconverter.plus.base;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.core.DataManager;

/** The base of the list screens: the layout and adapter come from the screen. */
public abstract class ListActivityBase extends SherlockListActivity {
	protected DataManager converterData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		converterData = DataManager.getInstance();
		setContentView(getLayoutId());
		setListAdapter(createAdapter());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		reloadSettings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.list_menu, menu);
		return true;
	}

	/** Redraws the rows; the adapter reads the data again. */
	protected final void refreshList() {
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/** The screen itself serves the rows. */
	protected TimeZoneDataSource getItemSource() {
		return (TimeZoneDataSource) this;
	}

	protected abstract int getLayoutId();

	public abstract BaseAdapter createAdapter();

	public abstract Boolean hasFilter();

	public abstract void reloadSettings();
}
