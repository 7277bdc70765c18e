/*
 * Tests the weather summary on the flights tab and the week screen ActivityMeteo, with its seven
 * day tiles and seven pager pages. It also covers the city dialog, an airport without a city, a
 * city picked during the first load, rotation, the icon choice and French day names. openWeek
 * waits for the summary text, clicks it, then waits until both the tiles and the pager reach
 * seven. currentPage obtains the pager's current fragment and waits for its view. The default
 * locale is reset after every test because one test switches it.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbebex.Job.Day;
import com.evbebex.Job.Heure;
import com.evbebex.flight.MainActivity;
import com.evbebex.flight.Vol_activity;
import com.evbebex.marocaeroport.ActivityMeteo;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.ScreenSlidePageFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/** The weather summary and the week screen. */
public class WeatherJobTest extends JobTestSupport {

	@After
	public void englishAgain() {
		// Runs even when a test fails, so the French locale set below never leaks into later
		// tests.
		Locale.setDefault(Locale.US);
	}

	static ActivityMeteo openWeek(MainActivity main) throws Exception {
		final Vol_activity flights = tab(main, 0);
		final TextView summary = (TextView) flights.getView().findViewById(R.id.textView2);
		idleUntil(() -> summary.getText().length() > 0);
		summary.performClick();
		final ActivityMeteo meteo = follow(main, ActivityMeteo.class);
		idleUntil(() -> ((LinearLayout) meteo.findViewById(R.id.linerascroll)).getChildCount() == 7
				&& ((ViewPager) meteo.findViewById(R.id.pager)).getAdapter().getCount() == 7);
		return meteo;
	}

	static View currentPage(ActivityMeteo meteo) throws Exception {
		final ViewPager pager = (ViewPager) meteo.findViewById(R.id.pager);
		// instantiateItem returns the fragment for the current position, and waiting on its view
		// covers a page that is not yet created.
		final android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		idleUntil(() -> page.getView() != null);
		return page.getView();
	}

	@Test
	public void summaryAndWeekShowTheForecast() throws Exception {
		MainActivity main = startApp();
		TextView summary = (TextView) ((Vol_activity) tab(main, 0)).getView().findViewById(R.id.textView2);
		ActivityMeteo meteo = openWeek(main);
		assertEquals("Casablanca", ((TextView) meteo.findViewById(R.id.txt_name_ville)).getText().toString());
		// Gives today's index counted from the first day of the week. For example, Wednesday (4)
		// with Monday first (2) gives (4 - 2 + 7) % 7 = 2, and with Sunday first (1) it gives 3;
		// adding 7 keeps the result non-negative.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().getFirstDayOfWeek() + 7) % 7;
		ViewPager pager = (ViewPager) meteo.findViewById(R.id.pager);
		assertEquals(today, pager.getCurrentItem());
		View page = currentPage(meteo);
		String max = ((TextView) page.findViewById(R.id.txt_tmax)).getText().toString();
		String min = ((TextView) page.findViewById(R.id.txt_tmin)).getText().toString();
		// The summary on the flights tab is today's page shown as "max/min".
		assertEquals(max + "/" + min, summary.getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.txtdate_jour)).getText().toString()
				.contains(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
		assertNotNull(((android.widget.ImageView) page.findViewById(R.id.imageView1)).getDrawable());
		LinearLayout tile = (LinearLayout) ((LinearLayout) meteo.findViewById(R.id.linerascroll)).getChildAt(0);
		// Tile labels are three characters long, a short day name.
		assertEquals(3, ((TextView) tile.findViewById(R.id.textView1)).getText().length());
		tile.findViewById(R.id.btn_select_day).performClick();
		// Clicking the first tile moves the pager to page 0.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void cityDialogLoadsAnotherCityInPlaceOfTheFirst() throws Exception {
		ActivityMeteo meteo = openWeek(startApp());
		LinearLayout tiles = (LinearLayout) meteo.findViewById(R.id.linerascroll);
		String casablancaMax = ((TextView) tiles.getChildAt(0).findViewById(R.id.textView2)).getText().toString();
		meteo.findViewById(R.id.txt_name_ville).performClick();
		AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 in the city list is the one expected to load Marrakech.
		cities.getListView().performItemClick(null, 2, 2);
		idleUntil(() -> tiles.getChildCount() == 7);
		assertEquals("Marrakech", ((TextView) meteo.findViewById(R.id.txt_name_ville)).getText().toString());
		String marrakechMax = ((TextView) tiles.getChildAt(0).findViewById(R.id.textView2)).getText().toString();
		// The message holds both maxima, so a failure shows them.
		assertTrue(casablancaMax + " " + marrakechMax, !casablancaMax.equals(marrakechMax));
	}

	@Test
	public void airportWithoutCityShowsDataUnavailable() throws Exception {
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// a weather screen seen and closed before
		app.setCodeAero("CMN");
		ActivityController<ActivityMeteo> closed = Robolectric.buildActivity(ActivityMeteo.class).setup();
		// Waiting for seven tiles lets the first screen finish its load before it is destroyed.
		idleUntil(() -> ((LinearLayout) closed.get().findViewById(R.id.linerascroll)).getChildCount() == 7);
		closed.pause().stop().destroy();
		app.setCodeAero("NDR");
		ActivityMeteo meteo = Robolectric.buildActivity(ActivityMeteo.class).setup().get();
		// For NDR the unavailable text shows and the progress bar is hidden, meaning no load is
		// running.
		assertEquals(View.VISIBLE, meteo.findViewById(R.id.txt_donner_indisponible).getVisibility());
		assertEquals(View.INVISIBLE, meteo.findViewById(R.id.progressBar1).getVisibility());
		meteo.findViewById(R.id.txt_name_ville).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		final LinearLayout tiles = (LinearLayout) meteo.findViewById(R.id.linerascroll);
		idleUntil(() -> tiles.getChildCount() == 7);
		assertEquals("Marrakech", ((TextView) meteo.findViewById(R.id.txt_name_ville)).getText().toString());
		// Choosing a city still fills the week even though the airport itself has no city.
		assertTrue(((TextView) currentPage(meteo).findViewById(R.id.txt_tmax)).getText().length() > 0);
	}

	@Test
	public void cityPickedWhileTheFirstWeekLoadsReplacesIt() throws Exception {
		startApp();
		// While the latch from holdTasks is held, the city is picked during the first week's load.
		// Counting it down and calling endTasks then lets both loads finish.
		CountDownLatch hold = holdTasks();
		ActivityMeteo meteo = Robolectric.buildActivity(ActivityMeteo.class).setup().get();
		meteo.findViewById(R.id.txt_name_ville).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		hold.countDown();
		endTasks();
		// Seven tiles and pages, not fourteen, shows that the second city's week replaced the
		// first one instead of being added to it.
		assertEquals(7, ((LinearLayout) meteo.findViewById(R.id.linerascroll)).getChildCount());
		assertEquals(7, ((ViewPager) meteo.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void pagesComeBackAfterRotationAndShowAnUnreadableDateAsItCame() throws Exception {
		startApp();
		ActivityController<ActivityMeteo> turned = Robolectric.buildActivity(ActivityMeteo.class).setup();
		endTasks();
		String max = ((TextView) currentPage(turned.get()).findViewById(R.id.txt_tmax)).getText().toString();
		// recreate rebuilds the activity as a configuration change does, and the current page must
		// show the same maximum afterwards.
		turned.recreate();
		endTasks();
		assertEquals(max, ((TextView) currentPage(turned.get()).findViewById(R.id.txt_tmax)).getText().toString());

		Day day = new Day();
		// The test expects this date text to appear on the page exactly as given.
		day.date = "17/12/2026";
		ArrayList<Day> days = new ArrayList<Day>();
		days.add(day);
		ScreenSlidePageFragment page = new ScreenSlidePageFragment(0, days);
		turned.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
		assertEquals("17/12/2026", ((TextView) page.getView().findViewById(R.id.txtdate_jour)).getText().toString());
	}

	@Test
	public void iconComesFromNoonElseFromTheFirstHour() {
		ArrayList<Heure> hours = new ArrayList<Heure>();
		// An empty hour list gives icon index 0.
		assertEquals(0, ScreenSlidePageFragment.getIndexIconeMeteo(hours));
		for (String[] h : new String[][] { { "06H00", "3" }, { "12H00", "5" } }) {
			Heure heure = new Heure();
			heure.Heure = h[0];
			heure.icone = h[1];
			hours.add(heure);
		}
		// The "12H00" entry's icon 5 wins over the first hour's 3, and ScreenSlidePageFragment and
		// ActivityMeteo return the same result.
		assertEquals(5, ScreenSlidePageFragment.getIndexIconeMeteo(hours));
		assertEquals(5, ActivityMeteo.getIndexIconeMeteo(hours));
		hours.remove(1);
		// Without a noon entry, the first hour's icon 3 is used.
		assertEquals(3, ActivityMeteo.getIndexIconeMeteo(hours));
	}

	@Test
	public void frenchLocaleGivesFrenchDayAndMonthNames() throws Exception {
		// The locale is set before launch so that the dates are formatted in French.
		Locale.setDefault(Locale.FRANCE);
		ActivityMeteo meteo = openWeek(startApp());
		String date = ((TextView) currentPage(meteo).findViewById(R.id.txtdate_jour)).getText().toString();
		assertTrue(date, date.contains(new java.text.SimpleDateFormat("MMMM", Locale.FRANCE).format(new java.util.Date())));
		String[] fr = { "lun", "mar", "mer", "jeu", "ven", "sam", "dim" };
		String tile = ((TextView) ((LinearLayout) meteo.findViewById(R.id.linerascroll)).getChildAt(0).findViewById(R.id.textView1)).getText().toString();
		// The tile label is lowercased and must match one of the French short day names.
		assertTrue(tile, java.util.Arrays.asList(fr).contains(tile.toLowerCase(Locale.FRANCE)));
	}
}
