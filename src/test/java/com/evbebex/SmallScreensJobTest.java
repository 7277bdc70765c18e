/*
 * Covers several small screens and helpers, one per test: the flight results list and its back
 * navigation, the splash layout, the complaint screen's title and back button, the weekly weather
 * call, and a debug fragment. Each test builds its screen directly with Robolectric instead of
 * going through the menus.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.Job.Day;
import com.evbebex.flight.ExampleLayout;
import com.evbebex.flight.ResultSearch;
import com.evbebex.flight.Vol_item;
import com.evbebex.flight.WSMETEO;
import com.evbebex.infos.ActivityReclamationSuggestion;
import com.evbebex.infos.GIFView;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.Splash;
import com.evbebex.slidemenu.RandomList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The smaller screens and calls. */
public class SmallScreensJobTest extends JobTestSupport {

	@Test
	public void resultSearchListsAndGoesBackToSplash() throws Exception {
		ArrayList<Vol_item> vols = new ArrayList<Vol_item>();
		// One flight item is enough for the results list to be built from the "vols" extra.
		vols.add(new Vol_item("AT205", "Paris", "2026-12-17 12:30", "T1", "", 0));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultSearch.class).putExtra("vols", vols);
		ResultSearch result = Robolectric.buildActivity(ResultSearch.class, i).setup().get();
		assertTrue(result.findViewById(R.id.list) instanceof ListView);
		result.onBackPressed();
		// The Splash start is read from the shadow's next started activity; leaving the results
		// therefore opens Splash again.
		assertEquals(Splash.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashShowsTheGifAndExampleLayoutHoldsTheResultList() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Takes the first child of the content frame, which is the root of the splash layout; the
		// GIF view is its second child.
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(1) instanceof GIFView);
		// ExampleLayout is built directly with an empty attribute set, without any activity layout
		// around it.
		ExampleLayout example = new ExampleLayout(splash, Robolectric.buildAttributeSet().build());
		assertTrue(example.findViewById(R.id.list) instanceof ListView);
	}

	@Test
	public void reclamationScreenShowsTheAirportName() throws Exception {
		((GlobalClass) RuntimeEnvironment.getApplication()).setNameAeroInUse("Aéroport Mohammed V");
		// The airport name is set on the application before the activity is built so that the
		// action bar title shows it.
		ActivityReclamationSuggestion screen = Robolectric.buildActivity(ActivityReclamationSuggestion.class).setup().get();
		TextView title = (TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.Title);
		assertEquals("Aéroport Mohammed V", title.getText().toString());
		((ViewGroup) screen.getSupportActionBar().getCustomView()).getChildAt(0).performClick();
		// The first child of the custom action bar view acts as back: clicking it finishes the
		// activity.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wsmeteoReturnsTheWeekFromTheWeatherService() {
		WSMETEO.getMeteoWeek();
		ArrayList<Day> week = WSMETEO.getMeteoWeek();
		// A week is seven days. The last day must hold three hourly entries, the third of which
		// has the unit "C".
		assertEquals(7, week.size());
		assertEquals(3, week.get(6).heures.size());
		assertEquals("C", week.get(6).heures.get(2).Unit);
	}

	@Test
	public void debugFragmentShowsItsText() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RandomList.DebugExampleTwoFragment f = new RandomList.DebugExampleTwoFragment();
		// commitNow attaches the fragment synchronously, so getView on the next line is already
		// set.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View v = f.getView();
		// The fragment's root view is itself an EditText.
		assertEquals("Hello twachaaa Fragment!", ((EditText) v).getText().toString());
	}
}
