/*
 * Describes one store entry with text and image strings, a value, a category, a cash amount and
 * in-app id strings; the four CURRENCY_KIND constants give values 1 to 4 for currency_kind.
 */
package com.dalmera.pet.s2.object;

public class StoreObject 
{
	final static public int CURRENCY_KIND_CONDITION = 1; // 건강으로 구매
	final static public int CURRENCY_KIND_ETC = 2; // 기타로 구매
	final static public int CURRENCY_KIND_CASH = 3; // 현금(?)으로 구매
	final static public int CURRENCY_KIND_GOLD = 4; // 황금으로 구매
	
	public String title;
	public String msg;
	public String thumb;
	public int value;
	public String real;
	public int category;
	public int cash;
	public int currency_kind;
	public String inAppId;
	
	//inApp Item Id
	public String inAppIdKT;
	public String inAppIdSKT;
	public String inAppIdLG;
	public String inAppIdTTP;
}
