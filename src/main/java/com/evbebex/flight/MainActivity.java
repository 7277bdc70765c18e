/*
 * Hosts a three-pane sliding-menu screen: a content frame holding the MyActivity tab fragment, a
 * left menu with RandomList, and a right secondary menu with RightMenuFragment. onCreate builds a
 * custom action-bar title view and hands it to the tab fragment so tab changes can rewrite it.
 * onCreate also restores any saved content fragment and shows an error dialog when the launching
 * intent carries a crash extra. The servicemenubool flag is set by switchContent's second
 * argument. It decides whether the left-menu button and the Back key toggle the menu normally or
 * rebuild the tab fragment at tab 0. The "open" intent extra picks the pane shown once the window
 * attaches.
 */
package com.evbebex.flight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evbebex.marocaeroport.R;
import com.evbebex.slidemenu.BaseActivity;
import com.evbebex.slidemenu.RandomList;
import com.evbebex.slidemenu.RightMenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BaseActivity {

	/**
	 * The fragment in the content frame; onSaveInstanceState stores it under "mContent", and
	 * onCreate reads it back from the same key.
	 */
	private Fragment mContent;
	private static final String FRAGMENT_TAG = "RightMenuFragment";
	public static String showRightMenu = "ggg";
	/**
	 * True: the left button toggles the menu and Back gets default handling. False: both replace
	 * the content with a new tab fragment and set this back to true.
	 */
	public boolean servicemenubool = true;
	Fragment frg = null;
	/**
	 * A field rather than a local because the runnable posted by displayView reads it later; once
	 * set, it keeps its value across calls.
	 */
	Fragment fragment = null;
	/**
	 * Passed to MyActivity, whose tab listener writes either the airport name or the default title
	 * into it.
	 */
	TextView txtTitreActionBar;

	public MainActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View cView = getLayoutInflater().inflate(R.layout.action_bar_layout,
				null);
		actionBar.setCustomView(cView);
		txtTitreActionBar = (TextView) cView.findViewById(R.id.TextView1);
		actionBar.show();
		// set the Above View
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		// With nothing restored, a new tab fragment starts at tab 0 and registers this activity's
		// title view.
		if (mContent == null)
			mContent = MyActivity.newInstance(0, txtTitreActionBar);
		// restored tabs update this activity's title, not the destroyed one's
		else if (MyActivity.actionBarTextV != null)
			MyActivity.actionBarTextV = txtTitreActionBar;

		// set the Above View
		setContentView(R.layout.content_frame);
		// Must follow setContentView, which supplies the content_frame container the transaction
		// targets.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new RandomList()).commit();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int i = metrics.widthPixels;
		i = i - 850;
		Resources res = getResources();
		// customize the SlidingMenu
		getSlidingMenu().setRightBehindOffset(
				(int) res.getDimension(R.dimen.right_offset));

		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.second_shadow);

		// With TOUCHMODE_MARGIN, a swipe opens a menu only when it starts in the screen-edge
		// margin.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setSlidingActionBarEnabled(true);
		// ************************** MENUE RIGHT ****************************
		getSlidingMenu().setSecondaryMenu(R.layout.secondary_layout);
		// action_right_menu later looks this fragment up by secondary_layout, so that id must keep
		// holding a RightMenuFragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.secondary_layout, new RightMenuFragment())
				.commit();

		// Any non-null value under this key shows the connection-error dialog.
		String id = getIntent().getStringExtra("Extra_CRACH");

		if (id != null) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("ERREEUR");
			alertDialog.setMessage("Vérifier votre Connexion");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						// An empty handler: the button only dismisses the dialog.
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quitter",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Ends the whole process, not just this activity.
							System.exit(0);
						}
					});

			alertDialog.show();
		}

	}

	public void goToSplash(View v) {
		onBackPressed();
	}

	@Override
	public void onAttachedToWindow() {
		// Runs before super and reads the launching intent each time the window attaches; an
		// absent or unrecognised "open" value leaves the panes as they are.
		refreshAct();
		super.onAttachedToWindow();
	}

	public void refreshAct() {
		String input = getIntent().getStringExtra("open");

		if (input != null) {
			switch (input) {
			case "middle":
				getSlidingMenu().showContent();
				break;
			case "left":
				getSlidingMenu().showMenu();
				break;
			case "right":
				getSlidingMenu().showSecondaryMenu();
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mContent must be attached to this fragment manager for putFragment to record it.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * If t is true, the new fragment is shown. If false, the left menu opens instead and the next
	 * left-button or Back press rebuilds the tab fragment.
	 */
	public void switchContent(Fragment fragment, boolean t) {
		mContent = fragment;
		servicemenubool = t;

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		if (t) {
			getSlidingMenu().showContent();
			Log.i("show CONTENT", "SHOW CONTENT");
		} else {
			getSlidingMenu().showMenu();
			Log.i("show menu", "SHOW MENU");
		}
	}

	public void action_left_menu(View v) {

		if (servicemenubool) {
			getSlidingMenu().toggle();

		} else {
			// Resets the view tree with a fresh content_frame, shows the tab fragment at tab 0,
			// and turns sliding back on.
			mContent = MyActivity.newInstance(0, txtTitreActionBar);
			setContentView(R.layout.content_frame);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent).commit();
			getSlidingMenu().showContent();
			getSlidingMenu().setSlidingEnabled(true);
			servicemenubool = true;
		}

	}

	public void action_right_menu(View v) {
		Log.i("*****=============********click right menu ", "click right menu");
		// Before opening the right menu, its favourites list is reloaded; the cast requires the
		// fragment in secondary_layout to be a RightMenuFragment.
		if (getSlidingMenu().isSecondaryMenuShowing())
			showContent();
		else {
			((RightMenuFragment) getSupportFragmentManager().findFragmentById(R.id.secondary_layout)).ChargementListFavoris();
			showSecondaryMenu();
		}
	}

	/**
	 * Back is always reported as handled, whatever super returns; other keys return false without
	 * reaching super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (servicemenubool) {
				super.onKeyUp(keyCode, event);
			} else {

				Log.i("BackPressed", "BackPressed");
				mContent = MyActivity.newInstance(0, txtTitreActionBar);
				setContentView(R.layout.content_frame);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commit();
				getSlidingMenu().showContent();
				getSlidingMenu().setSlidingEnabled(true);
				servicemenubool = true;
			}
			b = true;
			break;

		default:
			break;
		}
		return b;
	}

	/**
	 * Only position 0 maps to a fragment; for any other position, the fragment from an earlier
	 * call, if any, is used again.
	 */
	public void displayView(int position) {
		// update the main content by replacing fragments

		switch (position) {
		case 0:
			fragment = new RightMenuFragment();
			break;

		}

		if (fragment != null) {
			// The transaction runs later on the main thread, and commitAllowingStateLoss lets it
			// commit even after state has been saved.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.replace(R.id.secondary_layout,
							fragment);
					fragmentTransaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					fragmentTransaction.commitAllowingStateLoss();

				}
			});

		} else {
			// error in creating fragment
			Log.e("HomeActivity", "Error in creating fragment");
		}
	}
}
