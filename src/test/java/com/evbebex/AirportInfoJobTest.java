/*
 * Robolectric tests that drive the running app through its tabs, left-menu entries, listing
 * screens and complaint form against the test back office, asserting on loaded URLs, list
 * contents, stars and the favourites table. The helpers here wait for web views and expandable
 * lists to fill, and read group titles and star drawables. Waiting, task holding, screen following
 * and app start come from JobTestSupport, and the expected names and counts are those the test
 * back office returns.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.Job.ModelShopping;
import com.evbebex.flight.MainActivity;
import com.evbebex.infos.ActivityListingExpandable;
import com.evbebex.infos.ActivityViewDetail;
import com.evbebex.infos.ServiceVoletActivity;
import com.evbebex.marocaeroport.ActivityMeteo;
import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.ReclamationSuggestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import backoffice.BackOffice;

/** Plan, shopping, listings, Y aller, sub menus, complaint form. */
public class AirportInfoJobTest extends JobTestSupport {

	/** Waits until the web view is asked to load a URL holding the given part. */
	static void assertLoads(final WebView web, final String part) throws Exception {
		// Both checks are needed because the last loaded URL stays null until the first load.
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains(part));
	}

	/** The listing a screen opened, once its rows are loaded. */
	static ExpandableListAdapter listing(final ActivityListingExpandable screen) throws Exception {
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView1);
		// Polls until the list has any adapter at all, then returns that same adapter.
		idleUntil(() -> list.getExpandableListAdapter() != null);
		return list.getExpandableListAdapter();
	}

	static String groupTitle(ExpandableListAdapter rows, int group) {
		// Draws a fresh group row into a throwaway parent and reads its title field.
		return ((TextView) rows.getGroupView(group, false, null, new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()))
				.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void planTabListsTerminalsAndShowsTheTappedPlan() throws Exception {
		// Tab index 1 is the plan fragment.
		Fragment plan = tab(startApp(), 1);
		final ListView terminals = (ListView) plan.getView().findViewById(R.id.list);
		idleUntil(() -> terminals.getAdapter() != null);
		// Two terminals are listed, and position 1 is the second one, so clicking it must load
		// plan index 1.
		assertEquals(2, terminals.getAdapter().getCount());
		assertEquals("Terminal 2", terminals.getAdapter().getItem(1));
		WebView web = (WebView) plan.getView().findViewById(R.id.webView1);
		// The first plan has to load with no tap at all.
		assertLoads(web, "plan-wsPlanAero-0.png");
		terminals.performItemClick(null, 1, 1);
		assertLoads(web, "plan-wsPlanAero-1.png");
	}

	@Test
	public void shoppingTabButtonsOpenTheirCategoryAndBackgroundLoads() throws Exception {
		MainActivity main = startApp();
		Fragment shopping = tab(main, 3);
		final ImageView background = (ImageView) shopping.getView().findViewById(R.id.imageView1);
		// The tag shows which image was set, and the drawable must then be a decoded bitmap.
		idleUntil(() -> "bg_shopping".equals(background.getTag()));
		assertTrue(background.getDrawable() instanceof BitmapDrawable);
		String[] titles = main.getResources().getStringArray(R.array.listshopping);
		int[] buttons = { R.id.btnShopp, R.id.btnCafe, R.id.btnKioske, R.id.btnPharmacy };
		// Button i must open a listing titled listshopping[i] that carries pos i as a string; for
		// example, the third button, btnKioske, gives pos "2".
		for (int i = 0; i < 4; i++) {
			shopping.getView().findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(titles[i], opened.getStringExtra("TitleView"));
			assertEquals(String.valueOf(i), opened.getStringExtra("pos"));
		}
	}

	@Test
	public void listingRowsExpandAndShopStarTogglesTheFavourite() throws Exception {
		MainActivity main = startApp();
		tab(main, 3).getView().findViewById(R.id.btnShopp).performClick();
		ActivityListingExpandable shops = follow(main, ActivityListingExpandable.class);
		ExpandableListAdapter rows = listing(shops);
		assertEquals(2, rows.getGroupCount());
		assertEquals("Duty Free", groupTitle(rows, 0));
		View child = rows.getChildView(0, 0, true, null, new FrameLayout(shops));
		// Building the first shop's child row loads a page whose path names shop index 0.
		assertLoads((WebView) child.findViewById(R.id.WebView1), "/pages/wsListShopping-0-");
		final ImageView icon = (ImageView) child.findViewById(R.id.imageView1);
		idleUntil(() -> icon.getDrawable() != null);
		// a row bound again to another shop drops the late icon of the former one
		View row = rows.getChildView(0, 0, true, null, new FrameLayout(shops));
		// Tasks are held so the former shop's icon load is still pending when the row is rebound
		// to group 1.
		CountDownLatch hold = holdTasks();
		rows.getChildView(1, 0, true, row, new FrameLayout(shops));
		// Runs pending work once; the rebound row must then show no icon rather than the former
		// shop's.
		idleUntil(() -> true);
		final ImageView reused = (ImageView) row.findViewById(R.id.imageView1);
		assertNull(reused.getDrawable());
		hold.countDown();
		// Releasing the held tasks then lets the new shop's own icon arrive.
		idleUntil(() -> reused.getDrawable() != null);

		View group = rows.getGroupView(1, false, null, new FrameLayout(shops));
		// The first click stores the shop, which then appears as child 0 of right-menu group 3;
		// the second click removes it again.
		group.findViewById(R.id.favoris).performClick();
		assertEquals(1, new ModelShopping(shops).getListShoppingFavorit().size());
		MenusJobTest.actionBarButton(main, R.id.btn_right_menu).performClick();
		assertEquals("Maroc Artisanat Souvenirs", FlightsJobTest.rightMenu(main).getChild(3, 0).toString());
		group.findViewById(R.id.favoris).performClick();
		assertTrue(new ModelShopping(shops).getListShoppingFavorit().isEmpty());
	}

	/**
	 * Returns the resource id the group's star drawable was created from, which tells the filled
	 * star from the empty one.
	 */
	static int star(ExpandableListAdapter rows, int group) {
		ImageView star = (ImageView) rows.getGroupView(group, false, null, new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()))
				.findViewById(R.id.favoris);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listingRowsShowCategoryAndStarOnlyForShopsAndMatchFavouritesByAirportTypeAndRow() throws Exception {
		MainActivity main = startApp();
		ModelShopping favourites = new ModelShopping(main);
		// Only the first seed matches a listed shop, so shop 0 must get the filled star and shop 1
		// the empty one.
		int[][] seeded = { { 1, 1, 1 }, { 2, 2, 1 }, { 2, 1, 2 } }; // row, type, airport: only the first matches a listed shop
		for (int[] f : seeded) {
			com.evbebex.Job.Shopping shop = new com.evbebex.Job.Shopping();
			shop.setIdCommerce(f[0]);
			shop.setIdTypeCommerce(f[1]);
			shop.setIdAero(f[2]);
			favourites.setShoppingToFavorit(shop);
		}
		tab(main, 3).getView().findViewById(R.id.btnShopp).performClick();
		ExpandableListAdapter shops = listing(follow(main, ActivityListingExpandable.class));
		View shop = shops.getGroupView(0, false, null, new FrameLayout(main));
		assertEquals("Parfums", ((TextView) shop.findViewById(R.id.categorie)).getText().toString());
		// Shop rows show both a category and a visible star.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.favoris).getVisibility());
		assertEquals(R.drawable.etoile_suivre_jaunevol, star(shops, 0));
		assertEquals(R.drawable.etoile_suivre_vol, star(shops, 1));

		// Left row 5 and then item 1 open a listing whose rows hide the category as GONE and the
		// star as INVISIBLE, so the star still keeps its space.
		MenusJobTest.tapLeftMenuRow(main, 5);
		((ListView) MenusJobTest.content(main).getView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		View airline = listing(follow(main, ActivityListingExpandable.class)).getGroupView(0, false, null, new FrameLayout(main));
		assertEquals(View.GONE, airline.findViewById(R.id.categorie).getVisibility());
		assertEquals(View.INVISIBLE, airline.findViewById(R.id.favoris).getVisibility());
		// the shop listing keeps its rows, and a shop drawn in the airline's row shows its star
		assertEquals(View.VISIBLE, shops.getGroupView(0, false, airline, new FrameLayout(main)).findViewById(R.id.favoris).getVisibility());
	}

	@Test
	public void yallerButtonsShowTransportsAndLoadTheirPages() throws Exception {
		// Tab 4 for the default airport lists four transports to the airport, and the first one
		// loads before any tap.
		Fragment yaller = tab(startApp(), 4);
		final View v = yaller.getView();
		final LinearLayout toAirport = (LinearLayout) v.findViewById(R.id.container_type_transportAero);
		final LinearLayout toCity = (LinearLayout) v.findViewById(R.id.container_type_transportCenter);
		idleUntil(() -> toAirport.getChildCount() == 4);
		WebView web = (WebView) v.findViewById(R.id.webView1);
		// The middle number follows the transport, not the button index: airport-side child 2
		// loads 3, and on the city side, with no bus, child 0, the train, loads 2.
		assertLoads(web, "dicVerAero-1-1-an.html");
		((Button) toAirport.getChildAt(2)).performClick();
		assertLoads(web, "dicVerAero-1-3-an.html");

		v.findViewById(R.id.ver_centreville_button).performClick();
		// Switching direction shows one container and hides the other.
		assertEquals(View.VISIBLE, toCity.getVisibility());
		assertEquals(View.GONE, toAirport.getVisibility());
		// no bus runs to the city: its three buttons start with the train
		assertEquals(3, toCity.getChildCount());
		assertEquals("Train", ((Button) toCity.getChildAt(0)).getText().toString());
		assertLoads(web, "dicVerCenterVille-1-2-an.html");
		((Button) toCity.getChildAt(1)).performClick();
		assertLoads(web, "dicVerCenterVille-1-3-an.html");

		// Marrakech has two transports to the airport: its first one is lit and loaded
		((com.evbebex.marocaeroport.GlobalClass) yaller.getActivity().getApplication()).setDefaultIdAerofomBO(2);
		final View rak = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 4).getView();
		idleUntil(() -> ((LinearLayout) rak.findViewById(R.id.container_type_transportAero)).getChildCount() == 2);
		assertLoads((WebView) rak.findViewById(R.id.webView1), "dicVerAero-2-1-an.html");
	}

	@Test
	public void leavingYallerBeforeItsTransportsLoadShowsNothingLate() throws Exception {
		startApp();
		final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Opens tab 4 and leaves the screen while its load is still pending.
		leaveBeforeTasksEnd(screen, () -> tab(screen.get(), 4));
	}

	@Test
	public void shoppingSubMenuRowsOpenTheirListing() throws Exception {
		MainActivity main = startApp();
		// Left row 4 is the shopping sub menu, and each of its four rows must open a listing
		// titled from listshopping with at least one group.
		MenusJobTest.tapLeftMenuRow(main, 4);
		ListView rows = (ListView) MenusJobTest.content(main).getView().findViewById(android.R.id.list);
		String[] titles = main.getResources().getStringArray(R.array.listshopping);
		for (int i = 0; i < 4; i++) {
			rows.performItemClick(null, i, i);
			ActivityListingExpandable listing = follow(main, ActivityListingExpandable.class);
			assertEquals(titles[i], ((TextView) listing.findViewById(R.id.textView1)).getText().toString());
			assertTrue(listing(listing).getGroupCount() > 0);
		}
	}

	@Test
	public void practicalInfoRowsOpenTheirScreens() throws Exception {
		MainActivity main = startApp();
		// Left row 5 opens, in row order: weather, two listings, a detail page, the complaint
		// form, an outside city page, formalities with three buttons, and a dialog titled
		// strtitremention.
		MenusJobTest.tapLeftMenuRow(main, 5);
		ListView rows = (ListView) MenusJobTest.content(main).getView().findViewById(android.R.id.list);
		rows.performItemClick(null, 0, 0);
		assertNotNull(follow(main, ActivityMeteo.class));
		rows.performItemClick(null, 1, 1);
		assertEquals("Royal Air Maroc", groupTitle(listing(follow(main, ActivityListingExpandable.class)), 0));
		rows.performItemClick(null, 2, 2);
		assertEquals("Police", groupTitle(listing(follow(main, ActivityListingExpandable.class)), 0));
		rows.performItemClick(null, 3, 3);
		ActivityViewDetail medical = follow(main, ActivityViewDetail.class);
		assertLoads((WebView) medical.findViewById(R.id.webView1), "/pages/wsReclationSuggestion-1-3-");
		rows.performItemClick(null, 4, 4);
		assertNotNull(follow(main, ReclamationSuggestion.class));
		rows.performItemClick(null, 5, 5);
		// Row 5 opens no app screen but a VIEW intent on the city page.
		Intent city = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, city.getAction());
		assertTrue(city.getDataString().endsWith("/pages/ville-casablanca.html"));
		rows.performItemClick(null, 6, 6);
		ServiceVoletActivity formalites = follow(main, ServiceVoletActivity.class);
		assertLoads((WebView) formalites.findViewById(R.id.webView1), "/pages/wsFormalite-1-1-");
		assertEquals(3, ((LinearLayout) formalites.findViewById(R.id.container_buttons)).getChildCount());
		rows.performItemClick(null, 7, 7);
		assertNotNull(dialogTitled(main.getString(R.string.strtitremention)));
	}

	@Test
	public void complaintFormSendsAndClears() throws Exception {
		ReclamationSuggestion form = Robolectric.buildActivity(ReclamationSuggestion.class).setup().get();
		final EditText email = (EditText) form.findViewById(R.id.editText1);
		email.setText("voyageur@example.com");
		((EditText) form.findViewById(R.id.editText2)).setText("Bagage");
		((EditText) form.findViewById(R.id.editText3)).setText("Merci pour l'aide");
		// The index of the next mail, so mails sent by earlier tests don't affect the check.
		int before = BackOffice.mails.size();
		form.findViewById(R.id.btnEnvoie).performClick();
		// The cleared email field marks that the send has finished.
		idleUntil(() -> email.getText().length() == 0);
		// The sent fields arrive joined with a | between them.
		assertEquals("voyageur@example.com|Bagage|Merci pour l'aide", BackOffice.mails.get(before));
		assertEquals("", ((EditText) form.findViewById(R.id.editText3)).getText().toString());
		assertEquals(form.getString(R.string.msgemail_sent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a refused mail says so, and a screen left while sending shows no answer
		email.setText("voyageur");
		// This address is expected to be refused, which must produce the failure message.
		form.findViewById(R.id.btnEnvoie).performClick();
		endTasks();
		assertEquals(form.getString(R.string.msgemail_send_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		form.findViewById(R.id.btnEnvoie).performClick();
		// Leaving right after the click means the latest dialog must still be the progress dialog,
		// so no answer was shown.
		form.onBackPressed();
		endTasks();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
	}
}
