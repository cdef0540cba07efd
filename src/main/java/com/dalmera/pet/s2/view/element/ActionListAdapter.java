/*
 * Binds a list of ActionObject entries to rows of the adapter_action layout, each showing a title,
 * an HTML-formatted message and a thumbnail. getView reuses a recycled row and the ItemWrapper
 * stored in its tag, and viewContents then overwrites all three fields from the item at that
 * position.
 */
package com.dalmera.pet.s2.view.element;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.ActionObject;

import java.util.ArrayList;

public class ActionListAdapter extends ArrayAdapter<ActionObject> {

	private Activity context = null;
	private final ArrayList<ActionObject> itemList;
	
	public ActionListAdapter(Activity context, ArrayList<ActionObject> itemList) {
		super(context, R.layout.adapter_action, itemList);
		
		this.context = context;
		this.itemList = itemList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ItemWrapper wrapper = null;

		if (row == null) {
			row = context.getLayoutInflater().inflate(R.layout.adapter_action, null);
			
			// A freshly inflated row keeps its wrapper as its tag, so later recycles of this row
			// skip the findViewById lookups.
			wrapper = new ItemWrapper(row);
			row.setTag(wrapper);
		} 
		else {
			wrapper = (ItemWrapper) row.getTag();
		}

		viewContents(wrapper, itemList.get(position));

		return row;
	}
	
	private void viewContents(ItemWrapper wrapper, ActionObject item) {
		wrapper.getTitle().setText(item.title);
		wrapper.getMsg().setText(Html.fromHtml(item.msg));
		// The thumbnail is looked up by name with no default type, so item.thumb must carry its
		// own resource type.
		wrapper.getThumb().setImageResource(context.getResources().getIdentifier(item.thumb, null, context.getPackageName()));
	}

}
