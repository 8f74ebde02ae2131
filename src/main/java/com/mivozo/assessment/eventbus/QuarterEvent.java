/*
 * Event message carrying a single quarter string exactly as passed in.
 */
package com.mivozo.assessment.eventbus;

public class QuarterEvent {

	public String quarter;

	public QuarterEvent(String quarter) {
		this.quarter = quarter;
	}

}
