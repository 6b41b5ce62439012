// Stand-in for Baidu's location SDK (not served): the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	private boolean openGps;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean isNeedAddress;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private int timeOut = 12000;

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public boolean isOpenGps() { return openGps; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public String getCoorType() { return coorType; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public int getScanSpan() { return scanSpan; }
	public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
	public boolean isNeedAddress() { return isNeedAddress; }
	public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
	public LocationMode getLocationMode() { return locationMode; }
	public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
	public int getTimeOut() { return timeOut; }
}
