// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

/** Makes marker icons. */
public class b {

	/** An icon from a drawable resource. */
	public static a_2 a(int resourceId) {
		return new a_2(resourceId);
	}
}
