/*
 * Event-bus message carrying care notes text in one public, mutable field.
 */
package com.mivozo.assessment.eventbus;

public class CareNotesEvent {

	public String carenotes = "";

	public CareNotesEvent(String carenotes) {
		this.carenotes = carenotes;
	}

}
