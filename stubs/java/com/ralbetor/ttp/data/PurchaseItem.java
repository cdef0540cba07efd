/*
 * Stand-in for the TTP payment library (data.PurchaseItem): the product a BS payment is for.
 */
package com.ralbetor.ttp.data;

public class PurchaseItem {
	public String itemCode = "";
	public String itemTitle = "";
	public String itemInfo = "";
	public String itemOption = "";
	public int price;
	public String cpSeq = "";
	public String cpName = "";
	public int shipType;
	public int shipFee;
	public String billType = "";
	public String billCode = "";
	public String billData = "";
}
