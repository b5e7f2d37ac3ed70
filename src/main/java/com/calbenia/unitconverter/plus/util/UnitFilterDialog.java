/*
 * Lists the units of one category through a FilterAdapter that also gets the app preferences, with
 * OK, cancel and toggle controls wired to listeners that receive this activity. The category id
 * comes from the launching intent's extras on first start, or from the saved state after
 * recreation, and is written back on each save. Units are read from the unit database once in
 * onCreate; on failure an error toast shows and the screen closes.
 */
package com.calbenia.unitconverter.plus.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.base.BaseActivity;

import java.util.List;

public class UnitFilterDialog extends BaseActivity {

	private long categoryId;
	private SharedPreferences preferences;
	FilterAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = AppSettings.getPreferences();

		// Stays -1 when there is neither saved state nor extras, and is then passed as is to
		// getUnitsForCategory.
		categoryId = -1;

		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getLong("categoryId", -1);

		} else {

			Bundle encapsulatedData = getIntent().getExtras();
			if (encapsulatedData != null) {
				// Unlike the restore path, this getLong has no default, so a missing key gives 0,
				// not -1.
				categoryId = encapsulatedData.getLong("categoryId");
			}

		}

		setContentView(R.layout.filter_list_layout);

		final Button okButton = (Button) findViewById(R.id.BtnOk);
		okButton.setOnClickListener(new OkClickListener(this));

		final Button cancelButton = (Button) findViewById(R.id.BtnCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		final CheckBox toggleCheckBox = (CheckBox) findViewById(R.id.ckbToggle);
		toggleCheckBox.setOnClickListener(new ToggleClickListener(this));

		final ListView list = (ListView) findViewById(R.id.mainlist);

		final UnitDatabase database = new UnitDatabase(getBaseContext());
		try {
			database.open();
			List filterListData = database
					.getUnitsForCategory(categoryId);

			listAdapter = new FilterAdapter(this, preferences, filterListData);
			list.setAdapter(listAdapter);
		} catch (Exception e) {
			// Without the units there is nothing to filter: say so and close; the finally block
			// still closes the database.
			Toast.makeText(this, R.string.Err_loading_data, Toast.LENGTH_LONG).show();
			finish();
			return;
		} finally {
			// Runs on success too, so the database is closed before any list interaction.
			if (database != null)
				database.close();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Recreation then restores this id instead of rereading the intent.
		saveCategoryId(outState);
	}

	private void saveCategoryId(Bundle outState) {
		outState.putLong("categoryId", categoryId);
	}
}
