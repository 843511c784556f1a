// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

/** The map's controls and gestures, switched on and off. */
public class UiSettings {
	public final boolean[] enabled = new boolean[4];

	public void a(boolean on) {
		enabled[0] = on;
	}

	public void b(boolean on) {
		enabled[1] = on;
	}

	public void c(boolean on) {
		enabled[2] = on;
	}

	public void d(boolean on) {
		enabled[3] = on;
	}
}
