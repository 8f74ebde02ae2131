/*
 * Empty event type; subscribers react only to its class being posted.
 */
package com.mivozo.assessment.eventbus;

public class CloseStartActicityEvent {

}
