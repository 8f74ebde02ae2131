/*
 * JSON body for LogStartTime, holding the start time and two int flags written under the
 * visitStartTime, visitIsPrimary and visitIsCached keys.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestStartVisit {

	 @SerializedName("visitStartTime")
	 @Expose
	 private String visitStartTime;

	 /**
	  * As primitive ints, visitIsPrimary and visitIsCached are always written, even at 0, because
	  * Gson leaves out only null values.
	  */
	 @SerializedName("visitIsPrimary")
	 @Expose
	 private int visitIsPrimary;

	 @SerializedName("visitIsCached")
	 @Expose
	 private int visitIsCached;

	    public RequestStartVisit ( String visitStartTime) {
	        this.visitStartTime = visitStartTime;
	        this.visitIsPrimary = visitIsPrimary;
	        this.visitIsCached = visitIsCached;
	    }

	    public int getVisitIsPrimary() {
	        return visitIsPrimary;
	    }

	    public void setVisitIsPrimary(int visitIsPrimary) {
	        this.visitIsPrimary = visitIsPrimary;
	    }

	    public int getVisitIsCached() {
	        return visitIsCached;
	    }

	    public void setVisitIsCached(int visitIsCached) {
	        this.visitIsCached = visitIsCached;
	    }

	    public String getVisitStartTime() {
	        return visitStartTime;
	    }

	    public void setVisitStartTime(String visitStartTime) {
	        this.visitStartTime = visitStartTime;
	    }

}
