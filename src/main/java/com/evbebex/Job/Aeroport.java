package com.evbebex.Job;

/**
 * A favourite airport: its back-office id, name and IATA code.
 */
public class Aeroport {
	public int idDefautAer;
	public String aerName;
	public String codeAero;
}
