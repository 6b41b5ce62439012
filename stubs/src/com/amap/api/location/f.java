// Stand-in for AMap's location SDK (not served): GpsLocator's main listener; hands each fix to its callback.
package com.amap.api.location;

class f extends e {
	f(GpsLocator locator) {
		super(locator);
	}
}
