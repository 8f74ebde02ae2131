/*
 * Event message bundling three strings, ids, qtys and methods, stored as passed without any
 * parsing or splitting.
 */
package com.mivozo.assessment.eventbus;

public class MedicationsEvent {

	public String ids;
	public String qtys;
	public String methods;

	public MedicationsEvent(String ids, String qtys, String methods) {
		this.ids = ids;
		this.qtys = qtys;
		this.methods = methods;
	}

}
