package com.evbebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.MyActivity;
import com.evbebex.marocaeroport.Splash;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backoffice.BackOffice;

/** Starts the back-office stand-in and drives the app from its launcher under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { JobTestSupport.RealTabHost.class, JobTestSupport.RealTabSpec.class })
public abstract class JobTestSupport {

	/** Lets TabHost run its own code instead of Robolectric's shadow, which finds no TabWidget in a detached view. */
	@Implements(android.widget.TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@BeforeClass
	public static void startBackOffice() throws Exception {
		BackOffice.start();
	}

	@After
	public void dropCrashHandler() {
		// Splash installs the app's handler, which would end the test JVM on any stray exception
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Runs the main looper until the condition holds, while background tasks work. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The activity that the given one started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		final Activity a = from;
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Launches the app as Android would and returns the main screen it opens. */
	public static MainActivity startApp() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		return follow(splash, MainActivity.class);
	}

	/** The fragment of the given tab of the main screen (0 flights, 1 plan, 2 search, 3 shopping, 4 Y aller). */
	public static <T extends Fragment> T tab(FragmentActivity main, int index) throws Exception {
		final MyActivity tabs = (MyActivity) main.getSupportFragmentManager().findFragmentById(com.evbebex.marocaeroport.R.id.content_frame);
		final String tag = new String[] { "tab5", "tab1", "tab2", "tab3", "tab4" }[index];
		idleUntil(() -> tabs.gettabhost() != null);
		tabs.changetab(index);
		idleUntil(() -> tabs.getChildFragmentManager().findFragmentByTag(tag) != null);
		@SuppressWarnings("unchecked")
		T f = (T) tabs.getChildFragmentManager().findFragmentByTag(tag);
		assertNotNull(f);
		return f;
	}

	/** Runs the main looper until the background tasks queued so far have ended and their results are shown. */
	static void endTasks() throws Exception {
		final CountDownLatch ended = new CountDownLatch(1);
		AsyncTask.execute(ended::countDown);
		idleUntil(() -> ended.getCount() == 0);
		idleUntil(() -> true);
	}

	/** Queues a task that holds the later ones until the returned latch is counted down, once the earlier ones have ended. */
	public static CountDownLatch holdTasks() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.execute(() -> {
			started.countDown();
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(started.await(15, TimeUnit.SECONDS));
		return hold;
	}

	/** Holds the background tasks that the action starts until the screen is destroyed, then lets them end. */
	public static void leaveBeforeTasksEnd(ActivityController<?> screen, Callable<?> action) throws Exception {
		CountDownLatch hold = holdTasks();
		idleUntil(() -> true);
		action.call();
		screen.pause().stop().destroy();
		hold.countDown();
		endTasks();
	}

	/** The shown alert dialog with this title, or null. */
	public static android.app.AlertDialog dialogTitled(String title) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d instanceof android.app.AlertDialog && d.isShowing()
					&& title.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle())))
				return (android.app.AlertDialog) d;
		}
		return null;
	}

	/** The text of a view of a list row. */
	public static String rowText(ListAdapter adapter, int position, int id) {
		View row = adapter.getView(position, null, new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()));
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
