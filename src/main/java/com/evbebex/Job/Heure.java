package com.evbebex.Job;

import java.io.Serializable;

/**
 * One hourly forecast, e.g. Heure "12H00".
 */
public class Heure implements Serializable {
	public String Heure;
	public String Unit;
	public String ff;
	public String ff_desc;
	public String dd;
	public String icone;
	public String Desc;
}
