package com.dalmera.pet.s2.minigame.paparazzo;

import android.os.Bundle;
import android.view.View;

import com.dalmera.pet.s2.minigame.GameActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.paparazzo.view.Stage;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

/**
 * The viewfinder drifts over a photo; a tap on the shutter box shoots. The nearer the viewfinder
 * is to the target, the more gold; a good shot widens the drift. A new photo comes a second later.
 */
public class PaparazzoActivity extends GameActivity implements View.OnClickListener {
	private final int POINT_GREAT = 30;
	private final int POINT_SUCCESS = 15;
	private final int POINT_FAIL = -10;
	/** Pixels off the target (the stage's getScore) still good for a great or a good shot. */
	private final int RANGE_GREAT = 5;
	private final int RANGE_SUCCESS = 15;

	private final int[] PHOTOS = {R.drawable.paparazzo_bg_1, R.drawable.paparazzo_bg_2, R.drawable.paparazzo_bg_3
			, R.drawable.paparazzo_bg_4, R.drawable.paparazzo_bg_5, R.drawable.paparazzo_bg_6
			, R.drawable.paparazzo_bg_7, R.drawable.paparazzo_bg_8, R.drawable.paparazzo_bg_9
			, R.drawable.paparazzo_bg_10, R.drawable.paparazzo_bg_11, R.drawable.paparazzo_bg_12
			, R.drawable.paparazzo_bg_13, R.drawable.paparazzo_bg_14, R.drawable.paparazzo_bg_15
			, R.drawable.paparazzo_bg_16, R.drawable.paparazzo_bg_17, R.drawable.paparazzo_bg_18
			, R.drawable.paparazzo_bg_19, R.drawable.paparazzo_bg_20, R.drawable.paparazzo_bg_21
			, R.drawable.paparazzo_bg_22, R.drawable.paparazzo_bg_23, R.drawable.paparazzo_bg_24
			, R.drawable.paparazzo_bg_25, R.drawable.paparazzo_bg_26, R.drawable.paparazzo_bg_27
			, R.drawable.paparazzo_bg_28, R.drawable.paparazzo_bg_29, R.drawable.paparazzo_bg_30};

	private Stage stage = null;
	private boolean isShot = false;

	public PaparazzoActivity() {
		super(R.raw.paparazzi_bg, "papa", R.drawable.howtoplay_papa, "gold", R.string.gold_msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paparazzo);
		GoogleTracker2.run(this, "MINIGAME/PAPARAZZO");

		stage = (Stage) findViewById(R.id.stage);
		findViewById(R.id.imgShutterBox).setOnClickListener(this);
		addScore(0);
	}

	@Override
	protected void startGame() {
		nextPhoto();
	}

	private void nextPhoto() {
		isShot = false;
		// The stage takes its centre from its size, so this runs only after layout.
		stage.setImageResource(PHOTOS[(int) (Math.random() * PHOTOS.length)]);
	}

	@Override
	public void onClick(View view) {
		if (isPause || isShot)
			return;
		isShot = true;
		SoundHelper.getInstance().playEft(this, R.raw.paparazzi_shutter);

		int distance = stage.getScore();
		if (distance <= RANGE_GREAT) {
			addScore(POINT_GREAT);
			showEffect(R.drawable.paparazzo_great);
			stage.levelUp();
		} else if (distance <= RANGE_SUCCESS) {
			addScore(POINT_SUCCESS);
			showEffect(R.drawable.paparazzo_success);
			stage.levelUp();
		} else {
			addScore(POINT_FAIL);
			showEffect(R.drawable.paparazzo_failed);
		}
	}

	@Override
	protected void onFrame() {
		// The viewfinder moves only as the stage draws.
		stage.invalidate();
	}

	@Override
	protected void onSecond() {
		if (countDown() && isShot)
			nextPhoto();
	}
}
