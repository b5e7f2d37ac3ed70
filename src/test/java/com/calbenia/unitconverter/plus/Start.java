/*
 * Launches the activity named by the screen property under Robolectric, lets its main looper run
 * for a moment, then walks the decor view tree printing each visible view and draws that tree into
 * a PNG. The show method builds and sets up the activity and drains pending main-thread work
 * before it calls print and renders, so both see the screen after its posted updates.
 */
package com.calbenia.unitconverter.plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen under Robolectric, the app's host here, for a person to see:
 * mvn -B -q test -Dtest=Start -Dscreen=converter.TimeZoneConverter [-DcategoryId=N]
 * prints each visible view and saves target/screens/<Screen>.png. Surefire's default includes
 * do not match this class, so mvn test does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void show() throws Exception {
		final String screen = System.getProperty("screen", "converter.TimeZoneConverter");
		final Intent intent = new Intent();
		// The extra is added only when the property is given, and it is parsed as a long, so a
		// value such as abc fails here with NumberFormatException.
		if (System.getProperty("categoryId") != null) {
			intent.putExtra("categoryId", Long.parseLong(System.getProperty("categoryId")));
		}
		// asSubclass makes a named class that is not an Activity fail at once with
		// ClassCastException.
		final Activity activity = Robolectric.buildActivity(
				Class.forName("com.calbenia.unitconverter.plus." + screen).asSubclass(Activity.class), intent)
				.setup().get();
		// Ten rounds of a 10 ms sleep followed by an idle give work posted from other threads,
		// such as timers, about 100 ms to reach the main looper and run before the screen is
		// captured.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final View root = activity.getWindow().getDecorView();
		print(root);
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	private static void print(final View view) {
		// A GONE or INVISIBLE view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = "";
		if (view instanceof TextView) {
			text = ((TextView) view).getText().toString();
		} else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
			text = ((Spinner) view).getSelectedItem().toString();
		}
		// Only ids above 0xffffff, which carry a resource package byte, are looked up by entry
		// name; NO_ID (-1) and ids from View.generateViewId, which stay at or below 0x00ffffff,
		// print a blank id instead of throwing Resources.NotFoundException.
		final String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(view.getClass().getSimpleName() + " " + id + " " + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
