package com.weltetix.pisabus;

import com.google.android.gms.maps.model.CameraPosition;

class PisaMapCameraListener implements com.google.android.gms.maps.f
{
	final PisaMap adaptee;
	
	PisaMapCameraListener(PisaMap adaptee)
	{
		this.adaptee = adaptee;
	}
	
	// Keeps the camera zoom between 13 and 18.
	@Override
	public void a(CameraPosition cp)
	{
		if(cp!= null)
	      {
	         // Both bounds are inclusive: a zoom of exactly 13 or 18 still makes the map call with
	         // that same level.
	         if(cp.c_2 <= 13F)
	         {
	            adaptee.map.a(com.google.android.gms.maps.b.a(adaptee.map.b().b, 13F));
	         }
	         else
	         if(cp.c_2 >= 18F)
	            adaptee.map.a(com.google.android.gms.maps.b.a(adaptee.map.b().b, 18F));
	      }
	}
}
