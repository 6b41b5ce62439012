// Stand-in for AMap's location SDK (not served): the state of one request that GpsLocator works
// for, and a_2, the callback that GpsLocator's listeners hand each fix to.
package com.amap.api.location;

import android.location.Location;

class a {
	/** SystemClock.elapsedRealtime() of the last fix that used at least three satellites. */
	long i;
	/** Whether the GPS engine runs (false once it reports that it stopped). */
	boolean gpsOn = true;

	void b(boolean on) {
		gpsOn = on;
	}

	interface a_2 {
		void a(Location location);
	}
}
