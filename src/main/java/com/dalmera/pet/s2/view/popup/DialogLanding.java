/*
 * Dialog with close and download image buttons; each button forwards its click to a
 * DialogInterface listener supplied by the caller.
 */
package com.dalmera.pet.s2.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.dalmera.pet.s2.main2.eng.R;

/**
 * landing popup with close and download buttons
 */
public class DialogLanding extends Dialog {
	Context context;

	ImageButton btnClose;
	ImageButton btnDownloadIt;

	public DialogLanding(Context context) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.dialog_landing);		
		/**
		 * UI allocation
		 */
		btnClose = (ImageButton) findViewById(R.id.btnClose);
		btnDownloadIt = (ImageButton) findViewById(R.id.btnDownloadIt);
	}

	/**
	 * Until this setter is called, the close button has no click listener.
	 */
	public void setCloseButton(final DialogInterface.OnClickListener handler) {
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Close reports BUTTON_POSITIVE and download reports BUTTON_NEGATIVE, so a
				// listener shared by both buttons must tell them apart by these values.
				handler.onClick(DialogLanding.this, BUTTON_POSITIVE);
			}
		});
	}

	public void setDownloadItButton(final DialogInterface.OnClickListener handler) {
		btnDownloadIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.onClick(DialogLanding.this, BUTTON_NEGATIVE);
			}
		});
	}	
}
