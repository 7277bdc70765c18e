/*
 * Shows a screen with the shared custom action bar, titled with the name of the airport in use,
 * and loads no data.
 */
package com.evbebex.infos;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

public class ActivityReclamationSuggestion extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_activity_reclamation_suggestion);
		// The custom view replaces the default title and home icon, which are hidden.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View cView = getLayoutInflater().inflate(
				R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);
				
				final GlobalClass objcls=(GlobalClass)getApplication();
				TextView txtTitleActionBar = (TextView)cView.findViewById(R.id.Title);
				txtTitleActionBar.setText(objcls.getNameAeroInUse());
				
				actionBar.show();
	}

	/**
	 * Public with a View parameter so a layout onClick attribute can reach it; it performs the
	 * normal back navigation.
	 */
	public void action_back(View v) {
		onBackPressed();
	}
	
	
}
