/*
 * Stand-in for Google Maps' BitmapDescriptor, which is not served: an icon, which the stand-in does not draw.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
