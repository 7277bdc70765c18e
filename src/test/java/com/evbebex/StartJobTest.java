/*
 * Checks the two launch paths. A normal start sets default airport CMN with id 1 on GlobalClass
 * and shows that airport's name on the flights tab. A start with the back office unreachable still
 * reaches MainActivity, but with the Extra_CRACH flag and an error dialog.
 */
package com.evbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.Vol_activity;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;
import com.evbebex.marocaeroport.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher loads the default airport and opens the flights tab. */
public class StartJobTest extends JobTestSupport {

	@Test
	public void launcherOpensFlightsTabOfDefaultAirport() throws Exception {
		MainActivity main = startApp();
		// A normal launch carries no Extra_CRACH flag.
		assertNull(main.getIntent().getStringExtra("Extra_CRACH"));
		GlobalClass app = (GlobalClass) main.getApplication();
		assertEquals("CMN", app.getCodeAero());
		assertEquals(1, app.getDefaultID());
		assertTrue(GlobalClass.url_bg_Shopping.endsWith(".png"));
		Vol_activity flights = tab(main, 0);
		assertEquals("Aéroport Mohammed V", ((TextView) flights.getView().findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void unreachableBackOfficeShowsConnectionError() throws Exception {
		// Sets the proxy port to 1 so that back-office requests fail. setProperty returns the
		// previous value, which the finally block restores so later tests run unaffected.
		String port = System.setProperty("http.proxyPort", "1");
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			MainActivity main = follow(splash, MainActivity.class);
			assertTrue(main.getIntent().hasExtra("Extra_CRACH"));
			// The title is matched exactly as the app spells it.
			assertNotNull(dialogTitled("ERREEUR"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
