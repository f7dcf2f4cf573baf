/*
 * Holds one compile-time constant, which callers inline when they are compiled.
 */
package com.wellazo.logistics_driver.mode;

/**
 * 地址类
 */
public class PATHURL {

     public static final String URL = "http://logistics.example";

}
