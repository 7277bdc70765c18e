/*
 * Checks the settings reached from the right sliding menu. The language screen switches its texts,
 * stores the choice in shared preferences and reports it to BackOffice. The push screen stores and
 * sends its checkbox state. The rate dialog depends on a launch counter kept in preferences.
 * tapRightMenuChild opens the menu and clicks a row. BackOffice.deviceLang and pushStatus are read
 * under the key "null" and are polled with idleUntil because the report arrives asynchronously.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.marocaeroport.LangueActivity;
import com.evbebex.marocaeroport.PushActivity;
import com.evbebex.marocaeroport.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backoffice.BackOffice;

/** Language, push setting and the rate dialog. */
public class SettingsJobTest extends JobTestSupport {

	/** Taps a row of the right menu as its adapter shows it. */
	static void tapRightMenuChild(MainActivity main, int group, int child) throws Exception {
		// The right menu is opened first so that its list inside secondary_layout is populated
		// before a row is taken from it.
		MenusJobTest.actionBarButton(main, R.id.btn_right_menu).performClick();
		idleUntil(() -> true);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.secondary_layout).findViewById(R.id.expandableListView1);
		// Builds the child row from the adapter with a throwaway FrameLayout parent and clicks it.
		// This exercises the row's own click listener, not the list's child-click callback.
		list.getExpandableListAdapter().getChildView(group, child, false, null, new FrameLayout(main)).performClick();
	}

	@Test
	public void choosingEnglishSwitchesTextsStoresAndTellsBackOffice() throws Exception {
		MainActivity main = startApp();
		tapRightMenuChild(main, 0, 0);
		LangueActivity langue = follow(main, LangueActivity.class);
		((RadioButton) langue.findViewById(R.id.fr)).setChecked(true);
		((RadioButton) langue.findViewById(R.id.an)).setChecked(true);
		// English is the last button checked, after French, and OK applies that choice.
		langue.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> "an".equals(BackOffice.deviceLang.get("null")));
		// The English button reads "English" here and "Anglais" once French is applied again, so
		// the screen reloads its strings without being rebuilt.
		assertEquals("English", ((TextView) langue.findViewById(R.id.an)).getText().toString());
		// The stored preference is "en", while the value sent to BackOffice is "an".
		assertEquals("en", langue.getSharedPreferences("com.evbebex.onda.lang", Context.MODE_PRIVATE).getString("com.evbebex.onda.lang", ""));
		((RadioButton) langue.findViewById(R.id.fr)).setChecked(true);
		langue.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> "fr".equals(BackOffice.deviceLang.get("null")));
		assertEquals("Anglais", ((TextView) langue.findViewById(R.id.an)).getText().toString());
		langue.action_back(null);
		MainActivity back = follow(langue, MainActivity.class);
		// Going back from the language screen must return to MainActivity with the right menu
		// still open.
		assertTrue(back.getSlidingMenu().isSecondaryMenuShowing());
	}

	@Test
	public void savedLanguageIsPreselected() throws Exception {
		// The preference is written before the activity is built, so it is present when the screen
		// first reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.evbebex.onda.lang", Context.MODE_PRIVATE).edit()
				.putString("com.evbebex.onda.lang", "en").commit();
		LangueActivity langue = Robolectric.buildActivity(LangueActivity.class).setup().get();
		assertTrue(((RadioButton) langue.findViewById(R.id.an)).isChecked());
		assertFalse(((RadioButton) langue.findViewById(R.id.fr)).isChecked());
	}

	@Test
	public void pushCheckBoxIsStoredAndSent() throws Exception {
		MainActivity main = startApp();
		tapRightMenuChild(main, 0, 1);
		PushActivity push = follow(main, PushActivity.class);
		CheckBox box = (CheckBox) push.findViewById(R.id.checkBox1);
		// With no saved value, push defaults to enabled.
		assertTrue("active when nothing is saved", box.isChecked());
		box.setChecked(false);
		push.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> "desactive".equals(BackOffice.pushStatus.get("null")));
		assertEquals("desactive", push.getSharedPreferences("com.evbebex.onda.enablepush", Context.MODE_PRIVATE)
				.getString("com.evbebex.onda.enablepush", ""));
		// A newly built PushActivity reads the stored "desactive" and starts with the box
		// unchecked.
		assertFalse(((CheckBox) Robolectric.buildActivity(PushActivity.class).setup().get().findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void rateDialogShowsOnceTheLaunchesAreReachedAndNotAfterDeclining() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.evbebex.Job.RateThisApp", Context.MODE_PRIVATE).edit()
				.putInt("launch_times", 9).commit();
		startApp();
		AlertDialog rate = dialogTitled(RuntimeEnvironment.getApplication().getString(R.string.rta_dialog_title));
		assertNotNull(rate);
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		RuntimeEnvironment.getApplication().getSharedPreferences("com.evbebex.Job.RateThisApp", Context.MODE_PRIVATE).edit()
				.putInt("launch_times", 50).commit();
		startApp();
		assertNull(dialogTitled(RuntimeEnvironment.getApplication().getString(R.string.rta_dialog_title)));
	}

	@Test
	public void rateDialogWaitsForTheCriteria() throws Exception {
		startApp();
		// With no preset counter, a first launch shows no rate dialog.
		assertNull(dialogTitled(RuntimeEnvironment.getApplication().getString(R.string.rta_dialog_title)));
	}
}
