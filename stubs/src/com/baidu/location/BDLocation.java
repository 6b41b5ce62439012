// Stand-in for Baidu's location SDK (not served): one fix, as a LocationClient hands it on.
package com.baidu.location;

/**
 * Holds only coordinates, radius, time, type and one address line; the Baidu class also reports
 * city, street, speed and more.
 */
public class BDLocation {
	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private float radius;
	private String time;
	private int locType = TypeNone;
	private String addrStr;

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	/** "yyyy-MM-dd HH:mm:ss" */
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }
	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
	public boolean hasAddr() { return addrStr != null; }
}
