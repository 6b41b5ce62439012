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
	LocationListener fixedListener = new e(this);

	LocationListener locationListener = new f(this);
	private final GpsStatus.Listener gpsStatusListener = new g(this);

	a.a_2 callback;

	a state;

	// Gives the GPS status listener access to the private status handler.
	static void dispatchGpsStatus(GpsLocator locator, int event, GpsStatus status) {
		locator.onGpsStatusChanged(event, status);
	}

	GpsLocator(Context context, LocationManager locationManager, a.a_2 callback, a cdvLocationData) {
		this.context = context;
		this.locationManager = locationManager;
		this.state = cdvLocationData;
		this.callback = callback;
	}

	void reset() {
	}

	void startUpdates(long timeout, float maximumAge) {
		try {
			// Callbacks always arrive on the main looper, whichever thread calls this.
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
			this.locationManager.requestLocationUpdates("gps", timeout, maximumAge,
					this.locationListener, looper);

			// A second listener polls every 5000 ms with no minimum distance, whatever timeout and
			// maximumAge the caller passed.
			this.locationManager.requestLocationUpdates("gps", 5000L, 0.0F,
					this.fixedListener, looper);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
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

	private void onGpsStatusChanged(int event, GpsStatus status) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			int count = 0;
			// The loop ends when the list runs out or the used-in-fix count passes
			// getMaxSatellites(); only satellites used in the fix are counted.
			while (it.hasNext() && count <= maxSatellites) {
				if (it.next().usedInFix()) {
					count++;
				}
			}

			// Remember when at least three satellites were used in a fix.
			if (count >= 3) {
				// elapsedRealtime is monotonic, so wall-clock changes do not shift this stamp.
				this.state.i = SystemClock.elapsedRealtime();
			}
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			state.b(false);
			break;
		}
	}
}
