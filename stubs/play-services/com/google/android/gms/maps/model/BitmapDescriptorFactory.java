// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

/** Makes marker icons. */
public class BitmapDescriptorFactory {

	/** An icon from a drawable resource. */
	public static BitmapDescriptor fromResource(int resourceId) {
		// Needs no MapsInitializer, unlike Play services.
		return new BitmapDescriptor(resourceId);
	}
}
