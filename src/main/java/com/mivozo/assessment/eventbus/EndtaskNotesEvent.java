/*
 * Event message holding a canproceed flag copied from the constructor argument.
 */
package com.mivozo.assessment.eventbus;

public class EndtaskNotesEvent {

	public boolean canproceed = false;

	public EndtaskNotesEvent(boolean proceed) {
		this.canproceed = proceed;
	}

}
