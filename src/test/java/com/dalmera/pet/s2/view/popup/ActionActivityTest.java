/*
 * Robolectric tests open ActionActivity with the "type" extra set to a stage button's view id,
 * click a grid position, and then check what the click changed. They read gold, condition, level
 * and sleep values, and the effects queued in the EffectData singleton. Game items are checked by
 * answering the activity started for result with a reward extra, and study, eat and wash items by
 * the VideoViewActivity intent they start. The effect queue is shared static state, so it is
 * drained before each test and again by every effects() call.
 */
package com.dalmera.pet.s2.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.minigame.balloon.BalloonActivity;
import com.dalmera.pet.s2.minigame.glass.GlassActivity;
import com.dalmera.pet.s2.minigame.order.OrderActivity;
import com.dalmera.pet.s2.minigame.paparazzo.PaparazzoActivity;
import com.dalmera.pet.s2.minigame.rps.RPSActivity;
import com.dalmera.pet.s2.object.EffectObject;
import com.dalmera.pet.s2.view.SleepActivity;
import com.dalmera.pet.s2.view.StoreActivity;
import com.dalmera.pet.s2.view.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The action lists as the stage's menu buttons open them, and the condition screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * EffectData is a singleton that outlives a test, so any effects left over from an earlier
	 * test are popped here until pop() returns null; otherwise they would appear in the next
	 * effects() string.
	 */
	@Before
	public void noEffectsQueued() {
		while (EffectData.getInstance().pop() != null)
			;
	}

	private static void idle() {
		// Runs everything the activity has posted to the main looper, so that work done after a
		// click or a dialog button is finished before the asserts read state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start and resume, and idle() then runs anything
	 * it posted while opening; the button id passed in picks which action list the grid shows.
	 */
	private ActionActivity open(int button) {
		ActionActivity action = Robolectric.buildActivity(ActionActivity.class,
				new Intent(app, ActionActivity.class).putExtra("type", button)).setup().get();
		idle();
		return action;
	}

	private static void choose(ActionActivity action, int position) {
		GridView grid = action.findViewById(R.id.grid);
		// The position doubles as the item id, and the view is null because only the grid's
		// item-click listener is under test.
		grid.performItemClick(null, position, position);
		idle();
	}

	private static void setGold(int gold) {
		// GoldData is only changed by adding, so the difference is added: with 400 held and 250
		// wanted, this appends -150.
		GoldData.appendGold(RuntimeEnvironment.getApplication(), gold - GoldData.getGold(RuntimeEnvironment.getApplication()));
	}

	/** The effects pushed for the stage, as "category:value". */
	private static String effects() {
		StringBuilder shown = new StringBuilder();
		// Popping until null also empties the queue, so each call returns only the effects pushed
		// since the last one; two effects come out as, for example, "1:10 3:-30".
		for (EffectObject e; (e = EffectData.getInstance().pop()) != null;)
			shown.append(shown.length() == 0 ? "" : " ").append(e.caterory).append(':').append(e.value);
		return shown.toString();
	}

	/** The game started for result 1 hands back its reward; the list closes. */
	private static void gameHandsBack(ActionActivity action, Class<?> game, String key, int value) {
		// The reward reaches the activity through receiveResult as a RESULT_OK reply to the
		// request-code-1 start, and after handling it the list must be finishing.
		IntentForResult started = shadowOf(action).getNextStartedActivityForResult();
		assertEquals(game.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		shadowOf(action).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(key, value));
		assertTrue(action.isFinishing());
	}

	private static Intent movie(ActionActivity action) {
		// Movie items start the player as a plain activity, not for a result, and close the list
		// straight away.
		Intent movie = shadowOf(action).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), movie.getComponent().getClassName());
		assertTrue(action.isFinishing());
		return movie;
	}

	@Test
	public void playAndWorkChargeGoldChangeNeedsAndAddTheGamesReward() {
		// Starting from 250 gold and boring 50, play item 0 costs 100 (250 to 150), raises
		// tiredness from 0 to 10 and lowers boring from 50 to 20; categories 1 and 3 carry the
		// same +10 and -30.
		setGold(250);
		ConditionData.appendBoring(app, 50);
		ActionActivity play = open(R.id.btnPlay);
		assertEquals(app.getString(R.string.play_title), ((TextView) play.findViewById(R.id.txtTitle)).getText().toString());
		choose(play, 0);
		assertEquals(150, GoldData.getGold(app));
		assertEquals(10, ConditionData.getTried(app));
		assertEquals(20, ConditionData.getBoring(app));
		assertEquals("1:10 3:-30", effects());
		// Experience is measured as a difference from this point, so the two rewards must add up:
		// 7 from the balloon game plus 3 from rock-paper-scissors gives exp + 10.
		int exp = LevelData.getExp(app);
		gameHandsBack(play, BalloonActivity.class, "exp", 7);
		assertEquals(exp + 7, LevelData.getExp(app));
		play = open(R.id.btnPlay);
		choose(play, 1);
		gameHandsBack(play, RPSActivity.class, "exp", 3);
		assertEquals(exp + 10, LevelData.getExp(app));

		// Work costs nothing and pays gold.
		Class<?>[] jobs = {OrderActivity.class, PaparazzoActivity.class, GlassActivity.class};
		// Work item i starts jobs[i], and each 120-gold reward is checked against the gold held
		// just before that job.
		for (int i = 0; i < jobs.length; i++) {
			int gold = GoldData.getGold(app);
			ActionActivity work = open(R.id.btnWork);
			choose(work, i);
			gameHandsBack(work, jobs[i], "gold", 120);
			assertEquals(gold + 120, GoldData.getGold(app));
		}
		// The two plays added 10 tiredness each (20 in all), and each of the three jobs adds 20
		// more, giving 80.
		assertEquals(20 + 3 * 20, ConditionData.getTried(app));
	}

	@Test
	public void studyWashAndEatPlayTheirMoviesAndShortGoldOpensTheStore() {
		// Study item 0 costs 200 (1000 to 800); smart goes from 0 to 25, which matches the single
		// "5:25" effect, and category 5 also travels to the movie player.
		setGold(1000);
		ActionActivity study = open(R.id.btnStudy);
		choose(study, 0); // the first study at this level: the bonus movie, smart +10+15
		assertEquals(800, GoldData.getGold(app));
		Intent movie = movie(study);
		assertEquals("m_game_study_0001_0", movie.getStringExtra("movie"));
		assertEquals(5, movie.getIntExtra("category", -1));
		assertEquals(25, ConditionData.getSmart(app));
		assertEquals("5:25 3:-10", effects());
		study = open(R.id.btnStudy);
		choose(study, 1); // again at this level: mostly "1" with +15, else the bonus
		String key = movie(study).getStringExtra("movie");
		// The pick is random, so either key is accepted, and the smart total is checked against
		// the key that actually played: 40 for a key ending in "1", 55 otherwise.
		assertTrue(key, key.equals("m_game_study_0002_1") || key.equals("m_game_study_0002_0"));
		assertEquals(key.endsWith("1") ? 40 : 55, ConditionData.getSmart(app));
		// This discards the second study's effects so that the eat check sees only its own.
		effects();

		ConditionData.appendHunger(app, 50);
		ActionActivity eat = open(R.id.btnEat);
		// Eat item 1 brings hunger from 50 to 10, matching the "2:-40" effect.
		choose(eat, 1);
		assertEquals("m_game_eat_0002", movie(eat).getStringExtra("movie"));
		assertEquals(300, GoldData.getGold(app));
		assertEquals(10, ConditionData.getHunger(app));
		assertEquals("4:5 2:-40", effects());
		ActionActivity wash = open(R.id.btnWash);
		// Wash item 0 costs 100 (300 to 200), clears dirt to 0 and adds 5 to pure.
		choose(wash, 0);
		assertEquals("m_game_wash_0001", movie(wash).getStringExtra("movie"));
		assertEquals(200, GoldData.getGold(app));
		assertEquals(0, ConditionData.getDirty(app));
		assertEquals(5, ConditionData.getPure(app));

		wash = open(R.id.btnWash);
		// With 200 gold held, the 300-gold item leaves gold unchanged and shows the store prompt;
		// msg_47 is HTML, so the expected text goes through Html.fromHtml and the shown text is
		// trimmed before comparing.
		choose(wash, 1); // 300 gold
		assertEquals(200, GoldData.getGold(app));
		Dialog store = ShadowDialog.getLatestDialog();
		assertEquals(android.text.Html.fromHtml(app.getString(R.string.msg_47)).toString(),
				((TextView) store.findViewById(R.id.txtMessage)).getText().toString().trim());
		store.findViewById(R.id.btnPositive).performClick();
		idle();
		assertTrue(!store.isShowing());
		// The positive button opens StoreActivity on the gold tab, and the assertNull that follows
		// proves no wash movie was started as well.
		Intent tab = shadowOf(wash).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(R.id.txtGold, tab.getIntExtra("tab", -1));
		assertNull(shadowOf(wash).getNextStartedActivity());
	}

	@Test
	public void restKeepsWhatSleepWillChangeAndStartsIt() {
		long before = System.currentTimeMillis();
		ActionActivity rest = open(R.id.btnRest);
		// SleepData keeps the changes still to come; the end time is the start plus 30 × 60 × 1000
		// = 1,800,000 ms, and hunger in ConditionData stays 0 until waking.
		choose(rest, 1); // 30 minutes: hunger +20, tiredness -60 on waking
		assertEquals(20, SleepData.getHunger(app));
		assertEquals(-60, SleepData.getTried(app));
		assertEquals(1, SleepData.getType(app));
		long start = SleepData.getStart(app);
		assertTrue(start >= before && start <= System.currentTimeMillis());
		assertEquals(start + 30 * 60 * 1000, SleepData.getEnd(app));
		assertEquals(SleepActivity.class.getName(), shadowOf(rest).getNextStartedActivity().getComponent().getClassName());
		assertTrue(rest.isFinishing());
		assertEquals(0, ConditionData.getHunger(app));
	}
}
