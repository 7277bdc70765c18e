package com.evbebex.flight;

import android.app.Activity;

import com.evbebex.marocaeroport.GlobalClass;

import java.util.ArrayList;

/**
 * Search result rows: the same rows as the flights tab, for the searched direction.
 */
public class ResultAdapter extends VolAdapter {

	public ResultAdapter(Activity context, ArrayList<Vol_item> vols, GlobalClass objCls,
			Search_activity search, int typeDestination) {
		super(context, vols, null, typeDestination);
	}
}
