/*
 * Launches the app and prints what the main screen shows to standard output instead of asserting
 * anything: the action bar title, the tab labels, the airport name, the weather summary and each
 * flight row.
 */
package com.evbebex;

import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.Vol_activity;
import com.evbebex.marocaeroport.R;

import org.junit.Test;

/**
 * The README's start command: launches the app under Robolectric against the back-office
 * stand-in and prints what the main screen shows. Left out of the default test run.
 */
public class Start extends JobTestSupport {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		Vol_activity flights = tab(main, 0);
		final ListView list = (ListView) flights.getView().findViewById(R.id.list);
		// Rows are printed only after the flights list has an adapter, which shows that the data
		// has arrived.
		idleUntil(() -> list.getAdapter() != null);
		TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.TextView1);
		System.out.println("Action bar: " + title.getText());
		System.out.println("Tabs: " + String.join(" | ", main.getResources().getStringArray(R.array.listtexttabhost)));
		System.out.println("Airport: " + ((TextView) flights.getView().findViewById(R.id.textView)).getText()
				+ "   weather " + ((TextView) flights.getView().findViewById(R.id.textView2)).getText());
		System.out.println(((TextView) flights.getView().findViewById(R.id.TextView04)).getText() + ":");
		// Each row prints six columns, each read with rowText by view id: time, flight,
		// destination, terminal, status and company.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + rowText(list.getAdapter(), i, R.id.txtHeure) + "  " + rowText(list.getAdapter(), i, R.id.txtVol)
					+ "  " + rowText(list.getAdapter(), i, R.id.txtDestination) + "  " + rowText(list.getAdapter(), i, R.id.txtTerminal)
					+ "  " + rowText(list.getAdapter(), i, R.id.txtStatut) + "  " + rowText(list.getAdapter(), i, R.id.txtCompagnie));
		}
	}
}
