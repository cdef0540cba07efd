/*
 * Holds one inflated row and looks up its child views on demand, caching each after the first
 * findViewById call. The adapters build one wrapper per new row, store it in the row's tag and
 * fetch it back when the row is recycled, so each lookup runs about once per row. Different row
 * layouts use different subsets of these getters.
 */
package com.dalmera.pet.s2.view.element;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmera.pet.s2.main2.eng.R;

public class ItemWrapper {
	
	private final View base;

	private ImageView thumb; 
	private TextView title; 
	private TextView msg; 
	private TextView price; 
	private TextView level;
	private TextView has;
	
	private LinearLayout layoutPriceAndEffect;
	private TextView txtCate1; 
	private TextView txtCate2; 
	private TextView txtValue1; 
	private TextView txtValue2; 
	private ImageView imgBuy;
	
	public ItemWrapper(View base) {
		this.base = base;
	}
	
	/**
	 * Each getter follows the same pattern. If the id is absent from the row's layout,
	 * findViewById returns null, so the field stays null, the lookup repeats on every call, and
	 * the getter returns null.
	 */
	public TextView getTitle() {
		if (title == null) {
			title = (TextView) base.findViewById(R.id.txtTitle);
		}
		return title;
	}
	
	public TextView getMsg() {
		if (msg == null) {
			msg = (TextView) base.findViewById(R.id.txtMsg);
		}
		
		return msg;
	}
	
	/**
	 * GalleryAdapter null-checks this view because it inflates whatever layout its caller passes
	 * in.
	 */
	public TextView getHas() {
		if (has == null) {
			has = (TextView) base.findViewById(R.id.txtHas);
		}
		
		return has;
	}

	public ImageView getThumb() {
		if (thumb == null) {
			thumb = (ImageView) base.findViewById(R.id.imgThumb);
		}

		return thumb;
	}
	
	public TextView getPrice() {
		if (price == null) {
			price = (TextView) base.findViewById(R.id.txtPrice);
		}
		
		return price;
	}
	
	public TextView getLevel() {
		if (level == null) {
			level = (TextView) base.findViewById(R.id.txtLevel);
		}
		
		return level;
	}

	public TextView getCate1() {
		if (txtCate1 == null) {
			txtCate1 = (TextView) base.findViewById(R.id.txtCate1);
		}
		return txtCate1;
	}
	
	public TextView getCate2() {
		if (txtCate2 == null) {
			txtCate2 = (TextView) base.findViewById(R.id.txtCate2);
		}
		return txtCate2;
	}

	public TextView getValue1() {
		if (txtValue1 == null) {
			txtValue1 = (TextView) base.findViewById(R.id.txtValue1);
		}
		return txtValue1;
	}
	
	public TextView getValue2() {
		if (txtValue2 == null) {
			txtValue2 = (TextView) base.findViewById(R.id.txtValue2);
		}
		return txtValue2;
	}
	
	public LinearLayout getLayoutPriceAndEffect() {
		if (layoutPriceAndEffect == null) {
			layoutPriceAndEffect = (LinearLayout) base.findViewById(R.id.layoutPriceAndEffect);
		}
		return layoutPriceAndEffect;
	}
	
	public ImageView getImgBuy() {
		if (imgBuy == null) {
			imgBuy = (ImageView) base.findViewById(R.id.imgBuy);
		}
		
		return imgBuy;
	}

}
