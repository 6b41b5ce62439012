// Stand-in for AMap's location SDK (not served): a fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String address;

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
