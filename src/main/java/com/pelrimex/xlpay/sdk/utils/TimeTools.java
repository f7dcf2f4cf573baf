/*
 * Date helpers that create a new SimpleDateFormat on each call, using the default locale and time
 * zone. The formatters return "" for a null Date and fall back to Date.toString if formatting
 * throws. The parsers default to the yyyy-MM-dd pattern and return null, or the input unchanged,
 * when parsing fails.
 */
package com.pelrimex.xlpay.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTools {
	
	public static String formatDate(Date date){
		if(date == null) return "";
		String s = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			s = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			s = date.toString();
		}
		return s;
	}
    
	public static String formatDate2(Date date){
		if(date == null) return "";
		String s = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			s = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			s = date.toString();
		}
		return s;
	}
	
	public static String formatDate3(Date date){
		if(date == null) return "";
		String s = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			s = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			s = date.toString();
		}
		return s;
	}
	
	public static Date strToDate(String str){
		return strToDate(str, null);
	}
	
	public static boolean dateGreatThan(String date1,String date2){
		boolean result = false;
		
		try {
			Date d1 = strToDate(date1);
			Date d2 = strToDate(date2);
			// strToDate returns null for text it cannot parse, so getTime throws, the empty catch
			// swallows it, and the result stays false.
			if(d1.getTime()>d2.getTime()){
				result = true;
			}
		} catch (Exception e) {}		
		return result;
	}
	
	
	public static Date strToDate(String str, String patten){
		 if(str!=null){
			 if(patten==null){
				 patten="yyyy-MM-dd";
			 }
	        SimpleDateFormat format=new SimpleDateFormat(patten);
	        try {	
	        	 // parse reads only as much as the pattern needs, so text that continues after a
	        	 // matching date prefix still parses.
	        	 return  format.parse(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		return null;
	}
	
	public static String strToDateFormat(String str){
		return strToDateFormat(str, null);
	}

	public static String strToDateFormat(String str, String pattern){
		if(pattern==null){
			pattern = "yyyy-MM-dd";
		}
		if(str!=null){
			SimpleDateFormat formatter=new SimpleDateFormat(pattern);
			try {
		    	Date dt = formatter.parse(str);   
		    	// Parsing and formatting again normalizes the text; for example an unpadded month
		    	// "5" comes back as "05". If parsing fails, the input is returned as given.
		    	str = formatter.format(dt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			str = "";
		}
		
		return str;
	}
	
	/* 按字符串长度判断原格式（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss），再转换为新格式 */
	public static String changeDateFormat(String str, String newPattern){
		// Text of at most 12 trimmed characters is read as yyyy-MM-dd, and longer text as
		// yyyy-MM-dd HH:mm:ss. A null str throws here.
		if(str.trim().length() <= 12){
			return changeDateFormat(str, newPattern, "yyyy-MM-dd");
		}else{
			return changeDateFormat(str, newPattern, "yyyy-MM-dd HH:mm:ss");
		}
		
	}
	
	/* 将日期格式更新按照传入的格式更新 */
	public static String changeDateFormat(String str, String newPattern, String oldPattern){
		if(oldPattern==null && str!=null){
			// The two-argument overload always passes a non-null old pattern back to this method,
			// so the delegation cannot recurse again.
			str = changeDateFormat(str, newPattern);
		}else{
			if(newPattern==null){
				newPattern="yyyy-MM-dd";
			}
			if(str!=null){
				SimpleDateFormat formatter=new SimpleDateFormat(oldPattern);
				try {
			    	Date dt = formatter.parse(str);  
			    	// The same formatter parses with the old pattern and is then switched to the
			    	// new pattern for output.
			    	formatter.applyPattern(newPattern);
			    	str = formatter.format(dt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				str = "";
			}
		}
		
		
		return str;
	}
	
	public static String formatTimestamp(Date date){
		if(date == null) return "";
		String s = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			s = date.toString();
		}
		return s;
	}
	
	
	public static String getToday(){
		// Today's date as yyyy-MM-dd in the default time zone.
		return TimeTools.formatDate(new Date());
	}
	
}
