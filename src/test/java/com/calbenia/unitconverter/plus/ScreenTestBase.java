/*
 * Starts screens through Robolectric controllers, records each one, and tears all of them down
 * after every test. start writes boolean settings into the shared preferences and reloads Settings
 * before launching, because screens read Settings rather than the preferences. The helpers drain
 * the main looper after each action, so posted work runs before assertions.
 */
package com.calbenia.unitconverter.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.util.AppSettings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the screens as the app does and stops them after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@After
	public void stop() {
		for (ActivityController<?> controller : started) {
			// Pausing, stopping and destroying in lifecycle order runs each screen's teardown
			// callbacks.
			controller.pause().stop().destroy();
		}
	}

	protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and visible before
		// the test touches it.
		final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		idle();
		return controller;
	}

	/** Starts the screen with these boolean settings on in the preferences, loaded as at the app's start. */
	protected <T extends Activity> T start(Class<T> screen, String... settingsOn) {
		for (String setting : settingsOn) {
			AppSettings.getPreferences().edit().putBoolean(setting, true).commit();
		}
		// Without this reload, the screen would see the values loaded before these writes.
		Settings.load(AppSettings.getPreferences());
		return launch(screen, null).get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(View view) {
		final long now = SystemClock.uptimeMillis();
		// A down and then an up at the same point and time. ConverterActivity's touch listener
		// acts only on the up.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// The spinner delivers its selection callback through the looper, so idling lets the
		// listener run before the test reads results.
		idle();
	}
}
