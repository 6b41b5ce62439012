// Stand-in for Baidu's location SDK (not served): hears the fixes a LocationClient finds.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
