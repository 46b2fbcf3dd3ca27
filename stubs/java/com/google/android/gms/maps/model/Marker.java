/*
 * Stand-in for Google Maps' Marker, which is not served: a marker on the GoogleMap stand-in.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap mMap;
	private final String mId;
	private final LatLng mPosition;
	public Marker(GoogleMap map, String id, LatLng position) {
		mMap = map;
		mId = id;
		mPosition = position;
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	/**
	 * What a tap on the marker does: its info window opens on the map.
	 */
	public void showInfoWindow() {
		mMap.showInfoWindow(this);
	}
}
