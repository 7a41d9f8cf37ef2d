package com.jalvanor.rechargehalwa;

/**
 * Keys of the phone number verifier.
 */
public class ConstantDataClass {
	public static final String App_Id = "YOUR_COGNALYS_APP_ID";
	public static final String Access_Token = "YOUR_COGNALYS_ACCESS_TOKEN";
}
