package com.evbebex.Job;

/**
 * A favourite flight: its number and the codes or names of both ends.
 */
public class Vol {
	public String idVols;
	public String depart;
	public String arrive;
}
