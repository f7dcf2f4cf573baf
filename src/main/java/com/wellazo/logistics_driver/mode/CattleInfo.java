/*
 * Plain data holder for one contact record with location, name, two phone numbers, YouShi, line
 * and price as strings, remark and affix as untyped Objects, and six int counters or tags. The
 * getters and setters only read and write fields, with no checks or conversion. It is not
 * Serializable, unlike the card and car records.
 */
package com.wellazo.logistics_driver.mode;

public class CattleInfo {
	 /**
	  * Defaults to 0 when unset.
	  */
	 private int ID;
     /**
      * Spelled Privice as it stands, and the accessor names follow that spelling.
      */
     private String Privice;
     private String City;
     private String TrueName;
     private String Tel;
     /**
      * A second phone field, stored apart from Tel with no ordering between them.
      */
     private String Tel1;
     private String YouShi;
     private String Line;
     /**
      * Text, not a number, so callers parse it before any arithmetic.
      */
     private String Price;
     /**
      * Typed Object, so callers cast or call toString, and it may be null.
      */
     private Object Remark;
     /**
      * Typed Object like Remark, with no type fixed here.
      */
     private Object Affix;
     /**
      * DNum and TNum default to 0 when unset.
      */
     private int DNum;
     private int TNum;
     /**
      * The four tags are independent ints defaulting to 0; nothing here limits their range.
      */
     private int TagA;
     private int TagB;
     private int TagC;
     private int TagD;

     public int getID() {
         return ID;
     }

     public void setID(int ID) {
         this.ID = ID;
     }

     public String getPrivice() {
         return Privice;
     }

     public void setPrivice(String Privice) {
         this.Privice = Privice;
     }

     public String getCity() {
         return City;
     }

     public void setCity(String City) {
         this.City = City;
     }

     public String getTrueName() {
         return TrueName;
     }

     public void setTrueName(String TrueName) {
         this.TrueName = TrueName;
     }

     public String getTel() {
         return Tel;
     }

     public void setTel(String Tel) {
         this.Tel = Tel;
     }

     public String getTel1() {
         return Tel1;
     }

     public void setTel1(String Tel1) {
         this.Tel1 = Tel1;
     }

     public String getYouShi() {
         return YouShi;
     }

     public void setYouShi(String YouShi) {
         this.YouShi = YouShi;
     }

     public String getLine() {
         return Line;
     }

     public void setLine(String Line) {
         this.Line = Line;
     }

     public String getPrice() {
         return Price;
     }

     public void setPrice(String Price) {
         this.Price = Price;
     }

     /**
      * Returns whatever object was set, without conversion.
      */
     public Object getRemark() {
         return Remark;
     }

     public void setRemark(Object Remark) {
         this.Remark = Remark;
     }

     /**
      * Returns the raw object, or null if never set.
      */
     public Object getAffix() {
         return Affix;
     }

     public void setAffix(Object Affix) {
         this.Affix = Affix;
     }

     /**
      * Returns 0 when never set.
      */
     public int getDNum() {
         return DNum;
     }

     public void setDNum(int DNum) {
         this.DNum = DNum;
     }

     public int getTNum() {
         return TNum;
     }

     public void setTNum(int TNum) {
         this.TNum = TNum;
     }

     /**
      * Returns 0 when never set, like the other tags.
      */
     public int getTagA() {
         return TagA;
     }

     public void setTagA(int TagA) {
         this.TagA = TagA;
     }

     public int getTagB() {
         return TagB;
     }

     public void setTagB(int TagB) {
         this.TagB = TagB;
     }

     public int getTagC() {
         return TagC;
     }

     public void setTagC(int TagC) {
         this.TagC = TagC;
     }

     public int getTagD() {
         return TagD;
     }

     public void setTagD(int TagD) {
         this.TagD = TagD;
     }

}
