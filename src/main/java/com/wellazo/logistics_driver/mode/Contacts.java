/*
 * Holds one address-book contact's name and phone number as plain strings with getters and
 * setters.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 通讯录联系人
 */
public class Contacts {
	private String ContactsName; // 联系人姓名
	private String ContactsNumber; // 联系人电话

	public String getContactsName() {
		return ContactsName;
	}

	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}

	public String getContactsNumber() {
		return ContactsNumber;
	}

	public void setContactsNumber(String contactsNumber) {
		ContactsNumber = contactsNumber;
	}
}
