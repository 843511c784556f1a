/*
 * Drives PisaMap, either opened from the drawer or built directly from a route or type extra, and
 * reads back what it drew through map.map. That object exposes the marker list, each marker's
 * options, the camera position and the info-window listener. The two helpers turn markers into
 * "snippet title" strings or find one by title. The tests cover stop markers and their icons, the
 * camera centre and zoom limits, the departure dialog behind an info window, and the question
 * asked when the device is offline.
 */
package com.weltetix.pisabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends AppTest {

	/**
	 * Each entry is the snippet followed by the title, so a stop reads as its number and name, and
	 * the position marker reads as "GPS My Position".
	 */
	static List<String> markers(PisaMap map) {
		List<String> names = new ArrayList<>();
		for (Marker marker : map.map.markers) {
			names.add(marker.getSnippet() + " " + marker.getTitle());
		}
		return names;
	}

	/**
	 * Returns the first marker whose title matches exactly, or null when none does.
	 */
	static Marker marker(PisaMap map, String title) {
		for (Marker marker : map.map.markers) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void mapShowsEveryStopAndCentresOnTheCurrentOne() throws Exception {
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled and a fix is simulated before the main screen starts, so the map has a
		// position for its My Position marker when it opens.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(43.71);
		here.setLongitude(10.40);
		shadowOf(location).simulateLocation(here);
		MainActivity main = main();
		// The current stop is set by name; the map should draw that stop with the current-stop
		// icon and centre on it.
		AppUtils.getInstance().setCurrentCode("Piazza dei Miracoli");
		// Position 4 in the drawer opens the map; the id argument repeats the position.
		main.drawerList.performItemClick(null, 4, 4);
		PisaMap map = opened(main, PisaMap.class);

		List<String> names = markers(map);
		// Eight markers: seven stops plus the position marker; containsAll leaves their order
		// unchecked.
		assertEquals(8, names.size());
		assertTrue(names.containsAll(List.of("1 Stazione FS", "4 Piazza dei Miracoli", "7 Marina di Pisa", "GPS My Position")));
		assertEquals(R.drawable.icocurrentstop, marker(map, "Piazza dei Miracoli").options.icon.resourceId);
		assertEquals(R.drawable.autobus, marker(map, "Stazione FS").options.icon.resourceId);
		assertEquals(R.drawable.icogps, marker(map, "My Position").options.icon.resourceId);
		assertEquals(43.71, marker(map, "My Position").options.position.latitude, 0.001);
		assertTrue(((PisaMapDescription) map.getSupportFragmentManager().findFragmentById(R.id.descr)).photoView != null);
		CameraPosition camera = map.map.getCameraPosition();
		// The camera is at zoom 17 on the current stop's coordinates, not on the GPS fix at 43.71,
		// 10.40.
		assertEquals(17f, camera.zoom, 0f);
		assertEquals(43.7230, camera.target.latitude, 0.0001);
		assertEquals(10.3966, camera.target.longitude, 0.0001);
	}

	@Test
	public void routeMapShowsItsStopsInTravelOrder() {
		// Route 21 in direction 2 puts the route's stops first, in travel order: numbers 7, 3, 1.
		Intent intent = new Intent().putExtra("buspathmap_name", "21").putExtra("buspathmap_direction", "2");
		PisaMap map = Robolectric.buildActivity(PisaMap.class, intent).setup().get();
		assertEquals("[7 Marina di Pisa, 3 Lungarno Pacinotti, 1 Stazione FS]", markers(map).subList(0, 3).toString());
		// no current stop: the fallback centre
		assertEquals(43.725584, map.map.getCameraPosition().target.latitude, 0.000001);
	}

	@Test
	public void infoWindowOpensThatStopsDepartures() {
		PisaMap map = Robolectric.buildActivity(PisaMap.class, new Intent().putExtra("type", 4)).setup().get();
		// The listener is called directly, as a tap on the info window would call it; the stop's
		// name should appear as the message of a confirmation dialog.
		map.map.infoWindowListener.onInfoWindowClick(marker(map, "Aeroporto"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aeroporto", shadowOf(dialog).getMessage().toString());
		// Confirming starts GridResultActivity with search mode 2 and the stop's id, and makes
		// that stop the current one.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent departures = shadowOf(map).getNextStartedActivity();
		assertEquals(GridResultActivity.class.getName(), departures.getComponent().getClassName());
		assertEquals(2, departures.getIntExtra("search", 0));
		assertEquals("6", departures.getStringExtra("busstop_id"));
		assertEquals("Aeroporto", AppUtils.getInstance().getCurrentCode());

		// The position marker's info window does nothing: the stop dialog is still the latest one.
		map.map.infoWindowListener.onInfoWindowClick(new Marker(new MarkerOptions().title("My Position").snippet("GPS")));
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void zoomStaysBetween13And18() {
		PisaMap map = Robolectric.buildActivity(PisaMap.class, new Intent().putExtra("type", 4)).setup().get();
		LatLng pisa = new LatLng(43.72, 10.40);
		// Requests outside the range are clamped to its nearest end, and values inside it are
		// kept: 20 gives 18, 10 gives 13, 15 stays 15.
		map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(pisa, 20));
		assertEquals(18f, map.map.getCameraPosition().zoom, 0f);
		map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(pisa, 10));
		assertEquals(13f, map.map.getCameraPosition().zoom, 0f);
		map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(pisa, 15));
		assertEquals(15f, map.map.getCameraPosition().zoom, 0f);
	}

	@Test
	public void offlineTheMapAsksFirst() throws Exception {
		MainActivity main = main();
		offline();
		// Offline, the same drawer entry asks first and starts nothing; declining keeps it that
		// way, and only accepting opens the map.
		main.drawerList.performItemClick(null, 4, 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aprire comunque la mappa?", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(main).getNextStartedActivity());

		main.drawerList.performItemClick(null, 4, 4);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		opened(main, PisaMap.class);
	}
}
