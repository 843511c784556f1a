/*
 * Shows the pressed image on the search button on every touch event. SearchClickListener puts the
 * normal image back.
 */
package com.weltetix.pisabus;

import android.view.MotionEvent;
import android.view.View;

class SearchButtonTouchListener implements android.view.View.OnTouchListener {

	final SelectBus bus;
	SearchButtonTouchListener(SelectBus bus){
		this.bus = bus;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		bus.searchButton.setImageResource(R.drawable.buttonpushed);		
		bus.searchButton.refreshDrawableState();
		
		// Returning false leaves the event unconsumed, so the click still reaches
		// SearchClickListener.
		return false;
	}

};
