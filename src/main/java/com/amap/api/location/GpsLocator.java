/*
 * Registers GPS location and status listeners with the system LocationManager and turns satellite
 * status events into updates of a shared GpsState. startUpdates posts the status-listener
 * registration to the main looper and requests updates for both location listeners on that same
 * looper; stopUpdates removes all three. onGpsStatusChanged counts the satellites used in a fix,
 * records the time when there are at least three, and clears the GPS-on flag when the engine
 * stops.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class GpsLocator {
	public LocationManager locationManager = null;
	Context context;
	LocationListener fixedListener = new FixListener(this);

	LocationListener locationListener = new FixListener(this);
	private final GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

	FixCallback callback;

	GpsState state;

	GpsLocator(Context context, LocationManager locationManager, FixCallback callback, GpsState state) {
		this.context = context;
		this.locationManager = locationManager;
		this.state = state;
		this.callback = callback;
	}

	void reset() {
	}

	void startUpdates(long timeout, float maximumAge) {
		try {
			Looper looper = this.context.getMainLooper();
			// The status listener hears on the looper of the thread that adds it, so it is added there.
			new Handler(looper).post(new Runnable() {
				public void run() {
					try {
						locationManager.addGpsStatusListener(gpsStatusListener);
					} catch (RuntimeException e) {
						// refused from Android 12 on; the location updates below still start
					}
				}
			});
			// timeout goes in as the minimum interval in milliseconds and maximumAge as the
			// minimum distance in metres.
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeout, maximumAge,
					this.locationListener, looper);

			// This second request ignores the caller's arguments and asks for an update every 5000
			// ms with no distance threshold.
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F,
					this.fixedListener, looper);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	void stopUpdates() {
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (gpsStatusListener != null) {
			locationManager.removeGpsStatusListener(gpsStatusListener);
		}
		if (fixedListener != null) {
			locationManager.removeUpdates(fixedListener);
		}
	}

	void onGpsStatusChanged(int event, GpsStatus status) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			int count = 0;
			// Counting stops once count passes getMaxSatellites, so it can reach at most that
			// value plus one.
			while (it.hasNext() && count <= maxSatellites) {
				if (it.next().usedInFix()) {
					count++;
				}
			}

			// Remember when at least three satellites were used in a fix.
			if (count >= 3) {
				// elapsedRealtime counts from boot and is unaffected by wall-clock changes.
				this.state.lastFixTime = SystemClock.elapsedRealtime();
			}
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			state.setGpsOn(false);
			break;
		}
	}
}
