/*
 * Lists ranking strings and adds one extra row after them. That row shows the ranking_more text
 * and has id MORE_CODE, so a click handler can tell it apart from a real row by its id.
 */
package com.dalmera.pet.s2.view.element;

import android.app.Activity;

import com.dalmera.pet.s2.main2.eng.R;

import java.util.ArrayList;

/**
 * One row per ranking line, then a "more" row (item id -1) that asks for the next page.
 */
public class RankingListAdapter extends android.widget.ArrayAdapter<String> {

	private static final int MORE_CODE = -1;

	private final Activity context;
	private final ArrayList<String> itemList;

	public RankingListAdapter(Activity context, ArrayList<String> itemList) {
		super(context, android.R.layout.simple_list_item_1, itemList);
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		// An empty list shows no rows, not even the more row; three rankings give a count of 4.
		return itemList.isEmpty() ? 0 : itemList.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// Any position from itemList.size() on gets the more text.
		return position < itemList.size() ? itemList.get(position) : context.getString(R.string.ranking_more);
	}

	@Override
	public long getItemId(int position) {
		return position < itemList.size() ? position : MORE_CODE;
	}
}
