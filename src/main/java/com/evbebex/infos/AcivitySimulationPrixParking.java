/*
 * Runs a screen that estimates a parking price: the user picks entry and exit date-times, an hour
 * count is derived from them, and the vehicle type plus that count are sent to a web service whose
 * price is then shown. Both date fields use one date-time picker dialog, and pickerTarget decides
 * which of two click listeners receives its result. The listeners keep the dates as text in the
 * fields in the form dd-MM-yyyy HH:mm, reparse them to compare, and write the rounded-up hour
 * count into nbrH. The calculate button reads nbrH, builds the request URL and hands it to an
 * AsyncTask, which fetches and parses the JSON reply off the UI thread and shows the price when
 * done.
 */
package com.evbebex.infos;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uit.toannguyen.datetimepicker.DateTimePickerDialog;
import uit.toannguyen.helpers.Helper;

public class AcivitySimulationPrixParking extends ActionBarActivity {
	public String[] list_buttons;
	public  LinearLayout ButtonContainer;
	public  TextView lblTarif;
	/**
	 * Static, so it is shared by every instance of the activity and holds the last title read from
	 * an intent.
	 */
	public static String Title;
	EditText dateE,dateS;
	LinearLayout frmCalculate;
	Spinner genreSpinner;
	 /**
	  * Vehicle type sent to the service; it starts at 1 in onCreate and is set again from the
	  * spinner on each calculation.
	  */
	 private int genreV;
	 // 0 = entry date field, 1 = exit date field
	 private int pickerTarget ;
	 EditText nbrH ;
	 /**
	  * Raw text of the hour field at the last calculation; it goes into the URL as it is.
	  */
	 private  String nbrHeures ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acivity_simulation_prix_parking);
     ButtonContainer = (LinearLayout)  findViewById(R.id.container_buttons);
     lblTarif = (TextView) findViewById(R.id.lblTarif);
     Intent myIntent=getIntent();
     Title = myIntent.getStringExtra("TitleView");
     // The tab bar is built from this array, so the extra must be present; a missing one leaves it
     // null and the loop below throws.
     list_buttons = myIntent.getStringArrayExtra("listVolets");
     //////////////ID AEROPORT //////////////////////
     	ActionBar actionBar = getSupportActionBar();
    	actionBar.setTitle("");
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayShowTitleEnabled(false);
    	View cView = getLayoutInflater().inflate(R.layout.action_bar_service_layout,null);
    	actionBar.setCustomView(cView);
    	// The action bar shows the airport name held by the application object instead of a title.
    	GlobalClass objcls = (GlobalClass) getApplication();
    	TextView txtTitleActionBar = (TextView)  cView.findViewById(R.id.Title);
    	txtTitleActionBar.setText(objcls.getNameAeroInUse());
    	actionBar.show();
    //////////////END AEROPORT ///////////////////////
    	/// frame calculate ///
    	frmCalculate = (LinearLayout) findViewById(R.id.frm_calculer);
    	/// end frame /////
    	int ct =0;
    	// Button ids follow the array index, so the first button gets id 0 and starts highlighted.
    	for(String obj : list_buttons){
    		Button btnTag = new Button(this);
    		btnTag.setId(ct);
    	    btnTag.setText(obj);
    	    if(ct==0){
    	    	btnTag.setBackgroundColor(Color.parseColor("#efc94c"));
    	    }
    	    else {
    	    	btnTag.setBackgroundColor(Color.parseColor("#66cccc"));
    	    }
    	    btnTag.setTextColor(Color.WHITE);
    	    btnTag.setTextSize(14);
    	    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	    // Equal weights share the width, and every button except the last gets a 2-pixel right
    	    // margin as a gap.
    	    p.weight = 1; 
    	    if(ct==list_buttons.length-1){
    	    	 p.setMargins(0, 0, 0, 0); 
    	    }else{
    	    	 p.setMargins(0, 0, 2, 0); 
       	    	}
    	    btnTag.setLayoutParams(p);
    	    btnTag.setOnClickListener(new View.OnClickListener() {
    	    	
    			@Override
    			public void onClick(View v) {
    				// Resets every child to the idle colour before marking the clicked one, so
    				// exactly one stays highlighted; the cast requires the container to hold only
    				// buttons.
    				int count = ButtonContainer.getChildCount()  ;
    				for (int i = 0; i < count; i++) {
    				    Button btn = (Button) ButtonContainer.getChildAt(i) ;
    				    btn.setBackgroundColor(Color.parseColor("#66cccc"));
    				}
    				v.setBackgroundColor(Color.parseColor("#efc94c"));
    				int idBtn = v.getId();
    				switch(idBtn){
    				case 0 :
    					
    					break;
    				}
    			}
    		});
    	    ButtonContainer.addView(btnTag);
    	    ct++;
    	}
    	genreV = 1 ;
    	     	
    	dateE = (EditText) findViewById(R.id.editText1);
    	dateS = (EditText) findViewById(R.id.editText2);
    	nbrH = (EditText) findViewById(R.id.txtNbrH);
    	// Opening the picker on ACTION_UP gives one dialog per tap, and returning false lets the
    	// field still handle the touch itself.
    	dateE.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					pickerTarget = 0 ;
	                showReminderPicker();
	                }
				return false;
			}
		});
    	dateS.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					pickerTarget = 1 ;
	                showReminderPicker();
	                }
				return false;
			}
		});
    		
    		genreSpinner = (Spinner) findViewById(R.id.planets_spinner2);
        
    	Button btnCalculer = (Button) findViewById(R.id.btnCalculer) ;
    	btnCalculer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a non-empty hour count is checked; the date listeners normally fill it,
				// which is why the message asks for valid dates.
				nbrHeures = nbrH.getText().toString() ;
				if(nbrHeures.length()>0){
				Log.i("nombre heures : " , ""+nbrHeures);
				// Spinner positions start at 0, so the first vehicle type is sent as 1.
				genreV = genreSpinner.getSelectedItemPosition()+1 ;
				Log.i("genre vehicule" , ""+genreV);
				GlobalClass objcs = (GlobalClass) getApplication();
				Log.i("id aero" , ""+objcs.getDefaultID());
				String url = "http://parking-service.example/wp-content/themes/inovado/WebServices/ws_calcule_prix_parking.php?idAeroPort=%d&genreVehicule=%d&nbrHeures=%s";
				// The airport id and vehicle type fill the two %d slots and the hour text fills
				// the %s slot.
				url = String.format(url,objcs.getDefaultID(),genreV,nbrHeures);
				Log.i("/// url : " , url);
				// The request runs in a background task so the network call stays off the UI
				// thread.
				CalculerAsyncTask clTask = new CalculerAsyncTask();
				clTask.execute(url);
			}
				
				else {
				Toast.makeText(AcivitySimulationPrixParking.this, "Merci d'avoir choisir des dates valides", Toast.LENGTH_LONG).show();
		}
			
		}
		});
 }
    /**
     * Returns to the previous screen through the standard back behaviour.
     */
    public void action_back(View v) {
	    	onBackPressed();
	    }



/**
 * Wraps a Date in a Calendar that uses the default time zone and locale.
 */
public static Calendar DateToCalendar(Date date) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(date);
	return cal;
}  
/**
 * Presets the dialog to now, or to the date already in the target field when that text parses; on
 * a parse failure the dialog keeps now.
 */
public void showReminderPicker() {
    DateTimePickerDialog dtpDialog = new DateTimePickerDialog(this);
    dtpDialog.setIcon(R.drawable.alarm);
    Calendar c = Calendar.getInstance();
    dtpDialog.setDateTime(c);
    if(pickerTarget==0){
    	if(dateE.getText().toString().length()>0){
    		SimpleDateFormat formatter  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    		Date date;
			try {
				
				date = formatter.parse(dateE.getText().toString());
				c = DateToCalendar(date);
	    		dtpDialog.setDateTime(c);
			
			} catch (ParseException e) {
				e.printStackTrace();
			}}
    	
    	// The listener attached here decides which field receives the chosen date.
    	dtpDialog.setButton(DateTimePickerDialog.BUTTON_POSITIVE, "Appliquer", dialog_onclick);
        dtpDialog.setButton(DateTimePickerDialog.BUTTON_NEGATIVE, "Annuler", dialog_onclick);
    	
    }
    else {
    	if(dateS.getText().toString().length()>0){
    		SimpleDateFormat formatter  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    		Date date;
			try {
				date = formatter.parse(dateS.getText().toString());
				c = DateToCalendar(date);
	    	    dtpDialog.setDateTime(c);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
    	
    	dtpDialog.setButton(DateTimePickerDialog.BUTTON_POSITIVE, "Appliquer", dialog_onclick1);
        dtpDialog.setButton(DateTimePickerDialog.BUTTON_NEGATIVE, "Annuler", dialog_onclick1);
    }
    dtpDialog.show();
}
/**
 * Handles the entry picker; an entry is kept only if it is not earlier than the current minute.
 */
DialogInterface.OnClickListener dialog_onclick = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Clicks from any other dialog class are ignored.
            if (dialog.getClass() == DateTimePickerDialog.class) {
                switch (which) {
                case DateTimePickerDialog.BUTTON_POSITIVE:
                    DateTimePickerDialog reminderDl = (DateTimePickerDialog) dialog;
                    Date date = reminderDl.getDate();
                    dateE.setText(Helper.dateToString(date, "dd-MM-yyyy HH:mm"));
                    // the hours belong to the former entry
                    nbrH.setText("");
                    //verifier si la date choisie est superieur à la date courante
                 	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                 	//date de l'entré
                 	String dateChoisie =dateE.getText().toString();
             		// The entry is reparsed from the field text, so it is compared at minute
             		// precision.
             		Date d1 = sdf.parse(dateChoisie);
             		
             		
             		//date courante
                    String dateCour = sdf.format(new Date());
                    Log.i("DayTodDay ",String.format("---> yoday = %s", dateCour));
             		Date d2cour = sdf.parse(dateCour);
             		long d1M = d1.getTime();
             		long d2M = d2cour.getTime();
             		Log.i("date choisie",d1M+"");
             		Log.i("date courante",d2M+"");
             		// Example: at 14:30:40 the current time becomes 14:30, so an entry of 14:29 is
             		// rejected and an entry of 14:30 is kept.
             		if(d1M<d2M) {
             			dateE.setText("");
                		dateE.requestFocus();
                		 Toast.makeText(AcivitySimulationPrixParking.this, "Veuillez choisir une date supérieure à la date courante", Toast.LENGTH_LONG).show();
             		}
             		// an exit already chosen gives the hours again, or is cleared when it comes first
             		else if(dateS.getText().length()>0) {
             			Date exit = sdf.parse(dateS.getText().toString());
             			if(exit.getTime()<d1M)
             				dateS.setText("");
             			else
             				nbrH.setText(String.valueOf(hoursDifference(exit, d1)));
             		}
           
                    break;
                case DateTimePickerDialog.BUTTON_NEGATIVE:
                	 // Cancelling leaves the field unchanged and only prompts again.
                	 Toast.makeText(AcivitySimulationPrixParking.this, "Veuillez entrer une date valide", Toast.LENGTH_LONG).show();
                     dateE.requestFocus();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ActivityParking", e.getMessage());
        }
    }
};
/**
 * Handles the exit picker; an exit is accepted only when an entry already exists and the exit is
 * not before it.
 */
DialogInterface.OnClickListener dialog_onclick1 = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (dialog.getClass() == DateTimePickerDialog.class) {
                switch (which) {
                case DateTimePickerDialog.BUTTON_POSITIVE:
                	//verifier si dateE contient un element
                	if(dateE.getText().length()==0){
                		dateE.requestFocus();
                		Toast.makeText(AcivitySimulationPrixParking.this, "Veuillez entrer la date d'entrée", Toast.LENGTH_LONG).show();
                		break;
                	}
                    final DateTimePickerDialog reminderDl = (DateTimePickerDialog) dialog;
                    Date date = reminderDl.getDate();
                    dateS.setText(Helper.dateToString(date, "dd-MM-yyyy HH:mm"));
                    //verifier si date2 > date1
                 	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
             		String d1s =dateS.getText().toString();
             		Log.i("d1",d1s);
             		// Here d1 is parsed from the exit field and d2 from the entry field.
             		Date d1 = sdf.parse(d1s);
             		String d2s =dateE.getText().toString();
             		Log.i("d2",d2s);
             		Date d2 = sdf.parse(d2s);
             		long dM1 = d1.getTime();
             		long dM2 = d2.getTime();
             		Log.i(" MS d1", dM1+"");
             		Log.i(" MS d2", dM2+"");
             		// Equal dates pass this check and give 0 hours.
             		if(dM1<dM2) {
             			dateS.setText("");
                		dateS.requestFocus();
                		 Toast.makeText(AcivitySimulationPrixParking.this, "Veuillez entrer la date de sortie valide", Toast.LENGTH_LONG).show();
             		}
             		else {
             			// Example: an entry at 11:00 and an exit at 12:30 on the same day differ
             			// by 5,400,000 ms, which gives 2 hours.
             			int hours = hoursDifference(d1, d2);
             			nbrH.setText(String.valueOf(hours));
             			Log.i("calcule",String.valueOf(hours));
             		}
                    break;
                case DateTimePickerDialog.BUTTON_NEGATIVE:
                	 Toast.makeText(AcivitySimulationPrixParking.this, "Veuillez entrer une date", Toast.LENGTH_SHORT).show();
                     dateS.requestFocus();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ActivityParking", e.getMessage());
        }
    }
};

/**
 * Returns the whole hours from date2 to date1, rounding any part of an hour up. The division
 * truncates, and a positive remainder adds one: 5,400,000 ms gives 1 with remainder 1,800,000, so
 * 2, while exactly 7,200,000 ms gives 2. If date1 is earlier, the negative remainder adds nothing,
 * but both callers first make sure it is not.
 */
private int hoursDifference(Date date1, Date date2) {
	int res;
	String date = date1.toString();
	SimpleDateFormat format = new SimpleDateFormat("yyyy/mm/dd HH:MM");
	try {
	Date testDate = format.parse(date);
	Log.i("sdf",String.format("sdf = %s", testDate ));

	} catch(Exception ex) {
	ex.printStackTrace();
	}
//milliseconds
	res = (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60));
	Log.i("CALCULE DIFFREENCE",String.format(" time1 = %s", date1.getTime() ));
	Log.i("CALCULE DIFFREENCE",String.format(" time2 = %s", date2.getTime()    ));
	Log.i("CALCULE DIFFREENCE",String.format(" MILISECONDE = %s", 1000 * 60 * 60    ));
	int resultMod = (int) ((date1.getTime() - date2.getTime()) % (1000 * 60 * 60));
	if(resultMod>0)res++;
	return res;
}
/**
 * Shows a progress dialog before the request, fetches the price on a worker thread, then dismisses
 * the dialog and shows the result on the UI thread.
 */
private class CalculerAsyncTask extends AsyncTask<String, Void, Void> {
		
	/**
	 * Created with the activity as context when the task is built in the click handler.
	 */
	private final ProgressDialog dialog = new ProgressDialog(AcivitySimulationPrixParking.this);
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards;
	 * getServerData returns an empty string rather than null, so the length check never sees null.
	 */
	String tarifV ;
	@Override
	protected Void doInBackground(String... params) {
	   	 Log.i("doInbckground","");
	   	// params[0] is the URL passed to execute.
	   	tarifV = getServerData(params[0]);
		
		return null;
	}
 // can use UI thread here
 protected void onPostExecute(final Void unused) {
 	super.onPostExecute(unused);
  	dialog.dismiss();
  	// An empty price, which is what every failure in getServerData produces, clears the label and
  	// shows a toast instead.
  	if(tarifV.length()>0)
 	lblTarif.setText(tarifV+" DH");
  	else {
  		lblTarif.setText("");
  		Toast.makeText(AcivitySimulationPrixParking.this, "Tarif indisponible", Toast.LENGTH_LONG).show();
  	}
 }
 
 // can use UI thread here
 protected void onPreExecute() {
 	super.onPreExecute();
 		
 	this.dialog.setMessage(getResources().getString(R.string.strWaitDownload));
 	this.dialog.show();
 }
}
/**
 * Sends a POST with no body and an empty User-Agent to the given URL, reads the reply and returns
 * the value of its Traif key. Each stage catches its own exception: a failed connection leaves the
 * stream null, so reading fails, the result stays empty, JSON parsing of the empty text throws,
 * and an empty string is returned.
 */
public static String getServerData(String returnString) {
	InputStream is = null;
	String result = "";
	String tarif = "";
	//http post
	try{
	    URL url = new URL(returnString);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestProperty("User-Agent", "");
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.connect();
        is = connection.getInputStream();
	}catch(Exception e){
		    Log.e("log_tag", "Error in http connection "+e.toString());
	}
	//convert response to string
	try{
	        // The reply is decoded as ISO-8859-1 and its lines are joined with newlines; 8 is the
	        // reader's buffer size in characters.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	        }
	        is.close();
	        result=sb.toString();
	        Log.i("result",result);
	}catch(Exception e){
	        Log.e("log_tag", "Error converting result "+e.toString());
	}
	   try{
           // The reply must be a JSON object; a missing Traif key throws and leaves tarif empty.
           JSONObject jArray = new JSONObject(result);
           tarif  = jArray.getString("Traif");
           Log.i("Traif",  tarif);
 	   }catch(JSONException e){
           e.printStackTrace();
   }
	return tarif;
}
}
