/*
 * A fragment holding a flight search form: flight number, a date picked in a date-time dialog, an
 * airline and a station chosen from autocomplete lists, and a departure/arrival toggle.
 * onCreateView must run first, since it assigns the views, loads both CSV assets into one-entry
 * code-to-name maps and builds the autocomplete names from them. The dialog listener sets
 * dateDepart and dateEnd, and searchVols reads the rest of the form into fields. An AsyncCallWS
 * task then passes these fields to Vol_activity.getFligthSearch off the UI thread. When it ends,
 * the task swaps the form for a results list, and the close button swaps it back.
 */
package com.evbebex.flight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbebex.marocaeroport.GlobalClass;
import com.evbebex.marocaeroport.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import uit.toannguyen.datetimepicker.DateTimePickerDialog;
import uit.toannguyen.helpers.Helper;

public class Search_activity extends Fragment{
	 
	public View Searchview;
	public static Spinner spinner1;
	public static Spinner spinner2;
	public static EditText EditTextDate;
	public static Calendar myCalendar; 
	public EditText txtNvol;
	public AutoCompleteTextView txtvDesti;
	ListView lv ;
	
	/**
	 * Airlines as one-entry maps from code to display name. Index 0 is a blank "" to "" entry
	 * added by fillAirlineList, and getAirLineCode skips it because its name is empty.
	 */
	public ArrayList<HashMap<String, String>> AirLines = new ArrayList<HashMap<String, String>>();
	
    
	private String[] AirLinesStrings;
	public AutoCompleteTextView textViewAirLine;
	
	
	/**
	 * Stations in the same one-entry code-to-name form as AirLines, also starting with a blank
	 * entry. Filled by fillStationNameList.
	 */
	public ArrayList<HashMap<String, String>> StationNames = new ArrayList<HashMap<String, String>>();
	
    
	private String[] StationNamesStrings;
	 
	private String dateCh;
	/**
	 * Search window bounds, as twelve-digit yyyyMMddHHmm strings once a date is applied. An empty
	 * string means no date.
	 */
	private String dateDepart ="";
	private String dateEnd ="";
	 
	private String Numvol ="";
	private String compagnie ="";
	private String stationName ="";
	private String Direction ="";
	/**
	 * 168 hours is 7 × 24, one week. Nothing here changes it; it is only passed to the search
	 * service.
	 */
	private int intervalHours=168;
	private ArrayList<Vol_item> volITemFounded ;
	
	FrameLayout frame;
	LinearLayout ly;
	LinearLayout lytop;
	
	/**
	 * 1 means departures and 2 means arrivals; searchVols maps them to "D" and "A". It is static,
	 * so it is shared by every instance and outlives this fragment's view.
	 */
	public static int typeDestination = 1 ;
	public static GlobalClass objCls;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	ImageButton btnClose ;
	
	/**
	 * Clears the flight number, date, airline and station fields. Clearing the date text is what
	 * makes the next searchVols drop the old dateDepart and dateEnd.
	 */
	public void ViderChampt(){
		
		final EditText txtNvol = (EditText) Searchview.findViewById(R.id.editText1);
		txtNvol.setText(""); 
		
		final EditText editTextDate = (EditText) Searchview.findViewById(R.id.editText2);
        editTextDate.setText(""); 
         
        final AutoCompleteTextView comboAirline = (AutoCompleteTextView) Searchview.findViewById(R.id.autocomp_airline);
        comboAirline.setText(""); 

        final AutoCompleteTextView comboDest = (AutoCompleteTextView) Searchview.findViewById(R.id.autocomp_destination);
        comboDest.setText("");
	}
	
	/**
	 * Hides the soft keyboard only when some view in the activity has focus, because the window
	 * token comes from that focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager =  
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    View focused = activity.getCurrentFocus();
	    if (focused != null) {
	        inputMethodManager.hideSoftInputFromWindow(
	            focused.getWindowToken(), 0);
	    }
	}
	
	/**
	 * Walks the view tree depth first and gives each view that is not an EditText a touch listener
	 * that hides the keyboard. Tapping outside a text box then closes it. Any touch listener those
	 * views already had is replaced.
	 */
	public void setupUI(View view) {

	    //Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) {
	        view.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	            	hideSoftKeyboard(getActivity());
	                // Returning false leaves the touch unconsumed, so buttons and lists still get
	                // their own clicks.
	                return false;
	            }

	        });
	    }

	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {

	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

	            View innerView = ((ViewGroup) view).getChildAt(i);

	            setupUI(innerView);
	        }
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		Searchview = LayoutInflater.from(getActivity()).inflate(R.layout.search_activity_layout, null);
		// The static mode would otherwise keep the last value from an earlier view. A new form
		// always starts in departure mode.
		typeDestination = 1;
		lv =(ListView) Searchview.findViewById(R.id.list);
		txtNvol=(EditText)Searchview.findViewById(R.id.editText1);
		
		// EditText views are skipped by setupUI, so the date field's own touch listener below is
		// unaffected.
		setupUI(Searchview.findViewById(R.id.rel_container));
		
		objCls = (GlobalClass)getActivity().getApplication();
		
		myCalendar = Calendar.getInstance();
     	
     	EditTextDate = (EditText) Searchview.findViewById(R.id.editText2);
    	EditTextDate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        EditTextDate.setOnTouchListener(new View.OnTouchListener() {

        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// Opening the picker only on ACTION_UP shows one dialog per tap. Returning false
        		// lets the EditText still take focus.
        		if(event.getAction()==MotionEvent.ACTION_UP){
        			showReminderPicker();
        		}
        		return false;
        	}

        });
        
        fillAirlineList();
        
        fillStationNameList();
        
    	// Builds the autocomplete names in list order, so index 0 is the blank entry's "". With
    	// one entry per map, the first value is the only value.
    	AirLinesStrings = new String[AirLines.size()];
    	int i = 0;
    	
    	for (i = 0; i < AirLines.size() ; i++){
    		String name="";
    		HashMap<String, String> tblItem = AirLines.get(i);
    		  for (String n: tblItem.values()) { 
    			  name = n;break;
    		  }
    	
    		AirLinesStrings[i] = name;
    	}
        
    	StationNamesStrings = new String[StationNames.size()];
    	for (i = 0; i < StationNames.size() ; i++){
    		String name="";
    		HashMap<String, String> tblItem = StationNames.get(i);
    		  for (String n: tblItem.values()) { 
    			  name = n;break;
    		  }
    	
    		StationNamesStrings[i] = name;
    	}
        
    	//fill autocomplettext airline
    	textViewAirLine = (AutoCompleteTextView)Searchview.findViewById(R.id.autocomp_airline);  
    	textViewAirLine.setImeOptions(EditorInfo.IME_ACTION_DONE);
    	 
    	textViewAirLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
    			 // searchVols reads the code again from the field's text, so text typed by hand
    			 // counts too.
    			 compagnie =getAirLineCode(String.format("%s", arg0.getItemAtPosition(arg2)));
         		Log.i("itemselectde", String.format("Index = %s /  %s", compagnie, arg0.getItemAtPosition(arg2))); 
    	    }

    	});

    	ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1, AirLinesStrings);
    	textViewAirLine.setAdapter(adapter); 
    	
    	//fill combo AeroPort
    	
    	txtvDesti = (AutoCompleteTextView)Searchview.findViewById(R.id.autocomp_destination);
    	txtvDesti.setImeOptions(EditorInfo.IME_ACTION_DONE);
    	txtvDesti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
    			 // Also recomputed from the field text by searchVols, so this only matters until
    			 // the next search.
    			 stationName = geStationCode(String.format("%s", arg0.getItemAtPosition(arg2)));
         		Log.i("itemselectde", String.format("geStationCode = %s /  %s", compagnie, arg0.getItemAtPosition(arg2))); 
    	    } 
    	});
    	
    	ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1, StationNamesStrings);
    	txtvDesti.setAdapter(adapter2);
    	
    	Button btnDEPART = (Button) Searchview.findViewById(R.id.btnDepart);
    	btnDEPART.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Departure mode: the labels switch to destination wording, the fields are
    			// cleared, and this button gets the active style while Arrive gets the inactive
    			// one.
    			typeDestination = 1;
    			ViderChampt();
    			((TextView) Searchview.findViewById(R.id.texteditdestination)).setText(R.string.lbldestinationsearch);
    			((TextView) Searchview.findViewById(R.id.textView2ccc)).setText(R.string.lblDateDepart);
    			((TextView) Searchview.findViewById(R.id.TextView04)).setText(R.string.lbldestinationVol);
    			v.setBackgroundResource(R.drawable.dep_act);
    			((Button) v).setTextColor(Color.parseColor("#ffffff"));
    			Button btnArriver = (Button) Searchview.findViewById(R.id.btnArrive);
    			btnArriver.setBackgroundResource(R.drawable.arr_des);
    			btnArriver.setTextColor(Color.parseColor("#ff334d5c"));
    		}
    	});
    	
    	Button btnArriver = (Button) Searchview.findViewById(R.id.btnArrive);
    	btnArriver.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Arrival mode mirrors the departure button, with origin wording and the styles
    			// swapped.
    			typeDestination = 2;
    			ViderChampt();
    			((TextView) Searchview.findViewById(R.id.texteditdestination)).setText(R.string.lblorigin);
    			((TextView) Searchview.findViewById(R.id.textView2ccc)).setText(R.string.lblDateArrive);
    			((TextView) Searchview.findViewById(R.id.TextView04)).setText(R.string.lbldestination);
    			v.setBackgroundResource(R.drawable.arr_act);
    			((Button) v).setTextColor(Color.parseColor("#ffffff"));
    			Button vers_aeroport = (Button) Searchview.findViewById(R.id.btnDepart);
    			vers_aeroport.setBackgroundResource(R.drawable.dep_des);
    			vers_aeroport.setTextColor(Color.parseColor("#ff334d5c"));
    		}
    	});
    	
    	frame = (FrameLayout) Searchview.findViewById(R.id.myframe);
    	ly = (LinearLayout) Searchview.findViewById(R.id.mylinear);
    	lytop = (LinearLayout) Searchview.findViewById(R.id.linearlayout);
    	
    	btnClose = (ImageButton) Searchview.findViewById(R.id.btnclose);
    	btnClose.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Reverses onPostExecute: it hides the results frame and the close button and
    			// shows the form and top bar again.
    			frame.setVisibility(View.INVISIBLE);
    			ly.setVisibility(View.VISIBLE);
    			btnClose.setVisibility(View.INVISIBLE);
    			lytop.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	Button btnRchercher = (Button) Searchview.findViewById(R.id.btnSearch);
    	btnRchercher.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			try {
    				searchVols();
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
    		}
    	});
    	
    	return Searchview;
	}
	
	/**
	 * Returns the code for a display name, or "" when the name is empty or matches nothing. It
	 * compares the name with the single value of each map, then takes that map's single key. The
	 * outer loop never stops early, so if two airlines share a name the later row wins. Example:
	 * the CSV row "Name X;XY" is stored as {"XY":"Name X"}, so "Name X" gives "XY".
	 */
	public String getAirLineCode(String nameAirLine){
		String Code= "";
	 	
	 	for (int i = 0; i < AirLines.size() ; i++){
    		HashMap<String, String> Item = AirLines.get(i);
    		  // only the first value of each entry is compared
    		  for (String n: Item.values()) { 
    			  if(!n.isEmpty() && nameAirLine.equals(n)){
    				  System.out.println("==========TRUUUVE : ");
                     
                      for (String nkey: Item.keySet()) { 
                      	
                      	if(!n.isEmpty())
                      		Code = nkey;
                          System.out.println("==========keyset companie : " + nkey);
                          
                      	break;
                      }    
    			  }
    			  break;
    		  }
    	}
	 	
	 	return Code ;
	}
	    
	
	/*Function for combo AeroPort*/
	public String geStationCode(String nameAirLine){
		String Code= "";
	 	
	 	for (int i = 0; i < StationNames.size() ; i++){
    		HashMap<String, String> Item = StationNames.get(i);
    		  // only the first value of each entry is compared
    		  for (String n: Item.values()) { 
    			  if(!n.isEmpty() && nameAirLine.equals(n)){
    				  System.out.println("==========TRUUUVE : ");
                     
                      for (String nkey: Item.keySet()) { 
                      	
                      	if(!n.isEmpty())
                      		Code = nkey;
                          System.out.println("==========keyset stationName : " + nkey);
                          
                      	   break;
                      }    
    			  }
    			  break;
    		  }
    	}
    	
    	return Code ;
	}
	 

	/// ClickListener for the buttons of the date time picker dialog
	DialogInterface.OnClickListener dialog_onclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// Retrieving Date and Time from Reminder Picker
				if (dialog.getClass() == DateTimePickerDialog.class) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						DateTimePickerDialog reminderDl = (DateTimePickerDialog) dialog;
						Date date = reminderDl.getDate();
						String dateStr = Helper.dateToString(date, "dd-MM-yyy HH:MM");
						// The field shows only the day, month and year, while dateDepart and
						// dateEnd keep the picked time of day.
						EditTextDate.setText(Helper.dateToString(date, "dd-MM-yyy"));

						Date dateTemp = new SimpleDateFormat(
								"dd-MM-yyy HH:mm").parse(dateStr);

						SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMddHH");
						dateDepart = dfDate.format(dateTemp);
						dateDepart= String.format("%s00",dateDepart);
						
						// search starts one day before the chosen date
						 Calendar cal2 = Calendar.getInstance();
				         cal2.setTime(date);
				        cal2.add(Calendar.DATE, -1);
				         cal2.getTime();
				        String rollDate = new SimpleDateFormat("yyyyMMddHHmm").format(cal2.getTime());
				        // With 14:30 picked on some day, this gives the previous day at 14:30. The
				        // line below gives the day fifteen days later at 14:30, both as twelve
				        // digits.
				        dateDepart = rollDate;
				        
				        // and ends 15 days after it
				         Calendar cal = Calendar.getInstance();
				         cal.setTime(date);
				        cal.add(Calendar.DATE, 15);
				         Date curr = cal.getTime();
				        String AddDate = new SimpleDateFormat("yyyyMMddHHmm").format(curr);
				        dateEnd = AddDate;
				        
						Log.i("dateDep************", dateDepart);
						Log.i("dateEnd************", dateEnd);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						// Cancel only empties the field. The stored dates stay until searchVols
						// sees the empty field and clears them.
						EditTextDate.setText("");
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Any failure while reading or formatting the picked date is only logged, and the
				// fields keep what they had before.
				Log.e("ActivitySearsh", e.getMessage());
			}
		}

	};
	
	// Shows the date time dialog
		public void showReminderPicker() {
						
				// Tạo date picker dialog
				DateTimePickerDialog reminderPickerDialog = new DateTimePickerDialog(
						this.getActivity());

				
				// The picker opens at the current time on every show, not at the date picked last.
				Calendar c = Calendar.getInstance();				
				reminderPickerDialog.setDateTime(c); 

				// Tạo sự kiện nút nhấn
				reminderPickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						"Appliquer", dialog_onclick);

				reminderPickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						"Annuler", dialog_onclick);

				// Hiển thị date picker dialog
				reminderPickerDialog.show();

		}
	
	/**
	 * Must run after onCreateView, since it reads views that method assigns. Each call starts a
	 * new AsyncCallWS, because an AsyncTask instance can run only once.
	 */
	public void searchVols  () throws ParseException {
		
		if (typeDestination == 1)
			Direction= "D";
		else
			Direction= "A";
		
		
		EditText txtNvol=(EditText)Searchview.findViewById(R.id.editText1);
		// The flight number is upper-cased here and again before the service call. An empty field
		// sends "".
		Numvol = txtNvol.getText().toString().toUpperCase();
		
		// The date keeps its last value across searches, so clearing its field must also clear the
		// value sent to the service. The airline and station codes are read from what the fields
		// show: "" for an empty field or a name that matches none.
		if(EditTextDate.getText().toString().length()==0){
			dateDepart="";
			dateEnd="";
		}
		
		compagnie=getAirLineCode(textViewAirLine.getText().toString());
		
		stationName=geStationCode(txtvDesti.getText().toString());
		        
		
		Log.i("Nbrevole", String.format("NumVol In v = %s", dateDepart));
		
		new AsyncCallWS().execute();
	}
	
	 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		    int id = item.getItemId();

		    // The settings item is consumed but does nothing here.
		    if (id == R.id.action_settings) {
		        return true;
		    }

		    return super.onOptionsItemSelected(item);
		}
	
		
		/**
		 * Each line after the header is split on ';' into the display name and then the code. A
		 * line with no code is stored under the key "". The reader uses the platform default
		 * charset, so each U+FFFD replacement character from a byte that fails to decode becomes
		 * É. IO errors are only printed, which leaves whatever rows were read before the failure.
		 */
		private void fillAirlineList() {
			BufferedReader reader = null;
			try {
				InputStreamReader is = new InputStreamReader(getActivity().getAssets()
						.open("codecompagnie.csv"));
				reader = new BufferedReader(is);
				reader.readLine(); // skip the first line which is a header
				// initialise with empty entry
				AirLines.clear();
				HashMap<String, String> tblItem=new HashMap<String, String>();
				tblItem.put("", "");
				AirLines.add(tblItem);
				
				String line;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					StringTokenizer st = new StringTokenizer(line, ";");
					String key = "";
					String NameAir = st.nextToken();
					if (st.hasMoreTokens())
						 key = st.nextToken();
					System.out.println("key airline : ****" + key); 
					System.out.println("name airline : ****" + NameAir);
					tblItem=new HashMap<String, String>();
					
					NameAir = NameAir.replace("\ufffd", "\u00c9");
					tblItem.put(key, NameAir);
					AirLines.add(tblItem);
				}
			} catch (FileNotFoundException fnf) {
				fnf.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("Done");
		}
		
		/**
		 * Station lines hold three ';' fields: the first is skipped, the second is the code and
		 * the third is the name. A missing name becomes "". Replacement characters become É, as in
		 * fillAirlineList.
		 */
		private void fillStationNameList() {
			BufferedReader reader = null;
			try {
				InputStreamReader is = new InputStreamReader(getActivity().getAssets()
						.open("codeaeroport.csv"));
				reader = new BufferedReader(is);
				reader.readLine(); // skip the first line which is a header
				// initialise with empty entry
				StationNames.clear();
				HashMap<String, String> tblItem=new HashMap<String, String>();
				tblItem.put("", "");
				StationNames.add(tblItem);
				
				String line;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					StringTokenizer st = new StringTokenizer(line, ";");
					String key = "";
					String Name = "";
					st.nextToken();
					key = st.nextToken();
					if (st.hasMoreTokens())
						Name = st.nextToken();
					tblItem=new HashMap<String, String>();
					Name = Name.replace("\ufffd", "\u00c9");
					tblItem.put(key, Name);
					System.out.println("key stat : ////" + key); 
					System.out.println("name stat : ////" + Name);
					
					StationNames.add(tblItem);
				}
			} catch (FileNotFoundException fnf) {
				fnf.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("Done");
		}
		 
	    /**
	     * Runs one search. The progress dialog is shown before the work, the service call runs off
	     * the UI thread, and the results are shown on the UI thread after. The dialog is built
	     * with the activity that holds the fragment when the task is created.
	     */
	    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
	    	private final ProgressDialog dialog = new ProgressDialog(getActivity());
	    	
			@Override
	        protected Void doInBackground(Void... params) {

	        	// An empty date is only logged. The search still goes ahead without a date window.
	        	if (dateDepart == null || dateDepart.isEmpty()) {
	        		Log.i("===========> ","========== dateDepart IS NULL");
	        	}
				
				Log.i("======num vol", ""+Numvol);
				Log.i("======dateDepart", ""+dateDepart);
				Log.i("======intervalHours", ""+intervalHours);
				Log.i("======Direction", ""+Direction);
				Log.i("======companie", ""+compagnie);
				Log.i("======stationName", ""+stationName);
			
				// Reads the fields searchVols set just before execute(), so they must not change
				// while the task runs. The last argument is always true here.
				volITemFounded=Vol_activity.getFligthSearch(Numvol.toUpperCase(),dateDepart ,dateEnd,intervalHours,Direction,compagnie,stationName,true);
			  
				Log.i("vol size", "wwwwwwwwwwww"+volITemFounded.size());
	            return null;
	            
	        }
	        
	        /**
	         * Runs on the UI thread after the search. It shows the results frame and close button,
	         * hides the form and top bar, then dismisses the progress dialog. Once the screen is
	         * gone, it does nothing: the dialog went with its window.
	         */
	        @Override
	        protected void onPostExecute(Void result) {
	        	if (getActivity() == null)
	        		return;
	        	
	            // initialize the View
	        	Log.i("------------>", 
	      				String.format("PostExecute = %s", volITemFounded)
	      				);
	            	
	            	// The adapter gets the results, the application object, this fragment and the
	            	// current direction mode. The list is rebuilt on every search.
	            	ResultAdapter adapter = new ResultAdapter(getActivity(), volITemFounded,objCls,Search_activity.this,typeDestination);
	              	lv.setAdapter(adapter);
	                
	                 ly.setVisibility(View.INVISIBLE);
	              	frame.setVisibility(View.VISIBLE);
	        	
	              	btnClose.setVisibility(View.VISIBLE);
	        	
	              	lytop.setVisibility(View.INVISIBLE);
	              	dialog.dismiss();
	        }
	        
	        @Override
	        protected void onPreExecute() {
	        	// Runs on the UI thread before doInBackground, so the wait message shows for the
	        	// whole call.
	        	dialog.setMessage(getResources().getString(R.string.strWaitDownload));
	            dialog.show();
	        }
	        
	        /**
	         * Nothing calls publishProgress, so this never runs with data.
	         */
	        @Override
	        protected void onProgressUpdate(Void... values) {
	        }
	    }

	
}
