/*
 * Event-bus message carrying one canproceed flag, set from the constructor argument.
 */
package com.mivozo.assessment.eventbus;

public class EndtaskMedicationEvent {

	public boolean canproceed = false;

	public EndtaskMedicationEvent(boolean proceed) {
		this.canproceed = proceed;
	}

}
