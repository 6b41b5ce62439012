// Stand-in for AMap's location SDK (not served): the callback that GpsLocator's listeners hand each fix to.
package com.amap.api.location;

import android.location.Location;

interface FixCallback {
	void onFix(Location location);
}
