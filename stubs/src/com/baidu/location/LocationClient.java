// Stand-in for Baidu's location SDK (not served): finds the device's fix through Android's
// LocationManager and hands it, with an address, to the registered listeners on the main thread.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Here start only sets a flag and each requestLocation does the locating, either passing on the
 * newest last-known fix or waiting for one; the option stored by setLocOption is never read, so
 * its scan interval and coordinate type have no effect, whereas the Baidu client uses them to
 * decide how and when to locate.
 */
public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private LocationListener pending;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		cancelPending();
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix; the listeners hear of it later on the main thread. 0: asked, 1: not started. */
	public int requestLocation() {
		// This stub returns only 0 or 1, while the Baidu client also returns 2 when no listener is
		// registered.
		if (!started) return 1;
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		boolean asked = false;
		if (lm != null) {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
				} catch (RuntimeException e) {
					// no such provider or no permission
				}
			}
			if (last == null) {
				cancelPending();
				pending = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						cancelPending();
						deliver(location);
					}
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {}
					@Override
					public void onProviderEnabled(String provider) {}
					@Override
					public void onProviderDisabled(String provider) {}
				};
				for (String provider : lm.getAllProviders()) {
					if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
					try {
						lm.requestLocationUpdates(provider, 0L, 0f, pending, Looper.getMainLooper());
						asked = true;
					} catch (RuntimeException e) {
						// no permission for this provider
					}
				}
			}
		}
		final Location fix = last;
		final boolean waiting = asked;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (fix != null) deliver(fix);
				else if (!waiting) deliver(null);
			}
		});
		return 0;
	}

	private void cancelPending() {
		if (pending == null) return;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) lm.removeUpdates(pending);
		pending = null;
	}

	/** A null fix tells the listeners that none can be had. */
	private void deliver(Location fix) {
		BDLocation bd = new BDLocation();
		bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date(fix != null && fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis())));
		if (fix == null) {
			bd.setLocType(BDLocation.TypeCriteriaException);
		} else {
			// Android's coordinates pass through as they are, with no conversion to the coordinate
			// type the option asks for.
			bd.setLatitude(fix.getLatitude());
			bd.setLongitude(fix.getLongitude());
			bd.setRadius(fix.getAccuracy());
			bd.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
					? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
			bd.setAddrStr(addressOf(context, fix));
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bd);
		}
	}

	/** The Geocoder's address of the fix when it gives one, else its coordinates as text (the AMap stand-in uses it too). */
	public static String addressOf(Context context, Location fix) {
		try {
			if (Geocoder.isPresent()) {
				List<Address> found = new Geocoder(context, Locale.getDefault())
						.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
					if (sb.length() == 0 && a.getLocality() != null) sb.append(a.getLocality());
					if (sb.length() > 0) return sb.toString();
				}
			}
		} catch (Exception e) {
			// no geocoder answer: fall back to the coordinates
		}
		return String.format(Locale.US, "%.6f, %.6f", fix.getLatitude(), fix.getLongitude());
	}
}
