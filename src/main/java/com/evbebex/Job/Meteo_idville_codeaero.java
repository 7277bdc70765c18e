package com.evbebex.Job;

/**
 * Maps an airport code to the weather service's city id and the city's name.
 */
public class Meteo_idville_codeaero {
	public int idVille;
	public String CodeAero;
	public String NameVille;

	public Meteo_idville_codeaero(int idVille, String CodeAero) {
		this.idVille = idVille;
		this.CodeAero = CodeAero;
	}

	public Meteo_idville_codeaero(int idVille, String CodeAero, String NameVille) {
		this(idVille, CodeAero);
		this.NameVille = NameVille;
	}
}
