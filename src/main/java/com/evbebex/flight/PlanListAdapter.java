/*
 * Adapts a list of strings to a ListView, one row per string, each inflated from item_terminale
 * with the string in its text view; item ids equal positions.
 */
package com.evbebex.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> values1;

	/**
	 * The list is stored as passed, not copied, so getCount and getView read its current contents.
	 */
	public PlanListAdapter(Context context, ArrayList<String>object1) {
		
		this.context = context;
		this.values1 = object1;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_terminale, parent, false);
		TextView txtv=(TextView)rowView.findViewById(R.id.textView1);
		txtv.setText(values1.get(position));
		
		return rowView;
	}

	@Override
	public int getCount() {
		return values1.size();
	}

	@Override
	public Object getItem(int position) {
		return values1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
