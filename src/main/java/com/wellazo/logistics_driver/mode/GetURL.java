/*
 * Holds one shared base address, ending in a slash for appending paths.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 服务器URL路径
 */

public class GetURL {
    public  static final String URL = "http://logistics.example/wcf/";
};
