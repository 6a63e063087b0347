/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * LocationManagerProxy: hands on the fixes of Android's LocationManager. AMap's "lbs" provider
 * maps to NETWORK_PROVIDER (and GPS_PROVIDER too when setGpsEnable(true)); any other name is
 * passed through. Each fix is wrapped into an AMapLocation (address parts from Geocoder when
 * present) and given to onLocationChanged(AMapLocation). Without permission or provider (as under
 * Robolectric by default) the request is dropped quietly and no fixes come.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void setGpsEnable(boolean enable) {
		this.gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener wrapper = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, wrapper);
		List<String> providers = new ArrayList<String>();
		if ("lbs".equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnable) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			providers.add(provider);
		}
		for (String p : providers) {
			try {
				locationManager.requestLocationUpdates(p, minTime, minDistance, wrapper,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// 无权限或无此定位源：不给定位
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener wrapper = listeners.remove(listener);
		if (wrapper != null) {
			locationManager.removeUpdates(wrapper);
		}
	}

	/** Stops every request left on this proxy. */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					aMapLocation.setProvince(address.getAdminArea());
					aMapLocation.setCity(address.getLocality());
					aMapLocation.setDistrict(address.getSubLocality());
					aMapLocation.setStreet(address.getThoroughfare());
				}
			} catch (Exception e) {
				// 无地址：只给坐标
			}
		}
		return aMapLocation;
	}
}
