/*
 * Stand-in for the TTP payment library (data.ItemInfo): a product's type and id.
 */
package com.ralbetor.ttp.data;

public class ItemInfo {
	public String type;
	public String value;

	public ItemInfo(String type, String value) {
		this.type = type;
		this.value = value;
	}
}
