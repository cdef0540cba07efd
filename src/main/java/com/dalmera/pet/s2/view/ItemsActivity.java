/*
 * Shows a purchasable item list for the page type passed in the launching intent, and runs the
 * buy-then-play flow for each entry. onCreate reads the "type" extra into pageType, sets up the
 * header, then parses the page's item XML into itemList and binds it to a GalleryAdapter. Tapping
 * a row checks level and balance, confirms the price, deducts currency, records stat effects and
 * opens the video screen. The "buy all" button totals every listed item at a discount and deducts
 * the sum in one step, and pageType selects the branch in every switch.
 */
package com.dalmera.pet.s2.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmera.pet.s1.custom.CustomDialog;
import com.dalmera.pet.s2.base.BaseActivity;
import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.data.CashData;
import com.dalmera.pet.s2.data.ConditionData;
import com.dalmera.pet.s2.data.EffectData;
import com.dalmera.pet.s2.data.GoldData;
import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.data.LevelData;
import com.dalmera.pet.s2.data.XMLStorage;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.EffectObject;
import com.dalmera.pet.s2.object.GalleryObject;
import com.dalmera.pet.s2.view.element.GalleryAdapter;
import com.priterix.util.FormatHelper;
import com.priterix.util.GoogleTracker2;
import com.priterix.util.RootingHelper;
import com.priterix.util.SoundHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ItemsActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Bound to the adapter in setGallery; item clicks are resolved by position against itemList.
	 */
	private ListView list = null;
	
	/**
	 * Filled once by setGallery and shared with the adapter, so list positions and itemList
	 * indexes match.
	 */
	private ArrayList<GalleryObject> itemList = null;
	private GalleryAdapter adapter = null;
	
	/**
	 * Holds -1 only until onCreate replaces it with the intent's "type" extra, which defaults to 0
	 * when absent.
	 */
	private int pageType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		// Must be read before setUI and setGallery, since both switch on pageType.
		pageType = this.getIntent().getIntExtra("type", 0);
		setUI();
		setGallery();
	}
	
	/**
	 * The check runs on every focus gain, so returning from another screen repeats it; when
	 * RootingHelper.isRooting() reports true the screen shows a message and closes.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			if(RootingHelper.isRooting() == true)
			{
				Toast.makeText(this, getString(R.string.msg_45),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Pairs with onStop so the tracker sees each visible period of this screen.
	 */
	protected void onStart()
	{
		super.onStart();
		GoogleTracker2.activityStart(this);
	}
	
	public void onStop() {
		super.onStop();
		GoogleTracker2.activityStop(this);
	}
	
	private void setUI()
	{
		list = (ListView) findViewById(R.id.list);
		
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnAllBuy))
				.setOnClickListener(this);

		// Only R.id.btnPresent changes the title and sends a tracker hit; other types keep the
		// layout's default title.
		switch (pageType)
		{
			case R.id.btnPresent:
				((TextView) findViewById(com.dalmera.pet.s2.minigame.R.id.txtTitle))
						.setText(getString(R.string.present_title));
				GoogleTracker2.run(this, "UA-00000000-0", "MAIN/STGAGE/PRESENT");
				break;
		}
	}
	
	/**
	 * Walks the pull parser event by event: an "item" start tag creates a new GalleryObject, the
	 * field tags fill it, and the "item" end tag appends it to itemList.
	 */
	private void setGallery()
	{
		itemList = new ArrayList<GalleryObject>();
		GalleryObject item = null;
		
		XmlPullParserFactory factory = null;
		XmlPullParser xml = null;
		
		try
		{
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xml = factory.newPullParser();
			
			// Only R.id.btnPresent supplies parser input.
			switch(pageType)
			{
				case R.id.btnPresent:
					xml.setInput(new StringReader(XMLStorage.Present(1)));
					break;
			}
			
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xml.getEventType() == XmlPullParser.START_TAG)
				{
					if (xml.getName().equals("item"))
					{
						item = new GalleryObject();
					}
					if (xml.getName().equals("title"))
					{
						// nextText leaves the parser on the field's end tag, so the xml.next() at
						// the bottom of the loop moves past it rather than re-reading the same
						// text.
						item.title = xml.nextText();
					}
					if (xml.getName().equals("msg"))
					{
						item.msg = xml.nextText();
					}
					if (xml.getName().equals("key"))
					{
						item.key = xml.nextText();
					}
					if (xml.getName().equals("thumb"))
					{
						item.thumb = xml.nextText();
					}
					if (xml.getName().equals("level"))
					{
						// A non-numeric value throws NumberFormatException, which the catch below
						// absorbs; items completed before that point stay in itemList.
						item.level = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("categoryOne"))
					{
						item.categoryOne = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("categoryTwo"))
					{
						item.categoryTwo = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("valueOne"))
					{
						item.valueOne = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("valueTwo"))
					{
						item.valueTwo = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("cash"))
					{
						item.cash = Integer.parseInt(xml.nextText());
					}
					if (xml.getName().equals("gold"))
					{
						item.gold = Integer.parseInt(xml.nextText());
					}
					
				} 
				else if (xml.getEventType() == XmlPullParser.END_TAG)
				{
					if (xml.getName().equals("item"))
					{
						itemList.add(item);
					}
				}

				xml.next();
			}
			
		}
		catch (Throwable e)
		{
			// Any parse failure is only logged; the adapter below is still built from whatever
			// itemList holds, which may be empty.
			Log.e("PRITERIX", e.getMessage());
		}
		
		adapter = new GalleryAdapter(this,
				R.layout.adapter_items, itemList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(clickHandler);
	}
	
	/**
	 * Level is checked before currency, so an under-level user sees only the level dialog. Each
	 * failing branch shows its own dialog and returns false; true means the caller may show its
	 * purchase confirmation.
	 */
	private boolean checkGoldAndLevel(GalleryObject obj, boolean isGold)
	{
		boolean check = true;
		
		if(LevelData.getLevel(this) < obj.level)
		{
			CustomDialog.Builder alert = new CustomDialog.Builder(this);
			alert.setTitle(this.getApplication().getString(R.string.msg_50));
			alert.setMessage(getString(R.string.level) + getString(R.string.buy_msg_fin_f));
			alert.setPositiveButton(R.drawable.style_subpage_btn_ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			alert.create().show();
			check = false;
		}
		else
		{
			if(isGold)
			{
				Log.e("PRITERIX", GoldData.getGold(this) + "/" + obj.gold);
				if(GoldData.getGold(this) < obj.gold)
				{
					showStoreDialog(R.id.txtGold);
					check = false;
				}
			}
			else
			{
				if(CashData.getCash(this) < obj.cash)
				{
					showStoreDialog(R.id.txtCash);
					check = false;
				}
			}
		}
		
		return check;
	}
	
	/**
	 * The tab id is forwarded as the "tab" extra so the store opens on the matching currency tab.
	 */
	private void showStoreDialog(final int tab)
	{
		CustomDialog.Builder dialog = new CustomDialog.Builder(ItemsActivity.this);
		dialog.setTitle(getString(R.string.msg_50));
		if(tab == R.id.txtGold)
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
				Intent intent = new Intent(ItemsActivity.this, StoreActivity.class);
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
		// The free-charge button is added only when DomainConfig.SHOW_OFFERWALL() is true;
		// otherwise the dialog has two buttons.
		if(DomainConfig.SHOW_OFFERWALL())
		{
			dialog.setNeutralButton(R.drawable.style_freecharge_btn, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
					showOfferwall(ItemsActivity.this);
				}
			});
		}

		dialog.create().show();
	}
	
	/**
	 * An index of -1 from getPresentIndex leads to the purchase flow; any other index skips
	 * payment and plays the item's movie directly.
	 */
	private void present(final GalleryObject object)
	{
		if(ItemLockData.getPresentIndex(this, object.key) == -1)
		{
			if(checkGoldAndLevel(object, false))
			{
				CustomDialog.Builder alert = new CustomDialog.Builder(this);
				alert.setTitle(getString(R.string.buy_msg_title));
				alert.setMessage(Html.fromHtml(object.title
						+ getString(R.string.buy_msg_front)
						+ FormatHelper.intToUnitOfCurrency(object.cash) + getString(R.string.cash)
						+ getString(R.string.buy_msg_back)).toString());
				alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Cash is deducted by appending the negated price, for example a
								// price of 300 appends -300.
								CashData.appendCash(ItemsActivity.this, object.cash * (-1));
								// Both category/value pairs are applied to the stored stats and
								// queued on EffectData before the movie starts.
								EffectData.getInstance().push(editCondition(object.categoryOne, object.valueOne));
								EffectData.getInstance().push(editCondition(object.categoryTwo, object.valueTwo));
								showMovie(object);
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
			showMovie(object);
		}
	}
	
	/**
	 * Same flow as present, but keyed on getGlassCodeIndex and paid in gold rather than cash.
	 */
	private void glass(final GalleryObject object)
	{
		if(ItemLockData.getGlassCodeIndex(this, object.key) == -1)
		{
			if(checkGoldAndLevel(object, true))
			{
				CustomDialog.Builder alert = new CustomDialog.Builder(this);
				alert.setTitle(getString(R.string.buy_msg_title));
				alert.setMessage(Html.fromHtml(object.title
						+ getString(R.string.buy_msg_front)
						+ FormatHelper.intToUnitOfCurrency(object.gold) + getString(R.string.gold)
						+ getString(R.string.buy_msg_back)).toString());
				alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								GoldData.appendGold(ItemsActivity.this, object.gold * (-1));
								EffectData.getInstance().push(editCondition(object.categoryOne, object.valueOne));
								EffectData.getInstance().push(editCondition(object.categoryTwo, object.valueTwo));
								showMovie(object);
								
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
			showMovie(object);
		}
	}
	
	/**
	 * finish() after starting the video means the back button from the video does not return to
	 * this list.
	 */
	private void showMovie(GalleryObject item)
	{
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("movie", item.key);
		intent.putExtra("xml_movie_pre_download_list", 2);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Applies value to the stat chosen by category; a category outside 1 to 9 updates no stat but
	 * still yields an EffectObject carrying that category and value.
	 */
	private EffectObject editCondition(int category, int value)
	{
		switch(category)
		{
			case 1:
				ConditionData.appendTried(this, value);
				break;
				
			case 3:
				ConditionData.appendBoring(this, value);
				break;
				
			case 2:
				ConditionData.appendHunger(this, value);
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
		
		EffectObject effect = new EffectObject();
		effect.caterory = category;
		effect.value = value;
		
		return effect;
	}
	
	/**
	 * Sums cash and gold over every listed item and concatenates all keys in list order, for
	 * example keys "a" and "b" give "ab".
	 */
	private void buyAll()
	{
		int cashTemp = 0;
		int goldTemp = 0;
		String code = "";
		
		for(int i=0, count=itemList.size(); i<count; i++)
		{
			cashTemp += itemList.get(i).cash;
			goldTemp += itemList.get(i).gold;
			code += itemList.get(i).key;
		}
		
		// buying everything at once gives a 10% discount
		final int cashSum = cashTemp - (int)((cashTemp * 0.1));
		// The cast truncates the discount, so a total of 95 gives 95 * 0.1 = 9.5, truncated to 9,
		// and a charge of 86.
		final int goldSum = goldTemp - (int)((goldTemp * 0.1));
		
		String msg = "";
		// Cash is shown whenever the discounted cash total is positive; gold is shown only when it
		// is zero or less.
		if(cashSum > 0)
			msg = getString(R.string.buy_all_msg_front) + cashSum + getString(R.string.cash) + getString(R.string.buy_msg_back);
		else
			msg = getString(R.string.buy_all_msg_front) + goldSum + getString(R.string.gold) + getString(R.string.buy_msg_back);
		
		final String itemCode = code;
		CustomDialog.Builder alert = new CustomDialog.Builder(this);
		alert.setTitle(getString(R.string.buy_all_title));
		alert.setMessage(Html.fromHtml(msg).toString());
		alert.setPositiveButton(R.drawable.style_subpage_btn_yes,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						switch(pageType)
						{
							case R.id.btnPresent:
								// Only cash is checked and charged here; on a shortfall the store
								// dialog opens and the break skips the deduction and unlock.
								if(CashData.getCash(ItemsActivity.this) < cashSum )
								{
									showStoreDialog(R.id.txtCash);
									break;
								}
								
								CashData.appendCash(ItemsActivity.this, cashSum * (-1));
								// The concatenated key string is recorded as one appendPresent
								// call, after the cash is taken.
								ItemLockData.appendPresent(ItemsActivity.this, itemCode);
								showMsg(getString(R.string.msg_34) + getString(R.string.buy_msg_fin_s));
								break;
						}
						
						// Runs whether or not the purchase went through, and refreshes the rows so
						// they can reflect the new state.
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
	
	/**
	 * Assigned at construction, before setGallery attaches it to the list, and dispatches on
	 * pageType like the other switches.
	 */
	AdapterView.OnItemClickListener clickHandler = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			SoundHelper.getInstance().playEft(ItemsActivity.this, R.raw.click); 
			
			switch(pageType)
			{
				case R.id.btnPresent:
					// The position indexes itemList directly, which holds because the adapter was
					// built from that same list.
					present(itemList.get(position));
					break;
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		SoundHelper.getInstance().playEft(this, R.raw.click);
		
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

}
