// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

public class CameraPosition {
	/** Target. */
	public final LatLng b;
	/** Zoom. */
	public final float c_2;

	public CameraPosition(LatLng target, float zoom) {
		b = target;
		c_2 = zoom;
	}
}
