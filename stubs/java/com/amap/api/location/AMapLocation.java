/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * AMapLocation: an android.location.Location copied from a fix of Android's LocationManager,
 * plus the address parts (province, city, district, street) that LocationManagerProxy fills from
 * Android's Geocoder when one is there; they stay null otherwise.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String province;
	private String city;
	private String district;
	private String street;

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/** AMap's area code has no twin in Android's Address, so it stays null here. */
	public String getAdCode() {
		return null;
	}
}
