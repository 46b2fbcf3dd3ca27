/*
 * Stand-in for Google Maps' GoogleMap, a renderer that is not served. It keeps the markers and the
 * camera it is given; a marker's showInfoWindow (the renderer's tap) asks the app's
 * InfoWindowAdapter for the window and puts it in the map's frame, and a tap on that window
 * reaches the app's OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private int mNextMarkerId;
	private LatLng mCameraTarget;
	private float mZoom;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mInfoWindowClickListener;
	private ViewGroup mFrame;

	void setFrame(ViewGroup frame) {
		mFrame = frame;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + mNextMarkerId++, options.getPosition());
		mMarkers.add(marker);
		return marker;
	}

	public void clear() {
		mMarkers.clear();
		if (mFrame != null) {
			mFrame.removeAllViews();
		}
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.getTarget() != null) {
			mCameraTarget = update.getTarget();
		}
		if (update.getZoom() != null) {
			mZoom = update.getZoom();
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}

	public LatLng getCameraTarget() {
		return mCameraTarget;
	}

	public float getZoom() {
		return mZoom;
	}

	/**
	 * Shows the window of a marker on this map, as the renderer does when the marker is tapped.
	 */
	public void showInfoWindow(final Marker marker) {
		if (mInfoWindowAdapter == null || mFrame == null) {
			return;
		}
		View window = mInfoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = mInfoWindowAdapter.getInfoContents(marker);
		}
		if (window.getParent() != null) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		mFrame.removeAllViews();
		mFrame.addView(window);
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInfoWindowClickListener != null) {
					mInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
	}
}
