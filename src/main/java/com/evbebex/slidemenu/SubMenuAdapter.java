/*
 * ArrayAdapter over the imageview layout, whose rows take an icon resource and text from a
 * SubMenuItem. The static bindRow holds that binding so that ServicesAdapter and RightMenuAdapter
 * draw the same row.
 */
package com.evbebex.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

/**
 * Icon and text rows of the shopping and practical info sub menus.
 */
public class SubMenuAdapter extends ArrayAdapter<SubMenuItem> {

	public SubMenuAdapter(Context context, ArrayList<SubMenuItem> items) {
		super(context, R.layout.imageview, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(getItem(position), convertView, parent);
	}

	/**
	 * Inflates from the parent's context only when no row is recycled, then sets both fields every
	 * time, so a reused row shows nothing of its former item.
	 */
	static View bindRow(SubMenuItem item, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview, parent, false);
		((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.text);
		return convertView;
	}
}
