// Stand-in for AMap's location SDK (not served): requestLocationData finds the device's fix through
// GpsLocator on Android's LocationManager and hands the listener an AMapLocation with an address,
// on the main thread. A time of -1 asks for one fix.
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

public class LocationManagerProxy {
	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "lbs";

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, GpsLocator> requests = new HashMap<AMapLocationListener, GpsLocator>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new LocationManagerProxy(app);
		}
		return instance;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		if (locationManager == null || listener == null) {
			return;
		}
		final boolean once = minTime < 0;
		final GpsLocator[] self = new GpsLocator[1];
		final FixCallback callback = new FixCallback() {
			private Location last;

			@Override
			public void onFix(Location fix) {
				if (requests.get(listener) != self[0] || sameFix(last, fix)) {
					return; // stopped, or the same fix from GpsLocator's second listener
				}
				last = fix;
				if (once) {
					removeUpdates(listener);
				}
				AMapLocation amap = new AMapLocation(fix);
				amap.setAddress(LocationClient.addressOf(context, fix));
				listener.onLocationChanged(amap);
			}
		};
		GpsLocator locator = new GpsLocator(context, locationManager, callback, new GpsState());
		self[0] = locator;
		requests.put(listener, locator);
		long time = once ? 0L : minTime;
		if (gpsEnable || GPS_PROVIDER.equals(provider)) {
			locator.startUpdates(time, minDistance);
		}
		if (!GPS_PROVIDER.equals(provider)) {
			try { // "lbs": the network provider too, through the same listener, so stopUpdates ends it
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time, minDistance,
						locator.locationListener, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no network provider or no permission
			}
		}
		final Location known = lastKnown();
		if (known != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onFix(known);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		GpsLocator locator = requests.remove(listener);
		if (locator != null) {
			try {
				locator.stopUpdates();
			} catch (RuntimeException e) {
				// GPS-status listeners are refused on newer systems: the location listeners still go
				locationManager.removeUpdates(locator.fixedListener);
			}
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : requests.keySet().toArray(new AMapLocationListener[0])) {
			removeUpdates(listener);
		}
	}

	private Location lastKnown() {
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			} catch (RuntimeException e) {
				// no such provider or no permission
			}
		}
		return best;
	}

	private static boolean sameFix(Location a, Location b) {
		return a != null && a.getTime() == b.getTime() && a.getLatitude() == b.getLatitude()
				&& a.getLongitude() == b.getLongitude();
	}
}
