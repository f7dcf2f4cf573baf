/*
 * Static helpers for the SDK: they turn loosely typed map values into strings and numbers, format
 * amounts and dates, check phone, ID and email text, build random hex ids and serial numbers, and
 * compare version strings. The conversion helpers treat null and the literal text "null" as empty
 * or zero, and swallow parse errors by returning a default. genSN and SystemContext build their
 * ids on getRandomGUID.
 */
package com.pelrimex.xlpay.sdk.utils;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	/**
	 * Hashes "host:time:random" with MD5, hex-encodes the 16 digest bytes into 32 characters, and
	 * returns the first 16 of them.
	 */
	public static String getRandomGUID() {
		MessageDigest md5 = null;
		StringBuffer sbValueBeforeMD5 = new StringBuffer();
		String valueAfterMD5 = "";
		String s_id = null;
		SecureRandom mySecureRand = new SecureRandom();
		long secureInitializer = mySecureRand.nextLong();
		Random myRand = new Random(secureInitializer);
		try {
			s_id = InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			DebugUtil.e("Error: ", String.valueOf(e.getMessage()));
		}

		try {    
			long time = System.currentTimeMillis();
			long rand = myRand.nextLong();
			sbValueBeforeMD5.append(s_id);
			sbValueBeforeMD5.append(":");
			sbValueBeforeMD5.append(Long.toString(time));
			sbValueBeforeMD5.append(":");
			sbValueBeforeMD5.append(Long.toString(rand));
			md5.update(sbValueBeforeMD5.toString().getBytes());   
			byte[] array = md5.digest();   
			StringBuffer sb = new StringBuffer();   
			for (int j = 0; j < array.length; ++j) {   
				int b = array[j] & 0xFF;   
				// Pads with a zero so each byte gives exactly two hex digits; for example 0x0a
				// becomes "0a", not "a".
				if (b < 0x10) 
					sb.append('0');   
				sb.append(Integer.toHexString(b));   
			}   
			valueAfterMD5 = sb.toString();   

		} catch (Exception e) {
			DebugUtil.e("Error: ", String.valueOf(e.getMessage()));
		}
		return valueAfterMD5.substring(0, 16);
	}

	public static String getValue(Object v){
		String value = null;
		if(v instanceof String){
			value = (String)v;
		}
		return value;
	}
	
	public static String formatDate(Map<String, Object> v){
		String date = null;
		try {
			// Expects "time" to be a Double of epoch milliseconds. A missing key or any other type
			// throws, the exception is caught, and the method returns "".
			Date time = new Date(((Double)v.get("time")).longValue());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			date=formatter.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(date == null) date="";
		return date;
	}
	
	public static String int2String(Object v){
		String value = "";
		
		if(v == null || "null".equals(v)) return "";
		
		try {
			value = String.valueOf(v);
			if(v instanceof Double || v instanceof Float){
				// toPlainString turns scientific notation into digits; for example 1.5E7 becomes
				// "15000000" before the truncation below.
				value = new BigDecimal(value).toPlainString();
			}
		} catch (Exception e) {
		}
		
		if(value != null && value.indexOf(".") > -1){
			// Cuts at the decimal point without rounding, so 12.9 gives "12".
			value = value.substring(0, value.indexOf("."));
		}
		
		return value;
	}
	
	public static String string2Date(Object v){
		String value = "";
		if(v == null || "null".equals(v)) return "";
		
		try {
			value = String.valueOf(v);
			if(value.length() > 10){
				// Keeps the first 10 characters, so a yyyy-MM-dd HH:mm:ss value keeps only its
				// yyyy-MM-dd part.
				value = value.substring(0, 10);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	public static String string(Object v){
		String value = "";
		if(v == null || "null".equals(v)) return "";
		
		try {
			value = String.valueOf(v);
		} catch (Exception e) {
		}
		return value;
	}
	
	public static double toDouble(Object v){
		double a=0.00;
		if(v == null || "null".equals(v)) return a;
		try {
			a=Double.valueOf(""+v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
		
	}
	
	public static int toInteger(Object v){
		int a=0;
		if(v == null || "null".equals(v)) return a;
		try {
			// Parses through the value's string form, so "12.5" or 12.5 fails, and the method
			// prints the error and returns 0.
			a=Integer.valueOf(""+v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}
	
	public static String amtToStr(double amt,int point){
		String value="0.00";
		try {
			// new BigDecimal(double) takes the exact binary value, so 2.675, stored as 2.67499...,
			// rounds to "2.67" at scale 2.
			value = ""+new BigDecimal(amt).setScale(point, BigDecimal.ROUND_HALF_DOWN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static String ObToAmtStr(Object ob,int point){
		String temp=string(ob);
		// Null or empty input gives "0.00" whatever point is. Non-numeric text makes
		// Double.valueOf throw, and that exception is not caught here.
		if(temp.length()==0) return "0.00";
		
		return amtToStr(Double.valueOf(temp),point);
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobile) {
		// Accepts 11 digits starting with 1: either a second digit of 3, 4 or 6-9, or "15"
		// followed by a digit other than 4. The excluded class [^4,\D] also bars a comma and
		// non-digits.
		Pattern p = Pattern
				.compile("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	public static boolean isIDNO(String mobile) {
		Pattern p = Pattern
				.compile("^([0-9]){7,18}(x|X)?$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
	
	public static boolean isEmail(String email) {
		Pattern pattern = Pattern.compile("[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * 生成单号：前缀 + 当前时间戳 + 两段随机串
	 */
	public static String genSN(String prefix) {
		StringBuffer sb = new StringBuffer();
		try {
			if (prefix != null) {
				sb.append(prefix);
			}
			// The result is the prefix, the millisecond count, then two independent 16-character
			// hex strings.
			sb.append(System.currentTimeMillis());
			sb.append(StringUtils.getRandomGUID());
			sb.append(StringUtils.getRandomGUID());
		} catch (Exception e) {

		}
		return sb.toString();
	}
	public static String getTime(String PAYTM){
		
		// Expects yyyyMMddHHmmss and reads characters 8-13 as hour, minute and second. A shorter
		// string throws.
		String hour = PAYTM.substring(8, 10);
		String minute = PAYTM.substring(10, 12);
		String second = PAYTM.substring(12, 14);
		
		return hour+":"+minute+":"+second;
	}
	public static String parseTime(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String tempDate = formatter.format(new Date());
		try {
			//如果dateStr为空或是格式错误则采用当前系统时间
			if (dateStr == null || dateStr.length() != 14) {
				dateStr=tempDate;
			}	
			String yearstr = dateStr.substring(0, 4);
			String monthstr = dateStr.substring(4, 6);
			String daystr = dateStr.substring(6, 8);
			String minutestr = dateStr.substring(8, 10);
			// The parts cut here are characters 8-10 and 10-12, so the output is "yyyy/MM/dd", a
			// newline, then "HH:mm".
			String secondstr=dateStr.substring(10, 12);
			
			tempDate = yearstr + "/" + monthstr + "/" + daystr + "\n"
					+ minutestr + ":" + secondstr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempDate;
	}
    public static String parseTime2(String dateStr) {
      	

  			// Reformats the leading yyyyMMdd characters as yyyy-MM-dd without checking that they
  			// are digits.
  			String yearstr = dateStr.substring(0, 4);
  			String monthstr = dateStr.substring(4, 6);
  			String daystr = dateStr.substring(6, 8);
  			return yearstr + "-" + monthstr + "-" + daystr;

  	}
    
    public static String getOrder_id(){
    	StringBuffer sb = new StringBuffer();
    	// Uses only the current milliseconds, so two calls in the same millisecond return the same
    	// value.
    	sb.append(String.valueOf(System.currentTimeMillis()));
    	String order_id = sb.toString();
    	return order_id;
    }
    
    public static boolean confirmUpdate(String pastVer,String nowVer){
		try {
			String[] pastVerArray = pastVer.split("\\.");
			String[] nowVerArray = nowVer.split("\\.");
			boolean result = false;

			int pastLen = pastVerArray.length;
			int nowLen = nowVerArray.length;
			// Returns true only when both strings have the same number of parts and the first
			// unequal part is larger in nowVer. For example, "1.2.9" against "1.10.0" stops at 2 <
			// 10 and returns true. "1.2" against "1.2.1" returns false, and a non-numeric part
			// throws and also yields false.
			if (pastLen == nowLen) {
				int len = nowLen;
				for (int i = 0; i < len; i++) {
					if (Integer.parseInt(pastVerArray[i])
							- Integer.parseInt(nowVerArray[i]) < 0) {
						result = true;
						break;
					} else if (Integer.parseInt(pastVerArray[i])
							- Integer.parseInt(nowVerArray[i]) > 0) {
						result = false;
						break;
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
