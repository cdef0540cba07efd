/*
 * Builds a CustomDialog under Robolectric with a title, a message and only a negative button,
 * shows it, and then checks the shown views. Buttons given no image must be GONE. Clicking the
 * negative button must reach its listener with the dialog itself and BUTTON_NEGATIVE.
 */
package com.dalmera.pet.s1.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dalmera.pet.s1.crypto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    @Test
    public void buttonsWithoutImageAreGoneAndAClickReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous listener can only write to an effectively final holder, so the dialog and
        // the button code are captured in this two-slot array.
        final Object[] clicked = new Object[2];
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("Notice");
        builder.setMessage("Hello");
        // The button image comes from the app's R, while the view ids below come from this
        // package's R.
        builder.setNegativeButton(com.dalmera.pet.s2.main2.eng.R.drawable.style_subpage_btn_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0] = dialog;
                        clicked[1] = which;
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();

        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // The message view holds the given text followed by two CRLF line breaks.
        assertEquals("Hello\r\n\r\n", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnPositive).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        View no = dialog.findViewById(R.id.btnNegative);
        assertEquals(View.VISIBLE, no.getVisibility());
        // performClick runs the click listener synchronously, so the array is filled by the time
        // the asserts read it.
        no.performClick();
        assertSame(dialog, clicked[0]);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[1]);
    }
}
