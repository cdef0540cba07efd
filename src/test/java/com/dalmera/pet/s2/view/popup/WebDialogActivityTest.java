/*
 * Tests WebDialogActivity with a shadow WebView that records the URL and form passed to postUrl
 * instead of loading anything. load() checks that post, replays it against the GameServer and
 * returns the page. If the connection fails, it feeds the error to the activity's WebViewClient
 * instead, as a browser would. The tests then call the "android" JavaScript interface with
 * arguments taken from the page, route links through shouldOverrideUrlLoading, and check the close
 * button and the internet error dialog.
 */
package com.dalmera.pet.s2.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;

import gameserver.GameServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Registering the shadow here makes every WebView in these tests use PostingWebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebDialogActivityTest.PostingWebView.class)
public class WebDialogActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Robolectric's WebView loads nothing: this one keeps what it was asked to post. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Both fields are null until the activity calls postUrl, and a later post replaces the
		 * earlier one.
		 */
		String url;
		byte[] data;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			this.url = url;
			this.data = postData;
		}
	}

	private WebDialogActivity open(String type) {
		return Robolectric.buildActivity(WebDialogActivity.class,
				new Intent(app, WebDialogActivity.class).putExtra("type", type)).setup().get();
	}

	/** Plays the browser: posts the form to the page's url and hands back the page, or reports the error. */
	private static String load(WebDialogActivity page, String url) {
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The activity must already have posted the page's URL with a form naming the app package
		// and the country US.
		PostingWebView shadow = Shadow.extract(web);
		assertEquals(url, shadow.url);
		assertEquals("pack_name=com.dalmera.pet.s2.main2.eng&country=US", new String(shadow.data, StandardCharsets.UTF_8));
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(shadow.data);
			}
			try (InputStream in = http.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// A failed connection, for example after GameServer.stop(), is passed to the
			// activity's WebViewClient as ERROR_CONNECT; idling then shows the resulting dialog,
			// and the null return tells the caller no page loaded.
			shadow.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		}
	}

	private static String js(String page, String call) {
		// Captures the single-quoted argument of android.<call>(...) in the page, so a page
		// containing android.close('x') gives "x" for "close"; the test fails if the call is
		// absent.
		Matcher m = Pattern.compile("android\\." + call + "\\('([^']*)'\\)").matcher(page);
		assertTrue(call, m.find());
		return m.group(1);
	}

	@Test
	public void endingPageOpensTheLinkedGameAndClosesFromTheScript() {
		// Registering a game on the server gives the ending page a game to link to.
		GameServer.running().putGame("com.example.puzzle", "Puzzle");
		WebDialogActivity ending = open("ending");
		String page = load(ending, "http://app.example/pet2/api/ending_ad/index.php");
		assertTrue(page, page.contains("Thanks for playing"));

		// This is the object the activity registered under the name "android", so calling its
		// methods acts as the page script does.
		WebDialogActivity.JavascriptInterfaceWeb android =
				(WebDialogActivity.JavascriptInterfaceWeb) ((PostingWebView) Shadow.extract(ending.findViewById(R.id.webview))).getJavascriptInterface("android");
		// alert with the page's argument opens the store details for the linked package as a
		// browsable VIEW intent, and leaves the dialog open.
		android.alert(js(page, "alert"));
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.puzzle", market.getDataString());
		assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertFalse(ending.isFinishing());
		android.close(js(page, "close"));
		assertTrue(ending.isFinishing());
	}

	@Test
	public void linksOfTheAppsSiteStayInTheDialogAndOthersOpenInTheBrowser() {
		WebView web = (WebView) open("more_apps").findViewById(R.id.webview);
		PostingWebView shadow = Shadow.extract(web);
		// A link on the apps' own site is loaded in the same WebView, so it becomes the last
		// loaded URL.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/pet2/api/more_games/index.php?page=2");
		assertEquals("http://app.example/pet2/api/more_games/index.php?page=2", shadow.getLastLoadedUrl());
		// A link to another site is not loaded: the last loaded URL stays the same, and a
		// browsable intent for the link is started instead.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://games.example.org/");
		assertEquals("http://app.example/pet2/api/more_games/index.php?page=2", shadow.getLastLoadedUrl());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals("http://games.example.org/", browser.getDataString());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void moreAppsPageClosesAndALoadErrorTellsOfTheInternet() {
		WebDialogActivity moreApps = open("more_apps");
		assertTrue(load(moreApps, "http://app.example/pet2/api/more_games/index.php").contains("More games"));
		moreApps.findViewById(R.id.btnClose).performClick();
		assertTrue(moreApps.isFinishing());

		// With the server stopped, the next load fails, which takes the error branch of load().
		GameServer.stop();
		moreApps = open("more_apps");
		assertNull(load(moreApps, "http://app.example/pet2/api/more_games/index.php"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.information_title), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(app.getString(R.string.error_internet), ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString().trim());
		// The information dialog's positive button also finishes the activity.
		dialog.findViewById(R.id.btnPositive).performClick();
		assertTrue(moreApps.isFinishing());
	}
}
