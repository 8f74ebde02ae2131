/*
 * Event message carrying one int index, stored unchanged from the constructor.
 */
package com.mivozo.assessment.eventbus;

public class EventbusUpdateTaskStatus {
	public int index;

	public EventbusUpdateTaskStatus(int index) {
		this.index = index;
	}
}
