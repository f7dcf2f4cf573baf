/*
 * Holds one regular route: its id, the user id, the start and the destination. Both ids are ints
 * and both places are plain strings, set and read through simple accessors.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 常跑线路
 */
public class Line {
	private int ID; // 线路编号
	private int UserID; // 用户编号
	private String Starting; // 出发地
	private String Destination; // 目的地

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getStarting() {
		return Starting;
	}

	public void setStarting(String starting) {
		Starting = starting;
	}

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}
}
