/*
 * askFinish shows the question; the two hooks it calls are where subclasses decide what yes and no
 * mean.
 */
package com.dalmera.pet.s2.minigame;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalmera.pet.s1.custom.CustomDialog;

/**
 * Base of the minigame screens: asks before leaving a game and hands the answer to the game.
 */
public class BaseActivity extends Activity {

	/**
	 * Each button dismisses the dialog before calling its hook, so the dialog is already gone when
	 * the hook finishes the activity or resumes play.
	 */
	protected void askFinish() {
		CustomDialog.Builder alert = new CustomDialog.Builder(this);

		alert.setTitle(getString(R.string.ask_finish_minigame_title));
		alert.setMessage(getString(R.string.ask_finish_minigame_msg));

		alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						yesAskFinish();
					}
				});

		alert.setNegativeButton(R.drawable.style_subpage_btn_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						noAskFinish();
					}
				});

		alert.create().show();
	}

	/**
	 * Default yes just closes the screen; GameActivity overrides it to hand back the score first.
	 */
	protected void yesAskFinish() {
		finish();
	}

	/**
	 * Default no does nothing; GameActivity overrides it to unpause.
	 */
	protected void noAskFinish() {
	}
}
