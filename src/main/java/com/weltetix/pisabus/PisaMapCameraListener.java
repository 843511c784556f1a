/*
 * Holds the map camera's zoom within 13 to 18. Whenever a camera change lands outside that range,
 * it moves the camera to the nearest bound, centered on the current target.
 */
package com.weltetix.pisabus;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class PisaMapCameraListener implements GoogleMap.OnCameraChangeListener
{
	final PisaMap adaptee;
	
	PisaMapCameraListener(PisaMap adaptee)
	{
		this.adaptee = adaptee;
	}
	
	// Keeps the camera zoom between 13 and 18.
	@Override
	public void onCameraChange(CameraPosition cp)
	{
		if(cp!= null)
	      {
	         // The tests use <= and >=, so a zoom of exactly 13 or 18 also triggers a move to that
	         // same value; e.g. 12.4 becomes 13 and 19 becomes 18. The target comes from the map's
	         // current position, not from cp.
	         if(cp.zoom <= 13F)
	         {
	            adaptee.map.moveCamera(CameraUpdateFactory.newLatLngZoom(adaptee.map.getCameraPosition().target, 13F));
	         }
	         else
	         if(cp.zoom >= 18F)
	            adaptee.map.moveCamera(CameraUpdateFactory.newLatLngZoom(adaptee.map.getCameraPosition().target, 18F));
	      }
	}
}
