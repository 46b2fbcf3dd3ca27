/*
 * An empty subclass of SupportMapFragment, with only the inherited map behavior.
 */
package com.briteto.lineselector;

import com.google.android.gms.maps.SupportMapFragment;

public class StoreLocatorMapFragment extends SupportMapFragment {
}
