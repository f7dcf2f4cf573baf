/*
 * Holds one used-vehicle listing as an int id and text fields, each with a plain getter and
 * setter, and has no validation or conversion. Unlike the other classes in this package it does
 * not implement Serializable, so passing an instance to ObjectOutputStream throws
 * NotSerializableException. Values are stored and returned unchanged, so any formatting or parsing
 * belongs to callers.
 */
package com.wellazo.logistics_driver.mode;

/**
 *二手车信息类
 */
public class UsedCars {
    /**
     * As an int, the id reads 0 when never set.
     */
    private int ID;//编号
    private String CarType;//车型
    private String Brand;//车品牌
    /**
     * Load, sizes, power and mileage are all text. A caller doing a comparison or sum must parse
     * them first, for example Double.parseDouble on Weight, and a field that was never set is
     * null, so that parse throws.
     */
    private String Weight;//载重
    private String Length;//车长
    private String HorsePower;//马力
    private String Engine;//发动机
    private String EmissionStand;//排放标准
    private String BoardLength;//栏板长
    private String Boardwidth;//栏板宽
    private String Boardheight;//栏板高
    private String Boardweigth;//栏板载重
    private String Wheel;//轮胎规格
    private String OwnerShip;//归属
    /**
     * Date-like fields are kept as free text with no enforced format. Comparing two of them as
     * strings orders them only if both use the same zero-padded pattern.
     */
    private String CardTime;//上牌时间
    private String Mileage;//行驶里程
    private String Carwheel;//车轮情况
    private String Nianendtime;//年审到期时间
    private String Jiaoendtime;//交强险到期时间
    private String Hopeprice;//期望价格
    private String Reamrk;//备注
    private String affstr;//审核状态

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        // The parameter has the same name as the field, so "this." is required. Without it the
        // field would stay 0.
        this.ID = ID;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        // The capitalised field differs in case from the parameter, so a plain assignment reaches
        // the field.
        CarType = carType;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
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

    public String getHorsePower() {
        return HorsePower;
    }

    public void setHorsePower(String horsePower) {
        HorsePower = horsePower;
    }

    public String getEngine() {
        return Engine;
    }

    public void setEngine(String engine) {
        Engine = engine;
    }

    public String getEmissionStand() {
        return EmissionStand;
    }

    public void setEmissionStand(String emissionStand) {
        EmissionStand = emissionStand;
    }

    public String getBoardLength() {
        return BoardLength;
    }

    public void setBoardLength(String boardLength) {
        BoardLength = boardLength;
    }

    public String getBoardwidth() {
        return Boardwidth;
    }

    public void setBoardwidth(String boardwidth) {
        Boardwidth = boardwidth;
    }

    public String getBoardheight() {
        return Boardheight;
    }

    public void setBoardheight(String boardheight) {
        Boardheight = boardheight;
    }

    public String getBoardweigth() {
        return Boardweigth;
    }

    public void setBoardweigth(String boardweigth) {
        Boardweigth = boardweigth;
    }

    public String getWheel() {
        return Wheel;
    }

    public void setWheel(String wheel) {
        Wheel = wheel;
    }

    public String getOwnerShip() {
        return OwnerShip;
    }

    public void setOwnerShip(String ownerShip) {
        OwnerShip = ownerShip;
    }

    public String getCardTime() {
        return CardTime;
    }

    public void setCardTime(String cardTime) {
        CardTime = cardTime;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setMileage(String mileage) {
        Mileage = mileage;
    }

    public String getCarwheel() {
        return Carwheel;
    }

    public void setCarwheel(String carwheel) {
        Carwheel = carwheel;
    }

    public String getNianendtime() {
        return Nianendtime;
    }

    public void setNianendtime(String nianendtime) {
        Nianendtime = nianendtime;
    }

    public String getJiaoendtime() {
        return Jiaoendtime;
    }

    public void setJiaoendtime(String jiaoendtime) {
        Jiaoendtime = jiaoendtime;
    }

    public String getHopeprice() {
        return Hopeprice;
    }

    public void setHopeprice(String hopeprice) {
        Hopeprice = hopeprice;
    }

    public String getReamrk() {
        return Reamrk;
    }

    public void setReamrk(String reamrk) {
        Reamrk = reamrk;
    }

    public String getAffstr() {
        return affstr;
    }

    public void setAffstr(String affstr) {
        // The status text is stored as given and is not checked against any fixed set of values.
        this.affstr = affstr;
    }
}
