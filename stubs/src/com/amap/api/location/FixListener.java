// Stand-in for AMap's location SDK (not served): GpsLocator's listeners; each hands every fix to its callback.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class FixListener implements LocationListener {
	private final GpsLocator locator;

	FixListener(GpsLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && locator.callback != null) {
			locator.callback.onFix(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
