/*
 * Serializable bean of plain string fields, written through setters and read through getters with
 * no validation or defaults, so any field never set stays null.
 */
package com.jalvanor.rechargehalwa;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel inside Bundles or Intents, so every field added
 * must also be serializable, as these Strings are.
 */
public class MyAccountArrayList implements Serializable {


	/**
	 * These fields are package-private, so classes in this package can read them directly without
	 * the getters.
	 */
	String appImage;
	String apppUrlString;
	String appCreditString;
	String appRdmAmount;
	String companyName;
	String name;
	String appdwdType;
	String appdwdDate;
	/**
	 * Unlike the other fields, rdmstatus is private, so outside code reaches it only through
	 * setrdmstatus and getrdmstatus.
	 */
	private String rdmstatus;

	public String getAppRdmAmount() {
		return appRdmAmount;
	}

	public void setAppRdmAmount(String appRdmAmount) {
		this.appRdmAmount = appRdmAmount;
	}

	public String getAppdwdType() {
		return appdwdType;
	}

	public void setAppdwdType(String appdwdType) {
		this.appdwdType = appdwdType;
	}

	public String getAppdwdDate() {
		return appdwdDate;
	}

	public void setAppdwdDate(String appdwdDate) {
		this.appdwdDate = appdwdDate;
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

	public void setrdmstatus(String rdmstatus) {
		this.rdmstatus = rdmstatus;
	}

	public String getrdmstatus() {
		return rdmstatus;
	}
}
