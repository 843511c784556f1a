/*
 * Shows bus stops from t_busstop as markers on a Google map and centres the camera, at zoom 17, on
 * the stop whose name equals AppUtils' current code. When the launching intent has a
 * "buspathmap_name" extra, as SelectBus sends, only that route's stops in the given direction are
 * loaded, ordered by travel time; otherwise every stop is loaded. With GPS enabled a "My Position"
 * marker whose snippet is "GPS" is added; it gets its own icon, and clicks on its info window are
 * ignored. Tapping any other marker's info window opens a dialog that passes the stop name and id
 * to PisaMapStopDialogListener. setupMap runs from both onCreate and onResume and clears the map
 * each time.
 */
package com.weltetix.pisabus;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PisaMap extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener {

	GoogleMap map;

	/**
	 * The id goes into the snippet so onInfoWindowClick can read it back. The coordinates are
	 * parsed as Float, which keeps about seven significant digits. An id of "GPS" takes the GPS
	 * icon even when stopCorr is true.
	 */
	private void addMarker(String id, String name, String latitudine,
			String longitudine, boolean stopCorr) {
		BitmapDescriptor bitmap;
		if (stopCorr) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icocurrentstop);
		} else {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.autobus);
		}
		if ((id.compareTo("GPS")) == 0) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icogps);
		}
		map.addMarker(new MarkerOptions()
				.position(new LatLng(Float.valueOf(latitudine), Float
						.valueOf(longitudine))).title(name).snippet(id).icon(bitmap));
	}

	/**
	 * Adds a marker for every row returned and returns the matching stop's position. If no name
	 * matches, it returns the fixed default coordinates; if several match, the last one wins.
	 */
	private LatLng findStopPosition(String currentStopName) {

		LatLng position = new LatLng(43.725584, 10.401964);
		PisaBusDatabase db = PisaBusDatabase.getInstance(this
				.getApplicationContext());
		String query = "";
		String[] args = null;

		Bundle b = getIntent().getExtras();
		if (!b.containsKey("buspathmap_name")) {
			query = "SELECT t_busstop._id,  t_busstop.name_busstop, t_busstop.lat, t_busstop.lgt FROM t_busstop;";
		} else {
			String busName = b.getString("buspathmap_name");
			String direction = b.getString("buspathmap_direction");
			query = "select distinct t_busstop._id, name_busstop, lat, lgt from (t_busstop inner join t_bustravel,t_bus on t_busstop.[_id] = t_bustravel.[id_busstop]"
					+ "and t_bus.[_id] = t_bustravel.[id_bus] )"
					+ "where (id_bus like ? and  "
					+ "nome_bus = ?) order by time_bustravel;";
			// The pattern matches any id_bus ending in "d" plus the direction. For example,
			// direction "2" gives "%d2", which matches ids like "xd2".
			args = new String[] { "%d" + direction, busName };
		}

		db.lock();
		SQLiteDatabase dbr = db.getWritableDatabase();
		Cursor cursor;
		cursor = dbr.rawQuery(query, args);
		db.unlock();

		boolean stopFound = false;
		if (cursor.moveToFirst()) {
			do {
				// Reset on every row so that only the matching rows get the current-stop icon.
				stopFound = false;
				if (((cursor.getString(1)).compareTo(currentStopName) == 0)) {
					stopFound = true;
					position = new LatLng(Double.valueOf(cursor.getString(2)),
							Double.valueOf(cursor.getString(3)));
				}
				addMarker(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), stopFound);
			} while (cursor.moveToNext());
		}
		cursor.close();
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean enabledGPS = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// When no last known location exists, getCurrentLocation returns 0,0 and the marker is
		// placed there.
		if (enabledGPS) {
			LatLng gpsPosition = getCurrentLocation();
			addMarker("GPS", "My Position",
					Double.toString(gpsPosition.latitude),
					Double.toString(gpsPosition.longitude), false);
		}
		return position;
	}

	private void moveToCurrentStop() {

		AppUtils appstate = AppUtils.getInstance();
		String currentStopCode = appstate.getCurrentCode();

		LatLng position = findStopPosition(currentStopCode);

		float zoom = 17;
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(
				position, zoom));

	}

	/**
	 * map stays null when the fragment cannot provide it, and then nothing below runs. Because
	 * onResume also calls this, the markers are rebuilt on every resume.
	 */
	private void setupMap() {
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map))
					.getMap();
		}

		if (map != null) {
			map.getUiSettings().setScrollGesturesEnabled(true);
			map.getUiSettings().setCompassEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.getUiSettings().setCompassEnabled(true);
			map.setOnInfoWindowClickListener(this);
			map.setOnCameraChangeListener(new PisaMapCameraListener(this));
			// markers from an earlier setup go, so each stop shows once
			map.clear();
			moveToCurrentStop();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		String stopName = marker.getTitle();
		String id = marker.getSnippet();
		// Skips the "My Position" marker, whose snippet is "GPS".
		if (id.compareTo("GPS") != 0) {
			showStopDialog(stopName, id);
		}
	}

	/**
	 * message is the stop name. The dialog cannot be cancelled, so the user has to pick one of the
	 * two buttons.
	 */
	void showStopDialog(String message, String strCode) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		Resources res = getBaseContext().getResources();
		ad.setTitle(res.getString(R.string.rselectStopBusStr));
		ad.setCancelable(false);
		ad.setMessage(message);
		ad.setIcon(R.drawable.map);
		ad.setPositiveButton(res.getString(R.string.rsetStr),
				new PisaMapStopDialogListener(this, message, strCode));
		ad.setNegativeButton(res.getString(R.string.rcancelStr),
				new PisaMapCancelListener(this));
		ad.show();

	}

	public LatLng getCurrentLocation() {
		Double longitude = 0.0;
		Double latitude = 0.0;
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);

		// With false, the best provider may be one that is currently disabled.
		String provider = service.getBestProvider(new Criteria(), false);

		if (provider.length() > 0) {
			Location location = service.getLastKnownLocation(provider);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
		return new LatLng(latitude, longitude);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, home button and map are set up only when the activity has an action bar.
		if (getActionBar() != null) {
			setContentView(R.layout.activity_map);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			try {
				MapsInitializer
						.initialize(getApplicationContext());
			} catch (GooglePlayServicesNotAvailableException ex) {
				ex.printStackTrace();
			}

			setupMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupMap();
	}
}
