// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

/** A marker on the map. */
public class i {
	public final MarkerOptions options;

	public i(MarkerOptions options) {
		this.options = options;
	}

	/** Title. */
	public String a() {
		return options.title;
	}

	/** Snippet. */
	public String b() {
		return options.snippet;
	}
}
