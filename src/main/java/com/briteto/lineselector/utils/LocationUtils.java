package com.briteto.lineselector.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.briteto.lineselector.R;

public class LocationUtils {
    /**
     * The Activity that showed the dialog gets this code back in onActivityResult after the
     * settings screen.
     */
    public static final int LOCATION_SOURCE_REQUEST_CODE = 1001;
    private static LocationUtils mLocationUtils;
    private Context mContext;
    private LocationManager mLocationManager;
    private String mLocationProvider;
    private Location mUserCurrentLocation;
    private UserLocationListner mLocationListner;

    /**
     * The Context of the latest caller is kept, so the settings dialog shows over that caller's
     * window. The OK button casts it to Activity.
     */
    public static LocationUtils getInstance(Context pContext) {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(pContext);
        }
        mLocationUtils.mContext = pContext;
        return mLocationUtils;
    }

    private LocationUtils(Context pContext) {
        mContext = pContext;
        mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        mLocationListner = new UserLocationListner();
    }

    /**
     * Returns null until onLocationChanged delivers a fix, and again once updates are stopped. A
     * null result also registers for updates, so the value arrives on a later call.
     */
    public Location getUserCurrentLocation() {
        if (mUserCurrentLocation == null) {
            startLocationProvider();
        }
        return mUserCurrentLocation;
    }

    public void startLocationProvider() {
        mLocationProvider = getLocationProvider(mContext);
        if (mLocationProvider == null) {
            showSettingDialog();
        } else {
            // Zero minimum time and distance mean every update from the provider is delivered.
            mLocationManager.requestLocationUpdates(mLocationProvider, 0, 0,
                    mLocationListner);
        }
    }

    /**
     * Also drops the fix, so that the next getUserCurrentLocation registers for updates again.
     */
    public void stopLocationProvider() {
        mLocationManager.removeUpdates(mLocationListner);
        mUserCurrentLocation = null;
    }

    private void showSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.location_provider_title));
        builder.setMessage(mContext.getString(R.string.location_provider_error));
        builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity)mContext).startActivityForResult(intent, LOCATION_SOURCE_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();                
            }
        });
        builder.create().show();
    }   
    
    /**
     * GPS wins over network when both are enabled. Returns null when neither is enabled.
     */
    public String getLocationProvider(Context pContext) {
        String selectedProvider = null;
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            selectedProvider = LocationManager.GPS_PROVIDER;
        } else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            selectedProvider = LocationManager.NETWORK_PROVIDER;
        }
        return selectedProvider;
    }    
    
    public class UserLocationListner implements LocationListener {
        
        @Override
        public void onLocationChanged(Location location) {
            mUserCurrentLocation = location;            
        }
       
        @Override
        public void onProviderDisabled(String provider) {
            // Removes all updates for this listener, whichever provider was disabled, and drops
            // the fix, so the next getUserCurrentLocation picks an enabled provider.
            mLocationProvider = provider;
            stopLocationProvider();
        }

        @Override
        public void onProviderEnabled(String provider) {
            mLocationProvider = provider;
            // Provider selection runs again, so the stored provider becomes whatever
            // getLocationProvider picks.
            startLocationProvider();
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    startLocationProvider();
                    break;
                // Both unavailable states remove every update for this listener and drop the fix,
                // so the next getUserCurrentLocation registers again.
                case LocationProvider.OUT_OF_SERVICE:
                    stopLocationProvider();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    stopLocationProvider();
                    break;
                default:
                    break;
            }
        }
    }
}
