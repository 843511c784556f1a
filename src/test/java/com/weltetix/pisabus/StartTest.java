/*
 * Robolectric tests of the main screen. The first opens it through the base class's main() and
 * checks the date label and the drawer's twelve titles. The second builds the activity itself so
 * it can drive the lifecycle. It toggles the drawer with the logo and with the menu key, then
 * checks that destroying the activity removes index.csv from the cache directory. drawerOpen moves
 * the drawer's slide forward step by step on the main looper before its state is read.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	/** The README's start: launches the main screen and prints what it shows. */
	@Test
	public void mainScreenShowsTodayAndTheDrawer() throws Exception {
		MainActivity main = main();
		String date = ((TextView) main.findViewById(R.id.num)).getText().toString();
		System.out.println("Main screen: " + date);
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("  drawer " + i + ": " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
		}
		// The label must equal today's date as day-month-year, for example 12-03-2025, so this
		// assertion depends on the machine's clock.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), date);
		assertEquals(12, drawer.getAdapter().getCount());
		assertEquals("Menu", ((DrawerItem) drawer.getAdapter().getItem(0)).getTitle());
		assertEquals("MobiWallet", ((DrawerItem) drawer.getAdapter().getItem(11)).getTitle());
	}

	/** Lets the drawer's slide run to its end. */
	static boolean drawerOpen(MainActivity main) {
		// Sixty steps of 16 ms, about 960 ms in all, each call computeScroll and then advance the
		// main looper's clock, so the slide can end before isDrawerOpen is read.
		for (int i = 0; i < 60; i++) {
			main.drawerLayout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return main.drawerLayout.isDrawerOpen(main.drawerList);
	}

	@Test
	public void logoAndMenuKeyMoveTheDrawerAndExitClearsTheCache() throws Exception {
		// The controller is kept, not just the activity, because the pause, stop and destroy calls
		// below need it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		settle();
		main.findViewById(R.id.image).performClick();
		assertTrue(drawerOpen(main));
		// The menu key is expected to toggle: the first press closes the drawer the logo opened,
		// and the second opens it again.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(drawerOpen(main));
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(drawerOpen(main));

		File cached = new File(main.getCacheDir(), "index.csv");
		// createNewFile returns true only when the file did not exist yet, so this also checks
		// that no index.csv was already there.
		assertTrue(cached.createNewFile());
		// Once the lifecycle reaches destroy, the file must be gone.
		controller.pause().stop().destroy();
		assertFalse(cached.exists());
	}
}
