package com.calbenia.unitconverter.plus.base;

import com.actionbarsherlock.app.SherlockActivity;

/** The base of the app's screens that are not lists. */
public class BaseActivity extends SherlockActivity {
}
