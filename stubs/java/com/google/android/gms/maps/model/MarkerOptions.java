/*
 * Stand-in for Google Maps' MarkerOptions, which is not served.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng mPosition;
	private BitmapDescriptor mIcon;

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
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
