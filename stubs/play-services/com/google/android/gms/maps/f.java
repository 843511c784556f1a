// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Hears of camera changes. */
public interface f {
	void a(CameraPosition position);
}
