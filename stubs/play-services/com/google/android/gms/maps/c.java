// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map: it keeps the markers, the camera and the listeners it is given, and draws nothing. */
public class c {
	public final List<com.google.android.gms.maps.model.i> markers = new ArrayList<>();
	private final UiSettings settings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	/** Hears of taps on a marker's info window, which a user would make on the drawn map. */
	public g infoWindowListener;
	private f cameraListener;

	/** Adds a marker. */
	public com.google.android.gms.maps.model.i a(MarkerOptions options) {
		com.google.android.gms.maps.model.i marker = new com.google.android.gms.maps.model.i(options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	/** Moves the camera; the camera listener hears of each change. */
	public void a(CameraUpdate update) {
		CameraPosition next = update.position;
		if (next.c_2 != camera.c_2 || next.b.b != camera.b.b || next.b.c != camera.b.c) {
			camera = next;
			if (cameraListener != null) {
				cameraListener.a(camera);
			}
		}
	}

	/** Sets the listener of the markers' info windows. */
	public void a(g listener) {
		infoWindowListener = listener;
	}

	/** Sets the camera listener. */
	public void a(f listener) {
		cameraListener = listener;
	}

	/** The camera position. */
	public CameraPosition b() {
		return camera;
	}

	/** The map's controls. */
	public UiSettings c() {
		return settings;
	}
}
