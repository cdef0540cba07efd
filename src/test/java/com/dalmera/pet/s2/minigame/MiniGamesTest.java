/*
 * Drives each mini-game activity under Robolectric through Play's static helpers. Games are
 * launched, their guide is answered, and their clocks are held, so time moves only through tick
 * calls on a named handler field and through idleFor. Taps, button presses and drawing of the
 * stage views stand in for a player. Lifecycle and focus changes are sent through the
 * ActivityController. shown() reads the result dialog and handedBack() reads what the game
 * returns, so each game's reward is checked at both ends. Files created for the charm game are
 * listed in made and deleted after each test.
 */
package com.dalmera.pet.s2.minigame;

import static com.dalmera.pet.s2.minigame.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmera.pet.s2.minigame.balloon.BalloonActivity;
import com.dalmera.pet.s2.minigame.charm.CharmActivity;
import com.dalmera.pet.s2.minigame.glass.GlassActivity;
import com.dalmera.pet.s2.minigame.order.OrderActivity;
import com.dalmera.pet.s2.minigame.order.data.AssetList;
import com.dalmera.pet.s2.minigame.paparazzo.PaparazzoActivity;
import com.dalmera.pet.s2.minigame.rps.RPSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {
	/**
	 * Files and folders created during a test. Folders come first, outermost first, and the
	 * pictures follow them.
	 */
	private final List<File> made = new ArrayList<File>();

	@After
	public void removeMadeFiles() {
		// Deleting from the end removes the pictures before their folders and inner folders before
		// outer ones, so each folder is empty when it is deleted.
		for (int i = made.size() - 1; i >= 0; i--)
			made.get(i).delete();
	}

	private static String text(Activity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** Starts a game past its guide, with its clocks held. */
	private static <T extends Activity> ActivityController<T> play(Class<T> game) throws Exception {
		ActivityController<T> controller = launch(game);
		press(R.id.btnPositive);
		// The clocks are held only after the guide is dismissed; the controller is returned so
		// tests can change focus and lifecycle.
		holdClocks(controller.get());
		return controller;
	}

	/** Back, then away from the game and back to its quit question, still open. */
	private static void awayFromTheQuestion(ActivityController<?> controller) {
		controller.get().onBackPressed();
		controller.windowFocusChanged(false).pause().resume();
	}

	/** The question answered no: the focus comes back to the game. */
	private static void playOn(ActivityController<?> controller) {
		press(R.id.btnNegative);
		controller.windowFocusChanged(true);
	}

	@Test
	public void miniGameActivityOpensEachGame() {
		MiniGameActivity menu = Robolectric.buildActivity(MiniGameActivity.class).setup().get();
		int[] buttons = {R.id.btnPaparazzo, R.id.btnBalloon, R.id.btnGlass, R.id.btnCharm, R.id.btnOrder};
		Class<?>[] games = {PaparazzoActivity.class, BalloonActivity.class, GlassActivity.class, CharmActivity.class, OrderActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// Each click must start the game at the same index; taking each start off the queue
			// leaves the next check with only its own start.
			menu.findViewById(buttons[i]).performClick();
			assertEquals(games[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// Balloon

	/** Lets the next balloon rise into sight and taps it, as a player who sees it. */
	private static void popBalloon(Activity game) throws Exception {
		tick(game, "frameTimerHandler", 50); // one balloon a second at level 1
		View stage = game.findViewById(R.id.stage);
		// The first non-transparent pixel in row order is taken as the balloon. The tap lands 2
		// pixels in from that edge, and the test fails if nothing is drawn.
		Bitmap picture = draw(stage, 20);
		for (int y = 0; y < picture.getHeight(); y++)
			for (int x = 0; x < picture.getWidth(); x++)
				if (picture.getPixel(x, y) != 0) {
					tap(stage, x + 2, y + 2);
					return;
				}
		fail("no balloon in sight");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void balloonPaysFivePopsInARowAndEndsAfterThreeLevels() throws Exception {
		BalloonActivity game = play(BalloonActivity.class).get();
		// Five pops in a row make the point text read "2".
		for (int i = 0; i < 5; i++)
			popBalloon(game);
		assertEquals("2", text(game, R.id.txtMiniGamePoint));

		VideoView video = game.findViewById(R.id.gameVideo);
		// Levels 1 and 2 each end after 20 stage ticks. The test waits out the banner, holds the
		// clocks again and fires the video's prepared listener with a null player. The third
		// level's 20 ticks end the game with 2 shown, and 2 exp is handed back.
		for (int level = 1; level < 3; level++) {
			tick(game, "stageTimerHandler", 20);
			idleFor(3000); // the level-up banner
			holdClocks(game);
			shadowOf(video).getOnPreparedListener().onPrepared((MediaPlayer) null); // the next clip is ready
		}
		tick(game, "stageTimerHandler", 20);
		assertEquals(2, shown());
		press(R.id.btnPositive);
		assertEquals(2, handedBack(game, "exp"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void balloonMissBreaksTheRunAndEachEscapeCostsOneHeart() throws Exception {
		BalloonActivity game = start(BalloonActivity.class);
		// Here the guide is answered with the negative button instead of the positive one play()
		// uses, and play still goes on.
		press(R.id.btnNegative);
		holdClocks(game);
		View stage = game.findViewById(R.id.stage);
		for (int i = 0; i < 8; i++) {
			// The miss after four pops resets the run. The four pops before it and the four after
			// it give "0", and the fifth pop after the miss gives "2".
			if (i == 4)
				tap(stage, 1, 1); // a miss
			popBalloon(game);
		}
		assertEquals("0", text(game, R.id.txtMiniGamePoint));
		popBalloon(game);
		assertEquals("2", text(game, R.id.txtMiniGamePoint));

		// A balloon drawn out of sight escapes on the next frames, leaving "♥♥". Many more frames
		// let more balloons escape until the result shows the 2 points earned.
		tick(game, "frameTimerHandler", 50);
		draw(stage, 200); // it rises out of sight
		tick(game, "frameTimerHandler", 2);
		assertEquals("♥♥", text(game, R.id.txtMiniGameLife));
		tick(game, "frameTimerHandler", 100);
		draw(stage, 200);
		tick(game, "frameTimerHandler", 1);
		assertEquals(2, shown());
	}

	@Test
	public void balloonHoldsPlayThroughItsBannerAndItsQuitQuestion() throws Exception {
		ActivityController<BalloonActivity> controller = play(BalloonActivity.class);
		BalloonActivity game = controller.get();
		// The focus change and the tick during the banner take no time from the next level, so one
		// tick after the banner shows "39".
		tick(game, "stageTimerHandler", 20); // the level-up banner
		controller.windowFocusChanged(false).windowFocusChanged(true); // the notice bar pulled down and up
		tick(game, "stageTimerHandler", 1); // a clock tick, were any running
		idleFor(3000);
		holdClocks(game);
		tick(game, "stageTimerHandler", 1);
		assertEquals("39", text(game, R.id.txtMiniGameStageTimer)); // the second level, whole

		// The 19 ticks end the second level (1 + 19 = 20). Leaving and returning during its banner
		// still starts the third level whole, at "19" after one tick.
		tick(game, "stageTimerHandler", 19);
		controller.windowFocusChanged(false).pause().stop(); // away during the banner
		idleFor(3000);
		controller.start().resume().windowFocusChanged(true);
		idleFor(3000);
		holdClocks(game);
		tick(game, "stageTimerHandler", 1);
		assertEquals("19", text(game, R.id.txtMiniGameStageTimer)); // the third level, whole

		// While the quit question is open after leaving and returning, a tick leaves the timer at
		// "19"; after playing on, one tick takes it to "18".
		awayFromTheQuestion(controller);
		tick(game, "stageTimerHandler", 1);
		assertEquals("19", text(game, R.id.txtMiniGameStageTimer));
		playOn(controller);
		tick(game, "stageTimerHandler", 1);
		assertEquals("18", text(game, R.id.txtMiniGameStageTimer));
	}

	// Rock-paper-scissors

	@Test
	public void rpsCountsFiveRoundsAndPlaysItsMusicAgainAfterAPause() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every source gets empty media info so players can be prepared. The create listener
		// collects each player's shadow so the newest one can be checked after the pause.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		ActivityController<RPSActivity> controller = play(RPSActivity.class);
		RPSActivity game = controller.get();
		for (int round = 1; round <= 5; round++) {
			idleFor(3100); // the 3, 2, 1 countdown
			View rock = game.findViewById(R.id.btnMiniGameRock);
			assertTrue(rock.isEnabled());
			if (round > 1) // no pick in the first round
				rock.performClick();
			// Six stage ticks carry a round from the pick to its result, and two more lead into
			// the next round, except after the fifth.
			tick(game, "stageTimerHandler", 6); // voice, her pick, the result
			if (round == 1)
				assertEquals("0", text(game, R.id.txtMiniGamePoint)); // no pick loses; the score stays at 0
			if (round == 2)
				assertEquals("5", text(game, R.id.txtMiniGamePoint)); // after a loss she copies: a draw
			if (round == 3) {
				// After the pause and resume, the newest player must be playing charm_bg.
				controller.pause().resume();
				ShadowMediaPlayer music = players.get(players.size() - 1);
				assertEquals(R.raw.charm_bg, music.getSourceResId());
				assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
			}
			if (round < 5)
				tick(game, "stageTimerHandler", 2);
		}
		int shown = shown();
		press(R.id.btnPositive);
		// The exp handed back must equal the score the result dialog showed.
		assertEquals(shown, handedBack(game, "exp"));
	}

	@Test
	public void rpsLetsAWinFollowTheDrawAfterALossAndHoldsBehindTheQuitQuestion() throws Exception {
		ActivityController<RPSActivity> controller = play(RPSActivity.class);
		RPSActivity game = controller.get();
		// Her pick is set by reflection after the player's click and before the ticks that resolve
		// the round.
		Field her = RPSActivity.class.getDeclaredField("shezChoiceRPS");
		her.setAccessible(true);
		for (int round = 1; round <= 3; round++) {
			idleFor(3100);
			if (round > 1)
				game.findViewById(R.id.btnMiniGameRock).performClick();
			her.setInt(game, 0); // she draws scissors
			if (round == 3) {
				awayFromTheQuestion(controller);
				tick(game, "stageTimerHandler", 6);
				assertEquals("5", text(game, R.id.txtMiniGamePoint)); // lost, then the copied draw
				playOn(controller);
			}
			tick(game, "stageTimerHandler", 8);
		}
		// Round 2's draw and round 3's win give 5 + 10 = 15.
		assertEquals("15", text(game, R.id.txtMiniGamePoint)); // rock beats scissors
	}

	// Order

	/** Taps the ordered foods on the counter (four dishes to a row, in AssetList.ITEM's order). */
	private static void serve(Activity game, int... items) throws Exception {
		View stage = game.findViewById(R.id.stage);
		for (int item : items) {
			// Cells form two rows of four, and each tap lands at a cell's centre. For item 5, that
			// is column 1 and row 1, at x = 1.5 × w / 4 and y = 1.5 × h / 2.
			tap(stage, (item % 4 + 0.5f) * stage.getWidth() / 4, (item / 4 + 0.5f) * stage.getHeight() / 2);
			tick(game, "frameTimerHandler", 2); // one pick, however many frames read it
		}
	}

	@Test
	public void orderPaysAServedOrderAndHandsBackTheGoldShown() throws Exception {
		OrderActivity game = play(OrderActivity.class).get();
		tick(game, "stageTimerHandler", 52); // orders left unserved fail at 10, 23, 36 and 49 s
		// The timer reads "10" once the order that came at 52 s is shown.
		assertEquals("10", text(game, R.id.txtMiniGameStageTimer)); // a new order came at 52 s
		serve(game, AssetList.getOrderItems());
		// Eight more ticks run the clock to 60, which ends the game with 60 shown.
		tick(game, "stageTimerHandler", 8);
		assertEquals(60, shown());
		tick(game, "stageTimerHandler", 15); // the clocks stand under the result
		press(R.id.btnPositive);
		assertEquals(60, handedBack(game, "gold"));
	}

	@Test
	public void orderFailsAWrongPickAndNeverGoesBelowZero() throws Exception {
		OrderActivity game = start(OrderActivity.class);
		press(R.id.btnNegative);
		holdClocks(game);
		int[] order = AssetList.getOrderItems();
		// Adding 1 modulo the item count picks a different item than the first one ordered. The
		// point text stays at "0" instead of going below it.
		serve(game, (order[0] + 1) % AssetList.ITEM.length);
		assertEquals("0", text(game, R.id.txtMiniGamePoint));
		tick(game, "stageTimerHandler", 3); // the next order
		serve(game, AssetList.getOrderItems());
		// A fully served order pays 60. In the next order, a right first pick followed by a wrong
		// second pick leaves 10, so the failed order costs 50.
		assertEquals("60", text(game, R.id.txtMiniGamePoint));
		tick(game, "stageTimerHandler", 3);
		order = AssetList.getOrderItems();
		serve(game, order[0], (order[1] + 1) % AssetList.ITEM.length);
		assertEquals("10", text(game, R.id.txtMiniGamePoint));
	}

	@Test
	public void backAsksAndQuitsWithTheScoreSoFar() throws Exception {
		OrderActivity game = play(OrderActivity.class).get();
		serve(game, AssetList.getOrderItems());
		// Back opens the quit question. Answering no plays on, and one tick takes the timer to
		// "59"; answering yes quits and hands back the 60 gold earned.
		game.onBackPressed();
		press(R.id.btnNegative); // play on
		tick(game, "stageTimerHandler", 1);
		assertEquals("59", text(game, R.id.txtMiniGameTimer));
		game.onBackPressed();
		press(R.id.btnPositive);
		assertEquals(60, handedBack(game, "gold"));
	}

	@Test
	public void orderHoldsItsResultThroughFocusPausesAndTheEnd() throws Exception {
		ActivityController<OrderActivity> controller = play(OrderActivity.class);
		OrderActivity game = controller.get();
		int[] order = AssetList.getOrderItems();
		serve(game, order);
		// A focus change, a pause and resume, and taps under the success picture leave the 60
		// earned unchanged.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		serve(game, order[0]); // a tap on the counter under the success picture
		controller.pause().resume();
		serve(game, order[0]);
		assertEquals("60", text(game, R.id.txtMiniGamePoint));

		awayFromTheQuestion(controller);
		// With the quit question open, a tick takes no time, so the timer stays at "60".
		tick(game, "stageTimerHandler", 1);
		assertEquals("60", text(game, R.id.txtMiniGameTimer));
		playOn(controller);

		// 57 + 3 = 60 ticks run the clock out as the next order comes. The result shows 60 and the
		// effect picture stays visible, and a pick served after the end does not change the 60
		// handed back.
		tick(game, "stageTimerHandler", 57); // orders fail at 13, 26, 39 and 52 s
		serve(game, AssetList.getOrderItems());
		tick(game, "stageTimerHandler", 3); // the clock runs out as the next order comes
		assertEquals(60, shown());
		assertEquals(View.VISIBLE, game.findViewById(R.id.imgMiniGameEffect).getVisibility());
		serve(game, AssetList.getOrderItems()); // a pick already on its way
		press(R.id.btnPositive);
		assertEquals(60, handedBack(game, "gold"));
	}

	// Paparazzo

	@Test
	public void paparazzoPaysByHowNearTheViewfinderIs() throws Exception {
		PaparazzoActivity game = play(PaparazzoActivity.class).get();
		com.dalmera.pet.s2.minigame.paparazzo.view.Stage stage = game.findViewById(R.id.stage);
		View shutter = game.findViewById(R.id.imgShutterBox);
		// Frames are drawn until the stage score is 5 or less, with a limit of 500 frames. The
		// shot then pays 30.
		for (int i = 0; stage.getScore() > 5; i++) {
			assertTrue(i < 500);
			draw(stage, 1);
		}
		shutter.performClick();
		assertEquals("30", text(game, R.id.txtMiniGamePoint)); // great
		tick(game, "stageTimerHandler", 1); // the next photo
		// Frames are drawn until the score is above 15, with a limit of 5000 frames. That shot
		// takes the points from 30 to 20, and 59 more ticks end the game with 20.
		for (int i = 0; stage.getScore() <= 15; i++) {
			assertTrue(i < 5000);
			draw(stage, 1);
		}
		shutter.performClick();
		assertEquals("20", text(game, R.id.txtMiniGamePoint)); // missed
		tick(game, "stageTimerHandler", 59);
		assertEquals(20, shown());
		press(R.id.btnPositive);
		assertEquals(20, handedBack(game, "gold"));
	}

	// Glass

	@Test
	public void glassPaysEverySpotWipedUntilTheClockRunsOut() throws Exception {
		GlassActivity game = play(GlassActivity.class).get();
		View stage = game.findViewById(R.id.stage);
		int w = stage.getWidth(), h = stage.getHeight();
		for (int i = 0; i < 12; i++) {
			if (i > 0)
				tick(game, "stageTimerHandler", 5); // a spot a second
			for (int area = 0; area < 6; area++) { // wipe the whole window
				// The six areas form two columns and three rows, and each tap lands at an area's
				// centre. Area 3 is tapped at x = 3w / 4 and y = 3h / 6.
				tap(stage, (area % 2 * 2 + 1) * w / 4, (area / 2 * 2 + 1) * h / 6);
				draw(stage, 25);
				tick(game, "frameTimerHandler", 1);
			}
		}
		// 11 gaps of 5 ticks add 55 spots to the first, and 56 spots give 560 points.
		assertEquals("560", text(game, R.id.txtMiniGamePoint)); // the first spot and 55 more
		tick(game, "stageTimerHandler", 5);
		assertEquals(560, shown());
		press(R.id.btnPositive);
		assertEquals(560, handedBack(game, "gold"));
	}

	@Test
	public void glassEndsWhenTheWindowIsTooDirty() throws Exception {
		GlassActivity game = play(GlassActivity.class).get();
		tick(game, "stageTimerHandler", 13); // 14 spots on 6 areas: at least 8 over others
		assertEquals(0, shown());
		// The timer is still above 0, so the game ended from the dirt and not from the clock.
		assertTrue(Integer.parseInt(text(game, R.id.txtMiniGameTimer)) > 0);
	}

	// Charm

	/** Draws and ticks until the stage shows the next round's direction. */
	private static int nextDirection(Activity game, com.dalmera.pet.s2.minigame.rps.view.Stage stage) throws Exception {
		// Steps at least once and keeps going while a direction is still showing, then steps until
		// a new one appears. The result indexes the three buttons, so here it must be 0 to 2.
		for (int i = 0; stage.getArea() != -1 || i == 0; i++)
			step(game, stage);
		while (stage.getArea() == -1)
			step(game, stage);
		return stage.getArea();
	}

	/**
	 * One frame drawn and one frame tick.
	 */
	private static void step(Activity game, View stage) throws Exception {
		draw(stage, 1);
		tick(game, "frameTimerHandler", 1);
	}

	/** The stage's pictures, as the movie download leaves them. */
	private void charmPictures() throws IOException {
		File dir = new File("/sdcard/data/com.dalmera.pet/s2");
		// Missing parent folders are added to the front of made, so they are deleted last.
		for (File d = dir; !d.exists(); d = d.getParentFile())
			made.add(0, d);
		dir.mkdirs();
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/charm_etf_draw.png").toPath());
		String[] names = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "left_1", "left_2", "middle_1", "middle_2", "right_1", "right_2"};
		for (String name : names) {
			File f = new File(dir, "charm_" + name + ".png");
			// Pictures that already exist are left as they are and not listed, so they are not
			// deleted.
			if (!f.exists()) {
				Files.write(f.toPath(), png);
				made.add(f);
			}
		}
	}

	@Test
	public void charmWinsOnTheDirectionShownAndEndsWithTheLastHeart() throws Exception {
		charmPictures();
		CharmActivity game = start(CharmActivity.class); // no guide: play starts with the focus
		holdClocks(game);
		com.dalmera.pet.s2.minigame.rps.view.Stage stage = game.findViewById(R.id.stage);
		int[] buttons = {R.id.btnMiniGameLeft, R.id.btnMiniGameMiddle, R.id.btnMiniGameRight};
		// The shown direction pays 10; the wrong button, chosen with +1 modulo 3, costs a heart
		// and leaves "♥♥".
		game.findViewById(buttons[nextDirection(game, stage)]).performClick();
		assertEquals("10", text(game, R.id.txtMiniGamePoint));
		game.findViewById(buttons[(nextDirection(game, stage) + 1) % 3]).performClick();
		assertEquals("♥♥", text(game, R.id.txtMiniGameLife));
		// Letting a direction pass with no press, then taking one more step, costs another heart,
		// leaving "♥". The next wrong press ends the game with the 10 earned.
		nextDirection(game, stage);
		while (stage.getArea() != -1) // pressing nothing
			step(game, stage);
		step(game, stage);
		assertEquals("♥", text(game, R.id.txtMiniGameLife));
		game.findViewById(buttons[(nextDirection(game, stage) + 2) % 3]).performClick();
		assertEquals(10, shown());
		press(R.id.btnPositive);
		assertEquals(10, handedBack(game, "exp"));
	}

	@Test
	public void charmStageTakesAResultAtTheEndOfTheReadyCut() throws Exception {
		charmPictures();
		// Built with null attributes and laid out at 10 by 10 so it has a size to draw.
		com.dalmera.pet.s2.minigame.rps.view.Stage stage = new com.dalmera.pet.s2.minigame.rps.view.Stage(RuntimeEnvironment.getApplication(), null);
		stage.layout(0, 0, 10, 10);
		// 15 frames to a picture, so 105 frames reach the eighth. A win set there and 120 more
		// frames set the restart flag.
		draw(stage, 15 * 7); // the ready cut at its eighth picture
		stage.setWin();
		draw(stage, 15 * 8);
		assertTrue(stage.getIsRestart());
	}
}
