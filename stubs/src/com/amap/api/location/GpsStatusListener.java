// Stand-in for AMap's location SDK (not served): GpsLocator's GPS-status listener; passes each event on
// with the current GpsStatus.
package com.amap.api.location;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener {
	private final GpsLocator locator;

	GpsStatusListener(GpsLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		GpsStatus status = null;
		try {
			status = locator.locationManager.getGpsStatus(null);
		} catch (RuntimeException ex) {
			// no permission or no GPS
		}
		if (status != null || event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			locator.onGpsStatusChanged(event, status);
		}
	}
}
