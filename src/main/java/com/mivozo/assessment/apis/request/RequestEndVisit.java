/*
 * JSON body for ending a visit, passed to LogEndTime in APIInterface. Gson writes each field under
 * its @SerializedName key, for example visitEndTime. The constructor sets all eight values, and
 * each has a setter so the request can be adjusted before the call runs.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestEndVisit {

    /**
     * Gson writes this as a JSON array of strings. With Gson's default settings a null list is
     * left out of the output.
     */
    @SerializedName("visitCoordinates")
    @Expose
    private List<String> visitCoordinates;
    @SerializedName("visitDuration")
    @Expose
    private String visitDuration;
    @SerializedName("visitEndTime")
    @Expose
    private String visitEndTime;

    /**
     * visitIsCached and visitIsRemote are ints, so they serialize as numbers such as 0 or 1, not
     * as JSON true or false.
     */
    @SerializedName("visitIsCached")
    @Expose
    private int visitIsCached;
    @SerializedName("visitIsRemote")
    @Expose
    private int visitIsRemote;
    @SerializedName("visitScanMethod")
    @Expose
    private String visitScanMethod;
    @SerializedName("visitDeviceName")
    @Expose
    private String visitDeviceName;
    @SerializedName("visitAppVersion")
    @Expose
    private String visitAppVersion;

    /**
     * Argument order differs from field order. The coordinates come first, then scan method,
     * device name and app version, then duration and end time, then the two int flags. The six
     * String arguments share one type, so passing them in the wrong order still compiles and sends
     * values under the wrong keys.
     */
    public RequestEndVisit(List<String> visitCoordinates, String
			visitScanMethod,String
			visitDeviceName,String
			visitAppVersion,String visitDuration, String visitEndTime, int visitIsCached, int visitIsRemote) {
        this.visitCoordinates = visitCoordinates;
        this.visitScanMethod = visitScanMethod;
        this.visitDeviceName = visitDeviceName;
        this.visitAppVersion = visitAppVersion;
        this.visitDuration = visitDuration;
        this.visitEndTime=visitEndTime;
        this.visitIsCached=visitIsCached;
        this.visitIsRemote=visitIsRemote;
    }

    public int getVisitIsCached() {
        return visitIsCached;
    }

    public int getVisitIsRemote() {
        return visitIsRemote;
    }

    public void setVisitIsCached(int visitIsCached) {
        this.visitIsCached = visitIsCached;
    }

    public void setVisitIsRemote(int visitIsRemote) {
        this.visitIsRemote = visitIsRemote;
    }

    /**
     * @return The visitCoordinates
     */
    public List<String> getVisitCoordinates() {
        return visitCoordinates;
    }

    /**
     * @param visitCoordinates The visitCoordinates
     */
    public void setVisitCoordinates(List<String> visitCoordinates) {
        this.visitCoordinates = visitCoordinates;
    }

    public String getVisitScanMethod() {
		return visitScanMethod;
	}

	public void setVisitScanMethod(String visitScanMethod) {
		this.visitScanMethod = visitScanMethod;
	}

	public String getVisitDeviceName() {
		return visitDeviceName;
	}

	public void setVisitDeviceName(String visitDeviceName) {
		this.visitDeviceName = visitDeviceName;
	}

	public String getVisitAppVersion() {
		return visitAppVersion;
	}

	public void setVisitAppVersion(String visitAppVersion) {
		this.visitAppVersion = visitAppVersion;
	}

	/**
     * @return The visitDuration
     */
    public String getVisitDuration() {
        return visitDuration;
    }

    /**
     * @param visitDuration The visitDuration
     */
    public void setVisitDuration(String visitDuration) {
        this.visitDuration = visitDuration;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }
}
