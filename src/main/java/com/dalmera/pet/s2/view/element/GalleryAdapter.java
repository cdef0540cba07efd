/*
 * Fills gallery rows from GalleryObject items, using whatever layout id the caller supplies. Each
 * row shows a title, an HTML message, a level, a price (gold or cash) and two category/value
 * pairs, and it marks the item as owned when ItemLockData finds its key. getView recycles rows
 * through ItemWrapper, so viewContents first resets every view that a later branch may change. It
 * then applies the price rule, and finally the ownership rule, which can hide the price again.
 */
package com.dalmera.pet.s2.view.element;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.GalleryObject;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<GalleryObject> {

	private Activity context = null;
	private final ArrayList<GalleryObject> itemList;
	private final int layout;
	
	public GalleryAdapter(Activity context, int layout, ArrayList<GalleryObject> itemList) {
		super(context, layout, itemList);
		
		this.context = context;
		this.layout = layout;
		this.itemList = itemList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ItemWrapper wrapper = null;

		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(layout, null);
			
			wrapper = new ItemWrapper(row);
			row.setTag(wrapper);
		} 
		else {
			wrapper = (ItemWrapper) row.getTag();
		}

		viewContents(wrapper, itemList.get(position));

		return row;
	}
	
	private void viewContents(ItemWrapper wrapper, GalleryObject item) {
		wrapper.getTitle().setText(item.title);
		wrapper.getMsg().setText(Html.fromHtml(item.msg));
		wrapper.getLevel().setText(" : " + String.valueOf(item.level));
		
		// Recycled rows keep the last item's state, so visibility and the buy image are reset here
		// before the price and ownership branches change them.
		if (wrapper.getHas() != null) {
			wrapper.getHas().setVisibility(View.GONE);
		}
		
		wrapper.getLayoutPriceAndEffect().setVisibility(View.VISIBLE);
		wrapper.getImgBuy().setVisibility(View.VISIBLE);
		wrapper.getImgBuy().setImageResource(R.drawable.style_subpage_btn_buy);
		
		// Gold wins over cash: gold 0 with cash 300 shows " : 300" plus the cash label, while gold
		// 0 with cash -1 hides both the price block and the buy image.
		if (item.gold != 0) {
			wrapper.getPrice().setText(" : " + String.valueOf(item.gold) + context.getString(R.string.gold));
		}
		else if (item.cash != -1) {
			wrapper.getPrice().setText(" : " + String.valueOf(item.cash) + context.getString(R.string.cash));
		}
		else {
			wrapper.getLayoutPriceAndEffect().setVisibility(View.INVISIBLE);
			wrapper.getImgBuy().setVisibility(View.INVISIBLE);
		}
		
		setCategory(wrapper.getCate1(), item.categoryOne);
		setCategory(wrapper.getCate2(), item.categoryTwo);
		wrapper.getValue1().setText(String.valueOf(item.valueOne));
		wrapper.getValue2().setText(String.valueOf(item.valueTwo));
		
		// An item counts as owned when any one of the dress, present or glass-code lookups returns
		// an index other than -1. Owned items hide the price, swap in the use image and, if the
		// layout has a txtHas view, show it. A null key skips this block and leaves the price
		// state as set above.
		if (item.key != null) {
			if (ItemLockData.getDressIndex(context, item.key) == -1 && ItemLockData.getPresentIndex(context, item.key) == -1 && ItemLockData.getGlassCodeIndex(context, item.key) == -1) {
				wrapper.getImgBuy().setImageResource(R.drawable.style_subpage_btn_buy);
			}
			else {
				wrapper.getLayoutPriceAndEffect().setVisibility(View.INVISIBLE);
				wrapper.getImgBuy().setImageResource(R.drawable.style_subpage_btn_use);
				
				if (wrapper.getHas() != null) {
					wrapper.getHas().setVisibility(View.VISIBLE);
					wrapper.getHas().setText(Html.fromHtml(context.getString(R.string.msg_51)));
				}
			}
		}
		
		// The thumbnail is looked up by name with no default type, so item.thumb must carry its
		// own resource type.
		wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb, null, context.getPackageName()));		
	}
	
	/**
	 * Maps category codes 1 to 9 onto condition labels. Any other code leaves the TextView
	 * unchanged, so a recycled row keeps its previous label.
	 */
	private void setCategory(TextView txt, int cate) {
		switch (cate) {
			case 1 : txt.setText(context.getString(R.string.condition_tried)); break;
			case 2 : txt.setText(context.getString(R.string.condition_hunger)); break;
			case 3 : txt.setText(context.getString(R.string.condition_boring)); break;
			case 4 : txt.setText(context.getString(R.string.condition_dirty)); break;
			case 5 : txt.setText(context.getString(R.string.condition_smart)); break;
			case 6 : txt.setText(context.getString(R.string.condition_sexy)); break;
			case 7 : txt.setText(context.getString(R.string.condition_pure)); break;
			case 8 : txt.setText(context.getString(R.string.condition_cute)); break;
			case 9 : txt.setText(context.getString(R.string.condition_popularity)); break;
		}
	}

}
