/*
 * Declares a plain class, not an Android component, with only an empty constructor.
 */
package com.evbebex.flight;

public class PlanNewActivity {

	public PlanNewActivity() {
	}
}
