// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Makes camera updates. */
public class CameraUpdateFactory {

	/** Centres on a point at a zoom level. */
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		// Needs no MapsInitializer call, unlike Play services.
		return new CameraUpdate(new CameraPosition(target, zoom));
	}
}
