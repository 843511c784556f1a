// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

/** Hears of clicks on a marker's info window. */
public interface g {
	void a(com.google.android.gms.maps.model.i marker);
}
