/*
 * Sets up a two-sided sliding-menu activity. onCreate sets the title, puts a fresh RandomList
 * fragment into the behind view and sets the menu's shadow, edge-only touch and selector arrow. It
 * then picks the behind width from the screen density bucket. A subclass passes its own title
 * resource; the no-argument constructor falls back to the app name.
 */
package com.evbebex.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.evbebex.marocaeroport.R;

public class BaseActivity extends SlidingFragmentActivity{

    private int mTitleRes;
    /**
     * Left menu fragment, assigned in onCreate and null before it; subclasses can reach it.
     */
    protected RandomList mFrag;

    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    public BaseActivity() {
        mTitleRes = R.string.app_name;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);

        // set the Behind View
        setBehindContentView(R.layout.menu_frame);        
		// Each onCreate replaces whatever sits in menu_frame with a new RandomList, so the menu
		// never holds two copies.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		mFrag = new RandomList();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();
		
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidth(15);
        sm.setShadowDrawable(R.drawable.shadow);
        // With zero fade and zero scroll scale, the menu is not dimmed and does not move while the
        // content above it slides.
        sm.setFadeDegree(0.0f);
        sm.setBehindScrollScale(0.0f);
        
        sm.setMode(SlidingMenu.LEFT_RIGHT);

        // Margin mode lets only a drag that starts at the screen edge open a menu.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setSelectorDrawable(R.drawable.fleche);
        sm.setSelectorEnabled(true);
        
        //Adapt behind width regarding to screen density        
        DisplayMetrics dm = getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		Log.i("--------------#",String.format("densityDpi = %d",density ));
		// Widths are in pixels; the first four follow about 85 × densityDpi / 160, e.g. 85 × 240 /
		// 160 = 127.5 → 127 for high density. Buckets not listed here leave the library's default
		// width.
		switch (getResources().getDisplayMetrics().densityDpi) {
		    case DisplayMetrics.DENSITY_MEDIUM:
				Log.i("-----------#",String.format("-----------# BehindWidth DENSITY_MEDIUM" ));
				sm.setBehindWidth(85);
		        break;
		    case DisplayMetrics.DENSITY_HIGH:
				Log.i("-----------#",String.format("-----------# BehindWidth DENSITY_HIGH" ));
		        sm.setBehindWidth(127);
		        break;
		    case DisplayMetrics.DENSITY_XHIGH:
				Log.i("-----------#",String.format("-----------# BehindWidth DENSITY_XHIGH" ));
		        sm.setBehindWidth(170);
		        break;
		    case DisplayMetrics.DENSITY_XXHIGH:
				Log.i("-----------#",String.format("-----------# BehindWidth DENSITY_XXHIGH" ));
		        sm.setBehindWidth(213);
		        break;
		    case DisplayMetrics.DENSITY_XXXHIGH:
				Log.i("-----------#",String.format("-----------# BehindWidth DENSITY_XXXHIGH" ));
		        sm.setBehindWidth(323);
		        break;
		}
        
    }
}
