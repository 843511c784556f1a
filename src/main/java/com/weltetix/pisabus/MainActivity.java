/*
 * Sets up the main screen: a navigation drawer built from string and icon resources, driven by the
 * action bar toggle and the menu key. onCreate starts a StatsUpdateThread, loads the AppUtils
 * config, sets the shared index file path under the cache directory and shows AppUtils' formatted
 * date. The static pendingTicketCode is only cleared inside this class; processPendingTicket
 * consumes it from both onCreate and onResume. onResume registers pushReceiver and onPause
 * unregisters it, so these two calls must stay paired. onDestroy deletes the cache directory,
 * which removes the index file as well.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
	/**
	 * Static so NewsActivity can read it as MainActivity.indexFilePath; it stays null until this
	 * activity's onCreate has run.
	 */
	public static String indexFilePath;
	public String indexUrl;
	private TextView numberView;
	private ImageView logoImage;
	DrawerLayout drawerLayout;
	ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	boolean enabled = true;
	/**
	 * Built during field initialisation, before onCreate, so at that point it only holds the
	 * activity reference.
	 */
	UserRegistration userRegistration = new UserRegistration(this);

	/**
	 * An empty string means nothing is pending. It is reset to empty after the gift dialog is
	 * shown, so the next onResume does not show the same code again.
	 */
	static String pendingTicketCode = "";
	// Reference to the broadcast receiver
	final BroadcastReceiver pushReceiver = new AbortBroadcastReceiver(this);

	/**
	 * Returns the drawer rows in display order: the first entry has text only, and the eleven
	 * after it each have an icon and a text.
	 */
	private ArrayList buildDrawerItems() {
		ArrayList data = new ArrayList();

		Resources res = getBaseContext().getResources();

		data.add(new DrawerItem(res.getString(R.string.mnuStr)));
		data.add(new DrawerItem(R.drawable.bus, res
				.getString(R.string.rbusStr)));
		data.add(new DrawerItem(R.drawable.bus_pencil, res
				.getString(R.string.rbusstopStr)));
		data.add(new DrawerItem(R.drawable.bus_star, res
				.getString(R.string.rprefStr)));
		data.add(new DrawerItem(R.drawable.location_map, res
				.getString(R.string.rmapStr)));
		data.add(new DrawerItem(R.drawable.time, res
				.getString(R.string.rsettimeStr)));
		data.add(new DrawerItem(R.drawable.calendar, res
				.getString(R.string.rsetdataStr)));
		data.add(new DrawerItem(R.drawable.money, res
				.getString(R.string.rbuyStr)));
		data.add(new DrawerItem(R.drawable.news, res
				.getString(R.string.rnewsStr)));
		data.add(new DrawerItem(R.drawable.mail, res
				.getString(R.string.rmailStr)));
		data.add(new DrawerItem(R.drawable.info, res
				.getString(R.string.rinfoStr)));
		data.add(new DrawerItem(R.drawable.mwico, res
				.getString(R.string.rMWStr)));

		return data;
	}

	/**
	 * Acts only when a code is pending. The query's result is read only for whether any t_user row
	 * has mobiwallet=1. If none does, a toast is shown and the code is kept, so the next onResume
	 * checks again. drawerLayout must already be set, which onCreate does before it calls this
	 * method.
	 */
	private void processPendingTicket() {
		if (pendingTicketCode.length() > 0) {
			PisaBusDatabase db = PisaBusDatabase.getInstance(getBaseContext());
			SQLiteDatabase dbh = db.getDatabase();
			db.lock();
			// The cursor is still read after unlock; only the rawQuery call itself is done inside
			// the lock.
			final Cursor fav = dbh
					.rawQuery("SELECT * FROM t_user WHERE mobiwallet=1;", null);
			db.unlock();
			if (fav.moveToFirst()) {
				userRegistration.showGiftDialog(pendingTicketCode);

				GcmMessageHandler.notificationManager.cancelAll();
				pendingTicketCode = "";
			} else {
				Toast.makeText(
						this,
						getBaseContext().getResources().getString(
								R.string.rMWStrNoRegisterd), Toast.LENGTH_LONG)
						.show();
				drawerLayout.closeDrawer(drawerList);

			}
			fav.close();
		}
	}

	/**
	 * Deletes depth first, because File.delete fails on a non-empty directory. For a plain file it
	 * goes straight to delete. It returns false at the first child that fails and leaves the
	 * remaining entries in place.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean res = false;
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {

				boolean child = deleteRecursive(new File(fileOrDirectory,
						children[i]));
				// stop at the first child that cannot be deleted
				if (child == false) {
					return res;
				}
			}
		}

		res = fileOrDirectory.delete();
		return res;
	}

	static long lastDownloadTime;
	static long lastCheckTime = 0L;

	/**
	 * Deletes the cache directory itself along with everything in it, and ignores any exception.
	 */
	public void clearCache() {
		try {
			File cacheDir = getCacheDir();
			if (cacheDir != null && cacheDir.isDirectory()) {
				MainActivity.deleteRecursive(cacheDir);
			}
		} catch (Exception ex) {
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		StatsUpdateThread th = new StatsUpdateThread(this);
		th.start();
		AppUtils appstate = AppUtils.getInstance();

		// StrictMode is available from API 9. permitAll stops the policy from flagging disk and
		// network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		appstate.loadConfig(getApplicationContext());
		appstate.resetToNow();

		indexFilePath = this.getBaseContext().getCacheDir().getPath()
				+ "/index.csv";
		indexUrl = "http://pisabus.example/pisabus/index.txt";
		numberView = (TextView) findViewById(R.id.num);
		numberView.setText(AppUtils.getInstance().formatDate());
		drawerList = (ListView) findViewById(R.id.left_drawer);
		logoImage = (ImageView) findViewById(R.id.image);

		DrawerListAdapter adapter = new DrawerListAdapter(this,
				buildDrawerItems());

		drawerList.setAdapter(adapter);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.RELATIVE_LAYOUT_DIRECTION);

		// The same app_name string describes both the open and the close state. onPostCreate's
		// syncState and the forwarding in onConfigurationChanged keep the home icon in step with
		// the drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.app_name,
				R.string.app_name);

		drawerLayout.setDrawerListener(drawerToggle);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		drawerList.setOnItemClickListener(new MainMenuItemClickListener(this));
		logoImage.setOnClickListener(new MainActivityClickListener(this));
		// onResume runs right after this and calls it again. A successful first call has already
		// cleared the code, so the second call does nothing.
		processPendingTicket();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			clearCache();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The key is consumed and true is returned even when the drawer views are not set yet.
			if (drawerLayout == null || drawerList == null) {

			} else if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				drawerLayout.openDrawer(drawerList);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns early when the toggle handles the item, which is a tap on the home icon that
		// opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {

		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// relies on onResume having registered it.
		unregisterReceiver(pushReceiver);
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter mainFilter = new IntentFilter("com.weltetix.pisabus.GOT_PUSH");
		// Priority 2 puts this receiver ahead of lower-priority receivers for the same action when
		// the broadcast is sent as an ordered broadcast.
		mainFilter.setPriority(2);
		registerReceiver(pushReceiver, mainFilter);
		processPendingTicket();
	}
}
