// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The map's fragment: a blank view where the map would be drawn, and the map object. */
public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	/** The map. */
	public GoogleMap getMap() {
		// Made on demand; Play services gives null before the view exists.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
