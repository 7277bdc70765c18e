/*
 * Builds the left-menu rows from Menu_item objects. getView inflates the imageview layout only
 * when no recycled view is given, then fills in the icon and label. It paints the row in one of
 * two alternating colours by position parity and sets its height from the screen height.
 */
package com.evbebex.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Menu_item> {
	
	/***** Declare Used Variables **********/
	public Context context;
	
	/**
	 * Index 0 paints even rows and index 1 odd rows. RandomList uses the same two values when it
	 * clears a highlight, so change both places together.
	 */
	private int[] colors = new int[] { Color.parseColor("#2c4451"), Color.parseColor("#334d5c") };
	
	public MenuAdapter(Context context,ArrayList<Menu_item> icons) {
		super(context, R.layout.imageview, icons);

		this.context = context;

	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		Menu_item item = getItem(position);    
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			LayoutInflater t = LayoutInflater.from(getContext());
			convertView = t.inflate(R.layout.imageview, parent, false);
		}     
	

		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		
		icon.setImageResource(item.icon);
		text.setText(item.text);
		
		// Parity uses the adapter position, e.g. row 3 → 3 % 2 = 1 → colors[1], so colours stay
		// right after recycling.
		if (position % 2 == 1) {		
			convertView.setBackgroundColor(colors[1]);
		} else {
			convertView.setBackgroundColor(colors[0]);
		}
		
        TypedValue tv = new TypedValue();
        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels - actionBarHeight;
        // With a height of 1920 px, each row is (int)(1920 / 6.8) = 282 px.
        int t = (int)(height/6.8f);
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, t));


		return convertView;
	}
}
