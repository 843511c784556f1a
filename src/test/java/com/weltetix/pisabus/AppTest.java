/*
 * Base class for the Robolectric tests: a reset before each test, plus helpers that drive the app
 * the way a user would. resetApp starts the shared server once, on the port given by the
 * http.proxyPort system property. It also clears the database singleton and the static flags that
 * MainActivity, AppUtils and SMSTicket keep from one run to the next. Each helper that acts on the
 * UI ends by idling the main looper, so work the app posted has run before the test asserts.
 */
package com.weltetix.pisabus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** Starts the backend stand-in once and gives each test a fresh copy of the app's database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static and created only once, so every test in the run talks to the same server instance.
	 */
	static BackendServer server;

	@Before
	public void resetApp() throws Exception {
		// Integer.getInteger returns null when the property is unset, and that null is passed on
		// to the constructor.
		if (server == null) {
			server = new BackendServer(Integer.getInteger("http.proxyPort"));
			// as on Android, URLConnection.getContent() gives the body's stream whatever its type
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		}
		// Nulling the private static field by reflection forces PisaBusDatabase to build a new
		// instance; this must happen before any test code touches the database.
		Field instance = PisaBusDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// These statics outlive an activity, so each is set back to its starting value; the
		// gift-code tests depend on pendingTicketCode starting empty.
		AppUtils.enabled = false;
		MainActivity.pendingTicketCode = "";
		MainActivity.lastCheckTime = 0;
		SMSTicket.sentCount = 0;
	}

	/** Starts the app at its main screen. */
	static MainActivity main() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Takes the device off every network. */
	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).clearAllNetworks();
	}

	/** Clicks a dialog's button and runs what the click posted. */
	static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that the given one started last, with its intent. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Each call consumes one started intent, and the test fails at once if that intent names a
		// different screen.
		Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the threads that MainActivity starts finish, then runs what they posted. */
	static void settle() throws InterruptedException {
		// StatsUpdateThread instances are found among all live threads and joined, so their
		// network work is done before the looper runs what they posted.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof StatsUpdateThread) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
