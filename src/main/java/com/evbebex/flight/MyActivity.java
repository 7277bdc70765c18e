/*
 * Tab fragment that fills a FragmentTabHost with five tabs backed by Vol_activity, Plan_activity,
 * Search_activity, Shopping_activity and Yaller_activity. Each indicator comes from a shared
 * layout with an icon and a label taken from a string array at the tab's index. newInstance sets
 * static fields holding the starting tab and the action-bar title view. On tab changes, the
 * listener writes the airport name from the application's GlobalClass into that view for every tab
 * but the first, and the default title for the first. The host is static and set to null in
 * onDestroyView; changetab and gettabhost act on it.
 */
package com.evbebex.flight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

public class MyActivity extends Fragment {

	private GlobalClass objcls;
	/**
	 * Static, so the last newInstance call decides the starting tab for every instance, including
	 * one recreated by the system.
	 */
	public static int i = 0;
	public static TextView actionBarTextV;

	public static MyActivity newInstance(int index, TextView txtactionBar) {
		MyActivity f = new MyActivity();

		// The bundle stays empty; the index is passed through the static field, not the arguments.
		Bundle args = new Bundle();

		f.setArguments(args);
		i = index;
		actionBarTextV = txtactionBar;
		return f;
	}

	public MyActivity() {

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Null between onDestroyView and the next onCreateView; changetab must only be called while a
	 * view exists.
	 */
	private static FragmentTabHost mTabHost;

	/**
	 * id must be 0 to 4 to index the icon array, and listtexttabhost needs at least id + 1
	 * entries.
	 */
	public View createViewTabItem(int id) {
		View tab_in = LayoutInflater.from(getActivity()).inflate(
				R.layout.imagetabhosacceuil, null);
		ImageView imgv = (ImageView) tab_in.findViewById(R.id.imageView1);
		TextView text = (TextView) tab_in.findViewById(R.id.textView1);
		String[] txtmenu = getResources().getStringArray(
				R.array.listtexttabhost);
		int list[] = new int[] {R.drawable.tab_vols_icon,
				R.drawable.tab_plan_icon, R.drawable.tab_recherche_icon,
				R.drawable.tab_shopping_icon, R.drawable.tab_yaller_icon};
		imgv.setImageResource(list[id]);
		text.setText(txtmenu[id]);
		return tab_in;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_my, null);
		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		// setup must come before any addTab; the child fragment manager makes each tab fragment a
		// child of this one, shown inside realtabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);

		View tab_home = LayoutInflater.from(getActivity()).inflate(
				R.layout.imagetabhosacceuil, null);

		// The tags do not follow the indices (tab 0 is "tab5"); the listener relies only on
		// getCurrentTab.
		mTabHost.addTab(
				mTabHost.newTabSpec("tab5")
						.setIndicator(createViewTabItem(0)),
				Vol_activity.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec("tab1")
						.setIndicator(createViewTabItem(1)),
				Plan_activity.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec("tab2")
						.setIndicator(createViewTabItem(2)),
				Search_activity.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec("tab3")
						.setIndicator(createViewTabItem(3)),
				Shopping_activity.class, null);

		mTabHost.addTab(
				mTabHost.newTabSpec("tab4")
						.setIndicator(createViewTabItem(4)),
				Yaller_activity.class, null);
		TabWidget tw = mTabHost.getTabWidget();
		tw.setDividerDrawable(null);

		objcls = (GlobalClass) getActivity().getApplication();
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String name) {
				if (mTabHost != null) {
					// Shadows the static i and holds the newly selected index.
					int i = mTabHost.getCurrentTab();

					if (actionBarTextV != null) {
						if (i > 0) {

							actionBarTextV.setText(objcls.getNameAeroInUse());
						} else
							actionBarTextV.setText(getActivity().getResources()
									.getString(R.string.titleActionBar));

					}

				}

			}
		});
		DisplayMetrics metrics = getActivity().getResources()
				.getDisplayMetrics();
		// Converts 50 dp to pixels, e.g. a density of 2.0 gives 100 px.
		int valueHeight = (int) (50 * metrics.density);
		Log.e("vauerhIghdeddd", String.format("Vlaue = %d", valueHeight));
		// Changes the height in each indicator's existing layout params and sets the shared
		// tab_indicator background.
		for (int i = 0; i < tw.getChildCount(); i++) {
			View t = tw.getChildAt(i);
			t.getLayoutParams().height = valueHeight;

			t.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_indicator));

		}
		// Coming after the listener is set, this fires it only when i differs from tab 0, which
		// the first addTab selected.
		mTabHost.setCurrentTab(i);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTabHost = null;
	}

	public FragmentTabHost gettabhost() {
		return mTabHost;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no other effect.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void changetab(int t) {
		Log.i("Index Tab Bar Changed", String.format(
				"Index Tabr Bar cHNGAED = %d", t));
		mTabHost.setCurrentTab(t);
	}

}
