/*
 * Shows a date-style dialog with a background image, title, subtitle, message text and a single
 * image OK button, all from one layout. The constructor inflates that layout and caches each view
 * once. Every setter afterwards writes into those cached views.
 */
package com.dalmera.pet.s1.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmera.pet.s1.crypto.R;

public class CustomDateDialog extends Dialog {
    Context context;
    ImageButton btnOk;
    ImageView imgBg;
    TextView txtMessage;
    TextView txtSubTitle;
    TextView txtTitle;

    public CustomDateDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        // The no-title feature must be requested before setContentView, or Android throws. The
        // layout's own title text view takes the place of the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date);
        this.imgBg = (ImageView) findViewById(R.id.imgBg);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        this.txtMessage = (TextView) findViewById(R.id.txtMessage);
        this.btnOk = (ImageButton) findViewById(R.id.btnOk);
    }

    /**
     * A String argument resolves to this overload. Any other CharSequence goes to Dialog.setTitle
     * and changes the window title instead of txtTitle.
     */
    public void setTitle(String title) {
        this.txtTitle.setText(title);
    }

    @Override
    public void setTitle(int resid) {
        // Overrides Dialog.setTitle(int) so that titles given as resources also land in the custom
        // title view.
        this.txtTitle.setText(this.context.getText(resid));
    }

    public void setSubTitle(String subTitle) {
        this.txtSubTitle.setText(subTitle);
    }

    public void setSubTitle(int resid) {
        this.txtSubTitle.setText(this.context.getText(resid));
    }

    public void setMessage(String message) {
        this.txtMessage.setText(message);
    }

    public void setMessage(int resid) {
        this.txtMessage.setText(this.context.getText(resid));
    }

    public void setImgBg(int imageResid) {
        this.imgBg.setImageResource(imageResid);
    }

    /**
     * The image resource replaces the button's picture. A click hands this dialog and
     * BUTTON_POSITIVE to the listener. Nothing here dismisses the dialog, so the listener has to
     * do that itself.
     */
    public void setOkButton(int resid, final DialogInterface.OnClickListener listener) {
        this.btnOk.setImageResource(resid);
        this.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDateDialog.this, BUTTON_POSITIVE);
            }
        });
    }
}
