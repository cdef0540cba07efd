/*
 * Tests the main stage screen: the dress movie and its touch cues, the gold and condition timers
 * with their SOS dialogs and game over, the exp bar with level-up rewards and events, the date and
 * random-event covers, and the menu buttons. The stage keeps its own Timer threads. After each
 * focus change the helpers cancel every Timer field and drive the periodic work by sending
 * messages to the Handler fields, found by reflection. Frames are paused and the main looper moves
 * 20 ms at a time, so each step's result can be checked before the next.
 */
package com.dalmera.pet.s2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.EventData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.HowToPlayData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SecretMovieData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.view.popup.ActionActivity;
import com.dalmera.pet.s2.view.popup.ConditionActivity;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {
	@Rule
	public TestRule server = GameServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so focus() can send window focus changes; stage is the activity it controls.
	 */
	private ActivityController<StageActivity> controller;
	private StageActivity stage;

	/** The help was read, and a random event was just rolled (one per EventData.RANDOM_INTERVAL). */
	@Before
	public void quietStage() {
		ShadowChoreographer.setPaused(true); // frames wait for idle() to move the clock, so effects stay in sight
		HowToPlayData.appendMsg(app, HowToPlayData.STAGE);
		EventData.getRandomEvent(app);
	}

	@After
	public void closeStage() {
		// Finishes the stage between tests. A test that never opened it leaves stage null.
		if (stage != null)
			stage.finish();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** The stage as DressUpActivity opens it, in focus; its Timer threads are held, tick() moves them. */
	private void open() throws Exception {
		// setup() brings the activity to resumed and visible. idle() then runs posted work before
		// focus is given.
		controller = Robolectric.buildActivity(StageActivity.class, new Intent(app, StageActivity.class)).setup();
		stage = controller.get();
		idle();
		focus();
	}

	private void focus() throws Exception {
		// Losing and regaining focus reruns the stage's focus handling, which this class relies on
		// to reread conditions and open covers and dialogs. Any Timer fields set by then are
		// cancelled afterwards.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		idle();
		hold();
	}

	private void hold() throws Exception {
		// Cancels each non-null field of StageActivity declared exactly as Timer, so only tick()
		// runs the periodic work.
		for (Field f : StageActivity.class.getDeclaredFields())
			if (f.getType() == Timer.class) {
				f.setAccessible(true);
				if (f.get(stage) != null)
					((Timer) f.get(stage)).cancel();
			}
	}

	private void tick(String clock) throws Exception {
		// Sends an empty Message to the named Handler field in place of the timer's tick, then
		// idles so its work runs.
		Field f = StageActivity.class.getDeclaredField(clock);
		f.setAccessible(true);
		((Handler) f.get(stage)).sendMessage(new Message());
		idle();
	}

	private void click(int id) {
		stage.findViewById(id).performClick();
		idle();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private static void press(int button) {
		dialog().findViewById(button).performClick();
		idle();
	}

	private static int drawn(ImageView view) {
		// Returns the resource id the view's drawable was loaded from, read through its
		// Robolectric shadow.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both the current uptime, with meta state 0, one event per
		// action.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	private static void swipe(View view, float fromX, float toX, float y) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		touch(view, MotionEvent.ACTION_MOVE, toX, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}

	private static void toLevel(Context ctx, int level) {
		// Sets total exp to 5(level − 1)(level + 8) by adding the difference. Level 2 is 5·1·10 =
		// 50, level 7 is 5·6·15 = 450, and level 11 is 5·10·19 = 950.
		LevelData.addExp(ctx, 5 * (level - 1) * (level + 8) - LevelData.getExp(ctx));
	}

	private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Same as Screen.until but with a 15 s limit. It fails once the limit passes and idles the
		// looper between checks.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	@Test
	public void dressMovieLoopsItsCuesTouchesPlayTheirsAndTheServerHearsOfIt() throws Exception {
		// The teacher dress selects the teacher movie file in the movie folder.
		DressData.setDressName(app, DressData.CODE_TEACHER_NAME);
		open();
		VideoView video = stage.findViewById(R.id.video);
		assertEquals("/sdcard/data/com.dalmera.pet/s2/m_main_teacher.mp4.rox", shadowOf(video).getVideoPath());

		// Prepared: the show cue (0 to 6000 ms) plays once, then idle 6 (26000 to 30000), then any idle.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(63000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(shadowOf(video).getVideoPath());
		player.prepare();
		// After the first prepare the player sits at 0, the show cue, and the dress show value
		// reads false.
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		hold();
		assertEquals(false, DressData.getDressShow(app));
		assertEquals(0, player.getCurrentPosition());
		shadowOf(video).getOnPreparedListener().onPrepared(player); // prepared again after a pause
		idle(); // the seek lands, and it plays on for 20 ms
		// The resumed position must lie in one of the six idle cues, which start every 4000 ms
		// from 6000 to 26000. That is 6 to 26 seconds in steps of 4.
		assertTrue(Arrays.asList(6, 10, 14, 18, 22, 26).contains(player.getCurrentPosition() / 1000));
		// At 50 ms before the show cue ends at 6000, the next second tick jumps to idle 6 at 26000
		// and keeps playing.
		video.seekTo(5950);
		tick("secTimerHandler");
		assertEquals(26000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		// At 50 ms before idle 6 ends, the tick moves to the start of one of the six idle cues.
		video.seekTo(29950);
		tick("secTimerHandler");
		assertTrue(Arrays.asList(6000, 10000, 14000, 18000, 22000, 26000).contains(video.getCurrentPosition()));

		// Touches in the middle three fifths: head, body or rub, leg, swipes; btnSpecial a special cue.
		Display display = stage.getWindowManager().getDefaultDisplay();
		// Touch points are fractions of the display size, so the regions scale with the screen.
		float w = display.getWidth(), h = display.getHeight();
		// A quarter of the way down is the head cue at 30000, 35 % down is body or rub (33000 or
		// 45000), and 75 % down is the leg cue at 36000.
		tap(video, w / 2, h * 0.25f);
		assertEquals(30000, video.getCurrentPosition());
		tap(video, w / 2, h * 0.35f);
		assertTrue(Arrays.asList(33000, 45000).contains(video.getCurrentPosition()));
		tap(video, w / 2, h * 0.75f);
		assertEquals(36000, video.getCurrentPosition());
		// A left-to-right swipe plays the cue at 39000, a right-to-left one the cue at 42000.
		swipe(video, w * 0.3f, w * 0.7f, h / 2);
		assertEquals(39000, video.getCurrentPosition());
		swipe(video, w * 0.7f, w * 0.3f, h / 2);
		assertEquals(42000, video.getCurrentPosition());
		tap(video, w * 0.1f, h * 0.25f); // the edge does not react
		assertEquals(42000, video.getCurrentPosition());
		// The special button picks one of three cues, at 48000, 53000 or 58000.
		click(R.id.btnSpecial);
		assertTrue(Arrays.asList(48000, 53000, 58000).contains(video.getCurrentPosition()));

		// Opening the stage reports launch and status calls. Status carries the current gold,
		// level 1 and the same android_hash that launch sent.
		until(() -> GameServer.running().calls("launch").size() == 1 && GameServer.running().calls("status").size() == 1);
		Map<String, String> status = GameServer.running().calls("status").get(0);
		assertEquals(String.valueOf(GoldData.getGold(app)), status.get("user_gold"));
		assertEquals("1", status.get("user_lv"));
		assertEquals(GameServer.running().calls("launch").get(0).get("android_hash"), status.get("android_hash"));
	}

	@Test
	public void timersAddGoldAndRaiseANeedWithItsEffectThenTheIconSosAndGameOver() throws Exception {
		open();
		ImageView icon = stage.findViewById(R.id.imgCondition);
		assertEquals(R.drawable.stage_left_condition_good, drawn(icon));
		int gold = GoldData.getGold(app);
		// One gold tick adds 10, shown with grouping separators as %,d formats them.
		tick("goldTimerHandler");
		assertEquals(gold + 10, GoldData.getGold(app));
		assertEquals(String.format("%,d", gold + 10), ((TextView) stage.findViewById(R.id.txtGold)).getText().toString());

		tick("conditionTimerHandler"); // level 1: +3 to one need
		assertEquals(3, ConditionData.getTried(app) + ConditionData.getHunger(app) + ConditionData.getBoring(app)
				+ ConditionData.getDirty(app));
		LinearLayout effect = stage.findViewById(R.id.layoutEffect);
		assertEquals(View.VISIBLE, effect.getVisibility());
		assertEquals(3, effect.getChildCount()); // category, plus, 3

		// Dirty at 60 gives the middle icon once a focus change rereads the conditions.
		ConditionData.resetFourCondition(app);
		ConditionData.appendDirty(app, 60);
		focus();
		assertEquals(R.drawable.stage_left_condition_nomal, drawn(icon));

		// From 80 % of a need's max: the SOS dialog, whose Yes opens the action that helps.
		int[] actions = {R.id.btnRest, R.id.btnEat, R.id.btnPlay, R.id.btnWash};
		int[] titles = {R.string.sos_category_tried_title, R.string.sos_category_hunger_title,
				R.string.sos_category_boring_title, R.string.sos_category_dirty_title};
		// Each category is set to 80 + category, for example tired 80 and hunger 81. This shows
		// the bad icon and that category's SOS title. Yes starts ActionActivity with the matching
		// button as type.
		for (int category = 0; category < 4; category++) {
			ConditionData.resetFourCondition(app);
			int need = 80 + category; // the dialog shows when the ratio differs from the last one
			switch (category) {
			case 0: ConditionData.appendTried(app, need); break;
			case 1: ConditionData.appendHunger(app, need); break;
			case 2: ConditionData.appendBoring(app, need); break;
			default: ConditionData.appendDirty(app, need);
			}
			focus();
			assertEquals(R.drawable.stage_left_condition_bad, drawn(icon));
			assertEquals(app.getString(titles[category]), dialogText(R.id.txtTitle));
			press(R.id.btnPositive);
			Intent action = started();
			assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
			assertEquals(actions[category], action.getIntExtra("type", -1));
		}

		// A full need: game over, the cover in hospital mode.
		ConditionData.appendTried(app, 100);
		focus();
		Intent over = started();
		assertEquals(CoverActivity.class.getName(), over.getComponent().getClassName());
		assertEquals(CoverActivity.MODE_HOSPITAL, over.getIntExtra("mode", -1));
		assertEquals(1000, over.getIntExtra("cash", 0));
		assertEquals(app.getString(R.string.gameover_category_tried) + app.getString(R.string.gameover_msg),
				over.getStringExtra("msg"));
		assertTrue(stage.isFinishing());
	}

	@Test
	public void expBarGiftAndLevelUpsWithHeartsAndTheirEvents() throws Exception {
		// 20 of the 50 exp needed for level 2 makes the filled width 20/50 of the bar.
		LevelData.addExp(app, 20);
		open();
		ImageView bar = stage.findViewById(R.id.imgLoveBg);
		assertTrue(bar.getWidth() > 0);
		assertEquals(bar.getWidth() * 20 / 50, stage.findViewById(R.id.imgLove).getLayoutParams().width);

		// btnGift: half the level's span, so the second reaches level 2 and its event.
		int[][] events = {{2, R.id.btnPlay}, {3, R.id.btnEat}, {4, R.id.btnWash}, {5, 0}, {6, R.id.btnRest},
				{7, R.id.btnStudy}, {8, R.id.btnWork}, {9, -1}, {10, R.id.btnPresent}, {12, 0}, {15, 0}, {30, 0}};
		Class<?>[] screens = {ActionActivity.class, ActionActivity.class, ActionActivity.class, DressRoomActivity.class,
				ActionActivity.class, ActionActivity.class, ActionActivity.class, null, ItemsActivity.class,
				MovieActivity.class, StoreActivity.class, null};
		for (int i = 0; i < events.length; i++) {
			int cash = CashData.getCash(app);
			// Resets so dialog() only sees a dialog shown by this level-up.
			ShadowDialog.reset();
			// In the first pass the two gifts take exp from 20 to 45, still level 1, and then to
			// 70, which reaches level 2.
			if (i == 0) {
				click(R.id.btnGift);
				assertEquals(1, LevelData.getLevel(app));
				assertEquals(bar.getWidth() * 45 / 50, stage.findViewById(R.id.imgLove).getWidth()); // drawn as exp changes
			} else {
				toLevel(app, events[i][0]);
			}
			click(R.id.btnGift);
			assertEquals(events[i][0], LevelData.getLevel(app));
			int reward = CashData.getCash(app) - cash;
			// The heart reward of a level-up is 0, 10, 20 or 30, and the message names it only
			// when it is positive.
			assertTrue(Arrays.asList(0, 10, 20, 30).contains(reward));
			if (events[i][1] == -1) { // a level without an event: a dialog only for hearts
				assertEquals(reward > 0, dialog() != null);
				if (reward > 0)
					press(R.id.btnPositive);
				continue;
			}
			String hearts = app.getString(R.string.level_up_msg_front) + reward;
			assertEquals(reward > 0, dialogText(R.id.txtMessage).contains(hearts));
			press(R.id.btnPositive);
			Intent screen = started();
			if (screens[i] == null) {
				assertEquals("market://details?id=" + app.getPackageName(), screen.getDataString());
			} else {
				assertEquals(screens[i].getName(), screen.getComponent().getClassName());
				if (events[i][1] != 0)
					assertEquals(events[i][1], screen.getIntExtra("type", -1));
			}
		}

		// Level 100: the ending, none while no charm reached 300, else its movie.
		toLevel(app, 100);
		click(R.id.btnGift);
		Intent ending = started();
		assertEquals(CoverActivity.MODE_NONE, ending.getIntExtra("mode", -1));
		assertEquals(app.getString(R.string.ending_none), ending.getStringExtra("msg"));
		ConditionData.appendPure(app, 300);
		toLevel(app, 101);
		click(R.id.btnGift);
		ending = started();
		assertEquals(CoverActivity.MODE_MOVIE, ending.getIntExtra("mode", -1));
		assertEquals("m_ending_0003", ending.getStringExtra("movie"));
		assertEquals(R.drawable.cover_ending_3, ending.getIntExtra("img", 0));
		assertTrue(ItemLockData.getEndingIndex(app, "m_ending_0003") >= 0);
	}

	@Test
	public void datesThenRandomEventsOpenTheirCovers() throws Exception {
		toLevel(app, 11); // dates 1 to 3 (levels 3, 7, 11) are due
		EventData.getLevelUpEvent(app);
		open();
		// The three due dates open one after another, each focus change bringing the next cover.
		for (int date = 1; date <= 3; date++) {
			Intent cover = started();
			assertEquals(CoverActivity.MODE_MOVIE, cover.getIntExtra("mode", -1));
			assertEquals("m_dating_000" + date, cover.getStringExtra("movie"));
			assertEquals(app.getString(R.string.menu_date), cover.getStringExtra("title"));
			assertEquals(app.getString(app.getResources().getIdentifier("dating_cover_" + date, "string",
					app.getPackageName())), cover.getStringExtra("msg"));
			focus();
		}
		assertNull(started()); // no date due and the random event was rolled

		// Each roll (one per interval) opens one of the five covers, or none.
		Map<Integer, Intent> covers = new HashMap<Integer, Intent>();
		// Removing randomTime from the event preferences lets each focus roll again. Up to 2000
		// rolls run until all five modes were seen, keeping the last cover for each mode.
		for (int roll = 0; roll < 2000 && covers.size() < 5; roll++) {
			app.getSharedPreferences("eventDataTitle", Context.MODE_PRIVATE).edit().remove("randomTime").commit();
			focus();
			Intent cover = started();
			if (cover != null)
				covers.put(cover.getIntExtra("mode", -1), cover);
		}
		List<Integer> modes = Arrays.asList(CoverActivity.MODE_SECRET, CoverActivity.MODE_TRAIN, CoverActivity.MODE_STAR,
				CoverActivity.MODE_CLUB, CoverActivity.MODE_BALL);
		assertEquals(new java.util.HashSet<Integer>(modes), covers.keySet());
		int[] images = {R.drawable.cover_img_2, R.drawable.cover_img_3, R.drawable.cover_img_4, R.drawable.cover_img_5,
				R.drawable.cover_img_6};
		// The secret and star covers give 100 cash; the train, club and ball covers give 1000
		// gold.
		int[] cash = {100, 0, 100, 0, 0};
		int[] gold = {0, 1000, 0, 1000, 1000};
		for (int i = 0; i < 5; i++) {
			Intent cover = covers.get(modes.get(i));
			assertEquals(images[i], cover.getIntExtra("img", 0));
			assertEquals(cash[i], cover.getIntExtra("cash", 0));
			assertEquals(gold[i], cover.getIntExtra("gold", 0));
		}
		// The secret cover carries the next secret movie.
		assertEquals(SecretMovieData.getNextMovie(app).movie, covers.get(CoverActivity.MODE_SECRET).getStringExtra("movie"));
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		open();
		// The first five buttons open their own screens and the rest open ActionActivity. The
		// present button and each action button pass their own id as type.
		int[] buttons = {R.id.btnMovie, R.id.btnDressup, R.id.btnPresent, R.id.btnShop, R.id.btnCondition, R.id.btnPlay,
				R.id.btnStudy, R.id.btnWash, R.id.btnEat, R.id.btnWork, R.id.btnRest};
		Class<?>[] screens = {MovieActivity.class, DressRoomActivity.class, ItemsActivity.class, StoreActivity.class,
				ConditionActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			Intent screen = started();
			assertEquals((i < screens.length ? screens[i] : ActionActivity.class).getName(),
					screen.getComponent().getClassName());
			if (i == 2 || i >= screens.length)
				assertEquals(buttons[i], screen.getIntExtra("type", -1));
		}
		// The ad button shows an AlertDialog titled with its info title string.
		click(R.id.btnAd);
		assertEquals(app.getString(R.string.tnk_freechange_info_title),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}
}
