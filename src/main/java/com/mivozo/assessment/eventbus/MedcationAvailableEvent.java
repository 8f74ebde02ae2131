/*
 * Event message whose available flag takes the constructor argument, replacing its false default.
 */
package com.mivozo.assessment.eventbus;

public class MedcationAvailableEvent {

	public boolean available = false;

	public MedcationAvailableEvent(boolean isAvailable) {

		available = isAvailable;

	}

}
