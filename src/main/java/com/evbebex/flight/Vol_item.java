/*
 * Holds one flight row: short display fields set by the six-argument constructor and feed fields
 * assigned directly. Rows are ordered by the schedule text in horaire.
 */
package com.evbebex.flight;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Vol_item implements Serializable, Comparable<Vol_item>{
	
	// info
	public String vol;
	public String destination;
	public String horaire;
	public String terminal;
	public String status;
	public int icon;
	public boolean isFavoris;
	public String Region;
	public String AirportCode;
	public String AirportName;
	public String FlightNumber;
	public String AirlineName ;
	public String AirlineIATACode;
	public String StationICAOCode;
	public String Direction;
	public String ScheduledTime;
	public String ActualTime;
	public String EstimatedTime;
	public String Terminal;
	public String FlightStatusCode;
	public String FlightStatusEN;
	public String FlightStatusFR ;
	public String LastUpdate;
	public String StationName;

	
	public Vol_item(String vol, String destination, String horaire,
			String terminal, String status, int icon) {
		this.vol = vol;
		this.destination = destination;
		this.horaire = horaire;
		this.terminal = terminal;
		this.status = status;
		this.icon = icon;
	}	

	public Vol_item() {
	}


	/**
	 * Negative when this flight is scheduled earlier, zero at the same minute, positive when
	 * later; both horaire values must be non-null, since replace runs before the try.
	 */
	@Override
	public int compareTo(Vol_item vi) {

		int result = 0;

	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    
	    // Replacing T turns a form like yyyy-MM-ddTHH:mm into the formatter's yyyy-MM-dd HH:mm,
	    // and the new text is written back into both items.
	    horaire = horaire.replace("T", " ");
	    String dateS1 = horaire;
	    vi.horaire = vi.horaire.replace("T", " ");
	    String dateS2 = vi.horaire;
	    
	    System.out.println(dateS1);
		
		// parse reads only the leading "yyyy-MM-dd HH:mm", so seconds are ignored; an unparsable
		// value is ordered by its text.
		try {
			Date date1 = formatter.parse(dateS1);
			Date date2 = formatter.parse(dateS2);
		
			if (date1 != null && date2 != null) {
				result = date1.compareTo(date2);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			result = dateS1.compareTo(dateS2);
		}
		
		return result;
				
	}	
	
}
