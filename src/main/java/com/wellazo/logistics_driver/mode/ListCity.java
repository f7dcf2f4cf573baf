package com.wellazo.logistics_driver.mode;

import com.wellazo.logistics_driver.util.CityListContent;

import java.util.List;

/**
 * @ClassName: ListCity
 * @Description: 省，地区 JSON(assets/city.json)的顶层元素：[{"AreaName":"河北","CityList":[城市...]}]，
 *               由 Gson 按 LinkedList&lt;ListCity&gt; 读出
 */
public class ListCity {

	//省名称
	private String AreaName;
	//省下面的城市
	private List<CityListContent> CityList;

	public String getAreaName() {
		return AreaName;
	}

	public List<CityListContent> getCityList() {
		return CityList;
	}
}
