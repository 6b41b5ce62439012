// Stand-in for AMap's location SDK (not served): the state of one request that GpsLocator works for.
package com.amap.api.location;

class GpsState {
	/** SystemClock.elapsedRealtime() of the last fix that used at least three satellites. */
	long lastFixTime;
	/** Whether the GPS engine runs (false once it reports that it stopped). */
	boolean gpsOn = true;

	void setGpsOn(boolean on) {
		gpsOn = on;
	}
}
