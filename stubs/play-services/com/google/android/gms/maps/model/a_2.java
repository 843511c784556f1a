// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

/** A marker's icon. */
public class a_2 {
	public final int resourceId;

	a_2(int resourceId) {
		this.resourceId = resourceId;
	}
}
