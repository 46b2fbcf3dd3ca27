/*
 * Stand-in for Google Maps' CameraUpdate, which is not served: a camera target or zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final LatLng mTarget;
	private final Float mZoom;

	CameraUpdate(LatLng target, Float zoom) {
		mTarget = target;
		mZoom = zoom;
	}

	LatLng getTarget() {
		return mTarget;
	}

	Float getZoom() {
		return mZoom;
	}
}
