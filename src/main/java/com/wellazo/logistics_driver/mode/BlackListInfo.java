/*
 * Holds one blacklist entry: plate number, name, address, phone, ID card number, remark and time,
 * all as strings with plain getters and setters. Nothing here checks or formats the values, so
 * they are shown exactly as they were set.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 黑名单
 */
public class BlackListInfo {
	private String CarNo; // 车牌号
	private String UserName; // 姓名
	private String Address; // 地址
	private String Phone; // 电话
	private String CardNo; // 身份证号
	private String Remark; // 评价内容
	private String Time; // 评价时间

	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
