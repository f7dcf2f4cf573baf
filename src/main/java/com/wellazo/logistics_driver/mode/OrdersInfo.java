/*
 * Holds one order record: numeric ids and a count as ints, and prices, places, times and status
 * text as Strings, each with its own getter and setter. There is no logic, so a status or type
 * label is whatever text was set and is never worked out from the int fields. It is Serializable
 * with a fixed id.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class OrdersInfo implements Serializable {
	private static final long serialVersionUID = 1l;
	private int OrdersID;
	/**
	 * The price is a String while OrderSum is an int. Arithmetic between them needs an explicit
	 * parse, for example Integer.parseInt on the price text.
	 */
	private String Price;
	private int GoodsID;
	private String GoodsName;
	private String Starting;
	private String Destination;
	private String Weight;
	private String Length;
	private String UpdateTime;
	private String OrdersNum;
	private int OrderSum;
	private String StateStr;
	/**
	 * DanBao (text) and isDanBao (int) are stored separately. Setting one leaves the other as it
	 * was, null or 0.
	 */
	private String DanBao;
	private int isDanBao;
	private String Tel;
	private int GoodsType;
	private String PriceTypeStr;
	private int ToUserid;
	private String FaPrice;
	private int FromUserid;
	private String FromUser;
	/**
	 * Unlike FromUser, this field starts lowercase, so its field name and its bean property name
	 * "toUser" are the same.
	 */
	private String toUser;

	public int getFromUserid() {
		return FromUserid;
	}

	public void setFromUserid(int fromUserid) {
		FromUserid = fromUserid;
	}

	public String getDanBao() {
		return DanBao;
	}

	public void setDanBao(String danBao) {
		DanBao = danBao;
	}

	public int getIsDanBao() {
		return isDanBao;
	}

	public void setIsDanBao(int isDanBao) {
		this.isDanBao = isDanBao;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public int getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(int goodsType) {
		GoodsType = goodsType;
	}

	public String getPriceTypeStr() {
		return PriceTypeStr;
	}

	public void setPriceTypeStr(String priceTypeStr) {
		PriceTypeStr = priceTypeStr;
	}

	public int getToUserid() {
		return ToUserid;
	}

	public void setToUserid(int toUserid) {
		ToUserid = toUserid;
	}

	public String getFaPrice() {
		return FaPrice;
	}

	public void setFaPrice(String faPrice) {
		FaPrice = faPrice;
	}

	public String getFromUser() {
		return FromUser;
	}

	public void setFromUser(String fromUser) {
		FromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		// The parameter shares the field's exact name, so "this." is what makes the assignment
		// reach the field.
		this.toUser = toUser;
	}

	public int getOrdersID() {
		return OrdersID;
	}

	public void setOrdersID(int ordersID) {
		OrdersID = ordersID;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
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

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getLength() {
		return Length;
	}

	public void setLength(String length) {
		Length = length;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getOrdersNum() {
		return OrdersNum;
	}

	public void setOrdersNum(String ordersNum) {
		OrdersNum = ordersNum;
	}

	public int getOrderSum() {
		return OrderSum;
	}

	public void setOrderSum(int orderSum) {
		// Any int is stored, including 0 or a negative value, and there is no overflow or range
		// check.
		OrderSum = orderSum;
	}

	public String getStateStr() {
		return StateStr;
	}

	public void setStateStr(String stateStr) {
		StateStr = stateStr;
	}

}
