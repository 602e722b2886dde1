/*
 * Launches the app the way the home screen would and checks the first page, the database created
 * at start-up and the screen-on lock that follows the activity lifecycle. NATIVE graphics mode
 * makes drawing produce real pixels, so the start page can be saved as a PNG image.
 */
package com.RenneNix.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.FileOutputStream;

/**
 * The start: launches the activity that the manifest names as launcher, checks the start page and
 * saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void launcherShowsStartPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so the test follows whichever activity is
		// declared as launcher and loads its class by name.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.lnStartPage).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btPlay).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btResults).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btExit).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lnChooseModePage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lnGamePage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lnResultsPage).getVisibility());
		// adView1 must inflate as an AdView.
		assertTrue(activity.findViewById(R.id.adView1) instanceof AdView);
		// Opening myDB read-write and finding a Records table shows the database was created
		// during start-up.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("myDB").getPath(), null, 0);
		Cursor c = db.rawQuery("select name from sqlite_master where type = ? and name = ?",
				new String[] {"table", "Records"});
		assertEquals(1, c.getCount());
		c.close();

		View screen = activity.getWindow().getDecorView();
		// Draws the whole window into an ARGB bitmap and writes it as PNG; the path is relative to
		// the working directory, so the target folder has to exist.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void screenStaysOnOnlyInForeground() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The latest wake lock is the one taken while the activity started; it must be held once
		// the activity is resumed.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// Pausing releases the lock and resuming takes it again; after destroy it stays released.
		controller.pause();
		assertFalse(wakeLock.isHeld());
		controller.resume();
		assertTrue(wakeLock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
	}
}
