/*
 * Robolectric tests of the flights tab, the favourite flights and airports in the right menu, and
 * the airport page. Most tests start the app through startApp, while some set the current airport
 * on GlobalClass and then build MainActivity directly. flightList, assertDirection and rightMenu
 * are shared helpers, and SearchJobTest reuses assertDirection. The last two tests check
 * VolAdapter ordering and ModelShopping removal directly, without going through the screens.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbebex.Job.Aeroport;
import com.evbebex.Job.ModelAeroport;
import com.evbebex.Job.ModelShopping;
import com.evbebex.Job.ModelVol;
import com.evbebex.Job.Shopping;
import com.evbebex.flight.MainActivity;
import com.evbebex.flight.VolAdapter;
import com.evbebex.flight.Vol_activity;
import com.evbebex.flight.Vol_item;
import com.evbebex.infos.ActivityAproposAero;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The flights tab, favourite flights and airports, and the airport page. */
public class FlightsJobTest extends JobTestSupport {

	/**
	 * Flight rows come from a background load, so idleUntil keeps running the main looper until
	 * the list has an adapter; otherwise callers could read a null adapter.
	 */
	static ListView flightList(final Vol_activity flights) throws Exception {
		final ListView list = (ListView) flights.getView().findViewById(R.id.list);
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	static void assertDirection(ListAdapter rows, String direction) {
		// Checking the count first stops an empty list from passing the loop with no rows tested.
		assertTrue(rows.getCount() > 0);
		for (int i = 0; i < rows.getCount(); i++)
			assertEquals(direction, ((Vol_item) rows.getItem(i)).Direction);
	}

	/**
	 * The tests read child group 1 of this adapter as the favourite flights and group 2 as the
	 * favourite airports.
	 */
	static ExpandableListAdapter rightMenu(MainActivity main) {
		return ((ExpandableListView) main.findViewById(R.id.secondary_layout).findViewById(R.id.expandableListView1)).getExpandableListAdapter();
	}

	@Test
	public void flightsTabListsDeparturesThenArrivalsAndRefreshes() throws Exception {
		MainActivity main = startApp();
		Vol_activity flights = tab(main, 0);
		final ListView list = flightList(flights);
		// Departures are the default listing, and the unavailable text stays hidden while rows
		// exist.
		assertDirection(list.getAdapter(), "D");
		assertEquals(View.INVISIBLE, flights.getView().findViewById(R.id.txtindispo).getVisibility());

		flights.getView().findViewById(R.id.btnArrivalVol).performClick();
		assertDirection(list.getAdapter(), "A");

		ListAdapter before = list.getAdapter();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) flights.getView().findViewById(R.id.swipeContainer);
		// No swipe gesture is performed here; reading SwipeRefreshLayout's private mListener lets
		// the test call the refresh listener the fragment registered.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		// A refresh installs a new adapter, so a change of identity shows that the reload ended,
		// and the arrivals filter must survive it.
		idleUntil(() -> list.getAdapter() != before);
		assertDirection(list.getAdapter(), "A");

		// back from another tab, the rebuilt view lists departures again
		tab(main, 1);
		assertDirection(flightList(tab(main, 0)).getAdapter(), "D");
	}

	@Test
	public void airportWithoutFlightsShowsUnavailableText() throws Exception {
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// The airport is set before MainActivity is built, so the tab loads id 3 / "NDR" and the
		// test expects zero rows and the visible unavailable text.
		app.setDefaultIdAerofomBO(3);
		app.setCodeAero("NDR");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Vol_activity flights = tab(main, 0);
		assertEquals(0, flightList(flights).getAdapter().getCount());
		assertEquals(View.VISIBLE, flights.getView().findViewById(R.id.txtindispo).getVisibility());
	}

	@Test
	public void flightStarAddsToRightMenuAndItsStarThereRemoves() throws Exception {
		MainActivity main = startApp();
		Vol_activity flights = tab(main, 0);
		ListView list = flightList(flights);
		flights.getView().findViewById(R.id.btnArrivalVol).performClick();
		Vol_item first = (Vol_item) list.getAdapter().getItem(0);
		// getView builds the row outside layout so that its favoris star can be clicked for the
		// first arrival.
		list.getAdapter().getView(0, null, list).findViewById(R.id.favoris).performClick();

		MenusJobTest.actionBarButton(main, R.id.btn_right_menu).performClick();
		ExpandableListAdapter menu = rightMenu(main);
		assertEquals(1, menu.getChildrenCount(1));
		// The child text joins the flight number, the destination and "CMN", separated by single
		// spaces.
		assertEquals(first.FlightNumber + " " + first.destination + " CMN", menu.getChild(1, 0).toString());
		// The star inside the menu child removes the favourite, and the ModelVol check confirms
		// that stored favourites were emptied as well, not only the menu.
		menu.getChildView(1, 0, true, null, new FrameLayout(main)).findViewById(R.id.imageView1).performClick();
		assertEquals(0, menu.getChildrenCount(1));
		assertTrue(new ModelVol(main).getListVolsfAVORIS().isEmpty());
	}

	@Test
	public void airportStarAddsItAndTappingAFavouriteMakesItCurrent() throws Exception {
		MainActivity main = startApp();
		tab(main, 0).getView().findViewById(R.id.ImagebtnFavoris).performClick();
		MainActivity again = follow(main, MainActivity.class);
		ExpandableListAdapter menu = rightMenu(again);
		assertEquals(1, menu.getChildrenCount(2));
		// The expected name ends with a space, so the menu text keeps whatever trailing space the
		// stored name carries.
		assertEquals("Aéroport Mohammed V ", menu.getChild(2, 0).toString());

		Aeroport rak = new Aeroport();
		rak.idDefautAer = 2;
		rak.aerName = "Aéroport Marrakech Menara";
		rak.codeAero = "RAK";
		// A second favourite is stored directly through ModelAeroport, and a fresh MainActivity is
		// built so the menu reads both, with the new one at child 1.
		new ModelAeroport(again).setAeroportToFavoris(rak);
		again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the favourite starts a new MainActivity; GlobalClass must then hold code "RAK"
		// and id 2, and every flight row must be one of that airport's two flight numbers.
		rightMenu(again).getChildView(2, 1, true, null, new FrameLayout(again)).performClick();
		MainActivity rakMain = follow(again, MainActivity.class);
		GlobalClass app = (GlobalClass) rakMain.getApplication();
		assertEquals("RAK", app.getCodeAero());
		assertEquals(2, app.getDefaultID());
		ListAdapter rows = flightList(tab(rakMain, 0)).getAdapter();
		assertTrue(rows.getCount() > 0);
		for (int i = 0; i < rows.getCount(); i++)
			assertTrue(java.util.Arrays.asList("AT 401", "TO 3071").contains(((Vol_item) rows.getItem(i)).FlightNumber));
		// Left menu row 5, then item 5 of its list, must open a page whose address ends with the
		// current airport's city page.
		MenusJobTest.tapLeftMenuRow(rakMain, 5);
		((ListView) MenusJobTest.content(rakMain).getView().findViewById(android.R.id.list)).performItemClick(null, 5, 5);
		assertTrue(shadowOf(rakMain).getNextStartedActivity().getDataString().endsWith("/pages/ville-marrakech.html"));
	}

	@Test
	public void airportNameOpensItsPage() throws Exception {
		MainActivity main = startApp();
		tab(main, 0).getView().findViewById(R.id.textView).performClick();
		final ActivityAproposAero about = follow(main, ActivityAproposAero.class);
		final WebView web = (WebView) about.findViewById(R.id.webView1);
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/pages/wsAproposAero-1-an"));

		// Right menu child 2 of group 0 opens the same airport page as tapping the name.
		SettingsJobTest.tapRightMenuChild(main, 0, 2);
		assertNotNull(follow(main, ActivityAproposAero.class));
	}

	@Test
	public void rowsAreOrderedByTime() {
		ArrayList<Vol_item> vols = new ArrayList<Vol_item>();
		vols.add(new Vol_item("2", "B", "2026-12-18T01:00:00", "T1", "", 0));
		// Flight "1" is added second but is earlier in full date and time (23:30 on the 17th
		// versus 01:00 on the 18th), so it comes first only if the adapter sorts by the whole
		// timestamp; sorting by hour text alone would put 01:00 first.
		vols.add(new Vol_item("1", "A", "2026-12-17T23:30:00", "T1", "", 0));
		VolAdapter adapter = new VolAdapter(Robolectric.buildActivity(MainActivity.class).get(), vols, null, 1);
		assertEquals("1", ((Vol_item) adapter.getItem(0)).vol);
		// The row shows only the HH:mm part of the timestamp.
		assertEquals("23:30", rowText(adapter, 0, R.id.txtHeure));
	}

	@Test
	public void shopFavouriteIsRemovedByRowAndType() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		ModelShopping shops = new ModelShopping(c);
		// Two favourites share commerce 4 and airport 1 and differ only in type, 1 and 2.
		for (int type = 1; type <= 2; type++) {
			Shopping s = new Shopping();
			s.setIdCommerce(4);
			s.setIdTypeCommerce(type);
			s.setIdAero(1);
			shops.setShoppingToFavorit(s);
		}
		// Both favourites have airport 1, so the single remaining row of type 2 shows that the
		// second argument is matched against the type.
		shops.supprimerShoppingFromFavorit("4", "1");
		assertEquals(1, shops.getListShoppingFavorit().size());
		assertEquals(2, shops.getListShoppingFavorit().get(0).getIdTypeCommerce());
	}
}
