/*
 * Keeps a first-launch time and a launch count in private preferences, and onStart bumps the count
 * on each call. showRateDialogIfNeeded shows a rating dialog that can't be cancelled once either
 * the launch count or the whole days elapsed reach the Config thresholds, unless the opt-out flag
 * is set. After showing the dialog it resets both counters, so the next prompt waits until a
 * criterion is reached again. The rate and no buttons set the opt-out flag; the neutral button
 * only closes the dialog.
 */
package com.evbebex.Job;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.evbebex.marocaeroport.R;

/**
 * Counts launches and asks for a rating once the launches or the days since the first launch
 * reach the configured criteria, until the user rates or declines.
 */
public class RateThisApp {
	private static final String PREFS = "com.evbebex.Job.RateThisApp";
	private static final String KEY_INSTALL_DATE = "install_date";
	private static final String KEY_LAUNCH_TIMES = "launch_times";
	private static final String KEY_OPT_OUT = "opt_out";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/**
	 * The defaults are 7 days or 10 launches, in constructor order days then launches; init swaps
	 * them for all later checks.
	 */
	private static Config config = new Config(7, 10);

	public static void init(Config config) {
		RateThisApp.config = config;
	}

	public static void onStart(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// A stored 0 means unset, so the date is stamped only while it is missing; the same commit
		// also writes the incremented count.
		if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).commit();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Whole days come from integer division, and with no date stored the fallback is now,
		// giving 0. For example, a stamp 8 days and 5 hours old gives 8, which meets the default 7
		// even after only 2 launches.
		long days = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / DAY_MS;
		boolean reached = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.criteriaLaunches
				|| days >= config.criteriaDays;
		if (!reached || prefs.getBoolean(KEY_OPT_OUT, false)) {
			return;
		}
		// setCancelable(false) means back can't dismiss the dialog, so one of the three buttons
		// has to be chosen.
		new AlertDialog.Builder(context).setTitle(config.titleId).setMessage(config.messageId)
				.setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				}).setNeutralButton(R.string.rta_dialog_cancel, null).setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
					}
				}).setCancelable(false).show();
		// counted anew from here, so the dialog shows once per reached criterion
		prefs.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).commit();
	}

	public static class Config {
		private final int criteriaDays;
		private final int criteriaLaunches;
		private int titleId = R.string.rta_dialog_title;
		private int messageId = R.string.rta_dialog_message;

		public Config(int criteriaDays, int criteriaLaunches) {
			this.criteriaDays = criteriaDays;
			this.criteriaLaunches = criteriaLaunches;
		}

		public void setTitle(int titleId) {
			this.titleId = titleId;
		}

		public void setMessage(int messageId) {
			this.messageId = messageId;
		}
	}
}
