/*
 * Event message carrying one uri string, stored as given, possibly null.
 */
package com.mivozo.assessment.eventbus;

public class EventbusPickImage {

	public String uri;

	public EventbusPickImage(String uri) {
		this.uri = uri;
	}

}
