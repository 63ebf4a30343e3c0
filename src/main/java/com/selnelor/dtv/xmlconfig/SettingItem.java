/*
 * Holds one setting's name, its show flag and its type as text, with plain accessors and no
 * checks.
 */
package com.selnelor.dtv.xmlconfig;

public class SettingItem {
	private String name;
	/**
	 * False until set.
	 */
	private boolean show;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
