/*
 * Drives the airport service screens under Robolectric and checks the page or list each one ends
 * up showing. The service menu's rows each open a detail, volet, listing, parking or monetary
 * screen. The monetary tabs each swap in a new list adapter. The parking simulator is fed dates
 * through its picker dialog and then computes a price. The tests share the helpers assertPage,
 * monetaryRows, pickDate and parking, and they wait with idleUntil so that asynchronous loads
 * finish before any assertion. The airport id set on the application before a screen is built
 * decides which airport's pages are expected.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.infos.AcivitySimulationPrixParking;
import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.infos.ActivityServiceMonetaire;
import com.evbebex.infos.ActivityViewDetail;
import com.evbebex.infos.ServiceVoletActivity;
import com.evbebex.marocaeroport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import uit.toannguyen.datetimepicker.DateTimePickerDialog;

/** The service menu and the parking price. */
public class ServicesJobTest extends JobTestSupport {

	/**
	 * Reads the view with id webView1, so it only works for screens whose layout has that id; the
	 * page check itself is done by AirportInfoJobTest.assertLoads.
	 */
	static void assertPage(Activity screen, String part) throws Exception {
		AirportInfoJobTest.assertLoads((WebView) screen.findViewById(R.id.webView1), part);
	}

	/**
	 * Waits for an adapter that is non-null and not the same object as before. Passing the
	 * previous adapter makes a tab click wait for the newly loaded list instead of returning the
	 * old one at once; passing null accepts the first adapter that appears.
	 */
	static ExpandableListAdapter monetaryRows(final ActivityServiceMonetaire screen, final Object before) throws Exception {
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableList);
		idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter() != before);
		return list.getExpandableListAdapter();
	}

	@Test
	public void serviceMenuGroupsAndChildrenOpenTheirScreens() throws Exception {
		MainActivity main = startApp();
		// Row 3 of the left menu opens the services content, whose expandable list is the menu
		// clicked in the rest of this test.
		MenusJobTest.tapLeftMenuRow(main, 3);
		ExpandableListView menu = (ExpandableListView) MenusJobTest.content(main).getView().findViewById(R.id.expandableList);
		// performItemClick takes a flat list position. Groups 0 to 6 stay collapsed, so each
		// position equals its group index; the third argument is only the id handed to the
		// listener.
		menu.performItemClick(null, 0, 0);
		assertPage(follow(main, ActivityViewDetail.class), "/pages/wsServiceComptoirInfo-1-an");
		menu.performItemClick(null, 1, 1);
		follow(main, AcivitySimulationPrixParking.class);
		menu.performItemClick(null, 2, 2);
		ActivityServiceMonetaire money = follow(main, ActivityServiceMonetaire.class);
		assertEquals(2, monetaryRows(money, null).getGroupCount());
		menu.performItemClick(null, 3, 3);
		ServiceVoletActivity vip = follow(main, ServiceVoletActivity.class);
		assertPage(vip, "/pages/wsServiceVIP-1-1-an");
		((LinearLayout) vip.findViewById(R.id.container_buttons)).getChildAt(1).performClick();
		// The second child of the button container is the second tab, which reloads the same
		// screen with the second VIP page.
		assertPage(vip, "/pages/wsServiceVIP-1-2-an");
		menu.performItemClick(null, 4, 4);
		assertPage(follow(main, ServiceVoletActivity.class), "/pages/wsServiceBagage-1-2-an");
		menu.performItemClick(null, 5, 5);
		assertPage(follow(main, ActivityViewDetail.class), "/pages/wsServiceBesoinSpecif-1-an");
		menu.performItemClick(null, 6, 6);
		assertEquals(2, AirportInfoJobTest.listing(follow(main, ActivityListingExpandable.class)).getGroupCount());

		menu.performItemClick(null, 7, 7);
		// Group 7 expands instead of opening a screen. Its children therefore take flat positions
		// 8 to 12, and from here on the id argument is the child index: position 8 is child 0,
		// position 12 is child 4.
		assertTrue(menu.isGroupExpanded(7));
		menu.performItemClick(null, 8, 0);
		assertPage(follow(main, ServiceVoletActivity.class), "/pages/wsListAutreServiceHotel-0-an");
		menu.performItemClick(null, 9, 1);
		assertPage(follow(main, ServiceVoletActivity.class), "/pages/wsListAutreServiceHotel-2-an");
		menu.performItemClick(null, 10, 2);
		assertPage(follow(main, ActivityViewDetail.class), "/pages/wsListAutreServiceHotel-4-an");
		menu.performItemClick(null, 11, 3);
		ExpandableListAdapter hotels = AirportInfoJobTest.listing(follow(main, ActivityListingExpandable.class));
		assertEquals("Hôtel Atlas Airport", AirportInfoJobTest.groupTitle(hotels, 0));
		menu.performItemClick(null, 12, 4);
		assertPage(follow(main, ActivityViewDetail.class), "/pages/wsListAutreServiceHotel-7-an");

		// Marrakech has no children's area: its tab shows no other screen's page
		((com.evbebex.marocaeroport.GlobalClass) main.getApplication()).setDefaultIdAerofomBO(2);
		// The same child is tapped again after the airport id changes, so the page is chosen for
		// the current airport and not kept from the earlier tap.
		menu.performItemClick(null, 8, 0);
		assertPage(follow(main, ServiceVoletActivity.class), "about:blank");
	}

	@Test
	public void monetaryTabsMapToTheirServiceTypes() throws Exception {
		// The tab labels come from the strListVoletsSMonetaire array passed as "listVolets".
		// Airport 1 is set before the activity is built so that the first load uses it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityServiceMonetaire.class)
				.putExtra("listVolets", RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.strListVoletsSMonetaire));
		((com.evbebex.marocaeroport.GlobalClass) RuntimeEnvironment.getApplication()).setDefaultIdAerofomBO(1);
		ActivityServiceMonetaire money = Robolectric.buildActivity(ActivityServiceMonetaire.class, i).setup().get();
		// The initial list has two groups; it is kept so the last assertion can show that later
		// tabs did not change it.
		ExpandableListAdapter first = monetaryRows(money, null);
		ExpandableListAdapter rows = first;
		LinearLayout tabs = (LinearLayout) money.findViewById(R.id.container_buttons);
		String[] expected = { "Bureau de change T1", "Distributeurs T1 et T2", "Western Union" };
		// Tab 0 is the initial list. Tabs 1 to 3 each load one group whose label must equal
		// expected[tab - 1].
		for (int tab = 1; tab <= 3; tab++) {
			tabs.getChildAt(tab).performClick();
			rows = monetaryRows(money, rows);
			assertEquals(1, rows.getGroupCount());
			assertEquals(expected[tab - 1], ((com.evbebex.infos.InfoListingItemExpadable) rows.getGroup(0)).labelNameRow);
		}
		// an adapter keeps its rows when the next tab loads
		assertEquals(2, first.getGroupCount());
	}

	/** Picks a date in the picker that the field opens. */
	static void pickDate(EditText field, Calendar when) throws Exception {
		// Opens the picker with a bare ACTION_UP event at (0, 0), relying on the field opening its
		// picker on touch-up rather than on a click.
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		// The cast takes the most recently shown dialog, so it fails if anything other than the
		// picker was shown last.
		DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		picker.setDateTime(when);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition is always true; the call only gives pending work a chance to run before
		// the caller reads the fields.
		idleUntil(() -> true);
	}

	/**
	 * Builds a fresh simulator for airport 1, with the strParking labels, on every call.
	 */
	static AcivitySimulationPrixParking parking() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AcivitySimulationPrixParking.class)
				.putExtra("listVolets", RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.strParking));
		((com.evbebex.marocaeroport.GlobalClass) RuntimeEnvironment.getApplication()).setDefaultIdAerofomBO(1);
		return Robolectric.buildActivity(AcivitySimulationPrixParking.class, i).setup().get();
	}

	@Test
	public void parkingDatesGiveRoundedHoursAndThePrice() throws Exception {
		AcivitySimulationPrixParking screen = parking();
		EditText entryField = (EditText) screen.findViewById(R.id.editText1);
		EditText exitField = (EditText) screen.findViewById(R.id.editText2);
		EditText hours = (EditText) screen.findViewById(R.id.txtNbrH);
		Calendar entry = Calendar.getInstance();
		// An entry one day ahead stays clear of the past-date rejection tested below.
		entry.add(Calendar.DATE, 1);
		Calendar exit = (Calendar) entry.clone();
		exit.add(Calendar.MINUTE, 150);
		pickDate(entryField, entry);
		pickDate(exitField, exit);
		// The exit is 150 minutes after the entry, which is 2.5 hours; it is shown as "3", so part
		// hours round up.
		assertEquals("3", hours.getText().toString());
		screen.findViewById(R.id.btnCalculer).performClick();
		final TextView price = (TextView) screen.findViewById(R.id.lblTarif);
		idleUntil(() -> price.getText().length() > 0);
		// The test expects a price of "30 DH" for the 3 rounded hours at airport 1.
		assertEquals("30 DH", price.getText().toString());

		// a later entry gives the hours again, and one after the exit clears the exit
		entry.add(Calendar.HOUR_OF_DAY, 1);
		pickDate(entryField, entry);
		// Moving the entry one hour later leaves 90 minutes, which rounds up to "2".
		assertEquals("2", hours.getText().toString());
		entry.add(Calendar.HOUR_OF_DAY, 2);
		pickDate(entryField, entry);
		// Two more hours put the entry 30 minutes after the exit, so both the exit and the hours
		// are emptied.
		assertEquals("", exitField.getText().toString());
		assertEquals("", hours.getText().toString());
	}

	@Test
	public void parkingRejectsPastEntryEarlierExitAndMissingHours() throws Exception {
		AcivitySimulationPrixParking screen = parking();
		EditText entryField = (EditText) screen.findViewById(R.id.editText1);
		EditText exitField = (EditText) screen.findViewById(R.id.editText2);
		// With neither date picked, calculating shows only the invalid-dates toast.
		screen.findViewById(R.id.btnCalculer).performClick();
		assertEquals("Merci d'avoir choisir des dates valides", ShadowToast.getTextOfLatestToast());
		// An exit picked before any entry is refused with the enter-entry-first toast.
		pickDate(exitField, Calendar.getInstance());
		assertEquals("Veuillez entrer la date d'entrée", ShadowToast.getTextOfLatestToast());

		Calendar past = Calendar.getInstance();
		past.add(Calendar.DATE, -1);
		pickDate(entryField, past);
		// An entry set to yesterday is rejected and the field is left empty.
		assertEquals("", entryField.getText().toString());
		assertEquals("Veuillez choisir une date supérieure à la date courante", ShadowToast.getTextOfLatestToast());

		Calendar entry = Calendar.getInstance();
		entry.add(Calendar.DATE, 2);
		pickDate(entryField, entry);
		Calendar exit = (Calendar) entry.clone();
		exit.add(Calendar.HOUR_OF_DAY, -5);
		pickDate(exitField, exit);
		// An exit 5 hours before the entry is refused, and the exit field stays empty.
		assertEquals("", exitField.getText().toString());
		assertEquals("Veuillez entrer la date de sortie valide", ShadowToast.getTextOfLatestToast());
	}
}
