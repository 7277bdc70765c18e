/*
 * Renders one day of a weather forecast as a page: maximum and minimum temperatures, a formatted
 * day line and an icon. The page reads the Day at its position from a list given to its
 * constructor, or from its arguments after the system recreates it. The date line is built with
 * Android's DateFormat, and when the device display language is French, English month and weekday
 * names are swapped for French ones using four static name lists. getIndexIconeMeteo picks the
 * noon entry's icon, or else the first entry's, and that number selects a drawable named w plus
 * the number.
 */
package com.evbebex.marocaeroport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbebex.Job.Day;
import com.evbebex.Job.Heure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScreenSlidePageFragment extends Fragment {
	// page which we want to show.

	int position;
	public ArrayList<Day> listdays;
	/**
	 * Parallel lists: an English name and its French counterpart share one index, which
	 * getIndexMonth and getIndexDay rely on.
	 */
	public static ArrayList<String> listMonthEnglish = new ArrayList<String>();
	public static ArrayList<String> listMonthFrensh = new ArrayList<String>();
	public static ArrayList<String> listDaysEnglish = new ArrayList<String>();
	public static ArrayList<String> listDaysFrensh = new ArrayList<String>();

	/**
	 * A page that the system restores through the no-argument constructor takes its days and
	 * position from its arguments.
	 */
	public ScreenSlidePageFragment() {
	}

	/**
	 * The days and position are also put in the arguments, with the list copied into a new
	 * ArrayList, so a recreated page can rebuild them.
	 */
	@SuppressLint("NewApi")
	public ScreenSlidePageFragment(int pos, ArrayList<Day> listdaysRe) {
		this.listdays = listdaysRe;
		this.position = pos;
		Bundle args = new Bundle();
		args.putInt("position", pos);
		args.putSerializable("listdays", new ArrayList<Day>(listdaysRe));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);

		// Both fields are unset after the system recreates the page through the empty constructor;
		// the arguments then supply them.
		if (listdays == null && getArguments() != null) {
			listdays = (ArrayList<Day>) getArguments().getSerializable("listdays");
			position = getArguments().getInt("position");
		}
		Log.i("=====> ", String.format("listdays = %s", listdays));
		// A position outside the list leaves the inflated layout unfilled.
		if (listdays != null && position < listdays.size()) {
			Day dd = listdays.get(position);
			TextView view = (TextView) rootView.findViewById(R.id.txtdate_jour);
			TextView tmax = (TextView) rootView.findViewById(R.id.txt_tmax);
			// Temperature strings get a degree sign, so a tmax of "24" shows as 24°.
			tmax.setText(String.format("%s°", dd.tmax));
			TextView tmin = (TextView) rootView.findViewById(R.id.txt_tmin);
			tmin.setText(String.format("%s°", dd.tmin));
			String string = dd.date;
			Log.i("=========>", String.format("DateFrom Array = %s", string));
			// The day's date is expected as "dd/MM/yyyy HH:mm:ss". If parsing fails, date stays
			// null and the line shows the date as it came.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
			Date date = null;
			try {
			    date = format.parse(string);
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			
			listMonthEnglish.add("January");
			listMonthEnglish.add("February");
			listMonthEnglish.add("March");
			listMonthEnglish.add("April");
			listMonthEnglish.add("May");
			listMonthEnglish.add("June");
			listMonthEnglish.add("July");
			listMonthEnglish.add("August");
			listMonthEnglish.add("September");
			listMonthEnglish.add("October");
			listMonthEnglish.add("November");
			listMonthEnglish.add("December");
			
			listMonthFrensh.add("Janvier");
			listMonthFrensh.add("Février");
			listMonthFrensh.add("Mars");
			listMonthFrensh.add("Avril");
			listMonthFrensh.add("Mai");
			listMonthFrensh.add("Juin");
			listMonthFrensh.add("Juillet");
			listMonthFrensh.add("Août");
			listMonthFrensh.add("Septembre");
			listMonthFrensh.add("Octobre");
			listMonthFrensh.add("Novembre");
			listMonthFrensh.add("Décembre");
			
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
			
			// DateFormat writes names in the device locale; they match the English lists only when
			// they come out in English.
			CharSequence dayOfTheWeek = date == null ? "" : DateFormat.format("EEEE", date); // Thursday
			CharSequence stringMonth  = date == null ? "" : DateFormat.format("MMMM",  date); // June
			CharSequence day          = date == null ? "" : DateFormat.format("dd",    date);

			TextView txtjour = (TextView) rootView.findViewById(R.id.txtdate_jour);
			// Each replacement happens only when the name is found, so the fallback index 0 of
			// getIndexMonth and getIndexDay is never used here.
			if(Locale.getDefault().getDisplayLanguage().equals("fran\u00e7ais")){
				if(listMonthEnglish.contains(stringMonth)){
					int indexFrench = getIndexMonth((String) stringMonth);
					stringMonth = listMonthFrensh.get(indexFrench);
				}
				if(listDaysEnglish.contains(dayOfTheWeek)){
					int indexday = getIndexDay((String) dayOfTheWeek);
					dayOfTheWeek = listDaysFrensh.get(indexday);
				}
			}
			// Shows the weekday, the month name and the two-digit day, or the raw date string when
			// parsing failed.
			txtjour.setText(date == null ? string : String.format("%s, %s %s ", dayOfTheWeek, stringMonth, day));
			
			int idIcone = getIndexIconeMeteo(dd.heures);
			ImageView imgIc = (ImageView) rootView.findViewById(R.id.imageView1);
			Context context = imgIc.getContext();
			// With an icon number of 3, this looks up the drawable named w3 in this package.
			int id = context.getResources().getIdentifier(String.format("w%d", idIcone), "drawable", context.getPackageName());
			imgIc.setImageResource(id);
		}

		return rootView;
	}

	/**
	 * An empty list returns 0, and a list without a "12H00" entry uses its first entry. Setting i
	 * to the size ends the loop at the first match. A non-numeric icone makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static int getIndexIconeMeteo(ArrayList<Heure> heures) {
		int idIconeMeteo = 0;
		boolean haveMidlleHour = ifHaveHours12(heures);
		if (haveMidlleHour) {
			for (int i = 0; i < heures.size(); i++) {
				Heure hr = heures.get(i);
				Log.i("========>", String.format("========DATA> HEURES = %s", hr.Heure));
				if (hr.Heure.equals("12H00")) {
					idIconeMeteo = Integer.parseInt(hr.icone);
					Log.i("========>",  String.format("========DATA> HEURES = %s // id = %d", hr.Heure,
									idIconeMeteo));
					i = heures.size();
				}
			}
		} else if (heures.size() > 0) {
			Heure hr = heures.get(0);
			idIconeMeteo = Integer.parseInt(hr.icone);
			Log.i("========>",String.format("========DATA> HEURES = %s // id = %d", hr.Heure, idIconeMeteo));
		}

		return idIconeMeteo;
	}
	
	/**
	 * Same first-match scan as in getIndexIconeMeteo, used to choose between the noon entry and
	 * the first one.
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
	 * Returns the index of month in listMonthEnglish, or 0 when it is absent.
	 */
	public int getIndexMonth(String month){
		int index = 0;
		for(int i=0; i< ScreenSlidePageFragment.listMonthEnglish.size(); i++){
			String mon = ScreenSlidePageFragment.listMonthEnglish.get(i);
			if(mon.equals(month)){
				index = i;
				i = ScreenSlidePageFragment.listMonthEnglish.size();
			}
		}
		return index;
		
	}
	/**
	 * Returns the index of day in listDaysEnglish, or 0 when it is absent.
	 */
	public int getIndexDay(String day){
		int index = 0;
		for(int i=0; i< ScreenSlidePageFragment.listDaysEnglish.size(); i++){
			String mon = ScreenSlidePageFragment.listDaysEnglish.get(i);
			if(mon.equals(day)){
				index = i;
				i = ScreenSlidePageFragment.listDaysEnglish.size();
			}
		}
		return index;
		
	}

}
