/*
 * Holds one finance record: an int id and number, plus text fields, each with a plain getter and
 * setter. Serializable with a fixed id.
 */
package com.wellazo.logistics_driver.mode;

import java.io.Serializable;

public class RecordInfo implements Serializable {
	private static final long serialVersionUID = 1l;
	private int ID; // 财务流水号
	private String TimSysTimee;
	private String FinaSortStr;
	private int FinanceNum;
	private String remark;

	public int getFinanceNum() {
		return FinanceNum;
	}

	public void setFinanceNum(int financeNum) {
		FinanceNum = financeNum;
	}

	public String getFinaSortStr() {
		return FinaSortStr;
	}

	public void setFinaSortStr(String finaSortStr) {
		FinaSortStr = finaSortStr;
	}

	public String getTimSysTimee() {
		return TimSysTimee;
	}

	public void setTimSysTimee(String timSysTimee) {
		TimSysTimee = timSysTimee;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		// ID and iD differ only in case, so this assigns the field. The int field reads 0 until it
		// is set.
		ID = iD;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
