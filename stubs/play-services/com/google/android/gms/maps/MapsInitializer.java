// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/** Readies the maps; nothing to do here. */
public class MapsInitializer {

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
