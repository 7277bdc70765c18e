/*
 * Robolectric tests of the flight search form on tab 2. pick types a suggestion and fires the
 * field's item listener, search clicks the search button and waits for a new result adapter, and
 * stations collects the ICAO codes of the result rows. The tests cover filters by number, date,
 * airline and destination, the clearing of filters, the reset buttons, and the case where the
 * screen is left while a search is still running.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.Search_activity;
import com.evbebex.flight.Vol_item;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** The flight search tab. */
public class SearchJobTest extends JobTestSupport {

	static Search_activity searchTab(MainActivity main) throws Exception {
		return tab(main, 2);
	}

	/** Types a suggestion's text and picks it, as the drop-down does. */
	static void pick(AutoCompleteTextView field, String text) throws Exception {
		field.setText(text);
		idleUntil(() -> true);
		// The item listener receives a parent list, so a ListView holding the field's own adapter
		// is passed as the drop-down's list would be.
		ListView popup = new ListView(field.getContext());
		popup.setAdapter(field.getAdapter());
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			// Only an exact match of the suggestion text is picked; if none matches, the test
			// fails with that text.
			if (text.equals(field.getAdapter().getItem(i))) {
				field.getOnItemClickListener().onItemClick(popup, null, i, i);
				return;
			}
		}
		throw new AssertionError(text);
	}

	static ListAdapter search(final View form) throws Exception {
		final ListView results = (ListView) form.findViewById(R.id.list);
		final ListAdapter before = results.getAdapter();
		form.findViewById(R.id.btnSearch).performClick();
		// Waiting on a change of adapter identity detects a finished search even when the row
		// count is unchanged; afterwards the results frame is shown and the form is hidden.
		idleUntil(() -> results.getAdapter() != before);
		assertEquals(View.VISIBLE, form.findViewById(R.id.myframe).getVisibility());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.mylinear).getVisibility());
		return results.getAdapter();
	}

	static Set<String> stations(ListAdapter rows) {
		Set<String> codes = new HashSet<String>();
		for (int i = 0; i < rows.getCount(); i++)
			codes.add(((Vol_item) rows.getItem(i)).StationICAOCode);
		return codes;
	}

	@Test
	public void searchFindsFlightsByNumberDateAirlineAndStation() throws Exception {
		MainActivity main = startApp();
		View form = searchTab(main).getView();
		((EditText) form.findViewById(R.id.editText1)).setText("at205");
		EditText date = (EditText) form.findViewById(R.id.editText2);
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP touch on the date field opens the picker, and its positive button accepts
		// today's date, written as dd-MM-yyyy.
		date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()), date.getText().toString());
		pick((AutoCompleteTextView) form.findViewById(R.id.autocomp_airline), "Royal Air Maroc");
		pick((AutoCompleteTextView) form.findViewById(R.id.autocomp_destination), "Paris Charles de Gaulle");

		// The lowercase "at205" must still match flight number "AT 205", and the results are
		// limited to departures to LFPG.
		ListAdapter rows = search(form);
		// the picked date gives a window from the day before to 15 days after
		assertTrue(String.valueOf(rows.getCount()), rows.getCount() >= 15 && rows.getCount() <= 17);
		for (int i = 0; i < rows.getCount(); i++) {
			Vol_item v = (Vol_item) rows.getItem(i);
			assertEquals("AT 205", v.FlightNumber);
			assertEquals("D", v.Direction);
			assertEquals("LFPG", v.StationICAOCode);
		}

		form.findViewById(R.id.btnclose).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.mylinear).getVisibility());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.myframe).getVisibility());

		// The arrivals button clears the number, the date and the airline fields.
		form.findViewById(R.id.btnArrive).performClick();
		assertEquals("", ((EditText) form.findViewById(R.id.editText1)).getText().toString());
		assertEquals("", date.getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.autocomp_airline)).getText().toString());

		// back from another tab, the rebuilt form searches departures again
		tab(main, 0);
		// After switching to another tab and back, the rebuilt form searches departures again.
		FlightsJobTest.assertDirection(search(searchTab(main).getView()), "D");
	}

	@Test
	public void clearedFieldsDropTheirFilterAndEarlierResultsStay() throws Exception {
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// The current airport is set before MainActivity is built, so the search runs from id 2 /
		// "RAK".
		app.setDefaultIdAerofomBO(2);
		app.setCodeAero("RAK");
		View form = searchTab(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
		pick((AutoCompleteTextView) form.findViewById(R.id.autocomp_destination), "Casablanca Mohammed V");
		ListAdapter casablanca = search(form);
		assertEquals(java.util.Collections.singleton("GMMN"), stations(casablanca));
		form.findViewById(R.id.btnclose).performClick();
		((EditText) form.findViewById(R.id.autocomp_destination)).setText("");
		assertTrue(stations(search(form)).size() > 1);
		// The earlier adapter still holds only GMMN, so the new search built a new list instead of
		// changing the old one.
		assertEquals(java.util.Collections.singleton("GMMN"), stations(casablanca));

		// an airline typed over a picked one filters by what the field shows
		form.findViewById(R.id.btnclose).performClick();
		pick((AutoCompleteTextView) form.findViewById(R.id.autocomp_airline), "Royal Air Maroc");
		((EditText) form.findViewById(R.id.autocomp_airline)).setText("Transavia");
		ListAdapter typed = search(form);
		assertTrue(typed.getCount() > 0);
		for (int i = 0; i < typed.getCount(); i++)
			assertEquals("TO", ((Vol_item) typed.getItem(i)).AirlineIATACode);
	}

	@Test
	public void leavingWhileSearchingShowsNothingLate() throws Exception {
		startApp();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		final View form = searchTab(screen.get()).getView();
		// The search task is held until the screen is destroyed; once it ends, the form must still
		// be visible, meaning no results were shown after leaving.
		leaveBeforeTasksEnd(screen, () -> form.findViewById(R.id.btnSearch).performClick());
		assertEquals(View.VISIBLE, form.findViewById(R.id.mylinear).getVisibility());
	}
}
