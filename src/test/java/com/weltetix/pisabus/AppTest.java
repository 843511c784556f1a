package com.weltetix.pisabus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Starts the backend stand-in once and gives each test a fresh copy of the app's database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer server;

	@Before
	public void resetApp() throws Exception {
		if (server == null) {
			server = new BackendServer(Integer.getInteger("http.proxyPort"));
		}
		Field instance = PisaBusDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppUtils.enabled = false;
		MainActivity.pendingTicketCode = "";
		MainActivity.lastCheckTime = 0;
	}

	/** Lets the threads that MainActivity starts finish, then runs what they posted. */
	static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof StatsUpdateThread) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
