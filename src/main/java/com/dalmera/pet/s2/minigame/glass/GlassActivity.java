package com.dalmera.pet.s2.minigame.glass;

import android.os.Bundle;

import com.dalmera.pet.s2.minigame.GameActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.glass.view.Stage;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.SoundHelper;

/**
 * Window cleaning: a spot of dirt lands every second; a tap wipes its sixth of the window and
 * every spot in it. Gold for each spot wiped, until time is up or the window is too dirty.
 */
public class GlassActivity extends GameActivity {
	private final int POINT_PLUS = 10;
	/** Spots lying over others in the same area that end the game. */
	private final int GARBAGE_LIMIT = 8;

	private Stage stage = null;

	public GlassActivity() {
		super(R.raw.glass_bg, "glass", R.drawable.howtoplay_glass, "gold", R.string.gold_msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glass);
		GoogleTracker2.run(this, "MINIGAME/GLASS");

		stage = (Stage) findViewById(R.id.stage);
		addScore(0);
	}

	@Override
	protected void startGame() {
		stage.addGarbage();
	}

	@Override
	protected void onFrame() {
		// The stage animates and wipes only as it draws.
		stage.invalidate();
		int wiped = stage.getScore();
		if (wiped > 0)
			addScore(wiped * POINT_PLUS);
	}

	@Override
	protected void onSecond() {
		if (!countDown())
			return;
		stage.addGarbage();
		SoundHelper.getInstance().playEft(this, R.raw.glass_create);
		if (stage.getGarbageSize() >= GARBAGE_LIMIT)
			gameOver();
	}
}
