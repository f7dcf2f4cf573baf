/*
 * Holds one saved address as region text plus detail text; AddressListAdapter shows it and blanks
 * the detail when it is the text "null".
 */
package com.wellazo.logistics_driver.mode;

/**
 * 常用地址
 */
public class Address {
	private String Address; // 地区
	private String AddressInfo; // 详细地址

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getAddressInfo() {
		return AddressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		AddressInfo = addressInfo;
	}
}
