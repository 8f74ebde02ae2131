package com.mivozo.assessment.eventbus;

import android.location.Location;

public class LocationEvent {

	/**
	 * A location update from GPSTracker.
	 */
	public Location location;

	public LocationEvent(Location location) {

		this.location = location;

	}
}
