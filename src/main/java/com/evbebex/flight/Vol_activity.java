/*
 * Fetches and displays flights and a weather summary for the airport chosen in the application
 * object, using two SOAP services called from background AsyncTasks. onCreateView stores views and
 * the activity in static fields, then starts AsyncCallWS (flights) and AsyncCallWS_WSM (weather).
 * The static fetch methods build requests from those fields and parse responses with recursive
 * scanners that fill the static vol_items and listdays lists. The departure and arrival buttons
 * then filter vol_items by direction into the list view. Because the static methods read fields
 * set in onCreate and onCreateView, they must run after both.
 */
package com.evbebex.flight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbebex.Job.Aeroport;
import com.evbebex.Job.Day;
import com.evbebex.Job.Heure;
import com.evbebex.Job.Meteo_idville_codeaero;
import com.evbebex.Job.ModelAeroport;
import com.evbebex.Job.RateThisApp;
import com.evbebex.infos.ActivityAproposAero;
import com.evbebex.marocaeroport.ActivityMeteo;
import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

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

public class Vol_activity extends Fragment {
	
	/**
	 * Pairs of action, method name, namespace and endpoint: the plain constants target the flight
	 * service and the _WSM ones the weather service.
	 */
	private static final String SOAP_ACTION = "http://WSGuide_Horaire/Get_Flight";
	private static final String SOAP_ACTION_WSM = "http://tempuri.org/GetMeteoByIdVilleAndDate";
	private static final String SOAP_METHOD_NAME = "Get_Flight";
	private static final String SOAP_METHOD_NAME_WSM = "GetMeteoByIdVilleAndDate";
	private static final String SOAP_NAMESPACE = "http://WSGuide_Horaire/";
	private static final String SOAP_NAMESPACE_WSM = "http://tempuri.org/";
	private static final String SOAP_URL = "https://203.0.113.10/WSGuide_Horaire/ServiceGuide_Horaire.asmx?WSDL";
	private static final String SOAP_URL_WSM = "http://203.0.113.10/WSMeteo_onda/Service.asmx?WSDL";
	/**
	 * Shared by every instance of the fragment: ScanSoapObject appends to it,
	 * chargerListVolsWithDirection filters it, and the fetch methods hand the same list to the
	 * application object.
	 */
	static ArrayList<Vol_item>  vol_items = new ArrayList<Vol_item>();
	/**
	 * City id sent to the weather service; set from the airport code by getIdVilleForAero before
	 * the weather task starts.
	 */
	static int idVilleSelected = 1;
	ImageButton imgbtFv;
	public static TextView txtVmeteo;
	private static PropertyInfo  dateBegin;
	private static PropertyInfo  idVille;
	private static PropertyInfo  pUsername;
	private static PropertyInfo  pPassword;
	private static PropertyInfo  pBeginDate;
	private static PropertyInfo  pEndDate;
	private static PropertyInfo  pAirportCode;
	private static PropertyInfo  pDirection;
	private static PropertyInfo  pFlightNumber;
	private static PropertyInfo  pAirlineIATACode;
	private static PropertyInfo  pStationICAOCode;
	/**
	 * Filled from string resources in onCreate and sent as Username and Password in every flight
	 * request, so onCreate must run before getFligth or getFligthSearch.
	 */
	private static String userNameEnv ;
	private static String passwordEnv ;
	private static SoapObject request ;
	private static SoapObject request_WSM ;
	public static ProgressBar prgress ;
	public static GlobalClass objcls ;
	private static SwipeRefreshLayout swipeContainer;
    /**
     * The flight currently being filled by ScanSoapObject; it persists across recursive calls
     * because a flight's fields can be spread over nested objects.
     */
    public  static Vol_item itemlElement;
	private AeroportAdapter adapter;
    private Context context;
    private ArrayList<GlobalClass> listAer;
    private static Activity act;
    private TextView txtindispo ;
    /**
     * Last Day built by ScanSoapObject_WSM.
     */
    public static Day objDay =null ;
    public  static ArrayList<Heure>listHeure  = new ArrayList<Heure>();
    /**
     * Hour entry being filled while weather properties are scanned; a "Unit" property replaces it
     * with a new Heure.
     */
    public   static Heure hour = new Heure();
    /**
     * Number of Days appended to listdays; "Desc" attaches the current hour to
     * listdays.get(indexDayAdded - 1), so this counter must be reset whenever listdays is cleared.
     */
    public static int indexDayAdded = 0 ;
    
    private  static final ArrayList<Day>listdays  = new ArrayList<Day>();
    /**
     * Lookup table from airport code to weather city id, filled in onCreateView.
     */
    private  static final ArrayList<Meteo_idville_codeaero>listIdVilleWithCode  = new ArrayList<Meteo_idville_codeaero>();
    /**
     * 1 means the departures tab is shown, 2 the arrivals tab; onPostExecute of the flight task
     * uses it to pick which direction to redisplay.
     */
    int tabSelected = 1;
    
    /**
     * Runs the weather fetch off the main thread; getMeteoWeek posts its own UI updates through
     * runOnUiThread, so the post-execute hook has nothing to do.
     */
    public class AsyncCallWS_WSM   extends AsyncTask<Void, Void, Void> {
       
    	
        @Override
        protected Void doInBackground(Void... params) {
        	getMeteoWeek();
            return null;
        }

		

		@Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(Void result) {
       

        }

		@Override
		protected void onProgressUpdate(Void... values) {
			 
		}
    }
    
    ModelAeroport modelA ;
    /**
     * Lets RateThisApp record the start and show its rating prompt when its own conditions are
     * met.
     */
    @Override
    public void onStart() 
    {
       super.onStart();

       RateThisApp.onStart(getActivity());
       RateThisApp.showRateDialogIfNeeded(getActivity());
    }  
    
	/**
	 * Loads the service credentials into static fields before any view or fetch exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userNameEnv =getActivity().getResources().getString(R.string.username_env);
		passwordEnv =getActivity().getResources().getString(R.string.password_env);

	}
	/**
	 * Builds the screen and starts both fetches; the order of steps matters because the background
	 * tasks read static fields assigned here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =  LayoutInflater.from(getActivity()).inflate(R.layout.vol_activity_layout,null);
		tabSelected = 1;
		context = getActivity();
		// Static fields such as objcls, act, swipeContainer, txtVmeteo and prgress are read by the
		// static fetch methods from background threads, so they are assigned before the tasks
		// below start.
		objcls =  (GlobalClass) getActivity().getApplication();
		modelA = new ModelAeroport(getActivity());
		act = getActivity();
		
		
		txtindispo = (TextView)v.findViewById(R.id.txtindispo);
		SharedPreferences prefs = context.getSharedPreferences(
				"com.evbebex.onda.entre.ac", Context.MODE_PRIVATE);

		// An empty value marks the first launch: it stores a marker and skips configuring the
		// rating dialog; on later launches the dialog is configured with its title and message.
		String state = prefs.getString("com.evbebex.onda.entre.ac", "");

		if (state.length() == 0) {
		
			prefs.edit().putString("com.evbebex.onda.entre.ac", "seconde")
			.commit();
// creation shared preference
		} else if (state.length() != 0) {
			RateThisApp.Config config = new RateThisApp.Config(15, 10);    
			config.setTitle(R.string.rta_dialog_title);
			config.setMessage(R.string.rta_dialog_message);
			RateThisApp.init(config);
		}
	
		 list = (ListView)v.findViewById(R.id.list);
		 txtD = (TextView)v.findViewById(R.id.TextView04);
		 txtD.setText(getResources().getText(R.string.lbldestinationVol));
		 imgbtFv = (ImageButton)v.findViewById(R.id.ImagebtnFavoris);
		 prgress = (ProgressBar)v.findViewById(R.id.progressbar_wsm);
		 
			// Icon and objcls.isFavoris start from the stored favourite state, and the click
			// handler below toggles from objcls.isFavoris.
			if(modelA.isThisAeroportFavoris(objcls.idDefaultAero)){
				imgbtFv.setBackgroundResource(R.drawable.etoile_suivre_aero_select);
		    	objcls.isFavoris = true;
			}else{
				imgbtFv.setBackgroundResource(R.drawable.etoile_suivre_aero);
				objcls.isFavoris = false;
			}
			
			// Toggles the favourite: removes the airport by id or stores a new Aeroport built from
			// the application object, updates the icon, then finishes and restarts the activity
			// with its own intent so the screen reloads.
			imgbtFv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					modelA = new ModelAeroport(getActivity());
					boolean isFav = objcls.isFavoris;
					if(isFav){
						objcls.isFavoris = false;
						modelA.supprimerAerFromFavoris(String.valueOf(objcls.idDefaultAero));
						imgbtFv.setBackgroundResource(R.drawable.etoile_suivre_aero);
						getActivity().finish();
						getActivity().startActivity(getActivity().getIntent());
					}else{
						objcls.isFavoris = true; 
						Aeroport aerVF = new Aeroport();
						aerVF.idDefautAer = objcls.getDefaultID();
						aerVF.aerName = objcls.getNameAeroInUse();
						aerVF.codeAero = objcls.getCodeAero();
						modelA.setAeroportToFavoris(aerVF);
						imgbtFv.setBackgroundResource(R.drawable.etoile_suivre_aero_select);
						getActivity().finish();
						getActivity().startActivity(getActivity().getIntent());
					}
				}
			});
			
		txtVmeteo = (TextView)v.findViewById(R.id.textView2);
		txtVmeteo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("***************************** idDefaultAero ","TXT METEO ");
				
				Intent i1 = new Intent(getActivity(),
						ActivityMeteo.class);
				startActivity(i1);
			}
		});
		swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
		// Setup refresh listener which triggers new data loading
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				AsyncCallWS task = new AsyncCallWS();
                task.execute();
				swipeContainer.setRefreshing(false);
			}
		});
		Log.i("===============================>","==========================================>Actus 1");
		
		
		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		
		final TextView txtGreen = (TextView)v.findViewById(R.id.textView);
		// An id of 0 means no default airport is set, so the title is left blank.
		if( objcls.getDefaultID() != 0 ){
			Log.i("***************************** idDefaultAero ",""+objcls.getDefaultID());
			Log.i("***************************** NameAeroInUse ",""+objcls.getNameAeroInUse());
			txtGreen.setText(objcls.getNameAeroInUse());
		}else{
			txtGreen.setText("");
		}
		
		txtGreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityAproposAero.class);
				startActivity(i);
			}
		});
		
		
		
		
		// Cleared before the first fetch so stale flights from a previous instance are not shown.
		vol_items.clear();
        // The flight task starts only after swipeContainer is assigned, since getFligth calls
        // setRefreshing on it.
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        
        
        
        /**Charger idville**/
        listIdVilleWithCode.clear();
        listIdVilleWithCode.add(new Meteo_idville_codeaero(1, "CMN"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(5, "ESU"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(7, "RAK"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(11, "RBA"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(15, "TNG"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(32, "AHU"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(33, "OUD"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(34, "FEZ"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(40, "OZZ"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(46, "AGA"));
        listIdVilleWithCode.add(new Meteo_idville_codeaero(50, "EUN"));
       /**Charger idville**/
        
        idVilleSelected = getIdVilleForAero(objcls.getCodeAero());
        Log.i("=====>", String.format("=======>CodeAero = (%s) Id VILLE FOUND = %d", objcls.getCodeAero(),idVilleSelected));
        // listdays and indexDayAdded are reset together before the weather task runs, because
        // getMeteoWeek appends without clearing and the scanner indexes listdays by the counter.
        listdays.clear();
        indexDayAdded = 0;
        
        AsyncCallWS_WSM task_WS = new AsyncCallWS_WSM();
        task_WS.execute();
        
        // Stored so each tab button's listener can find and restyle the other button.
        vVol = v;
		final Button btndep = (Button)v.findViewById(R.id.btnSearch);
		// Departures tab: highlights this button, dims the arrivals one and filters the loaded
		// flights to direction "D" without fetching again.
		btndep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtD.setText(getResources().getText(R.string.lblTitreDeprat));
				v.setBackgroundResource(R.drawable.dep_act);
				((Button)v).setTextColor(Color.parseColor("#ffffff"));
				((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_icon_activated, 0, 0, 0);
				Button btnArriv = (Button)vVol.findViewById(R.id.btnArrivalVol);
				btnArriv.setBackgroundResource(R.drawable.arr_des);
				btnArriv.setTextColor(Color.parseColor("#003d5c"));
				btnArriv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrivee_icon_desactivated, 0, 0, 0);
				
				chargerListVolsWithDirection("D");
				tabSelected = 1;
			}
		});
		
		Button btnArrive = (Button)v.findViewById(R.id.btnArrivalVol);
		// Arrivals tab: mirror of the departures handler, filtering to direction "A".
		btnArrive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtD.setText(getResources().getText(R.string.lbldestination));
				v.setBackgroundResource(R.drawable.arr_act);
				((Button)v).setTextColor(Color.parseColor("#ffffff"));
				((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrivee_icon_activated, 0, 0, 0);
				Button btnArriv = (Button)vVol.findViewById(R.id.btnSearch);
				btnArriv.setBackgroundResource(R.drawable.dep_des);
				btnArriv.setTextColor(Color.parseColor("#003d5c"));
				btnArriv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.depart_icon_desactivated, 0, 0, 0);

				chargerListVolsWithDirection("A");
				tabSelected = 2;
			}
		});
		
		return v;
	}
	
	/**
	 * Removes spaces from the code and scans the table linearly; setting i to the size ends the
	 * loop at the first match. For " RAK" the key becomes "RAK" and 7 is returned; a code not in
	 * the table returns 0.
	 */
	public int getIdVilleForAero(String CodeAero){
		int idVilleFound = 0;
		for (int i = 0; i < listIdVilleWithCode.size(); i++) {
			Meteo_idville_codeaero vv = listIdVilleWithCode.get(i);
			if(vv.CodeAero.equals(CodeAero.replace(" ",""))){
				idVilleFound = vv.idVille;
				i=listIdVilleWithCode.size();
			}
		}
		return idVilleFound;
	}
	
	/**
	 * Asks the weather service for today's forecast of idVilleSelected, parses it into listdays
	 * and shows the first day's maximum and minimum in txtVmeteo. It runs on a background thread,
	 * so every view change goes through act.runOnUiThread; the returned list is always null.
	 */
	public static ArrayList<Vol_item>  getMeteoWeek() {
		request_WSM = new SoapObject(SOAP_NAMESPACE_WSM, SOAP_METHOD_NAME_WSM);
		 idVille = new PropertyInfo();
		idVille.setName("id_Ville");
		idVille.setNamespace(SOAP_NAMESPACE_WSM);
		idVille.setValue(String.format("%d", idVilleSelected));
		idVille.type = PropertyInfo.STRING_CLASS;
		request_WSM.addProperty(idVille);
		
		Calendar cal = Calendar.getInstance(); 
    	// Midnight today, formatted as yyyy-MM-dd; only this begin value is sent, the end value is
    	// just logged.
    	cal.set(Calendar.HOUR_OF_DAY, 0);
    	cal.clear(Calendar.MINUTE);
    	cal.clear(Calendar.SECOND);
    	cal.clear(Calendar.MILLISECOND);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(cal.getTime());
		String formatted = format1.format(cal.getTime());
		System.out.println(formatted);
		String StrDateBegin = formatted;
		formatted = format1.format(cal.getTime());
		System.out.println(formatted);
		String StrDateEnd = formatted;
		Log.i("=======>",String.format("====>DATEBegin = (%s) ",StrDateBegin));
		Log.i("=======>",String.format("====>DATEEnd = (%s) ",StrDateEnd));
		
		dateBegin = new PropertyInfo();
		dateBegin.setName("Date");
		dateBegin.setNamespace(SOAP_NAMESPACE_WSM);
		dateBegin.setValue(StrDateBegin);
		dateBegin.type = PropertyInfo.STRING_CLASS;
		request_WSM.addProperty(dateBegin);
		
		SoapSerializationEnvelope envp = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envp.dotNet = true;
		envp.implicitTypes = true;

		envp.setAddAdornments(false);
		envp.setOutputSoapObject(request_WSM);

		HttpTransportSE se = new HttpTransportSE(SOAP_URL_WSM);
		
		try {
			se.call(SOAP_ACTION_WSM, envp);
			SoapObject response = (SoapObject) envp.getResponse();
			Log.i("==================>",String.format("================> Nbr Dayes = %s",response));

			ScanSoapObject_WSM(response);
			
			// An empty result or any exception shows "--"; in every case the progress bar is
			// hidden.
			if(listdays.size()>0){
				
				final Day dd = listdays.get(0);
				act.runOnUiThread(new Runnable() { 
				     @Override
				     public void run() {
				    	 // Shown as "max°/min°" using the first parsed day.
				    	 txtVmeteo.setText(String.format("%s°/%s°",dd.tmax,dd.tmin));
				      prgress.setVisibility(ProgressBar.INVISIBLE);
				     } 
				}); 
			}else{
				act.runOnUiThread(new Runnable() { 
				     @Override
				     public void run() {
				    	 txtVmeteo.setText(String.format("--"));
				      prgress.setVisibility(ProgressBar.INVISIBLE);
				     } 
				}); 
			}
		} catch (final Exception e) {
			Log.i("WS Error->",String.format("%s",e.getMessage()));
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					txtVmeteo.setText(String.format("--"));
					  prgress.setVisibility(ProgressBar.INVISIBLE);
				}
			});
		}
		
		return null;
	}
	
	/**
	 * Walks the weather response depth first. A nested object with exactly four attributes becomes
	 * a Day read by position: date, period, minimum, maximum. Plain properties fill the current
	 * hour: "Unit" starts a new Heure, later fields fill it, and "Desc" attaches it to the last
	 * Day added. This relies on the response giving each day before its hours and "Unit" first and
	 * "Desc" last within each hour.
	 */
	private static void ScanSoapObject_WSM(SoapObject result){

        for (int i = 0; i< result.getPropertyCount(); i++) {
            if (result.getProperty(i) instanceof SoapObject) {
            	SoapObject obj = (SoapObject) result.getProperty(i);
            	if(obj.getAttributeCount() == 4){
            		objDay = new Day();
            		objDay.date = obj.getAttributeAsString(0);
            		objDay.periode = obj.getAttributeAsString(1); 
            		objDay.tmin = obj.getAttributeAsString(2);
            		objDay.tmax = obj.getAttributeAsString(3);
            		listdays.add(objDay);
            		indexDayAdded ++;
            	}

            	// Recurses into every nested object, including one just turned into a Day, so hour
            	// properties inside it are reached.
            	ScanSoapObject_WSM((SoapObject) result.getProperty(i));
            }else{
                PropertyInfo pi = new PropertyInfo();
                result.getPropertyInfo(i, pi);
                String infosName = pi.getName();
                // Properties named "Day" are skipped; only the listed hour fields are stored, and
                // any other name falls through the default case.
                if(!pi.getName().equals("Day")){
                switch (infosName) {
				case "ff_desc":
					hour.ff_desc = pi.getValue().toString();
					break;
				case "dd":
					hour.dd = pi.getValue().toString();
					break;
				case "ff":
					hour.ff = pi.getValue().toString();

					break;
				case "Desc":

					hour.Desc = pi.getValue().toString();

					// Needs at least one Day already added, because indexDayAdded - 1 would be -1
					// otherwise.
					Day dd  = listdays.get(indexDayAdded - 1);
					dd.heures.add(hour);

					break;
				case "Unit":
					hour = new Heure();
					hour.Unit = pi.getValue().toString();
					break;
				case "Icone":
					hour.icone = pi.getValue().toString(); 
					break;

				default:
					break;
				}
                }
            }
        }
    }
    TextView txtD ;

	/**
	 * Runs getFligth in the background behind a progress dialog, then redisplays the list for the
	 * current tab on the main thread. The dialog is built with getActivity() when the task is
	 * constructed, so a task must be created while the fragment is attached.
	 */
	private class AsyncCallWS   extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog dialog = new ProgressDialog(getActivity());
        @Override
        protected Void doInBackground(Void... params) {
            // Empty filters make getFligth compute its default time window; the 12 is only logged.
            getFligth("", "", 12, "", "","");
            return null;
        }

        @Override
        protected void onPreExecute() {  
        	  dialog.setMessage(getResources().getString(R.string.strWaitDownload));
              dialog.show();
        }
       
        
		@Override
        protected void onPostExecute(Void result) {
			if(tabSelected == 1){
				chargerListVolsWithDirection("D");
			}else if(tabSelected == 2){
				chargerListVolsWithDirection("A");
			}
			dialog.dismiss();
        }

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
    }
	ListView list ;
	public View vVol ;
	
	
	/**
	 * Keeps the host activity for use as the adapter's context in chargerListVolsWithDirection.
	 */
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivit = activity;
    }
	
	Activity mActivit;
	/**
	 * Filters the shared vol_items to one direction ("D" or "A") and installs a new VolAdapter
	 * with the current tab; an empty result hides the list and shows the unavailable message. It
	 * touches views, so it must run on the main thread, as it does from onPostExecute and the tab
	 * buttons. Each item needs a Direction because equals is called on it.
	 */
	public void chargerListVolsWithDirection(String Direction){
		ArrayList<Vol_item> volwithDirection = new ArrayList<>();
		for (int i = 0; i < vol_items.size(); i++) {
			Vol_item vol = vol_items.get(i);
			if(vol.Direction.equals(Direction)){
			  volwithDirection.add(vol);
				 
			}
		}
		Log.i("chargerListVolsWithDirection","chargerListVolsWithDirection ---> 3");
		Log.i("Direction",String.format("============> Size added =  %d",volwithDirection.size()));
		Log.i("Direction",String.format("============> VOLADAPTER=  %s",mActivit));
		Log.i("Direction",String.format("============> VOLADAPTER=  %s",volwithDirection));
		Log.i("Direction",String.format("============> VOLADAPTER=  %s",this));
		Log.i("Direction",String.format("============> VOLADAPTER=  %s",tabSelected));
		 



	Log.i("chargerListVolsWithDirection","chargerListVolsWithDirection ---> 4");
	Log.i("chargerListVolsWithDirection",String.format("chargerListVolsWithDirection ---> 4 = (%s)",mActivit));
	Log.i("chargerListVolsWithDirection",String.format("chargerListVolsWithDirection ---> 4 = (%s)",volwithDirection));
	Log.i("chargerListVolsWithDirection",String.format("chargerListVolsWithDirection ---> 4= (%s),",this));
	Log.i("chargerListVolsWithDirection",String.format("chargerListVolsWithDirection ---> 4 = (%s)",tabSelected));

	list.setAdapter(new VolAdapter(mActivit, volwithDirection, this, tabSelected));

		 if(volwithDirection.size()==0){
				list.setVisibility(ListView.INVISIBLE);
				txtindispo.setVisibility(TextView.VISIBLE);
			}else{
				list.setVisibility(ListView.VISIBLE);
				txtindispo.setVisibility(TextView.INVISIBLE);
			}

	Log.i("les des voles", ""+volwithDirection.size());
	Log.i("chargerListVolsWithDirection","chargerListVolsWithDirection ---> 5");

	}
	
	/**
	 * Fetches flights for the current airport from the flight service and refills vol_items
	 * through ScanSoapObject, returning that same static list. With no begin date, the window is
	 * four hours back from now to 20 hours ahead, or 8 hours ahead for CMN: at 10:00 that gives
	 * 06:00 to 06:00 next day, or 06:00 to 18:00 for CMN. With a begin date, the end equals the
	 * begin. Dates use the yyyyMMddHHmm pattern.
	 */
	public static ArrayList<Vol_item>  getFligth(String flightNumberP,String beginDP,int nbrHoursInterval,
			String directionP,String airlineP,String stationP) {
		Log.i("-----------> ",String.format("------> GET FLIGHT "));
		if(vol_items!=null)
		vol_items.clear();
		
		String endDate = "";
		// An empty begin selects the computed window; a given begin is sent as both begin and end.
		if(beginDP.length() == 0){
			Log.i("======= "," NO DATE BEGIN SELECTED");
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(new Date());
			cal2.add(Calendar.HOUR_OF_DAY,-4);
			cal2.getTime();
			SimpleDateFormat format2=new SimpleDateFormat("yyyyMMddHHmm");
			beginDP = format2.format(cal2.getTime());
			if(!objcls.getCodeAero().equals("CMN")){
				
				Log.i("-------> "," DO NOT LIMITE DATE ");
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.HOUR_OF_DAY,20);
				cal.getTime();
				SimpleDateFormat format1=new SimpleDateFormat("yyyyMMddHHmm");
				 endDate = format1.format(cal.getTime());
			}else{
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.HOUR_OF_DAY,8);
				cal.getTime();
				SimpleDateFormat format1=new SimpleDateFormat("yyyyMMddHHmm");
				endDate = format1.format(cal.getTime());
				
			}
			
			Log.i("----------> &&END DATE",String.format("------> EndDate : %s",endDate));
		}
		else{
			Log.i("======= "," DATE BEGIN SELECTED");
			endDate = beginDP;
	    }
		Log.i("DATEBEGIN",String.format("***************************** DateBegin = %s",beginDP));
		Log.i("DATEBEGIN",String.format("***************************** EndDate = %s",endDate)); 
		Log.i("======num vol", "("+flightNumberP+")"+"CCCCCCodeAero = ("+objcls.getCodeAero());
		Log.i("======dateDepart", "("+beginDP+")");
		Log.i("======intervalHours", nbrHoursInterval+"");
		Log.i("======datefin", "("+endDate+")");
		Log.i("======Direction", "("+directionP+")");
		Log.i("======companie", "("+airlineP+")");
		Log.i("======stationName", "("+stationP+")");
		
		Log.i("CHARGER LES VOLS",String.format("-----> Code Aeropp : %s",objcls.getCodeAero()));
		
		request = new SoapObject(SOAP_NAMESPACE, SOAP_METHOD_NAME);
		 pUsername = new PropertyInfo();
		pUsername.setName("Username");
		pUsername.setNamespace(SOAP_NAMESPACE);
		pUsername.setValue(userNameEnv);
		pUsername.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pUsername);
		
		pPassword = new PropertyInfo();
		pPassword.setName("Password");
		pPassword.setNamespace(SOAP_NAMESPACE);
		pPassword.setValue(passwordEnv);
		pPassword.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pPassword);
		
		
		pBeginDate = new PropertyInfo();
		pBeginDate.setName("BeginDate");
		pBeginDate.setNamespace(SOAP_NAMESPACE);
		pBeginDate.setValue(beginDP);
		pBeginDate.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pBeginDate);
		
		 pEndDate = new PropertyInfo();
		pEndDate.setName("EndDate");
		pEndDate.setNamespace(SOAP_NAMESPACE);
		pEndDate.setValue(endDate);
		pEndDate.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pEndDate);
		
		 pAirportCode = new PropertyInfo();
		pAirportCode.setName("AirportCode");
		pAirportCode.setNamespace(SOAP_NAMESPACE);
		// Spaces are removed from the airport code before sending, matching the key used by
		// getIdVilleForAero.
		pAirportCode.setValue(objcls.getCodeAero().replace(" ",""));
		pAirportCode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pAirportCode);
		
		 pDirection = new PropertyInfo();
		pDirection.setName("Direction");
		pDirection.setNamespace(SOAP_NAMESPACE);
		pDirection.setValue(directionP);
		pDirection.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pDirection);
		
		 pFlightNumber = new PropertyInfo();
		pFlightNumber.setName("FlightNumber");
		pFlightNumber.setNamespace(SOAP_NAMESPACE);
		pFlightNumber.setValue(flightNumberP);
		pFlightNumber.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pFlightNumber);
		
		 pAirlineIATACode = new PropertyInfo();
		pAirlineIATACode.setName("AirlineIATACode");
		pAirlineIATACode.setNamespace(SOAP_NAMESPACE);
		pAirlineIATACode.setValue(airlineP);
		pAirlineIATACode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pAirlineIATACode);
		
		 pStationICAOCode = new PropertyInfo();
		pStationICAOCode.setName("StationICAOCode");
		pStationICAOCode.setNamespace(SOAP_NAMESPACE);
		pStationICAOCode.setValue(stationP);
		pStationICAOCode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pStationICAOCode);
		
		SoapSerializationEnvelope envp = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envp.dotNet = true;
		envp.implicitTypes = true;

		envp.setAddAdornments(false);
		envp.setOutputSoapObject(request);

		HttpTransportSE se = new HttpTransportSE(SOAP_URL);

		// On success the parsed list is also handed to the application object; on any failure it
		// is logged and vol_items keeps whatever was parsed before the error.
		try {
			se.call(SOAP_ACTION, envp);
			SoapObject response = (SoapObject) envp.getResponse();
			ScanSoapObject(response);
			swipeContainer.setRefreshing(false);
			Log.i("NbrVols",String.format("Nbr vol =  %d",vol_items.size()));
			objcls.setArrayVols(vol_items);
		} catch (Exception e) {
			
			Log.i("WS Error->", String.format("%s", e.toString()));
			swipeContainer.setRefreshing(false);
		}
		
		
		return vol_items;
	}
	
/**
 * Variant of getFligth that accepts an explicit end date. With no begin date, the window starts
 * four hours back and ends 15 days ahead when isFromRecherche is true, or 8 hours ahead otherwise;
 * with a begin date, dateEnd is sent unchanged. Unlike getFligth, the airport code is sent as
 * stored, without removing spaces, and the swipe spinner is not touched.
 */
public static ArrayList<Vol_item>  getFligthSearch(String flightNumberP,String beginDP,String dateEnd,int nbrHoursInterval,
			String directionP,String airlineP,String stationP,boolean isFromRecherche) {
	if(vol_items!=null)
	vol_items.clear();
		
		String endDate = "";
		
		
		if(isFromRecherche){
			if(beginDP.length() == 0){
				Log.i("======= "," NO DATE BEGIN SELECTED");
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(new Date());
				cal2.add(Calendar.HOUR_OF_DAY,-4);
				cal2.getTime();
				SimpleDateFormat format2=new SimpleDateFormat("yyyyMMddHHmm");
				beginDP = format2.format(cal2.getTime());
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.DATE,15);
				cal.getTime();
				SimpleDateFormat format1=new SimpleDateFormat("yyyyMMddHHmm");
				endDate = format1.format(cal.getTime());
			}else{
				endDate = dateEnd;
			}
			
		}else{
			if(beginDP.length() == 0){
				Log.i("======= "," NO DATE BEGIN SELECTED");
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(new Date());
				cal2.add(Calendar.HOUR_OF_DAY,-4);
				cal2.getTime();
				SimpleDateFormat format2=new SimpleDateFormat("yyyyMMddHHmm");
				beginDP = format2.format(cal2.getTime());
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.HOUR_OF_DAY,8);
				cal.getTime();
				SimpleDateFormat format1=new SimpleDateFormat("yyyyMMddHHmm");
				endDate = format1.format(cal.getTime());
				
				Log.i("------------>",String.format("------> CodeAEROPP 1 = %s",objcls.getCodeAero()));
			}else{
				endDate = dateEnd;
				Log.i("------------>",String.format("------> CodeAEROPP 2 = %s",objcls.getCodeAero()));
			}
		}
		
		
		Log.i("DATEBEGIN",String.format("***************************** DateBegin = %s",beginDP));
		Log.i("DATEBEGIN",String.format("***************************** EndDate = %s",endDate));
		Log.i("======num vol", "("+flightNumberP+")"+"CodeAero = ("+objcls.getCodeAero());
		Log.i("======dateDepart", "("+beginDP+")");
		Log.i("======intervalHours", nbrHoursInterval+"");
		Log.i("======datefin", "("+endDate+")");
		Log.i("======Direction", "("+directionP+")");
		Log.i("======companie", "("+airlineP+")");
		Log.i("======stationName", "("+stationP+")");
		request = new SoapObject(SOAP_NAMESPACE, SOAP_METHOD_NAME);
		 pUsername = new PropertyInfo();
		pUsername.setName("Username");
		pUsername.setNamespace(SOAP_NAMESPACE);
		pUsername.setValue(userNameEnv);
		pUsername.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pUsername);
		
		pPassword = new PropertyInfo();
		pPassword.setName("Password");
		pPassword.setNamespace(SOAP_NAMESPACE);
		pPassword.setValue(passwordEnv);
		pPassword.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pPassword);
		
		
		pBeginDate = new PropertyInfo();
		pBeginDate.setName("BeginDate");
		pBeginDate.setNamespace(SOAP_NAMESPACE);
		pBeginDate.setValue(beginDP);
		pBeginDate.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pBeginDate);
		
		 pEndDate = new PropertyInfo();
		pEndDate.setName("EndDate");
		pEndDate.setNamespace(SOAP_NAMESPACE);
		pEndDate.setValue(endDate);
		pEndDate.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pEndDate);
		
		 pAirportCode = new PropertyInfo();
		pAirportCode.setName("AirportCode");
		pAirportCode.setNamespace(SOAP_NAMESPACE);
		pAirportCode.setValue(objcls.getCodeAero());
		pAirportCode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pAirportCode);
		
		 pDirection = new PropertyInfo();
		pDirection.setName("Direction");
		pDirection.setNamespace(SOAP_NAMESPACE);
		pDirection.setValue(directionP);
		pDirection.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pDirection);
		
		 pFlightNumber = new PropertyInfo();
		pFlightNumber.setName("FlightNumber");
		pFlightNumber.setNamespace(SOAP_NAMESPACE);
		pFlightNumber.setValue(flightNumberP);
		pFlightNumber.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pFlightNumber);
		
		 pAirlineIATACode = new PropertyInfo();
		pAirlineIATACode.setName("AirlineIATACode");
		pAirlineIATACode.setNamespace(SOAP_NAMESPACE);
		pAirlineIATACode.setValue(airlineP);
		pAirlineIATACode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pAirlineIATACode);
		
		 pStationICAOCode = new PropertyInfo();
		pStationICAOCode.setName("StationICAOCode");
		pStationICAOCode.setNamespace(SOAP_NAMESPACE);
		pStationICAOCode.setValue(stationP);
		pStationICAOCode.type = PropertyInfo.STRING_CLASS;
		request.addProperty(pStationICAOCode);
		
		
		
		SoapSerializationEnvelope envp = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envp.dotNet = true;
		envp.implicitTypes = true;

		envp.setAddAdornments(false);
		envp.setOutputSoapObject(request);

		HttpTransportSE se = new HttpTransportSE(SOAP_URL);

		try {
			se.call(SOAP_ACTION, envp);
			SoapObject response = (SoapObject) envp.getResponse();
			ScanSoapObject(response);
			Log.i("NbrVols",String.format("Nbr vol =  %d",vol_items.size()));
			objcls.setArrayVols(vol_items);
			
			 
			 
			 // Only logs each flight's direction and status after parsing.
			 for (int i = 0; i < vol_items.size(); i++) {
				 Vol_item item = vol_items.get(i);
					Log.i("Direction",String.format("============> Direction =  %s",item.Direction));
					
					Log.i("Status",String.format("============> ResStatus =  %s",item.status));
			}
			
		} catch (Exception e) {
			
			Log.i("WS Error->", String.format("%s", e.toString()));
		}
		
		
		return vol_items;
	}

	/**
	 * Walks the flight response depth first and rebuilds Vol_item objects from its flat
	 * properties. "FlightID" starts a new item and "LastUpdate" completes it and appends it to
	 * vol_items, so a flight is kept only if both appear, and every field in between goes to the
	 * item started last. A field arriving before any FlightID would be written to whatever
	 * itemlElement already holds.
	 */
	private static void ScanSoapObject(SoapObject result) {
		for (int i = 0; i < result.getPropertyCount(); i++) {
			if (result.getProperty(i) instanceof SoapObject) {
				ScanSoapObject((SoapObject) result.getProperty(i));
			} else {
				PropertyInfo pi = new PropertyInfo();
				result.getPropertyInfo(i, pi);
				if((pi.getName().equals("FlightID"))){
				    itemlElement = new Vol_item();
					itemlElement.vol = pi.getValue().toString();
				}else if((pi.getName().equals("LastUpdate"))){
                     itemlElement.LastUpdate = pi.getValue().toString();
					 vol_items.add(itemlElement);
				}
				else {
					if (Locale.getDefault().getLanguage() == "en") {
					}
					switch (pi.getName()) {
					case "EstimatedTime":
						itemlElement.EstimatedTime = pi.getValue().toString();
						break;
					case "Region":
						itemlElement.Region = pi.getValue().toString();
						break;
					case "ScheduledTime":
						// The scheduled time is stored in two fields of the item.
						itemlElement.horaire = pi.getValue().toString();
						itemlElement.ScheduledTime = pi.getValue().toString();
						break;
				case "StationName":
					// Station and airline names are also collected, without duplicates, into lists
					// on the application object; those lists are not cleared here, so they grow
					// across fetches.
					ArrayList<String> arr = objcls.getStationNames();
					if(!arr.contains(pi.getValue().toString())){
						arr.add(pi.getValue().toString());
					}
					
					itemlElement.destination = pi.getValue().toString();
					break;
				case "Terminal":
					itemlElement.terminal = pi.getValue().toString();
					break;
				case "StationICAOCode":
					itemlElement.StationICAOCode = pi.getValue().toString();
					break;
				case "AirlineIATACode":
					itemlElement.AirlineIATACode = pi.getValue().toString();
					break;
				case "FlightStatusEN":
					
					itemlElement.FlightStatusEN = pi.getValue().toString();
					break;
				case "FlightStatusFR":
					
					itemlElement.FlightStatusFR = pi.getValue().toString();
					break;
				case "AirportCode":
					
					itemlElement.AirportCode = pi.getValue().toString();
					break;
				case "AirportName":
					
					itemlElement.AirportName = pi.getValue().toString();
					break;	
				case "Direction":
					itemlElement.Direction = pi.getValue().toString();
					break;	
				case "ActualTime":
					itemlElement.ActualTime = pi.getValue().toString();
					break;
				case "AirlineName":
					
							ArrayList<String> arrComp = objcls.getListCompagnie();
							if(!arrComp.contains(pi.getValue().toString())){
								arrComp.add(pi.getValue().toString());
							}
					itemlElement.AirlineName = pi.getValue().toString();
					break;
					
				case "FlightStatusCode":
					itemlElement.FlightStatusCode = pi.getValue().toString();
					break;
				case "FlightNumber":
					itemlElement.FlightNumber = pi.getValue().toString();
					break;	
				
					}
				}
			}
		}
	}
	
	/**
	 * Builds a property with a name, value and type, adds it to the given request and returns it;
	 * unlike the properties built inline above, it sets no namespace.
	 */
	public PropertyInfo createProprty (String NamePorp, Object Value,Object classType , SoapObject request){
		 PropertyInfo prop = new PropertyInfo();
		 prop.setName(NamePorp);
		 prop.setValue(Value);
		 prop.setType(classType);
		 request.addProperty(prop);
		 return prop;
	}

	/**
	 * The settings item is consumed with no action; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	
	


	
	
}
