/*
 * Serializable holder for one shareable app entry: image, name, credit text, URL, button text and
 * company name, each a String with a getter and setter.
 */
package com.jalvanor.rechargehalwa;

import java.io.Serializable;

public class shareArrayList  implements Serializable {

	String appImage;
	String name;
	String appCreditString;
	String apppUrlString;
	String button_txt;
	String companyName;
	
	/**
	 * The accessors for button_txt are named getButtontxt and setButtontxt, without the
	 * underscore.
	 */
	public String getButtontxt() {
		return button_txt;
	}
	public void setButtontxt(String button_txt) {
		this.button_txt = button_txt;
	}
	public String getAppImage() {
		return appImage;
	}
	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}
	public String getApppUrlString() {
		return apppUrlString;
	}
	public void setApppUrlString(String apppUrlString) {
		this.apppUrlString = apppUrlString;
	}
	public String getAppCreditString() {
		return appCreditString;
	}
	public void setAppCreditString(String appCreditString) {
		this.appCreditString = appCreditString;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
}
