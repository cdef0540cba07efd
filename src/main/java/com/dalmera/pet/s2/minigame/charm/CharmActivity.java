package com.dalmera.pet.s2.minigame.charm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmera.pet.s2.minigame.GameActivity;
import com.dalmera.pet.s2.minigame.R;
import com.dalmera.pet.s2.minigame.rps.view.Stage;
import com.priterix.util.GoogleTracker2;

/**
 * Left, middle or right: after the ready cut the stage shows one of three directions for two
 * pictures; pressing the same direction then wins, another one or none loses a heart. The round
 * ends with the stage's win or lose cut, and the next one starts after it.
 */
public class CharmActivity extends GameActivity implements View.OnClickListener {
	private final int POINT_WIN = 10;
	private final int LIFE_BASE = 3;

	private int life = LIFE_BASE;
	private boolean isPicked = false;
	private boolean wasAction = false;

	private Stage stage = null;
	private TextView txtLife = null;
	private Button[] buttons = null; // left, middle, right: the stage's areas 0, 1, 2

	public CharmActivity() {
		super(R.raw.charm_bg, null, 0, "exp", R.string.exp_msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charm);
		GoogleTracker2.run(this, "MINIGAME/CHARM");

		stage = (Stage) findViewById(R.id.stage);
		txtLife = (TextView) findViewById(R.id.txtMiniGameLife);
		buttons = new Button[] {(Button) findViewById(R.id.btnMiniGameLeft)
				, (Button) findViewById(R.id.btnMiniGameMiddle)
				, (Button) findViewById(R.id.btnMiniGameRight)};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		updateLife();
		addScore(0);
	}

	@Override
	protected void startGame() {
	}

	@Override
	public void onClick(View view) {
		// Only while a direction shows: the stage has no result cut to play before or after it.
		if (isPause || isPicked || stage.getArea() == -1)
			return;
		isPicked = true;
		if (view == buttons[stage.getArea()]) {
			stage.setWin();
			addScore(POINT_WIN);
			showEffect(R.drawable.charm_etf_win);
		} else {
			lose();
		}
	}

	private void lose() {
		stage.setLose();
		showEffect(R.drawable.charm_etf_lose);
		life--;
		updateLife();
		if (life <= 0)
			gameOver();
	}

	private void updateLife() {
		String lifeStr = "";
		for (int index = 0; index < life; index++) {
			lifeStr += "♥";
		}
		txtLife.setText(lifeStr);
	}

	@Override
	protected void onFrame() {
		// The stage plays its cuts only as it draws.
		stage.invalidate();

		if (stage.getArea() != -1) {
			wasAction = true;
		} else if (wasAction) {
			wasAction = false;
			// The direction is gone and nothing was pressed.
			if (!isPicked) {
				isPicked = true;
				lose();
			}
		}
		if (stage.getIsRestart()) {
			isPicked = false;
		}
	}

	@Override
	protected void onSecond() {
	}
}
