/*
 * Event type with no fields; its empty constructor just allows plain instantiation.
 */
package com.mivozo.assessment.eventbus;

public class ReloadVisistsEvent {

	public ReloadVisistsEvent() {

	}

}
