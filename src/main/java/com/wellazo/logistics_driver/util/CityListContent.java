/*
 * Serializable holder for one area: its id, name, two coordinates kept as strings, and the list of
 * sub-areas below it. Every value is set through the constructor and can be replaced through the
 * setters.
 */
package com.wellazo.logistics_driver.util;

import com.wellazo.logistics_driver.mode.ListDiQu;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: CityListContent
 * @Description: 城市
 */
public class CityListContent implements Serializable {
    private static final long serialVersionUID = 1L;


    //地区编号
    private String AreaID;
    //地区名称
    private String AreaName;
    //地区经度
    private String DongJing;
    //地区纬度
    private String BeiWei;
    //地区下面List区县
    private List<ListDiQu> AreaList;

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list show
     * through getAreaList; a null list is kept as null.
     */
    public CityListContent(String areaID, String areaName, String dongJing, String beiWei, List<ListDiQu> areaList) {
        AreaID = areaID;
        AreaName = areaName;
        DongJing = dongJing;
        BeiWei = beiWei;
        AreaList = areaList;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getDongJing() {
        return DongJing;
    }

    public void setDongJing(String dongJing) {
        DongJing = dongJing;
    }

    public String getBeiWei() {
        return BeiWei;
    }

    public void setBeiWei(String beiWei) {
        BeiWei = beiWei;
    }

    public List<ListDiQu> getAreaList() {
        return AreaList;
    }

    public void setAreaList(List<ListDiQu> areaList) {
        AreaList = areaList;
    }
}
