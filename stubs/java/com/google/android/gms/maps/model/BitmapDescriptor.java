/*
 * Stand-in for Google Maps' BitmapDescriptor, which is not served: the drawable resource of an icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}
}
