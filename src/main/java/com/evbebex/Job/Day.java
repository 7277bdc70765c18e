package com.evbebex.Job;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of the weather forecast with its hourly forecasts.
 */
public class Day implements Serializable {
	public String date;
	public String periode;
	public String tmin;
	public String tmax;
	public ArrayList<Heure> heures = new ArrayList<Heure>();
}
