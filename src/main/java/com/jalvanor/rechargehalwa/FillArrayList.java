/*
 * Serializable holder for one fill-and-earn row, filled by FillAndEarnFragment and read by
 * FillEarnListAdapter. Any field that is never set stays null, and the row then shows nothing for
 * it.
 */
package com.jalvanor.rechargehalwa;

import java.io.Serializable;

/**
 * Holds the data of one row in the fill-and-earn list.
 */
public class FillArrayList implements Serializable {

	String name;
	/**
	 * A label such as "₹ 25"; null when the offer had no display_credit part.
	 */
	String appCreditString;
	String companyName;
	String button_txt;
	/**
	 * The track link with the user id already substituted; it is opened when the row is tapped.
	 */
	String apppUrlString;
	/**
	 * Image URL that ImageLoader uses to fill the row's image view.
	 */
	String appImage;
	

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
