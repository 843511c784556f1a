/*
 * Restores the search button's normal image and starts GridResultActivity for the current route,
 * direction and stop. The spinner positions index the parallel lists built by BusSelectedListener
 * and DirectionSelectedListener, so both must have run for the current selection.
 */
package com.weltetix.pisabus;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements android.view.View.OnClickListener {

	final SelectBus bus;
	SearchClickListener(SelectBus bus){
		this.bus = bus;
	}
	@Override
	public void onClick(View v) {
		bus.searchButton.setImageResource(R.drawable.button);		
		bus.searchButton.refreshDrawableState();
		int routePosition = bus.routeSpinner.getSelectedItemPosition();
		int directionPosition = bus.directionSpinner.getSelectedItemPosition();
		int busstopPosition = bus.stopSpinner.getSelectedItemPosition();//we'll find on DB the _id
		AppUtils.getInstance().tick();
		Intent intent = new Intent();
		intent.putExtra("search", 1);
		intent.putExtra("bus_name", bus.routeNames.get(routePosition));
		intent.putExtra("bus_direction", bus.directionNames.get(directionPosition));
		// At stop position 0 this is the "all" label rather than a stop _id.
		intent.putExtra("bus_busstop", bus.stopIds.get(busstopPosition));
		intent.setClass(bus, GridResultActivity.class);
		bus.startActivity(intent);
		
	}

};
