/*
 * Stand-in for the TTP payment library (core.Formatter): text forms of pay values.
 */
package com.ralbetor.ttp.core;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;

public class Formatter {
	public static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	public static String formatPrice(String price) {
		try {
			return NumberFormat.getIntegerInstance().format(Long.parseLong(price));
		} catch (NumberFormatException e) {
			return price;
		}
	}
}
