// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import android.content.Context;

/** Readies the maps; nothing to do here. */
public class i {

	public static void a(Context context) throws com.google.android.gms.common.a {
	}
}
