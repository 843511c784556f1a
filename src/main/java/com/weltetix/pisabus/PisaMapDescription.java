/*
 * Inflates the stop-description layout and keeps its photo ImageView in photoView. On every resume
 * it calls AppUtils.isNetworkAvailable and discards the result.
 */
package com.weltetix.pisabus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PisaMapDescription extends Fragment {
	ImageView photoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pisa_map_descr,
				container, false);
		photoView = (ImageView) view.findViewById(R.id.photobusstop);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils appstate = AppUtils.getInstance();
		appstate.isNetworkAvailable(this.getActivity().getApplicationContext());
	}

}
