/*
 * Builds a themed dialog from one inflated layout: a title, a body that is either a scrolling
 * message with an icon or a caller-supplied view, and up to three image buttons. Builder setters
 * only record values, and create() reads them all at once. create() hides each button whose image
 * was never set and wraps each listener so it receives the new dialog and the matching
 * DialogInterface button constant. When both a message and a content view are set, the message
 * wins and the view is ignored. The message height cap uses PopScreen's shared ratio, which stays
 * 1.0 until PopScreen.Init runs.
 */
package com.dalmera.pet.s1.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmera.pet.s1.crypto.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private View contentView;
        /**
         * The dialog is cancelable by default, and the basic alert icon is the default icon.
         * setCancelable and setIcon change these.
         */
        private boolean cancelable = true;
        private Context context;
        private int icon = R.drawable.alert_icon_basic;
        private String message;
        DialogInterface.OnClickListener negativeButtonClickListener;
        private int negativeButtonBg;
        DialogInterface.OnClickListener neutralButtonClickListener;
        private int neutralButtonBg;
        DialogInterface.OnClickListener positiveButtonClickListener;
        private int positiveButtonBg;
        private String title;

        /**
         * -1 marks a button as not requested. create() hides any button still at -1, so a real
         * image resource is needed to show a button.
         */
        public Builder(Context context) {
            this.positiveButtonBg = -1;
            this.negativeButtonBg = -1;
            this.neutralButtonBg = -1;
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) this.context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) this.context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * -1 adds the content view with WRAP_CONTENT height. Any other value is used as a fixed
         * pixel height.
         */
        private int contentViewHeight = -1;
        /**
         * When this is true and a content view is used, only the message text view is removed from
         * the content area and the icon is set. When it is false, the whole content area is
         * cleared before the view is added.
         */
        private boolean visibleViewOfIcon = false;

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public void setContentViewHeight(int contentViewHeight) {
            this.contentViewHeight = contentViewHeight;
        }

        public void setVisibleViewOfIcon(boolean visibleViewOfIcon) {
            this.visibleViewOfIcon = visibleViewOfIcon;
        }

        /**
         * Stores both the image and the listener. A null listener still shows the button, but the
         * builder gives it no click handler.
         */
        public Builder setPositiveButton(int resid, DialogInterface.OnClickListener listener) {
            this.positiveButtonBg = resid;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resid, DialogInterface.OnClickListener listener) {
            this.negativeButtonBg = resid;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int resid, DialogInterface.OnClickListener listener) {
            this.neutralButtonBg = resid;
            this.neutralButtonClickListener = listener;
            return this;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog in the Dialog style. The click
         * wrappers of one call are bound to that call's dialog.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(this.context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.txtTitle)).setText(this.title);
            // The same steps run for all three buttons. They differ only in view id and in the
            // constant passed: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
            if (this.positiveButtonBg != -1) {
                ((ImageButton) layout.findViewById(R.id.btnPositive)).setImageResource(this.positiveButtonBg);
                if (this.positiveButtonClickListener != null) {
                    layout.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read from the builder at click time. A later
                            // setPositiveButton on the same builder therefore changes what an
                            // already-created dialog calls.
                            Builder.this.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // GONE also takes the button out of the layout, so the remaining buttons use its
                // space.
                layout.findViewById(R.id.btnPositive).setVisibility(View.GONE);
            }
            if (this.negativeButtonBg != -1) {
                ((ImageButton) layout.findViewById(R.id.btnNegative)).setImageResource(this.negativeButtonBg);
                if (this.negativeButtonClickListener != null) {
                    layout.findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Builder.this.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btnNegative).setVisibility(View.GONE);
            }
            if (this.neutralButtonBg != -1) {
                ((ImageButton) layout.findViewById(R.id.btnNeutral)).setImageResource(this.neutralButtonBg);
                if (this.neutralButtonClickListener != null) {
                    layout.findViewById(R.id.btnNeutral).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Builder.this.neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btnNeutral).setVisibility(View.GONE);
            }
            // Message path: the icon is set and two CRLF pairs are appended after the text before
            // it is shown.
            if (this.message != null) {
                ((ImageView) layout.findViewById(R.id.imgIcon)).setImageResource(this.icon);
                this.message = this.message + "\r\n\r\n";
                TextView txtMsg = (TextView) layout.findViewById(R.id.txtMessage);
                txtMsg.setText(this.message);
                // Caps the message height and makes it scroll. On a 480-pixel-tall display the
                // PopScreen ratio is 0.6, so the cap is 360 pixels. On a display 800 pixels or
                // taller the cap stays 600.
                txtMsg.setMaxHeight(PopScreen.getHeight(600.0f));
                txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else if (this.contentView != null) {
                if (this.visibleViewOfIcon) {
                    ((LinearLayout) layout.findViewById(R.id.content)).removeView(layout.findViewById(R.id.txtMessage));
                    ((ImageView) layout.findViewById(R.id.imgIcon)).setImageResource(this.icon);
                } else {
                    ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                }
                if (this.contentViewHeight == -1) {
                    ((LinearLayout) layout.findViewById(R.id.content)).addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    ((LinearLayout) layout.findViewById(R.id.content)).addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.contentViewHeight));
                }
            }
            dialog.setContentView(layout);
            // The default of true lets the back key dismiss the dialog.
            dialog.setCancelable(this.cancelable);
            return dialog;
        }
    }
}
