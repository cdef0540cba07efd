package com.dalmera.pet.s2.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends a link through KakaoTalk: builds a kakaolink://sendurl address and starts it, which the
 * messenger opens when it is installed.
 */
public class KakaoLink {

	private static final String BASE_URI = "kakaolink://sendurl";

	private Context context = null;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context.getApplicationContext());
	}

	/** True when something on the device opens kakaolink addresses. */
	public boolean isAvailableIntent() {
		return !context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse(BASE_URI)), 0).isEmpty();
	}

	public void openKakaoLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding) throws UnsupportedEncodingException {
		String link = BASE_URI
				+ "?msg=" + URLEncoder.encode(message, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding)
				+ "&type=link";
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
