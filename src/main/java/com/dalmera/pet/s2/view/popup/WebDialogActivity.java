/*
 * Shows a server page inside a WebView, choosing the layout and the endpoint from the "type"
 * intent extra. onCreate runs the matching init method, which sets the content view, url and
 * postData. initUIWebView then reads those fields and posts the form to the page, with a script
 * bridge attached. Links to the same host as url stay in the WebView, and other links go to an
 * external browser intent. A load error shows a dialog whose OK button finishes the activity. The
 * back key first walks WebView history.
 */
package com.dalmera.pet.s2.view.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.main2.eng.R;

import org.apache.http.util.EncodingUtils;

public class WebDialogActivity extends Activity implements View.OnClickListener {
	
	private WebView mWebView;
	
	private ImageButton btnClose; 
	
	public static final String KEY_TYPE = "type";
	public static final String VALUE_TYPE_ENDING = "ending";
	public static final String VALUE_TYPE_MORE_APPS = "more_apps";
	
	/**
	 * Set by the init method before initUIWebView reads them; url is also read later by
	 * WebViewClientClass to compare link hosts.
	 */
	String key_type;
	String url;
	String postData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key_type = getIntent().getStringExtra(KEY_TYPE);
		
		// Only "ending" takes this branch; every other value, "more_apps" included, gets the
		// more-apps layout with an opaque WebView.
		if (key_type.equals(VALUE_TYPE_ENDING)) {
			this.initUIEnding();
			this.initUIWebView(true);
		} else {
			this.initUIMoreApps();
			this.initUIWebView(false);
		}
		
	}
	
	/**
	 * Reached when the back key is not consumed by onKeyDown, that is when the WebView has no
	 * earlier page.
	 */
	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	/**
	 * The ending layout wires no close button, so this screen closes only by back, the page's
	 * close() call or the error dialog.
	 */
	private void initUIEnding() {
		this.setContentView(R.layout.web_activity_ending);
		this.url = "http://app.example/pet2/api/ending_ad/index.php";
		// Both screens send the same form body: the package name and a country code taken from
		// DomainConfig.
		this.postData = "pack_name=" + DomainConfig.PACKAGENAME_PET_2_0() + "&country=" + DomainConfig.IME_CODE();
	}
	
	private void initUIMoreApps() {
		this.setContentView(R.layout.web_activity_moreapps);
		this.url = "http://app.example/pet2/api/more_games/index.php";
		this.postData = "pack_name=" + DomainConfig.PACKAGENAME_PET_2_0() + "&country=" + DomainConfig.IME_CODE();
		
		// btnClose is looked up only in the more-apps layout; onClick matches its id to close.
		btnClose = (ImageButton) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
	}
	
	/**
	 * Must run after setContentView and after url and postData are set, since it finds the view
	 * and posts those values.
	 */
	private void initUIWebView(boolean transparentBackground) {
		mWebView = (WebView) findViewById(R.id.webview);
		if (transparentBackground) {
			// ARGB value with alpha 0, so the layout behind the page shows through.
			mWebView.setBackgroundColor(0x00000000);
		}
	    // true also drops cached files on disk, so each opening fetches the page again.
	    mWebView.clearCache(true);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    // Page scripts reach JavascriptInterfaceWeb through the global name "android".
	    mWebView.addJavascriptInterface(new JavascriptInterfaceWeb(), "android");
	    // Sends postData as a UTF-8 form body in a POST instead of a GET.
	    mWebView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
	    mWebView.setWebViewClient(new WebViewClientClass());
	}
	
	private void alertErrorInternet() {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.information_title));
		alert.setMessage(getString(R.string.error_internet));
		// Not cancelable, so the only way out of the dialog is OK, which finishes the activity.
		alert.setCancelable(false);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				closeActivity();
			}
		});
		alert.create().show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists; otherwise the default handling leads to
        // onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnClose:
			closeActivity();
			break;
		}
	}
	
	private void closeActivity() {
		finish();
	}
	
	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the app's own pages load here, where the bridge is; other links open outside.
			if (Uri.parse(WebDialogActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
			}
			// Returning true tells the WebView not to load the URL itself; each branch above has
			// already handled it.
			return true;
		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    super.onReceivedError(view, errorCode, description, failingUrl);
		    // The switch has only a default case, so every error code shows the same dialog.
		    switch(errorCode) {
		    default:
		    	alertErrorInternet();
		    	break;
		    }
		}
	}
	
	public class JavascriptInterfaceWeb  {
        /**
         * Despite its name, this opens the given URL in an external browser rather than showing a
         * message.
         */
        public void alert(String url)  {
        	Uri uri = Uri.parse(url);
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        	browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        	startActivity(browserIntent);
        }
        /**
         * arg is ignored; any call closes the screen.
         */
        public void close(String arg)  {
        	closeActivity();
        }
    }
}
