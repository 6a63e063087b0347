/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * AMapLocationListener: the listener LocationManagerProxy hands each fix to, as an AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	/** Called with each fix, wrapped as an AMapLocation. */
	void onLocationChanged(AMapLocation location);
}
