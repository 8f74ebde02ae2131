/*
 * Event type with no data; only its class carries meaning to subscribers.
 */
package com.mivozo.assessment.eventbus;

public class EnableNFCEvent {

	public EnableNFCEvent() {

	}

}
