/*
 * Holds one vehicle-route record of ids, int flags, address and price text, coordinates and owner
 * display data, each reached through a plain getter and setter. No field is computed from another,
 * and no setter validates its input. Serializable with a fixed id, so adding fields later keeps
 * older streams readable, with the new fields left null or 0.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class HuiChengCarInfo implements Serializable {
	private static final long serialVersionUID = 1l;
	private int CarID;
	private int UserID;
	private int CarType;
	/**
	 * Both flags are ints that default to 0. Their setters store any int without limiting it to 0
	 * or 1.
	 */
	private int IsOrder;// 是否以抢单
	private int IsHui;// 是否回程
	private String StartAddress;// 出发地名称
	private String EndAddress;// 目的地名称
	private String SysTime;
	private String UpdateTime;
	/**
	 * Load and price are text. Callers parse them, and a field that was never set stays null.
	 */
	private String Weight;// 载重
	private String Price;// 运费
	private String Remark;// 实际金额描述
	private String Lon;
	private String Lat;
	private String CutAddress;// 经过地
	private String CarLength;// 车长
	private String EndTime;
	private String CodeTypeName;

	private String TrueName;// 车主名称
	/**
	 * HeadPicUrl and HeadPic are independent. A caller may fill either one, and reading the other
	 * then returns null.
	 */
	private String HeadPicUrl;// 头像路径
	private String HeadPic;// 头像路径

	public int getCarID() {
		return CarID;
	}

	public void setCarID(int carID) {
		CarID = carID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getCarType() {
		return CarType;
	}

	public void setCarType(int carType) {
		CarType = carType;
	}

	public int getIsOrder() {
		return IsOrder;
	}

	public void setIsOrder(int isOrder) {
		IsOrder = isOrder;
	}

	public int getIsHui() {
		return IsHui;
	}

	public void setIsHui(int isHui) {
		IsHui = isHui;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getLon() {
		return Lon;
	}

	public void setLon(String lon) {
		Lon = lon;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getCutAddress() {
		return CutAddress;
	}

	public void setCutAddress(String cutAddress) {
		CutAddress = cutAddress;
	}

	public String getCarLength() {
		return CarLength;
	}

	public void setCarLength(String carLength) {
		CarLength = carLength;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getCodeTypeName() {
		return CodeTypeName;
	}

	public void setCodeTypeName(String codeTypeName) {
		CodeTypeName = codeTypeName;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		// The capitalised field is set without "this." because its name differs in case from the
		// parameter.
		HeadPicUrl = headPicUrl;
	}

}
