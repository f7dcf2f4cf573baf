/*
 * Holds one freight rate reference: vehicle type, start and destination, cargo length, width,
 * height and weight, reference price and date, vehicle length and height taken up, and the
 * shipper's name and phone. It implements Serializable, which lets it be put in an Intent extra or
 * a Bundle. Sizes, weight and price are kept as strings, so units and number formats come from the
 * data as given.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

/**
 * 运费参考
 */
public class YunFeiCanKaoInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String CarTypeName; // 车辆类型名
	private String Destination; // 目的地
	private String Starting; // 出发地
	private String Length; // 货物长
	private String Width; // 货物宽
	private String Height; // 货物高
	private String Weight; // 货物重量
	private int OrdersID; // 订单编号
	private String Price; // 参考运价
	private String PriceDate; // 参考时间
	/**
	 * UseLength and UseHeight are the vehicle length and height the cargo takes up, unlike Length
	 * and Height above, which measure the cargo itself.
	 */
	private String UseLength; // 占用车长
	private String UseHeight; // 占用车高
	private String FaHuoName; // 发货人
	private String FaHuoTel; // 发货人电话

	public String getCarTypeName() {
		return CarTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
	}

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}

	public String getStarting() {
		return Starting;
	}

	public void setStarting(String starting) {
		Starting = starting;
	}

	public String getLength() {
		return Length;
	}

	public void setLength(String length) {
		Length = length;
	}

	public String getWidth() {
		return Width;
	}

	public void setWidth(String width) {
		Width = width;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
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

	public String getPriceDate() {
		return PriceDate;
	}

	public void setPriceDate(String priceDate) {
		PriceDate = priceDate;
	}

	public String getUseLength() {
		return UseLength;
	}

	public void setUseLength(String useLength) {
		UseLength = useLength;
	}

	public String getUseHeight() {
		return UseHeight;
	}

	public void setUseHeight(String useHeight) {
		UseHeight = useHeight;
	}

	public String getFaHuoName() {
		return FaHuoName;
	}

	public void setFaHuoName(String faHuoName) {
		FaHuoName = faHuoName;
	}

	public String getFaHuoTel() {
		return FaHuoTel;
	}

	public void setFaHuoTel(String faHuoTel) {
		FaHuoTel = faHuoTel;
	}
}
