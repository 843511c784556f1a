// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map: it keeps the markers, the camera and the listeners it is given, and draws nothing. */
public class GoogleMap {
	public final List<Marker> markers = new ArrayList<>();
	private final UiSettings settings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	/** Hears of taps on a marker's info window, which a user would make on the drawn map. */
	public OnInfoWindowClickListener infoWindowListener;
	private OnCameraChangeListener cameraListener;

	/** Hears of camera changes. */
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** Hears of clicks on a marker's info window. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public Marker addMarker(MarkerOptions options) {
		// Keeps the options object itself, so later changes to it show in the marker; Play
		// services copies the values when the marker is added.
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	/** Moves the camera; the camera listener hears of each change. */
	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.position;
		if (next.zoom != camera.zoom || next.target.latitude != camera.target.latitude
				|| next.target.longitude != camera.target.longitude) {
			camera = next;
			if (cameraListener != null) {
				cameraListener.onCameraChange(camera);
			}
		}
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return settings;
	}
}
