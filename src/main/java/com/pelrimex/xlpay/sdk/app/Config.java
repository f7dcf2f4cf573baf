package com.pelrimex.xlpay.sdk.app;

/**
 * 支付插件配置
 */
public class Config {

	/**
	 * 银联支付环境："00" 正式环境，"01" 测试环境
	 */
	public static final String Unionpay_ENV = "01";

	/**
	 * 支付网关地址，服务名拼在其后，如 OSDKMCA1/SDK4090380.dom
	 */
	public static final String SERVER_URL = "http://pay-gateway.example/";

	/**
	 * 请求报文 MD5 签名密钥
	 */
	public static final String MD5_KEY = "YOUR_PAY_MD5_KEY";
}
