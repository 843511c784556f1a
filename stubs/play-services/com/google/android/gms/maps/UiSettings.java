// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

/** The map's controls and gestures, switched on and off. */
public class UiSettings {
	/**
	 * These start false, whereas in Play services these controls start enabled.
	 */
	public boolean zoomControls;
	public boolean compass;
	public boolean myLocationButton;
	public boolean scrollGestures;

	public void setZoomControlsEnabled(boolean on) {
		zoomControls = on;
	}

	public void setCompassEnabled(boolean on) {
		compass = on;
	}

	public void setMyLocationButtonEnabled(boolean on) {
		myLocationButton = on;
	}

	public void setScrollGesturesEnabled(boolean on) {
		scrollGestures = on;
	}
}
