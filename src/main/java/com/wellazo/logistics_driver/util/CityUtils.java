package com.wellazo.logistics_driver.util;

/**
 * @ClassName: CityUtils
 */
public class CityUtils {
}
