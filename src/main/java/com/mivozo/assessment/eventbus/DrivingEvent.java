/*
 * Event-bus message carrying a single isDriving flag set at construction.
 */
package com.mivozo.assessment.eventbus;

public class DrivingEvent {

	public boolean isDriving;

	public DrivingEvent(boolean isDriving) {
		this.isDriving = isDriving;

	}
}
