/*
 * Stand-in for Google Maps' MarkerOptions, which is not served.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng mPosition;
	/** The stand-in draws nothing, so the icon is not kept. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
