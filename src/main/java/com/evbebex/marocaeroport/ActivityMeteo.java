/*
 * Shows a week of weather for the city tied to the airport in use: a row of day tiles above a
 * swipeable pager with one page per day. onCreate maps the airport code to a city id through a
 * fixed table and starts AsyncCallWS. On a background thread, that task empties the shared static
 * day list and calls getMeteoWeek, which sends a SOAP request. ScanSoapObject then fills listdays
 * with Day objects and their Heure entries, and LoadePagerDays posts the tile building and pager
 * refresh to the UI thread. selectToDay finally moves the pager to today's page. Picking another
 * city in the dialog goes through LoadVille, which empties the pager and starts a new task; the
 * activity, task and adapter share nearly all state through static fields.
 */
package com.evbebex.marocaeroport;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbebex.Job.Day;
import com.evbebex.Job.Heure;
import com.evbebex.Job.Meteo_idville_codeaero;
import com.evbebex.flight.Vol_item;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ActivityMeteo extends ActionBarActivity {
	/**
	 * Format pattern whose %d takes an airport id and whose %s takes a language code, both placed
	 * in the query string.
	 */
	public static String urlApropos = "http://cmsmobile.example/wp-content/themes/inovado/WebServices/wsAproposAero.php?id_Aeroport=%d&lang=%s";
	public static String urlWview = "";
	public static TextView txtCasa;
	/** For Meteo **/
	private static Context context;
	/**
	 * The static loaders use this to post work to the UI thread from the background task. It is
	 * set in onCreate to the instance being created.
	 */
	private static Activity act;

	/** SOAP **/
	private static final String SOAP_NAMESPACE = "http://tempuri.org/";

	/**
	 * Endpoint passed to HttpTransportSE in getMeteoWeek.
	 */
	private static final String SOAP_URL = "http://203.0.113.10/WSMeteo/Service.asmx?WSDL";

	private static final String SOAP_METHOD_NAME = "GetMeteoByIdVilleAndPeriode";

	/**
	 * Namespace followed by the method name, the SOAPAction form that .NET web services match on.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetMeteoByIdVilleAndPeriode";

	/**
	 * Rebuilt on each getMeteoWeek call, together with the three PropertyInfo fields below, so
	 * parameters from an earlier request are not carried over.
	 */
	private static SoapObject request;

	private static PropertyInfo idVille;

	private static PropertyInfo dateBegin;

	private static PropertyInfo dateEnd;

	/** ViewPages */
	static ViewPager mPager;

	/**
	 * The number of pages shown by the pager.
	 */
	private static int NUM_PAGES = 5;

	/**
	 * Created in onCreate; LoadVille refreshes the pager only once this exists.
	 */
	private static PagerAdapter mPagerAdapter;

	public static ProgressBar progress1;
	public static ProgressBar progress2;
	/** List Days. */
	private static final ArrayList<Day> listdays = new ArrayList<Day>();
	/**
	 * Kept parallel to listDaysFrensh (Monday at index 0), so an index found by getIndexDay in
	 * this list picks the French name at the same index.
	 */
	public static ArrayList<String> listDaysEnglish = new ArrayList<String>();
	public static ArrayList<String> listDaysFrensh = new ArrayList<String>();

	public static FragmentManager frgm;
	public static LayoutInflater inflater;
	public static LinearLayout linear;

	/**
	 * Table searched by getIdVilleForAero. Each entry pairs the city id sent to the service with
	 * an airport code and the city label.
	 */
	private static final ArrayList<Meteo_idville_codeaero> listIdVilleWithCode = new ArrayList<Meteo_idville_codeaero>();

	public static GlobalClass objcls;
	/**
	 * City id sent as id_Ville. It defaults to 1, which is the Casablanca entry in the table.
	 */
	static int idVilleSelected = 1;

	private static CirclePageIndicator mIndicator;

	/**
	 * Last Day built by ScanSoapObject.
	 */
	public static Day objDay = null;

	public static ArrayList<Heure> listHeure = new ArrayList<Heure>();

	/**
	 * Heure being filled while ScanSoapObject walks the response. Each element with one attribute
	 * replaces it, and later named fields write into it.
	 */
	public static Heure hour = new Heure();

	/**
	 * Number of days added during the current scan. Index indexDayAdded - 1 is the day that
	 * receives the hours that follow. doInBackground resets it to 0.
	 */
	public static int indexDayAdded = 0;

	public ArrayList<String> list_week_fr = new ArrayList<String>();
	public ArrayList<String> list_week_an = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_detail_meteo);
		// bind getActionbar Custom view
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View cView = getLayoutInflater().inflate(
				R.layout.action_bar_service_layout, null);
		actionBar.setCustomView(cView);

		// The application object gives the airport name for the title and the airport code used to
		// choose the city.
		GlobalClass objcls = ((GlobalClass) getApplication());
		TextView txtTitleActionBar = (TextView) cView.findViewById(R.id.Title);
		txtTitleActionBar.setText(objcls.getNameAeroInUse());

		actionBar.show();

		// create Context
		context = this;
		act = this;
		// create list ids ville
		listIdVilleWithCode.add(new Meteo_idville_codeaero(1, "CMN",
				"Casablanca"));
		listIdVilleWithCode
				.add(new Meteo_idville_codeaero(5, "ESU", "Essaouira"));
		listIdVilleWithCode
				.add(new Meteo_idville_codeaero(7, "RAK", "Marrakech"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(11, "RBA", "Rabat"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(15, "TNG", "Tanger"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(32, "AHU",
				"Al Hoceima"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(33, "OUD", "Oujda"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(34, "FEZ", "Fes"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(40, "OZZ",
				"Ouarzazate"));
		listIdVilleWithCode.add(new Meteo_idville_codeaero(46, "AGA", "Agadir"));
		listIdVilleWithCode
				.add(new Meteo_idville_codeaero(50, "EUN", "Laayoune"));
		// For example, code "RAK" returns the entry with id 7 and name Marrakech. An unknown code
		// returns null, and the else branch below then shows the unavailable message and makes no
		// request.
		Meteo_idville_codeaero inf = getIdVilleForAero(objcls.getCodeAero());
		Log.i("--------->", String.format("Activity meteo === 5 = %s", inf));
		
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		frgm = getSupportFragmentManager();
		inflater = LayoutInflater.from(this);

		linear = (LinearLayout) findViewById(R.id.linerascroll);

		progress1 = (ProgressBar) findViewById(R.id.progressBar1);
		progress2 = (ProgressBar) findViewById(R.id.progressBar2);
		TextView txtIndispo = (TextView) findViewById(R.id.txt_donner_indisponible);

		// set adapter for ViewPages
		mPagerAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());

		// A known city sets both the id sent to the service and the label shown. The weekday lists
		// are filled here because LoadePagerDays needs them to translate day names.
		if (inf != null) {
			idVilleSelected = inf.idVille;
			String NameVille = inf.NameVille;

			TextView txtVille = (TextView) findViewById(R.id.txt_name_ville);
			txtVille.setText(NameVille);

			listDaysEnglish.add("Monday");
			listDaysEnglish.add("Tuesday");
			listDaysEnglish.add("Wednesday");
			listDaysEnglish.add("Thursday");
			listDaysEnglish.add("Friday");
			listDaysEnglish.add("Saturday");
			listDaysEnglish.add("Sunday");

			listDaysFrensh.add("Lundi");
			listDaysFrensh.add("Mardi");
			listDaysFrensh.add("Mercredi");
			listDaysFrensh.add("Jeudi");
			listDaysFrensh.add("Vendredi");
			listDaysFrensh.add("Samedi");
			listDaysFrensh.add("Dimanche");
			// The task runs the blocking SOAP call off the UI thread.
			AsyncCallWS task = new AsyncCallWS();
			task.execute();
		}

		else {
			// No request is made, so both spinners are hidden.
			progress1.setVisibility(View.INVISIBLE);
			progress2.setVisibility(View.INVISIBLE);
			txtIndispo.setVisibility(View.VISIBLE);
		}

		// This is the same view as txtVille. It is kept in a static field so the static LoadVille
		// can relabel it.
		txtCasa = (TextView) findViewById(R.id.txt_name_ville);
		txtCasa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ClickChaneVille();
			}
		});
		TextView txtClickToChange = (TextView) findViewById(R.id.textView2);
		txtClickToChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ClickChaneVille();
			}
		});

		ImageButton btnScrollLeft = (ImageButton) findViewById(R.id.btn_scroll_left);
		btnScrollLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				Log.i("SCROLL WITL CURRENT API",
						String.format("scroll with current api = %d",
								currentapiVersion));
				// Property animators only exist from Honeycomb (API 11), so older versions jump
				// straight to the start. post runs the scroll after any pending layout.
				if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
					final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
					sv.post(new Runnable() {
						public void run() {
							sv.scrollTo(0, 0);
						}
					});

				} else {
					final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
					int x = 0;
					int y = 0;

					// Animates scrollX back to the first day over one second. The scrollY target
					// is always 0.
					ObjectAnimator xTranslate = ObjectAnimator.ofInt(sv,
							"scrollX", x);
					ObjectAnimator yTranslate = ObjectAnimator.ofInt(sv,
							"scrollY", y);

					AnimatorSet animators = new AnimatorSet();
					// Both animators share the one-second duration. The listener callbacks are
					// empty.
					animators.setDuration(1000);
					animators.playTogether(xTranslate, yTranslate);
					animators.addListener(new Animator.AnimatorListener() {
						public void onAnimationStart(Animator animation) {

						}

						public void onAnimationRepeat(Animator animation) {

						}

						public void onAnimationEnd(Animator animation) {

						}

						public void onAnimationCancel(Animator animation) {

						}
					});
					animators.start();
				}

			}
		});
		ImageButton btnScrolRight = (ImageButton) findViewById(R.id.btn_scroll_right);
		btnScrolRight.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				Log.i("SCROLL WITL CURRENT API",
						String.format("scroll with current api = %d",
								currentapiVersion));
				if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
					final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
					sv.post(new Runnable() {
						public void run() {
							// getRight is the view's right edge within its parent.
							// HorizontalScrollView clamps scrollTo to its content width, so a
							// larger value stops at the last tile.
							sv.scrollTo(sv.getRight(), 0);
						}
					});
				} else {

					final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
					// The animated scrollX goes through the same clamping, so the animation ends
					// at the last tile.
					int x = sv.getRight();
					int y = 0;

					ObjectAnimator xTranslate = ObjectAnimator.ofInt(sv,
							"scrollX", x);
					ObjectAnimator yTranslate = ObjectAnimator.ofInt(sv,
							"scrollY", y);

					AnimatorSet animators = new AnimatorSet();
					animators.setDuration(1000);
					animators.playTogether(xTranslate, yTranslate);
					animators.addListener(new Animator.AnimatorListener() {
						public void onAnimationStart(Animator animation) {

						}

						public void onAnimationRepeat(Animator animation) {

						}

						public void onAnimationEnd(Animator animation) {

						}

						public void onAnimationCancel(Animator animation) {

						}
					});
					animators.start();

				}

			}
		});

	}

	/**
	 * Spaces are stripped from the code before comparing, so "CMN " matches "CMN". Setting i to
	 * the size ends the loop at the first match. The result is null when nothing matches, and a
	 * null code throws.
	 */
	public Meteo_idville_codeaero getIdVilleForAero(String CodeAero) {
		Meteo_idville_codeaero InfoVille = null;
		for (int i = 0; i < listIdVilleWithCode.size(); i++) {
			Meteo_idville_codeaero vv = listIdVilleWithCode.get(i);
			if (vv.CodeAero.equals(CodeAero.replace(" ", ""))) {
				InfoVille = vv;
				i = listIdVilleWithCode.size();
			}
		}
		return InfoVille;
	}

	/**
	 * The id list and the adapter items are added in the same order, so the tapped index picks
	 * both. For example, which = 2 gives "Marrakech" and "7". The negative button only dismisses
	 * the dialog.
	 */
	public void ClickChaneVille() {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				ActivityMeteo.this);
		builderSingle.setTitle(R.string.msgchoisir_uneville);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				ActivityMeteo.this, android.R.layout.select_dialog_item);
		final ArrayList<String> arrayIdsVille = new ArrayList<String>();

		arrayIdsVille.add("1");
		arrayIdsVille.add("5");
		arrayIdsVille.add("7");
		arrayIdsVille.add("11");
		arrayIdsVille.add("15");
		arrayIdsVille.add("32");
		arrayIdsVille.add("33");
		arrayIdsVille.add("34");
		arrayIdsVille.add("40");
		arrayIdsVille.add("46");
		arrayIdsVille.add("50");

		arrayAdapter.add("Casablanca");
		arrayAdapter.add("Essaouira");
		arrayAdapter.add("Marrakech");
		arrayAdapter.add("Rabat");
		arrayAdapter.add("Tanger");
		arrayAdapter.add("Al Hoceima");
		arrayAdapter.add("Oujda");
		arrayAdapter.add("Fes");
		arrayAdapter.add("Ouarzazate");
		arrayAdapter.add("Agadir");
		arrayAdapter.add("Laayoune");

		builderSingle.setNegativeButton(R.string.btn_list_ville,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strName = arrayAdapter.getItem(which);
						Log.i("IdVille ", String.format(
								" strName = %s / ID VILLE IS : %s", strName,
								arrayIdsVille.get(which)));
						LoadVille(strName, arrayIdsVille.get(which));

					}
				});
		builderSingle.show();
	}

	/**
	 * The id string is numeric because it comes from the dialog's id list, so parseInt succeeds.
	 */
	public static void LoadVille(String NameVille, String id) {
		int idVille = Integer.parseInt(id);
		txtCasa.setText(NameVille);
		idVilleSelected = idVille;
		// The task empties listdays once an earlier load has ended. Until then NUM_PAGES is 0, so
		// the pager shows no pages and getItem is never asked for positions listdays may lose.
		NUM_PAGES = 0;

		// The old tiles are removed, and reattaching the adapter with zero pages empties the
		// pager. The spinners stay visible until LoadePagerDays hides them.
		if (mPagerAdapter != null) {
			clearScrollViewDays();
			mPager.setAdapter(mPagerAdapter);
			mIndicator.setViewPager(mPager);
			progress1.setVisibility(View.VISIBLE);
			progress2.setVisibility(View.VISIBLE);
			mPagerAdapter.notifyDataSetChanged();
		}
		// AsyncCallWS is an inner class, so it is created through an ActivityMeteo instance. The
		// task itself works only on static fields.
		AsyncCallWS task = new ActivityMeteo().new AsyncCallWS();
		task.execute();
	}

	/**
	 * Called on the background thread from getMeteoWeek. Every view change goes through
	 * runOnUiThread, and those posts run in order: clearing first, then one tile per day, then the
	 * pager refresh.
	 */
	public static void LoadePagerDays(final Activity act) {
		// tiles that an earlier load added after the city changed go first
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				clearScrollViewDays();
			}
		});
		/* ADD DAYS */
		for (int i = 0; i < listdays.size(); i++) {

			// Captured as final so each posted runnable builds the tile for its own day.
			final Day dd = listdays.get(i);
			String string = dd.date;
			// Parses the Day.date text in the same day/month/year pattern that selectToDay builds.
			SimpleDateFormat format = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm:ss", Locale.getDefault());
			Date date = null;
			try {
				date = format.parse(string);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A date that fails to parse leaves the raw text as the label. Otherwise "EEEE" gives
			// the full weekday name in the default locale.
			String dayOfTheWeeks = date == null ? string : (String) DateFormat.format("EEEE", date);

			// With a French display language, an English weekday name is mapped by index. For
			// example, "Wednesday" is index 2 and becomes "Mercredi".
			if (Locale.getDefault().getDisplayLanguage()
					.equals("français") && listDaysEnglish.contains(dayOfTheWeeks)) {
				int indexday = getIndexDay(dayOfTheWeeks);
				dayOfTheWeeks = listDaysFrensh.get(indexday);
			}

			final String dayOfTheWeek = dayOfTheWeeks;
			final int pos = i;
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LinearLayout layout = (LinearLayout) (inflater.inflate(
							R.layout.linear_jour, null, false));
					TextView txtDay = (TextView) layout
							.findViewById(R.id.textView1);
					// The first three characters serve as the short label, so "Mercredi" becomes
					// "Mer".
					txtDay.setText(dayOfTheWeek.substring(0, 3));

					TextView txtTemp = (TextView) layout
							.findViewById(R.id.textView2);
					txtTemp.setText(String.format("%s°", dd.tmax));

					Button btnSelect = (Button) layout
							.findViewById(R.id.btn_select_day);
					// The tile's tag is its list index, which is also its page index, so a click
					// moves the pager to that day.
					btnSelect.setTag(pos);
					btnSelect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							Log.i("=====> ",
									String.format("CLick Pos = %d", tag));
							mPager.setCurrentItem(tag);

						}
					});
					// The icon id names a drawable such as "w12" for id 12. getIdentifier returns
					// 0 when no drawable has that name.
					int idIcone = getIndexIconeMeteo(dd.heures);
					ImageView imgIc = (ImageView) layout
							.findViewById(R.id.imageView2);
					Context context = imgIc.getContext();
					int id = context.getResources().getIdentifier(
							String.format("w%d", idIcone), "drawable",
							context.getPackageName());
					imgIc.setImageResource(id);
					linear.addView(layout);
				}
			});

		}
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progress1.setVisibility(View.INVISIBLE);
				progress2.setVisibility(View.INVISIBLE);
				// Only here does the page count follow listdays. Reattaching the adapter makes the
				// pager read the new count.
				NUM_PAGES = listdays.size();
				mPagerAdapter.notifyDataSetChanged();
				mPager.setAdapter(mPagerAdapter);
				mIndicator.setViewPager(mPager);
			}
		});

		// selectToDay posts its setCurrentItem after the refresh above, so the pages exist when it
		// runs.
		selectToDay();
	}

	/**
	 * Uses the icon of the "12H00" hour when there is one, otherwise the icon of the first hour,
	 * and 0 for an empty list. For example, hours "06H00" with icon "3" and "12H00" with icon "7"
	 * give 7. A non-numeric icon makes parseInt throw.
	 */
	public static int getIndexIconeMeteo(ArrayList<Heure> heures) {
		int idIconeMeteo = 0;

		boolean haveMidlleHour = ifHaveHours12(heures);

		if (haveMidlleHour) {
			for (int i = 0; i < heures.size(); i++) {
				Heure hr = heures.get(i);
				Log.i("========>",
						String.format("========DATA> HEURES = %s", hr.Heure));

				if (hr.Heure.equals("12H00")) {
					idIconeMeteo = Integer.parseInt(hr.icone);
					Log.i("========>",
							String.format(
									"========DATA> HEURES = %s // id = %d",
									hr.Heure, idIconeMeteo));

					i = heures.size();
				}
			}
		}

		else {

			if (heures.size() > 0) {
				Heure hr = heures.get(0);
				idIconeMeteo = Integer.parseInt(hr.icone);

				Log.i("========>",
						String.format("========DATA> HEURES = %s // id = %d",
								hr.Heure, idIconeMeteo));

			}
		}

		return idIconeMeteo;
	}

	/**
	 * Setting i to the size stops the loop at the first "12H00".
	 */
	public static boolean ifHaveHours12(ArrayList<Heure> heures) {
		boolean haveMidlle = false;

		for (int i = 0; i < heures.size(); i++) {
			Heure hr = heures.get(i);

			if (hr.Heure.equals("12H00")) {
				haveMidlle = true;
				i = heures.size();
			}
		}
		return haveMidlle;
	}

	/**
	 * Removing the child at i shifts later children left, so each inner pass skips every other
	 * child; the while loop repeats until none remain. With five tiles A to E, the first pass
	 * removes A, C and E, the second removes B and the third removes D. It must run on the UI
	 * thread.
	 */
	public static void clearScrollViewDays() {
		while (linear.getChildCount() > 0) {
			for (int i = 0; i < linear.getChildCount(); i++) {
				View v = linear.getChildAt(i);
				ViewGroup parent = (ViewGroup) v.getParent();
				parent.removeView(v);
			}
			linear.invalidate();
		}
	}

	/**
	 * Builds today at midnight in the same text form as Day.date, so a plain equals finds today's
	 * entry. When no day matches, page 0 is used.
	 */
	public static void selectToDay() {

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String formatted = format1.format(cal.getTime());

		Log.i("====>", String.format("======> DATE TO DAY = %s",
				formatted));
		
		int indexDateToDay = 0;

		for (int i = 0; i < listdays.size(); i++) {
			Day dd = listdays.get(i);
			if (dd.date.equals(formatted)) {
				Log.i("====>", String.format("======> DATT FOUNDED = %s / i = %d", dd.date , i));
				indexDateToDay = i;
				i = listdays.size();
			} 
		}
		
		final int index = indexDateToDay;
		Log.i("====>", String.format("======> index found =  i = %d", indexDateToDay));
		// Called from the background thread, so the page change is posted to the UI thread.
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mPager.setCurrentItem(index);
			}
		});
		
	}

	/**
	 * Returns the first day of the current month, keeping the current time of day.
	 */
	private Date getFirstDateOfCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE,
				Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	/**
	 * Returns 0 when no name matches. LoadePagerDays checks contains first, so that 0 is never
	 * mistaken for Monday there.
	 */
	public static int getIndexDay(String day) {
		int index = 0;
		for (int i = 0; i < listDaysEnglish.size(); i++) {
			if (listDaysEnglish.get(i).equals(day)) {
				index = i;
				i = listDaysEnglish.size();
			}
		}
		return index;
	}

	public void action_back(View v) {
		// Goes back exactly as the system back key does.
		onBackPressed();
	}

	/**
	 * Blocking network call, so it must run off the UI thread. It sends the city id and the first
	 * and last dates of the current week as strings, then parses the reply into listdays and
	 * builds the views. The return value is null in every path.
	 */
	public static ArrayList<Vol_item> getMeteoWeek() {

		request = new SoapObject(SOAP_NAMESPACE, SOAP_METHOD_NAME);

		idVille = new PropertyInfo();
		idVille.setName("id_Ville");
		idVille.setNamespace(SOAP_NAMESPACE);
		idVille.setValue(String.format("%d", idVilleSelected));
		idVille.type = PropertyInfo.STRING_CLASS;

		request.addProperty(idVille);

		// Midnight with minutes, seconds and milliseconds cleared, so only the date matters when
		// the bounds are formatted.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		// move to the first day of the current week
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		System.out.println("Start of this week:       " + cal.getTime());
		System.out.println("... in milliseconds:      "
				+ cal.getTimeInMillis());
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

		System.out.println(cal.getTime());
		String formatted = format1.format(cal.getTime());
		System.out.println(formatted);
		String StrDateBegin = formatted;

		// Six days after the first day of the week is the last day of that same week: Monday to
		// Sunday where weeks start on Monday, Sunday to Saturday where they start on Sunday.
		cal.add(Calendar.DAY_OF_WEEK, 6);

		System.out.println("Start of the next week:   "
				+ cal.getTime());
		System.out.println("... in milliseconds:      "
				+ cal.getTimeInMillis());

		formatted = format1.format(cal.getTime());
		System.out.println(formatted);
		String StrDateEnd = formatted;

		Log.i("=======>", String.format("====>DATEBegin = (%s) ", StrDateBegin));
		Log.i("=======>", String.format("====>DATEEnd = (%s) ", StrDateEnd));

		dateBegin = new PropertyInfo();
		dateBegin.setName("DateDebut");
		dateBegin.setNamespace(SOAP_NAMESPACE);
		dateBegin.setValue(StrDateBegin);
		dateBegin.type = PropertyInfo.STRING_CLASS;
		request.addProperty(dateBegin);

		dateEnd = new PropertyInfo();
		dateEnd.setName("DateFin");
		dateEnd.setNamespace(SOAP_NAMESPACE);
		dateEnd.setValue(StrDateEnd);
		dateEnd.type = PropertyInfo.STRING_CLASS;
		request.addProperty(dateEnd);

		SoapSerializationEnvelope envp = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The dotNet flag adapts parameter encoding to .NET services, implicitTypes leaves out
		// xsi:type attributes, and disabling adornments leaves out id and root attributes.
		envp.dotNet = true;
		envp.implicitTypes = true;
		envp.setAddAdornments(false);

		envp.setOutputSoapObject(request);

		HttpTransportSE se = new HttpTransportSE(SOAP_URL);

		try {
			// Any failure is logged and swallowed, including network errors, a reply that is not a
			// SoapObject and errors while scanning. LoadePagerDays is then skipped, so the pager
			// count is not updated and the spinners stay visible.
			se.call(SOAP_ACTION, envp);
			SoapObject response = (SoapObject) envp.getResponse();

			ScanSoapObject(response);
			LoadePagerDays(act);

		} catch (Exception e) {
			Log.i("WS Error->", String.format("%s", e.getMessage()));
		}

		return null;
	}

	/**
	 * Walks the reply depth-first. A nested object with four attributes becomes a Day, read in the
	 * order date, periode, tmin, tmax. One with a single attribute starts a new Heure with its
	 * hour label. Every nested object is then scanned recursively, and plain properties fill the
	 * current hour by name.
	 */
	private static void ScanSoapObject(SoapObject result) {
		for (int i = 0; i < result.getPropertyCount(); i++) {
			if (result.getProperty(i) instanceof SoapObject) {

				SoapObject obj = (SoapObject) result.getProperty(i);

				if (obj.getAttributeCount() == 4) {
					objDay = new Day();
					objDay.date = obj.getAttributeAsString(0);
					objDay.periode = obj.getAttributeAsString(1);
					objDay.tmin = obj.getAttributeAsString(2);
					objDay.tmax = obj.getAttributeAsString(3);
					listdays.add(objDay);
					indexDayAdded++;
				} else if (obj.getAttributeCount() == 1) {
					hour = new Heure();
					hour.Heure = obj.getAttributeAsString(0);
					Log.i("IT'S HOUR", String.format("it's HOURS Count = %s",
							obj.getAttributeAsString(0)));
				}

				ScanSoapObject((SoapObject) result.getProperty(i));
			} else {
				PropertyInfo pi = new PropertyInfo();
				result.getPropertyInfo(i, pi);


				if (pi.getName().equals("Hour")) {
					Log.i("IT'S HOUR", String.format("it's HOURS = %s",
							result.getAttributeAsString(0)));
				} else if (pi.getName().equals("Day")) {
					Log.i("Day", String.format("DayDayDayDay = %s",
							result.getAttributeAsString(0)));
				} 
				
				else {
					
					String nameEL = pi.getName();

					switch (nameEL) {
					case "Desc":

						// Desc attaches the current hour to the latest day. Fields that arrive
						// later still reach it because the same object is shared. An hour with no
						// Desc is never attached, and a Desc before any day makes the get below
						// throw.
						hour.Desc = pi.getValue().toString();

						// attach the completed hour to the last added day
						Day dd = listdays.get(indexDayAdded - 1);
						dd.heures.add(hour);

						break;
					case "ff":
						hour.ff = pi.getValue().toString();
						break;
					case "ff_desc":
						hour.ff_desc = pi.getValue().toString();
						break;

					case "Unit":
						Log.i("Unit", String.format("Unit"));
						hour.Unit = pi.getValue().toString();
						break;

					case "Icone":
						hour.icone = pi.getValue().toString();
						break;
					case "dd":
						hour.dd = pi.getValue().toString();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * The page count comes from NUM_PAGES rather than listdays, so LoadVille can show zero pages
	 * while the list is being refilled. getItem returns null for a position past the list.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			if (position < listdays.size()) {
				// Each fragment receives its position and the shared day list, not a copy of one
				// day.
				f = new ScreenSlidePageFragment(position, listdays);
			}
			return f;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	} 

	/**
	 * Only doInBackground does work; the other callbacks are empty because getMeteoWeek posts its
	 * own UI updates.
	 */
	public class AsyncCallWS extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Tasks run one at a time, so the days are emptied only after an earlier load ends.
			listdays.clear();
			// Resetting this together with the list keeps indexDayAdded - 1 pointing at the days
			// of the new reply.
			indexDayAdded = 0;
			getMeteoWeek();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Void result) {

		}

	}

}
