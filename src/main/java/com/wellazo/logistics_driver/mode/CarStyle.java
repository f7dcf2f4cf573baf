/*
 * Plain data holder for one car type code entry: an int id, code, type name, display text,
 * sequence and description, read and written through plain getters and setters. Unlike the other
 * records it is not Serializable.
 */
package com.wellazo.logistics_driver.mode;

public class CarStyle {
	private int CodeID;
	private String Code;
	private String CodeTypeName;
	private String Text;
	/**
	 * Held as text, so sorting by it is lexical: "10" sorts before "9".
	 */
	private String Seq;
	private String Description;

	/**
	 * Returns 0 when the id was never set.
	 */
	public int getCodeID() {
		return CodeID;
	}

	public void setCodeID(int codeID) {
		CodeID = codeID;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	/**
	 * Returns the raw text; callers parse it for numeric order.
	 */
	public String getSeq() {
		return Seq;
	}

	public void setSeq(String seq) {
		Seq = seq;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getCodeTypeName() {
		return CodeTypeName;
	}

	public void setCodeTypeName(String codeTypeName) {
		CodeTypeName = codeTypeName;
	}
	
}
