/*
 * Robolectric tests of the action-bar buttons, the two sliding-menu panels and the six rows of the
 * left menu. tapLeftMenuRow opens the left panel only when it is closed, waits for its rows to be
 * laid out, clicks one and lets the looper settle. content returns the fragment in content_frame:
 * MyActivity for the tab rows, or a sub-menu fragment for rows 3 to 5. FlightsJobTest and
 * SearchJobTest-style tests reuse these helpers.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.MyActivity;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;
import com.evbebex.slidemenu.InfosPratiquesMenu;
import com.evbebex.slidemenu.ServiceMenu;
import com.evbebex.slidemenu.ShoppingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The action-bar buttons and the six rows of the left menu. */
public class MenusJobTest extends JobTestSupport {

	/**
	 * The buttons live in the action bar's custom view, so they are looked up there.
	 */
	static View actionBarButton(MainActivity main, int id) {
		return main.getSupportActionBar().getCustomView().findViewById(id);
	}

	static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the left menu and taps one of its rows. */
	static void tapLeftMenuRow(MainActivity main, int position) throws Exception {
		// The left button toggles the panel, so clicking it while the panel is open would close
		// it.
		if (!main.getSlidingMenu().isMenuShowing())
			actionBarButton(main, R.id.btn_left_menu).performClick();
		idleUntil(() -> true);
		final ListView rows = (ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		// Rows exist as children only after layout; waiting for all six keeps getChildAt from
		// returning null.
		idleUntil(() -> rows.getChildCount() == 6);
		rows.performItemClick(rows.getChildAt(position), position, position);
		idleUntil(() -> true);
	}

	@Test
	public void actionBarButtonsOpenAndCloseBothMenus() throws Exception {
		MainActivity main = startApp();
		actionBarButton(main, R.id.btn_left_menu).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		actionBarButton(main, R.id.btn_left_menu).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		actionBarButton(main, R.id.btn_right_menu).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		actionBarButton(main, R.id.btn_right_menu).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void leftMenuRowsOpenTheirScreensAndBackRestoresTabs() throws Exception {
		MainActivity main = startApp();
		// Left rows 0, 1 and 2 keep MyActivity as content and select tabs 0, 4 and 1 in that
		// order.
		int[] tabs = { 0, 4, 1 };
		for (int row = 0; row < 3; row++) {
			tapLeftMenuRow(main, row);
			assertTrue(content(main) instanceof MyActivity);
			assertEquals(tabs[row], ((MyActivity) content(main)).gettabhost().getCurrentTab());
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
		Class<?>[] subMenus = { ServiceMenu.class, ShoppingMenu.class, InfosPratiquesMenu.class };
		for (int row = 3; row < 6; row++) {
			tapLeftMenuRow(main, row);
			assertEquals(subMenus[row - 3], content(main).getClass());
			// onKeyUp must report the back key as handled and put the tabs back in place of the
			// sub-menu.
			assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
			idleUntil(() -> true);
			assertTrue(content(main) instanceof MyActivity);
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
	}

	@Test
	public void tabsRestoredAfterRotationTitleTheNewScreen() throws Exception {
		startApp();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate rebuilds the activity as a rotation does; after tab 1 is selected, the title
		// must still name the airport in use.
		screen.recreate();
		MainActivity main = screen.get();
		tab(main, 1);
		TextView title = (TextView) actionBarButton(main, R.id.TextView1);
		assertEquals(((GlobalClass) main.getApplication()).getNameAeroInUse(), title.getText().toString());
	}

	/** Makes the fragment's view again, as a detach and attach of the same fragment do. */
	static android.widget.ListAdapter viewAgain(MainActivity main, Fragment menu) {
		// commitNow runs each transaction at once, so the adapter read right after belongs to the
		// rebuilt view.
		main.getSupportFragmentManager().beginTransaction().detach(menu).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(menu).commitNow();
		return ((android.support.v4.app.ListFragment) menu).getListAdapter();
	}

	@Test
	public void menusMadeAgainKeepTheirRowsAndAScrolledTapLightsItsRow() throws Exception {
		MainActivity main = startApp();
		tapLeftMenuRow(main, 4);
		// Row 4 shows a sub-menu of 4 rows, and the rebuilt left menu keeps its 6.
		assertEquals(4, viewAgain(main, content(main)).getCount());
		Fragment left = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		assertEquals(6, viewAgain(main, left).getCount());

		main.getSlidingMenu().showMenu();
		final ListView rows = (ListView) left.getView().findViewById(android.R.id.list);
		idleUntil(() -> rows.getChildCount() == 6);
		// A height of three rows with the list scrolled to position 2 makes the first visible
		// position greater than 0.
		int height = rows.getChildAt(0).getHeight() * 3;
		rows.setSelectionFromTop(2, 0);
		rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, rows.getWidth(), height);
		int first = rows.getFirstVisiblePosition();
		assertTrue(first > 0);
		View tapped = rows.getChildAt(1);
		// Child 1 holds adapter position first + 1, so the colour check passes only if the tapped
		// view itself is lit, even though the child index and the adapter position differ.
		rows.performItemClick(tapped, first + 1, first + 1);
		assertEquals(android.graphics.Color.parseColor("#59b29d"), ((android.graphics.drawable.ColorDrawable) tapped.getBackground()).getColor());
	}

	@Test
	public void openExtraShowsTheNamedPanel() throws Exception {
		startApp();
		// For each value of the "open" extra, the test expects "left" to show only the primary
		// panel, "right" to show the secondary panel, and "middle" to show neither.
		String[] open = { "left", "right", "middle" };
		for (String value : open) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open", value);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
			idleUntil(() -> true);
			assertEquals(value, "left".equals(value), main.getSlidingMenu().isMenuShowing() && !main.getSlidingMenu().isSecondaryMenuShowing());
			assertEquals(value, "right".equals(value), main.getSlidingMenu().isSecondaryMenuShowing());
		}
	}
}
