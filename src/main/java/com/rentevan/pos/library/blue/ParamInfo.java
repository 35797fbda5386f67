/*
 * Holds one parameter's text, int type, prefix and suffix characters and length as a mutable bean;
 * every setter stores its argument unchecked.
 */
package com.rentevan.pos.library.blue;

public final class ParamInfo {
	
	private String text;
	
	private int type;
	
	private char prefix;
	
	private char suffix;
	
	/**
	 * Stored separately from text; setText does not change it.
	 */
	private int length;

	
	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final char getPrefix() {
		return prefix;
	}
	
	public final void setPrefix(char prefix) {
		this.prefix = prefix;
	}
	
	public final char getSuffix() {
		return suffix;
	}
	
	public final void setSuffix(char suffix) {
		this.suffix = suffix;
	}
	
	public final int getLength() {
		return length;
	}
	
	public final void setLength(int length) {
		this.length = length;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
