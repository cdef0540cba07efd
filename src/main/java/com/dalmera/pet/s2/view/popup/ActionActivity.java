/*
 * Shows a grid of actions for one care category picked by the caller's "type" extra, which is
 * expected to be one of six button ids. The same value chooses the title, the tracking path and
 * the XML list that is parsed into ActionObject items. Tapping an item, except under rest,
 * subtracts its gold cost and applies condition changes through editCondition. Those changes are
 * queued on the shared EffectData before a mini-game or video opens. Rest stores sleep settings
 * instead. Mini-game results return through onActivityResult, which credits exp and gold and then
 * closes the screen.
 */
package com.dalmera.pet.s2.view.popup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.SleepData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.minigame.balloon.BalloonActivity;
import com.dalmera.pet.s2.minigame.glass.GlassActivity;
import com.dalmera.pet.s2.minigame.order.OrderActivity;
import com.dalmera.pet.s2.minigame.paparazzo.PaparazzoActivity;
import com.dalmera.pet.s2.minigame.rps.RPSActivity;
import com.dalmera.pet.s2.object.ActionObject;
import com.dalmera.pet.s2.object.EffectObject;
import com.dalmera.pet.s2.view.SleepActivity;
import com.dalmera.pet.s2.view.StoreActivity;
import com.dalmera.pet.s2.view.VideoViewActivity;
import com.dalmera.pet.s2.view.element.ActionListAdapter;
import com.priterix.util.DisplayHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only INTENT_RESULT_PLAY results credit exp and gold in onActivityResult. Videos are started
	 * with INTENT_RESULT_NONE, so nothing is credited from them.
	 */
	private final int INTENT_RESULT_PLAY = 1;
	private final int INTENT_RESULT_NONE = 2;
	
	/**
	 * Layout id of the button that opened this screen, read from the "type" extra; -1 when the
	 * extra is absent. In that case no switch case matches, so no title or XML input is set.
	 */
	private int pageType = 0;
	/**
	 * Parsed actions in document order. The grid position indexes straight into this list, and the
	 * click handler relies on that order: for example, position 0 under play opens
	 * BalloonActivity.
	 */
	private ArrayList<ActionObject> itemList = null;
	private GridView grid = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action);
		
		// get type
		pageType = getIntent().getIntExtra("type", -1);
		
		// setUI must run first because it assigns grid, which setGrid then resizes and fills.
		setUI();
		setGrid();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result without data, such as a cancelled game, credits nothing, but the screen still
		// closes below.
		if(data != null) {
			if(requestCode == INTENT_RESULT_PLAY) {
				// -1 marks an absent extra, so a game that omits exp or gold credits nothing for
				// that value.
				int exp = data.getIntExtra("exp", -1);
				if(exp != -1) {
					LevelData.addExp(ActionActivity.this, exp);
				}
				
				int gold = data.getIntExtra("gold", -1);
				if(gold != -1) {
					GoldData.appendGold(ActionActivity.this, gold);
				}
			}
		}
		
		// Closes after every result, so returning from any launched screen also leaves this list.
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus) {
			// Checked each time the window gains focus, so the screen closes with a message
			// whenever RootingHelper reports a rooted device, including after returning from
			// another screen.
			if(RootingHelper.isRooting()) {
				Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		GoogleTracker2.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		GoogleTracker2.activityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void setUI() {
		((ImageButton) findViewById(R.id.btnExit)).setOnClickListener(this);

		// grid View
		grid = (GridView) findViewById(R.id.grid);
		
		// divide by type
		switch(pageType) {
		// Each case sends its own tracking path and sets its own title. These cases must match
		// those in setGrid and in the click handler.
		case R.id.btnPlay :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/PLAY");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.play_title));
			break;
		case R.id.btnStudy :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/STUDY");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.study_title));
			break;
		case R.id.btnWash :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/WASH");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.wash_title));
			break;
		case R.id.btnEat :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/EAT");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.eat_title));
			break;
		case R.id.btnWork :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/WORK");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.work_title));
			break;
		case R.id.btnRest :
			GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STAGE/ACTION/REST");
			((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.rest_title));
			break;
		}
	
	}
	
	/**
	 * Fills itemList from the XML chosen by pageType, sizes the grid by item count, then attaches
	 * the adapter, click handler and selector.
	 */
	private void setGrid() {		
		// get xml database
		itemList = new ArrayList<ActionObject>();
		ActionObject item = null;
		XmlPullParser xml = null;
		
		try {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xml = factory.newPullParser();
				
				// set parsing input
				switch(pageType) {
				case R.id.btnPlay :
					xml.setInput(new StringReader(XMLStorage.ActionPlay(1)));
					break;
				case R.id.btnStudy :
					xml.setInput(new StringReader(XMLStorage.ActionStudy(1)));
					break;
				case R.id.btnWash :
					xml.setInput(new StringReader(XMLStorage.ActionWash(1)));
					break;
				case R.id.btnEat :
					xml.setInput(new StringReader(XMLStorage.ActionEat(1)));
					break;
				case R.id.btnWork :
					xml.setInput(new StringReader(XMLStorage.ActionWork(1)));
					break;
				case R.id.btnRest :
					xml.setInput(new StringReader(XMLStorage.ActionRest(1)));
					break;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			
			// loop paring
			while(xml.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(xml.getEventType() == XmlPullParser.START_TAG) {
					if(xml.getName().equals("item")) {
						item = new ActionObject();
					}

					if(xml.getName().equals("title")) {
						// nextText leaves the parser on the field's end tag, so the next() at the
						// bottom moves past it before the END_TAG branch can see it.
						item.title = xml.nextText();
					}

					if(xml.getName().equals("key")) {
						item.key = xml.nextText();
					}

					if(xml.getName().equals("msg")) {
						item.msg = xml.nextText();
					}

					if(xml.getName().equals("thumb")) {
						item.thumb = xml.nextText();
					}

					if(xml.getName().equals("gold")) {
						// Integer fields go through Integer.parseInt, so an empty or non-numeric
						// value throws NumberFormatException and ends parsing.
						item.gold = Integer.parseInt(xml.nextText());
					}

					if(xml.getName().equals("plusValue")) {
						item.plusValue = Integer.parseInt(xml.nextText());
					}

					if(xml.getName().equals("minusValue")) {
						item.minusValue = Integer.parseInt(xml.nextText());
					}

					if(xml.getName().equals("plusCategory")) {
						item.plusCategory = Integer.parseInt(xml.nextText());
					}

					if(xml.getName().equals("minusCategory")) {
						item.minusCategory = Integer.parseInt(xml.nextText());
					}

					if(xml.getName().equals("time")) {
						// Minutes; the rest handler converts this to milliseconds.
						item.time = Integer.parseInt(xml.nextText());
					}
				}
				else if(xml.getEventType() == XmlPullParser.END_TAG) {
					if(xml.getName().equals("item")) {
						// A fresh ActionObject is created at each opening item tag, so each
						// closing tag adds a distinct object.
						itemList.add(item);
					}
				}

				// next event
				xml.next();
			}

		} catch (Throwable t) {
			// Parse errors are only logged; the grid still shows whatever items were collected.
			Log.e("PRITERIX", t.getMessage());
		}
		
		// Fewer than three items get a 340dp grid, otherwise 500dp. For example, 2 items give
		// 340dp and 3 give 500dp.
		if(itemList.size() < 3) {
			grid.getLayoutParams().height = DisplayHelper.dpToPixel(340, this);
		} else {
			grid.getLayoutParams().height = DisplayHelper.dpToPixel(500, this);
		}
		
		// Grid Setting.
		grid.setAdapter(new ActionListAdapter(this, itemList));
		grid.setOnItemClickListener(itemHandler);
		grid.setSelector(R.drawable.selector);
	}
	
	/**
	 * Initialised as a field before onCreate runs, so it exists when setGrid attaches it. pageType
	 * is read at click time.
	 */
	AdapterView.OnItemClickListener itemHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundHelper.getInstance().playEft(ActionActivity.this, R.raw.click);
			
			switch(pageType) {
			// Play: check and charge gold, apply the plus change and then the minus change,
			// queuing each effect. Position 0 then opens BalloonActivity; any other position opens
			// RPSActivity.
			case R.id.btnPlay :
				// check gold
				if(checkGold(itemList.get(position))) {
					// append remain gold
					GoldData.appendGold(ActionActivity.this, itemList.get(position).gold * -1);
					// append plus value for effect
					EffectData.getInstance().push(editCondition(itemList.get(position).plusCategory, itemList.get(position).plusValue));
					EffectData.getInstance().push(editCondition(itemList.get(position).minusCategory, itemList.get(position).minusValue));

					if(position == 0) {
						Intent intent = new Intent(ActionActivity.this, BalloonActivity.class);
						if(intent != null) {
							startActivityForResult(intent, INTENT_RESULT_PLAY);
						}
					} else {
						Intent intent = new Intent(ActionActivity.this, RPSActivity.class);
						if(intent != null) {
							startActivityForResult(intent, INTENT_RESULT_PLAY);
						}
					}
				}
				
				break;
			// study decides the condition gain and the video itself, so only gold is charged here.
			case R.id.btnStudy :
				// check gold
				if(checkGold(itemList.get(position))) {
					// append remain gold
					GoldData.appendGold(ActionActivity.this, itemList.get(position).gold * -1);
					// show movie
					study(itemList.get(position));
				}
				
				break;
			// Wash and eat share one branch: charge, apply both condition changes, then play the
			// item's key as the video.
			case R.id.btnWash :
			case R.id.btnEat :
				// check gold
				if(checkGold(itemList.get(position))) {
					// append remain gold
					GoldData.appendGold(ActionActivity.this, itemList.get(position).gold * -1);
					// append plus value for effect
					EffectData.getInstance().push(editCondition(itemList.get(position).plusCategory, itemList.get(position).plusValue));
					EffectData.getInstance().push(editCondition(itemList.get(position).minusCategory, itemList.get(position).minusValue));
					// show movie
					showMovie(itemList.get(position).key);
				}
				
				break;
			// No gold check is made here; the item's gold is subtracted as it is. For example,
			// gold 0 changes nothing and gold -20 adds 20.
			case R.id.btnWork :
				// append remain gold
				GoldData.appendGold(ActionActivity.this, itemList.get(position).gold * -1);
				// append plus value for effect
				EffectData.getInstance().push(editCondition(itemList.get(position).plusCategory, itemList.get(position).plusValue));
				EffectData.getInstance().push(editCondition(itemList.get(position).minusCategory, itemList.get(position).minusValue));
				
				// Positions 0 to 2 open the three work mini-games. Any other position has already
				// been charged and applied but opens nothing.
				switch(position) {
				case 0 :
					startActivityForResult(new Intent(ActionActivity.this, OrderActivity.class), INTENT_RESULT_PLAY);
					break;
				case 1 :
					startActivityForResult(new Intent(ActionActivity.this, PaparazzoActivity.class), INTENT_RESULT_PLAY);
					break;
				case 2 :
					startActivityForResult(new Intent(ActionActivity.this, GlassActivity.class), INTENT_RESULT_PLAY);
					break;
				}
				break;
			// Rest charges no gold. plusValue and minusValue are stored as the sleep hunger and
			// Tried settings rather than applied to the condition now.
			case R.id.btnRest :
				// append sleep setting properties - rest
				// hunger
				SleepData.setHunger(ActionActivity.this, itemList.get(position).plusValue);
				SleepData.setTried(ActionActivity.this, itemList.get(position).minusValue);
				// set time
				long start = new Date().getTime();
				// time is in minutes: time 30 gives end = start + 30*60*1000 = start + 1,800,000
				// ms. The product is computed in int before widening, so values above 35791
				// minutes overflow.
				long end = start + (itemList.get(position).time * 60 * 1000);
				// set type
				SleepData.setType(ActionActivity.this, position);
				SleepData.setStart(ActionActivity.this, start);
				SleepData.setEnd(ActionActivity.this, end);

				Intent intent = new Intent(ActionActivity.this, SleepActivity.class);
				startActivity(intent);
				
				// Closing here means going back from the sleep screen skips this list.
				finish();
				
				break;
			}
		}
	}; 
	
	/**
	 * Asks whether to open the store on the given tab. A tab of txtGold shows msg_47 and any other
	 * value shows msg_48. The neutral free-charge button is added only when
	 * DomainConfig.SHOW_OFFERWALL() returns true.
	 */
	private void showStoreDialog(final int tab){
		CustomDialog.Builder dialog= new CustomDialog.Builder(ActionActivity.this);
		dialog.setTitle(getString(R.string.msg_50));
		
		if(tab == R.id.txtGold) {
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_47)).toString());
		}else {
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_48)).toString());
		}
		dialog.setPositiveButton(R.drawable.style_subpage_btn_yes, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActionActivity.this, StoreActivity.class);
				// Passes the same id on to the store as the "tab" extra.
				intent.putExtra("tab", tab);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(R.drawable.style_subpage_btn_no, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	
		if(DomainConfig.SHOW_OFFERWALL()){
			dialog.setNeutralButton(R.drawable.style_freecharge_btn, new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					showOfferwall(ActionActivity.this);
				}
			});
		}
		
		dialog.create().show();
	}
	
	/**
	 * True when current gold covers the cost, and an exact match counts, e.g. 100 gold for a
	 * 100-cost item. Otherwise it shows the store dialog on the gold tab and returns false, so the
	 * caller charges nothing.
	 */
	private boolean checkGold(ActionObject object) {
		int gold = GoldData.getGold(this);
		
		if(gold < object.gold) {
			showStoreDialog(R.id.txtGold);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Applies value to the condition stat numbered by category (1 to 9, per the case comments) and
	 * returns an EffectObject recording that change for EffectData. Any other category, such as 0,
	 * changes no stat but still yields an effect object.
	 */
	private EffectObject editCondition(int category, int value) {
		switch(category) {
		case 1 : // tired
			ConditionData.appendTried(this, value);
			break;
		case 2 : // hunger
			ConditionData.appendHunger(this, value);
			break;
		case 3 : // boring
			ConditionData.appendBoring(this, value);
			break;
		case 4 : // dirty
			ConditionData.appendDirty(this, value);
			break;
		case 5 : // smart
			ConditionData.appendSmart(this, value);
			break;
		case 6 : // sexy
			ConditionData.appendSexy(this, value);
			break;
		case 7 : // pure
			ConditionData.appendPure(this, value);
			break;
		case 8 : // cute
			ConditionData.appendCute(this, value);
			break;
		case 9 : // popularity
			ConditionData.appendPopularity(this, value);
			break;
		}
		
		EffectObject item = new EffectObject();
		item.caterory = category;
		item.value = value;
		
		return item;
	}
	
	/**
	 * Picks the video suffix and the size of the gain from level history. The stored study level
	 * is overwritten with the current level before the old value is compared.
	 */
	private void study(ActionObject object) {
		String movie = object.key;
		int category = object.plusCategory;
		
		int curLevel = LevelData.getLevel(this);
		int preLevel = LevelData.getStudyLevel(this);
		
		// set study level
		LevelData.setStudyLevel(this, curLevel);
		
		// Same level as the last study: a 9 in 10 chance of the key plus "1" with the normal gain.
		// Otherwise, or after a level change, the key plus "0" with plusValue + 15. For example,
		// key "s" with plusValue 5 usually gives "s1" and +5, sometimes "s0" and +20.
		if(curLevel == preLevel) {
			// 90%
			if((int) (Math.random() * 10) != 9) {
				movie += "1";
				
				// append plus value for effect
				EffectData.getInstance().push(editCondition(object.plusCategory, object.plusValue));
			} else {
				movie += "0";
				
				// append plus value (+15) for effect
				EffectData.getInstance().push(editCondition(object.plusCategory, object.plusValue + 15));
			}
		} else {
			movie += "0";

			// append plus value (+15) for effect
			EffectData.getInstance().push(editCondition(object.plusCategory, object.plusValue + 15));
		}
		
		// append minus value for effect
		EffectData.getInstance().push(editCondition(object.minusCategory, object.minusValue));
		
		Log.d("PRITERIX", "movie : " + movie);
		Log.d("PRITERIX", "category : " + category);
		
		// The study video also receives the plus category; showMovie sends only the movie key.
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("movie", movie);
		intent.putExtra("category", category);
		startActivityForResult(intent, INTENT_RESULT_NONE);
		finish();
	}
	
	private void showMovie(String movie) {
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("movie", movie);
		startActivityForResult(intent, INTENT_RESULT_NONE);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Every click plays the sound first; only btnExit has an action.
		SoundHelper.getInstance().playEft(this, R.raw.click);
		
		switch(v.getId()) {
		case R.id.btnExit :
			// exit Activity.
			finish();
			break;
		}
	}
}
