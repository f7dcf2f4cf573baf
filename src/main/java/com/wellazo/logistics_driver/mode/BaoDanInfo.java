/*
 * Serializable data holder for one insurance record, with string fields for insurance type, car
 * number, start and end addresses, price and TouBao. Every field is a String and the getters and
 * setters copy references without parsing or checks, so any conversion of the price to a number is
 * left to callers.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class BaoDanInfo implements Serializable{
    /**
     * Fixed so serialized instances stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String InsuranceType;
    private String CarNO;
    private String StartAdd;
    private String EndAdd;
    /**
     * Kept as text, so "12.50" and "12.5" are different values here.
     */
    private String Price;
    /**
     * Stored and returned as given, with no default beyond null.
     */
    private String TouBao;

    public String getTouBao() {
        return TouBao;
    }

    public void setTouBao(String touBao) {
        TouBao = touBao;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String carNO) {
        CarNO = carNO;
    }

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
    }

    public String getStartAdd() {
        return StartAdd;
    }

    public void setStartAdd(String startAdd) {
        StartAdd = startAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }
}
