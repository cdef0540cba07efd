/*
 * Shows promoted apps as rows, each with an icon and a message, from MoreAppObject entries. Unlike
 * the other adapters it uses no ItemWrapper: every bind looks up both child views again, using ids
 * from the minigame R class.
 */
package com.dalmera.pet.s2.view.element;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.object.MoreAppObject;

import java.util.ArrayList;

public class MoreAppListAdapter extends ArrayAdapter<MoreAppObject> {

	private Activity context = null;
	private final ArrayList<MoreAppObject> itemList;
	
	public MoreAppListAdapter(Activity context, ArrayList<MoreAppObject> itemList) {
		super(context, R.layout.adapter_store, itemList);
		
		this.context = context;
		this.itemList = itemList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		MoreAppObject data = itemList.get(position);
		
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.adapter_more_apps, null);
		}
		
		// A null entry leaves the row exactly as it was inflated or recycled.
		if (data != null) {
			ImageView imgIcon = (ImageView) convertView.findViewById(com.dalmera.pet.s2.minigame.R.id.imgIcon);
			TextView txtMessage = (TextView) convertView.findViewById(com.dalmera.pet.s2.minigame.R.id.txtMessage);
			
			imgIcon.setImageResource(context.getResources().getIdentifier(data.thumb, null, context.getPackageName()));
			// Calling toString() on the parsed HTML drops its styling, so only the plain text is
			// shown.
			txtMessage.setText(Html.fromHtml(data.message).toString());
		}
		 
		return convertView;
	}

}
