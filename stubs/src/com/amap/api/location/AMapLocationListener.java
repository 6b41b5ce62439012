// Stand-in for AMap's location SDK (not served): hears the AMapLocation fixes a LocationManagerProxy finds.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
