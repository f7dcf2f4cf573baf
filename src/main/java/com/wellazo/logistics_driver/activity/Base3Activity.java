package com.wellazo.logistics_driver.activity;

/**
 * ShiList2 的基类，与 Base2Activity 相同：省列表最前面有"全国"。
 */
public class Base3Activity extends Base2Activity {
}
