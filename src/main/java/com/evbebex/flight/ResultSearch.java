/*
 * Activity showing list_result that reads the flights passed under the "vols" extra and logs their
 * count; Back starts the Splash activity.
 */
package com.evbebex.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.Splash;

import java.util.ArrayList;

public class ResultSearch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_result);
		ListView listv = (ListView) findViewById(R.id.list);
		// Expects the "vols" extra to be an ArrayList of Vol_item.
		ArrayList<Vol_item> listvols = (ArrayList<Vol_item>) getIntent().getSerializableExtra(
				"vols");
		// The extra must be present; a null list throws here.
		Log.i("nbr vols found", listvols.size() + "");
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished when Splash starts.
		Intent intent = new Intent(this, Splash.class);
		startActivity(intent);
	}
}
