/*
 * Stand-in for Google Maps' SupportMapFragment, which is not served. It draws no map: its view is
 * a plain frame in which the GoogleMap stand-in shows the info window of a tapped marker.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(inflater.getContext());
		// A plain area where the map would be.
		frame.setBackgroundColor(0xFF3E5A48);
		mMap.setFrame(frame);
		return frame;
	}

	public GoogleMap getMap() {
		return mMap;
	}
}
