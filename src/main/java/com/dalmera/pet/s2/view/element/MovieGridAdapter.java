/*
 * Shows movie thumbnails in a grid and picks the normal image or a "_lock" variant for each one.
 * The choice depends on ItemLockData.BUY_ALL_MOVIE, on ending mode set through setIsEnding, and on
 * the player level set through setLevel. Rows are recycled through ItemWrapper in the same way as
 * in the list adapters.
 */
package com.dalmera.pet.s2.view.element;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalmera.pet.s2.data.ItemLockData;
import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.MovieObject;

import java.util.ArrayList;

public class MovieGridAdapter extends ArrayAdapter<MovieObject> {

	private Activity context = null;
	private final ArrayList<MovieObject> itemList;
	/**
	 * -1 until setLevel is called, which locks every movie whose level is 0 or more.
	 */
	private int level = -1;
	private boolean isEnding = false;
	
	public MovieGridAdapter(Activity context, ArrayList<MovieObject> itemList) {
		super(context, R.layout.adapter_movie, itemList);
		
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ItemWrapper wrapper = null;

		if (row == null) {
			row = context.getLayoutInflater().inflate(R.layout.adapter_movie, null);
			wrapper = new ItemWrapper(row);
			row.setTag(wrapper);
		}
		else {
			wrapper = (ItemWrapper) row.getTag();
		}

		viewContents(wrapper, itemList.get(position));
		return row;
	}

	private void viewContents(ItemWrapper wrapper, MovieObject item) {
		if (ItemLockData.BUY_ALL_MOVIE) {
			wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb, null, context.getPackageName()));
		}
		else {
			// In ending mode a movie unlocks only when ItemLockData holds an ending index for it,
			// and the player level is ignored.
			if (isEnding) {
				if (ItemLockData.getEndingIndex(context, item.movie) >= 0) {
					wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb, null, context.getPackageName()));
				}
				else {
					wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb + "_lock", null, context.getPackageName()));
				}
			}
			else {
				// With level 3, an item at level 3 shows thumb, while one at level 4 shows thumb +
				// "_lock".
				if (level >= item.level) {
					wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb, null, context.getPackageName()));
				}
				else {
					wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb + "_lock", null, context.getPackageName()));
				}
			}
		}
	}
	
	/**
	 * Rows that are already bound keep their image until they are rebound, and the same holds for
	 * setIsEnding.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setIsEnding(boolean mode) {
		isEnding = mode;
	}
	
}
