/*
 * Stand-in for Google Maps' Marker, which is not served: a marker on the GoogleMap stand-in.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap mMap;
	private final String mId;
	private final LatLng mPosition;
	private final BitmapDescriptor mIcon;

	public Marker(GoogleMap map, String id, LatLng position, BitmapDescriptor icon) {
		mMap = map;
		mId = id;
		mPosition = position;
		mIcon = icon;
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	/**
	 * What a tap on the marker does: its info window opens on the map.
	 */
	public void showInfoWindow() {
		mMap.showInfoWindow(this);
	}
}
