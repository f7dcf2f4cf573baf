/*
 * Serializable data holder for one order record, made of String and int fields with one plain
 * getter and setter per field. No value is parsed or checked here: prices, weight and the loading
 * time stay strings exactly as set, and any int field never set reads as 0. Implementing
 * Serializable lets an instance be written out whole, for example to pass it between screens.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

/**
 * @ClassName: XunJiaOrder
 */
public class XunJiaOrder implements Serializable {
    /**
     * Fixed version id for serialized copies; changing it makes copies written by the current
     * class fail to read back.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Field names start with a capital letter, so every setter can assign without "this"; a setter
     * parameter given the exact field name would shadow the field and the assignment would do
     * nothing.
     */
    private String UserName;
    private int GoodsType;
    private String DanBao;
    private String FaPrice;
    private String State;
    private String OrdersNum;
    private String GoodsName;
    private String Starting;
    private String Destination;
    private String ZhuangTimeStr;
    /**
     * Kept as a string like the price fields, so callers must parse it themselves before any
     * arithmetic.
     */
    private String Weight;
    /**
     * Unset numeric fields stay 0, so 0 cannot be told apart from a missing id.
     */
    private int OrdersID;
    private String Price;
    private String TrueName;
    private String HeadPicUrl;
    /**
     * These three counters are plain ints with no link between them; nothing here keeps one below
     * or equal to another.
     */
    private int MonthSum;
    private int TotalSum;
    private int ComlSum;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(int goodsType) {
        GoodsType = goodsType;
    }

    public String getDanBao() {
        return DanBao;
    }

    public void setDanBao(String danBao) {
        DanBao = danBao;
    }

    public String getFaPrice() {
        return FaPrice;
    }

    public void setFaPrice(String faPrice) {
        FaPrice = faPrice;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getOrdersNum() {
        return OrdersNum;
    }

    public void setOrdersNum(String ordersNum) {
        OrdersNum = ordersNum;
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

    public String getZhuangTimeStr() {
        return ZhuangTimeStr;
    }

    public void setZhuangTimeStr(String zhuangTimeStr) {
        ZhuangTimeStr = zhuangTimeStr;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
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

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getHeadPicUrl() {
        return HeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        HeadPicUrl = headPicUrl;
    }

    public int getMonthSum() {
        return MonthSum;
    }

    public void setMonthSum(int monthSum) {
        MonthSum = monthSum;
    }

    public int getTotalSum() {
        return TotalSum;
    }

    public void setTotalSum(int totalSum) {
        TotalSum = totalSum;
    }

    public int getComlSum() {
        return ComlSum;
    }

    public void setComlSum(int comlSum) {
        ComlSum = comlSum;
    }


}
