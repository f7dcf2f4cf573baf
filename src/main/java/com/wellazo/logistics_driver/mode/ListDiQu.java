package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

/**
 * @ClassName: ListDiQu
 * @Description: 区县，CityListContent 的 AreaList 元素，由 Gson 从地区 JSON(assets/city.json)读出
 */
public class ListDiQu implements Serializable {
	private static final long serialVersionUID = 1L;

	//区县名称
	private String AreaName;

	public String getAreaName() {
		return AreaName;
	}
}
