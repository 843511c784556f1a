// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	public LatLng position;
	public String title;
	public String snippet;
	public a_2 icon;

	/** Position. */
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	/** Title. */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** Snippet. */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Icon. */
	public MarkerOptions a(a_2 icon) {
		this.icon = icon;
		return this;
	}
}
