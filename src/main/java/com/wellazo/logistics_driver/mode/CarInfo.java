/*
 * Serializable data holder for one vehicle record: car and user ids, three car number parts,
 * location, driver, size and weight figures, route preferences, image name and path, contact,
 * remarks and three count fields. All values except the two ids are Strings, including sizes,
 * weights and counts, so callers parse them when they need numbers. Getters and setters only read
 * and write fields; nothing is validated, trimmed or derived. Unset strings are null and unset ids
 * are 0.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both ids default to 0 when never set, so 0 cannot be told apart from a missing id.
	 */
	private int carID,userID;
	/**
	 * The three parts are kept apart and never joined here, so any full car number is assembled by
	 * callers.
	 */
	private String carNo1,carNo2,carNo3;
	private String province;//所在省
	private String cutCity;//所在市
	private String driverName;
	/**
	 * Stored as text like the other size fields, with no unit kept.
	 */
	private String diameter;
	private String carType;
	/**
	 * carLength, carWidth and carHeight are text, so "9.6" and "9.60" are not equal as stored.
	 */
	private String carLength;
	private String carWidth;
	private String carHeight;
	/**
	 * Text, not a number, so comparing weights needs parsing first.
	 */
	private String weight;
	private String useLength;
	/**
	 * advantageLine and hopeLine are free text with no structure imposed here.
	 */
	private String advantageLine;
	private String hopeLine;
    /**
     * Text with no fixed set of values checked by this class.
     */
    private String  lineType;
	private String zhudian;//主点
	private String fangheight;
	private String image;//图片名称
	private String imageUrl;//图片路径
	/**
	 * Held apart from carLength and useLength; nothing here relates the three.
	 */
	private String lowLength;
	
	 /**
	  * Text rather than a boolean, so callers must compare against whatever flag values they use.
	  */
	 private String isChe;
	private String tel;
	private String remarks;
	/**
	 * chengCount, baoCount and tuiCount are text counts; adding them needs parsing, e.g. "3" + "4"
	 * as strings gives "34".
	 */
	private String chengCount;
	private String baoCount;
	private String tuiCount;
    private String codetypename;//车辆类型的名称

    /**
     * Returns 0 when the id was never set.
     */
    public int getCarID() {
		return carID;
	}
	public void setCarID(int carID) {
		this.carID = carID;
	}
	public String getCarNo1() {
		return carNo1;
	}
	public void setCarNo1(String carNo1) {
		this.carNo1 = carNo1;
	}
	public String getCarNo2() {
		return carNo2;
	}
	public void setCarNo2(String carNo2) {
		this.carNo2 = carNo2;
	}
	public String getCarNo3() {
		return carNo3;
	}
	public void setCarNo3(String carNo3) {
		this.carNo3 = carNo3;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarLength() {
		return carLength;
	}
	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}
	public String getCarWidth() {
		return carWidth;
	}
	public void setCarWidth(String carWidth) {
		this.carWidth = carWidth;
	}
	public String getCarHeight() {
		return carHeight;
	}
	public void setCarHeight(String carHeight) {
		this.carHeight = carHeight;
	}
	public String getDiameter() {
		return diameter;
	}
	public void setDiameter(String diameter) {
		this.diameter = diameter;
	}
	public String getLowLength() {
		return lowLength;
	}
	public void setLowLength(String lowLength) {
		this.lowLength = lowLength;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getUseLength() {
		return useLength;
	}
	public void setUseLength(String useLength) {
		this.useLength = useLength;
	}
	public String getAdvantageLine() {
		return advantageLine;
	}
	public void setAdvantageLine(String advantageLine) {
		this.advantageLine = advantageLine;
	}
	public String getHopeLine() {
		return hopeLine;
	}
	public void setHopeLine(String hopeLine) {
		this.hopeLine = hopeLine;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * Returns 0 when unset, like getCarID.
	 */
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getLineType() {
		return lineType;
	}
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * Returns the raw text, or null if unset.
	 */
	public String getIsChe() {
		return isChe;
	}
	public void setIsChe(String isChe) {
		this.isChe = isChe;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCutCity() {
		return cutCity;
	}
	public void setCutCity(String cutCity) {
		this.cutCity = cutCity;
	}
	public String getChengCount() {
		return chengCount;
	}
	public void setChengCount(String chengCount) {
		this.chengCount = chengCount;
	}
	public String getBaoCount() {
		return baoCount;
	}
	public void setBaoCount(String baoCount) {
		this.baoCount = baoCount;
	}
	public String getTuiCount() {
		return tuiCount;
	}
	public void setTuiCount(String tuiCount) {
		this.tuiCount = tuiCount;
	}
	public String getZhudian() {
		return zhudian;
	}
	public void setZhudian(String zhudian) {
		this.zhudian = zhudian;
	}
	public String getFangheight() {
		return fangheight;
	}
	public void setFangheight(String fangheight) {
		this.fangheight = fangheight;
	}
	/**
	 * Pairs with getImageUrl; the two are set separately and may not match.
	 */
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

    /**
     * Read and written apart from carType, so the two can differ.
     */
    public String getCodetypename() {
        return codetypename;
    }

    public void setCodetypename(String codetypename) {
        this.codetypename = codetypename;
    }
}
