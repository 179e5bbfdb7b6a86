/*
 * Builds whatever activity the launcher intent resolves to, applies each requested key or menu
 * click in turn, and builds any screen a click starts. It then lets the main looper run queued
 * work before printing the LCDs, the history and the ad block contents, and draws the decor view
 * into a PNG. Preferences are written before the activity exists, so onCreate and onResume see
 * them.
 */
package jp.co.evneren.tool.twincalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start here (Robolectric is its host): mvn -q test -Dtest=StartApp -Dkeys="1 2 + 3 ="
 * starts the launcher activity, clicks the keys whose labels -Dkeys lists (a menu item's title,
 * with _ for a space, clicks that item), prints what the screen shows and writes target/screen.png.
 * -Dprefs="calc_hist=true" sets settings before the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Pairs are split on spaces; "true" or "false" become booleans, and any other value is
		// stored as a string, e.g. format=1 stores "1".
		for (String pref : System.getProperty("prefs", "").split(" ")) {
			if (pref.contains("=")) {
				// The limit of 2 keeps any later = inside the value.
				String[] kv = pref.split("=", 2);
				if (kv[1].equals("true") || kv[1].equals("false")) {
					AppSettings.putBooleanPreference(context, kv[0], Boolean.parseBoolean(kv[1]));
				} else {
					AppSettings.putStringPreference(context, kv[0], kv[1]);
				}
			}
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first activity that answers the launcher intent is used, so the app's manifest
		// chooses the start screen.
		ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

		for (String label : System.getProperty("keys", "").split(" ")) {
			if (label.isEmpty()) {
				continue;
			}
			// An underscore becomes a space, so a title such as "Remove ads" survives the space
			// split of -Dkeys.
			label = label.replace('_', ' ');
			View key = Keypad.key(activity, label);
			// A fresh menu is built for each label and filled through onCreateOptionsMenu.
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			boolean found = key != null;
			if (found) {
				key.performClick();
			}
			// Menu titles are tried only when no key has the label.
			for (int i = 0; !found && i < menu.size(); i++) {
				found = menu.getItem(i).getTitle().toString().equals(label);
				if (found) {
					activity.onOptionsItemSelected(menu.getItem(i));
				}
			}
			if (!found) {
				System.out.println("no key or menu item: " + label);
			}
			// Each started activity is taken once, so one click opens at most one printed screen.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				// The host opens the screen that was asked for.
				Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("opened: " + Robolectric.buildActivity(screen, started).setup().get().getLocalClassName());
			}
		}
		// Runs work still queued on the main thread, such as the posted history scroll, before
		// anything is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		System.out.println("LCD A: " + Keypad.text(activity, R.id.lcd_a));
		System.out.println("LCD B: " + Keypad.text(activity, R.id.lcd_b));
		System.out.println("history: " + Keypad.text(activity, R.id.blank0_text));
		ViewGroup ads = activity.findViewById(R.id.ad_block);
		// Prints ":" when the block is shown and " (hidden):" when not; the children follow by
		// class name, with their text for TextViews.
		System.out.print("ad block" + (ads.getVisibility() == View.VISIBLE ? ":" : " (hidden):"));
		for (int i = 0; i < ads.getChildCount(); i++) {
			View ad = ads.getChildAt(i);
			System.out.print(" " + ad.getClass().getSimpleName() + (ad instanceof TextView ? " \"" + ((TextView) ad).getText() + "\"" : ""));
		}
		System.out.println();

		View root = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view; NATIVE graphics mode makes the drawing produce real
		// pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The target directory must already exist; the stream is closed even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

}
