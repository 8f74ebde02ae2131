/*
 * Event message holding one result string, set once by the constructor.
 */
package com.mivozo.assessment.eventbus;

public class ScanResultEvent {

	public String result;

	public ScanResultEvent(String result) {

		this.result = result;

	}
}
