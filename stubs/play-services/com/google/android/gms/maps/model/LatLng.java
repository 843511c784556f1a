// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

public class LatLng {
	/** Latitude. */
	public final double b;
	/** Longitude. */
	public final double c;

	public LatLng(double latitude, double longitude) {
		b = latitude;
		c = longitude;
	}
}
