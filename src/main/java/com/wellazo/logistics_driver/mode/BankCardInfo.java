/*
 * Serializable data holder for a bank card record, with an int id and string fields for name, card
 * code and bank, each read and written through plain getters and setters with no checks.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class BankCardInfo implements Serializable{
	/**
	 * Fixed so saved or passed instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int CardID;
	private String TrueName;
	private String CardCode;
	private String CardBank;
	
	public int getCardID() {
		return CardID;
	}
	public void setCardID(int cardID) {
		CardID = cardID;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getCardCode() {
		return CardCode;
	}
	public void setCardCode(String cardCode) {
		CardCode = cardCode;
	}
	public String getCardBank() {
		return CardBank;
	}
	public void setCardBank(String cardBank) {
		CardBank = cardBank;
	}
	
}
