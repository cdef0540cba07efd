/*
 * Lists dress items parsed from an XML string in a Gallery, buys them with cash, and makes sure
 * each item's movie files are on storage before switching to the dress-up screen. A tap runs
 * dressup, which may show a purchase dialog, then checkMovieFile, which either starts a download
 * through askDownload or calls changeDress directly; a finished download also ends in changeDress.
 * Purchases write to CashData and ItemLockData, change stats through ConditionData, and push
 * effect records to EffectData. The selection and touch listeners share currentView to move the
 * highlight, and selectedDressName carries the chosen key into the download callback.
 */
package com.dalmera.pet.s2.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.DressData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.EffectObject;
import com.dalmera.pet.s2.object.GalleryObject;
import com.dalmera.pet.s2.util.DownloaderHelper;
import com.dalmera.pet.s2.view.element.GalleryAdapter;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DressRoomActivity extends BaseActivity implements View.OnClickListener
{
	private Gallery		 gallery		= null;
	/**
	 * The view last reported as selected: the touch handler paints it with the selector colour on
	 * press, and the selection handler resets it to transparent before replacing it.
	 */
	private View		 currentView	= null;
	/**
	 * Filled once by setGallery and handed to the adapter, so gallery positions index it directly;
	 * read by the item click handler and buyAll.
	 */
	private ArrayList <GalleryObject> itemList = null;
	private GalleryAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dress_room);
		
		GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STGAGE/DRESS_ROOM");
		
		// setUI must run first because setGallery attaches the adapter to the gallery field that
		// setUI looks up.
		setUI();
		setGallery();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from any activity started for a result closes this screen, whatever the
		// request or result code.
		finish();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Checked on every focus gain, so the screen closes after a short toast whenever the
		// device is reported rooted.
		if(hasFocus && RootingHelper.isRooting())
		{
			Toast.makeText(this, getString(R.string.msg_45), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	private void setUI()
	{
		gallery = (Gallery) findViewById(R.id.gallery);
		
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnAllBuy)).setOnClickListener(this);
		((TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle)).setText( getString(R.string.dressup_title));
	}
	
	/**
	 * Builds itemList by pull-parsing the dress XML: an item start tag creates a new object, each
	 * known child tag fills one field, and the item end tag appends it. Any exception, such as
	 * malformed XML or a non-numeric value, is logged and stops parsing, but the items added so
	 * far stay and the adapter is still set up with them.
	 */
	private void setGallery()
	{
		itemList = new ArrayList <GalleryObject>();
		try
		{
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			parserCreator.setNamespaceAware(true);
			XmlPullParser xpp = parserCreator.newPullParser();
			xpp.setInput(new StringReader(XMLStorage.Dress(1)));
			
			GalleryObject tempGalleryObject = null;
			
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xpp.getEventType() == XmlPullParser.START_TAG)
				{
					if (xpp.getName().equals("item"))
					{
						tempGalleryObject = new GalleryObject();
					}
					if (xpp.getName().equals("title"))
					{
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the remaining name checks match nothing, and the next() at the
						// end of the loop moves past it.
						tempGalleryObject.title = xpp.nextText();
					}
					if (xpp.getName().equals("msg"))
					{
						tempGalleryObject.msg = xpp.nextText();
					}
					if (xpp.getName().equals("key"))
					{
						tempGalleryObject.key = xpp.nextText();
					}
					if (xpp.getName().equals("thumb"))
					{
						tempGalleryObject.thumb = xpp.nextText();
					}
					if (xpp.getName().equals("level"))
					{
						// Numeric fields go through Integer.parseInt, so text such as "3" gives
						// level 3, while empty or non-numeric text throws and ends the whole
						// parse.
						tempGalleryObject.level = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("categoryOne"))
					{
						tempGalleryObject.categoryOne = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("categoryTwo"))
					{
						tempGalleryObject.categoryTwo = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("valueOne"))
					{
						tempGalleryObject.valueOne = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("valueTwo"))
					{
						tempGalleryObject.valueTwo = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("cash"))
					{
						tempGalleryObject.cash = Integer.parseInt(xpp.nextText());
					}
					if (xpp.getName().equals("gold"))
					{
						tempGalleryObject.gold = Integer.parseInt(xpp.nextText());
					}
				}
				else if (xpp.getEventType() == XmlPullParser.END_TAG)
				{
					if (xpp.getName().equals("item"))
					{
						itemList.add(tempGalleryObject);
					}
				}
				xpp.next();
			}
		}
		catch (Throwable t)
		{
			Log.e("PRITERIX", t.getMessage());
		}
		adapter = new GalleryAdapter(this, R.layout.adapter_dress, itemList);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(itemHandler);
		gallery.setOnItemSelectedListener(selectHandler);
		gallery.setOnTouchListener(touchHandler);
	}
	
	/**
	 * Returns true only when the user's level reaches the item's level and the chosen balance
	 * covers its price. A low level shows an info dialog, and a short balance opens the store
	 * dialog on the matching tab; both return false. Example: an item of level 5 costing 150 cash,
	 * with the user at level 5 holding 100 cash, opens the store dialog on the cash tab.
	 */
	private boolean checkGoldAndLevel(GalleryObject object, boolean isGold)
	{
		boolean result = false;
		
		if (LevelData.getLevel(this) < object.level)
		{
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setTitle(getApplication().getString(R.string.msg_50));
			alert.setMessage(getString(R.string.level) + getString(R.string.buy_msg_fin_f));
			alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			alert.create().show();
		}
		else
		{
			if (isGold)
			{
				Log.e("PRITERIX", GoldData.getGold(this) + "/" + object.gold);
				if (GoldData.getGold(this) < object.gold)
				{
					showStoreDialog(R.id.txtGold);
				}
				else
				{
					result = true;
				}
			}
			else
			{
				if (CashData.getCash(this) < object.cash)
				{
					showStoreDialog(R.id.txtCash);
				}
				else
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * The tab argument is a view id that is passed unchanged to StoreActivity as the "tab" extra.
	 * Only R.id.txtGold selects the gold message; any other id gets the cash message. The
	 * free-charge button is added only when DomainConfig.SHOW_OFFERWALL() is true.
	 */
	private void showStoreDialog(final int tab)
	{
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle(getString(R.string.msg_50));
		if (tab == R.id.txtGold)
		{
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_47)).toString());
		}
		else
		{
			dialog.setMessage(Html.fromHtml(getString(R.string.msg_48)).toString());
		}
		dialog.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(DressRoomActivity.this, StoreActivity.class);
				intent.putExtra("tab", tab);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		if (DomainConfig.SHOW_OFFERWALL())
		{
			dialog.setNeutralButton(R.drawable.style_freecharge_btn, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.dismiss();
					showOfferwall(DressRoomActivity.this);
				}
			});
		}
		
		dialog.create().show();
	}
	
	private void dressup(final GalleryObject object)
	{
		// An index of -1 means the key is not yet owned, so the purchase path runs and is always
		// priced in cash. An owned item goes straight to the movie check.
		if (ItemLockData.getDressIndex(this, object.key) == -1)
		{
			if (checkGoldAndLevel(object, false))
			{
				CustomDialog.Builder alert = new CustomDialog.Builder(this);
				alert.setTitle(getString(R.string.buy_msg_title));
				alert.setMessage(Html.fromHtml(object.title + getString(R.string.buy_msg_front) + FormatHelper.intToUnitOfCurrency(object.cash) + getString(R.string.cash)
						+ getString(R.string.buy_msg_back)).toString());
				alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The price is deducted by appending its negative: a price of 300 calls
						// appendCash with -300.
						CashData.appendCash(DressRoomActivity.this, object.cash * -1);
						ItemLockData.appendDress(DressRoomActivity.this, object.key);
						// editCondition applies each stat change itself and returns the record to
						// push, so both effects are pushed even when a category matches no stat.
						EffectData.getInstance().push(editCondition(object.categoryOne, object.valueOne));
						EffectData.getInstance().push(editCondition(object.categoryTwo, object.valueTwo));
						
						checkMovieFile(object.key);
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});
				alert.create().show();
			}
		}
		else
		{
			checkMovieFile(object.key);
		}
	}
	
	/**
	 * Stored before any download because the completion callback takes no arguments and must dress
	 * the same key.
	 */
	private String selectedDressName;
	/**
	 * Reads name and size pairs from an XML resource: each name tag sets the key that the
	 * following size tag is stored under, so a name must come before its size. Each listed file
	 * whose local length differs from its listed size is queued, and a missing file has length 0,
	 * so it is queued too. Example: with movies of 1000 and 2000 bytes where only the second is
	 * absent, the list becomes the folder followed by that file's name, and downloadSize is 2000.
	 */
	private void checkMovieFile(String dressName)
	{
		this.selectedDressName = dressName;
		
		int downloadSize = 0;
		ArrayList<String> downloadList = new ArrayList<String>();
		HashMap<String, Long> movieMap = new HashMap<String, Long>();
		XmlResourceParser xml = getResources().getXml(DomainConfig.getMovieDownloadListXmlObject().pre_dress);
		try
		{
			String key = null;
			while (xml.getEventType() != XmlResourceParser.END_DOCUMENT)
			{
				if (xml.getEventType() == XmlResourceParser.START_TAG)
				{
					if (xml.getName().equals("name"))
					{
						key = xml.nextText();
					}
					if (xml.getName().equals("size"))
					{
						long size = Long.parseLong(xml.nextText());
						movieMap.put(key, size);
					}
				}
				else if (xml.getEventType() == XmlResourceParser.END_TAG)
				{
				}
				xml.next();
			}
		}
		catch (Throwable t)
		{
			// On a parse error the map keeps the entries read so far, and the parser is still
			// closed below.
			Log.e("PRITERIX", "ERROR");
		}
		xml.close();
		
		String folder = getString(R.string.movie_root_path) + getString(R.string.movie_app_path) + getString(R.string.movie_ver_path);
		
		Iterator<String> keyIterator = movieMap.keySet().iterator();
		while (keyIterator.hasNext())
		{
			String key = keyIterator.next();
			File file = new File(folder + key);
			if (file.length() != movieMap.get(key)) // 다를경우 downloadSize에 추가
			{
				// Only the first mismatch puts the folder path at the head of the list and creates
				// the three directory levels one at a time, each parent before its child, since
				// mkdir creates a single level.
				if (downloadSize == 0)
				{
					downloadList.add(folder);
					File mkDir1 = new File(getString(R.string.movie_root_path));
					mkDir1.mkdir();
					File mkDir2 = new File(getString(R.string.movie_root_path) + getString(R.string.movie_app_path));
					mkDir2.mkdir();
					File mkDir3 = new File(getString(R.string.movie_root_path) + getString(R.string.movie_app_path) + getString(R.string.movie_ver_path));
					mkDir3.mkdir();
				}
				Log.i("PRITERIX", "key : " + key);
				downloadSize += movieMap.get(key);
				downloadList.add(key);
			}
		}
		
		// Any queued file means a download must finish first; otherwise the dress is applied at
		// once.
		if (downloadList.size() != 0)
		{
			askDownload(downloadSize, downloadList);
		}
		else
		{
			changeDress(dressName);
		}
	}
	
	/**
	 * Sets the dress flags, then opens DressUpActivity without a "goStage" extra, so that screen
	 * closes itself after dressing instead of opening a stage; this screen finishes right away.
	 */
	private void changeDress(String dressName)
	{
		DressData.setDressShow(getApplicationContext(), true);
		DressData.setDressName(this, dressName);
		startActivityForResult(new Intent(this, DressUpActivity.class), 1);
		finish();
	}
	
	/**
	 * Categories 1 to 9 each change one stat by value. Any other category, such as 0, changes
	 * nothing but still returns a record holding that category and value.
	 */
	private EffectObject editCondition(int category, int value)
	{
		switch (category)
		{
		case 1:
			ConditionData.appendTried(this, value);
			break;
		case 2:
			ConditionData.appendHunger(this, value);
			break;
		case 3:
			ConditionData.appendBoring(this, value);
			break;
		case 4:
			ConditionData.appendDirty(this, value);
			break;
		case 5:
			ConditionData.appendSmart(this, value);
			break;
		case 6:
			ConditionData.appendSexy(this, value);
			break;
		case 7:
			ConditionData.appendPure(this, value);
			break;
		case 8:
			ConditionData.appendCute(this, value);
			break;
		case 9:
			ConditionData.appendPopularity(this, value);
			break;
		}
		
		EffectObject object = new EffectObject();
		object.caterory = category;
		object.value = value;
		return object;
	}
	
	/**
	 * Totals the cash and gold prices of all items and joins their keys into one string. The
	 * discount truncates to an int: a cash total of 1234 gives 1234 - 123 = 1111. The message
	 * shows the cash sum when it is positive, otherwise the gold sum. On confirm, a short cash
	 * balance opens the store dialog; otherwise the cash is deducted, the joined key string goes
	 * to appendDress, and a done message is shown. The adapter is refreshed in both cases.
	 */
	private void buyAll()
	{
		int cashTemp = 0;
		int goldTemp = 0;
		String itemTemp = "";
		for (int i = 0, len=itemList.size(); i < len; i++)
		{
			cashTemp += itemList.get(i).cash;
			goldTemp += itemList.get(i).gold;
			itemTemp += itemList.get(i).key;
		}
		final String itemCode = itemTemp;
		// buying everything at once takes 10% off the total
		final int cashSum = cashTemp - (int) (cashTemp * 0.1);
		final int goldSum = goldTemp - (int) (goldTemp * 0.1);
		
		String msg = "";
		if (cashSum > 0)
		{
			msg = getString(R.string.buy_all_msg_front) + cashSum + getString(R.string.cash) + getString(R.string.buy_msg_back);
		}
		else
		{
			msg = getString(R.string.buy_all_msg_front) + goldSum + getString(R.string.gold) + getString(R.string.buy_msg_back);
		}
		
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.buy_all_title));
		alert.setMessage(Html.fromHtml(msg).toString());
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (CashData.getCash(DressRoomActivity.this) < cashSum)
				{
					showStoreDialog(R.id.txtCash);
				}
				else
				{
					CashData.appendCash(DressRoomActivity.this, cashSum * -1);
					ItemLockData.appendDress(DressRoomActivity.this, itemCode);
					showMsg(getString(R.string.msg_34) + getString(R.string.buy_msg_fin_s));
				}
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}
		});
		alert.setNegativeButton(R.drawable.style_subpage_btn_no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	private void showMsg(String msg)
	{
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.msg_50));
		alert.setMessage(msg);
		alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	public void onClick(View v)
	{
		SoundHelper.getInstance().playEft(this, R.raw.click);
		// A click sound plays for any button; ids other than back and buy-all do nothing more.
		switch (v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAllBuy:
			buyAll();
			break;
		}
	}
	
	/**
	 * A completed download dresses the key kept in selectedDressName; a cancelled download closes
	 * this screen.
	 */
	private void askDownload(int totalByte, ArrayList<String> downloadList)
	{
		DownloaderHelper downloaderHelper = new DownloaderHelper(this);
		downloaderHelper.enableDebugLogging(false);
		downloaderHelper.startDownload(totalByte, downloadList, new DownloaderHelper.OnDwnloadCompletedListener()
		{
			
			@Override
			public void onDwnloadCompleted()
			{
				changeDress(selectedDressName);
			}
		}, new DownloaderHelper.OnCancelCompletedListener()
		{
			
			@Override
			public void onCancelCompleted()
			{
				finish();
			}
		});
	}
	
	AdapterView.OnItemClickListener itemHandler = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView <?> parent, View v, int position, long id)
		{
			SoundHelper.getInstance().playEft(DressRoomActivity.this, R.raw.click);
			// The position is used directly as an index into itemList, which backs the adapter.
			dressup(itemList.get(position));
		}
	};
	
	AdapterView.OnItemSelectedListener selectHandler = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView <?> adapterView, View v, int i, long l)
		{
			// The previous highlight is cleared; the newly selected view is only recorded and
			// stays unhighlighted until the next press.
			if (currentView != null)
			{
				currentView.setBackgroundResource(android.R.color.transparent);
			}
			currentView = v;
		}
		
		public void onNothingSelected(AdapterView <?> adapterView)
		{
			
		}
	};
	
	View.OnTouchListener touchHandler = new View.OnTouchListener()
	{
		
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(currentView != null)
				{
					currentView.setBackgroundResource(R.color.selector);
				}
			}
			// Returning false leaves the event to the Gallery, so scrolling and item clicks still
			// work after the highlight is set.
			return false;
		}
	};
}
