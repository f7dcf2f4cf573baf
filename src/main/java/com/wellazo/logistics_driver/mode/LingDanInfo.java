/*
 * Holds one less-than-truckload line listing: id, start and destination, prices for heavy and
 * bulky goods, transit time, description, company name, minimum charge per shipment and avatar
 * address. Every field except the id is a string, so number formats and units depend on whoever
 * fills and shows them.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 零担专线
 */
public class LingDanInfo {
	private int ID; // 专线编号
	private String Starting; // 出发地
	private String Destination; // 目的地
	/**
	 * Despite their names, Weight and Volume here are prices, for heavy goods and for bulky goods,
	 * not measures of the cargo.
	 */
	private String Weight; // 重货价
	private String Volume; // 泡货价
	private String Shixiao; // 运输时效
	private String Introduce; // 专线介绍
	private String CompanyName; // 公司名称
	private String Lowprice; // 最低一票
	private String HeadPicUrl; // 头像地址

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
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

	public String getVolume() {
		return Volume;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	public String getShixiao() {
		return Shixiao;
	}

	public void setShixiao(String shixiao) {
		Shixiao = shixiao;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getLowprice() {
		return Lowprice;
	}

	public void setLowprice(String lowprice) {
		Lowprice = lowprice;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}
}
