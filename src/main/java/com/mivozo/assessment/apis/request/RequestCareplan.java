/*
 * Holds what a visit records against the care plan, turned by Gson into JSON under the
 * @SerializedName keys: carer id, notes, driving and cached flags, the quarter, and one list per
 * care area whose entries carry an item id and the carer's comment. Callers fill it through
 * setters; the nested entry classes are built through constructors only and expose nothing back.
 * The booleans are primitives and are always written, as false when never set. @Expose only
 * matters to a Gson built to require it; a default Gson writes every non-transient field either
 * way.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of SetCarePlan. It is also kept inside RequestOfflineVisit in prefs and read back with
 * Gson, so the nested classes are static. A list that was never set stays null and is left out
 * of the JSON.
 */
public class RequestCareplan {

    /**
     * Only a setter exists; the value goes into the JSON and is not read back through this class.
     */
    @SerializedName("carerId")
    @Expose
    private String carerId;
    @SerializedName("visitNotes")
    @Expose
    private String visitNotes;
    /**
     * A primitive, so it is false until set and always present in the JSON, unlike the lists.
     */
    @SerializedName("isDriving")
    @Expose
    private boolean isDriving;
    /**
     * Sent as given; nothing here checks its value.
     */
    @SerializedName("quarter")
    @Expose
    private String quarter;
    /**
     * Also a primitive with no getter; false unless setIsCached(true) is called.
     */
    @SerializedName("isCached")
    @Expose
    private boolean isCached;
    /**
     * One entry per recorded item of that care area; an empty list is written as [], while a null
     * one is dropped.
     */
    @SerializedName("bowelMovement")
    @Expose
    private List<BowelMovement> bowelMovement;
    @SerializedName("catheterCare")
    @Expose
    private List<CatheterCare> catheterCare;
    @SerializedName("manualHandling")
    @Expose
    private List<ManualHandling> manualHandling;
    @SerializedName("personalCare")
    @Expose
    private List<PersonalCare> personalCare;
    @SerializedName("incidentReports")
    @Expose
    private List<IncidentReports> incidentReports;
    @SerializedName("mealsAndFluids")
    @Expose
    private List<MealsAndFluids> mealsAndFluids;
    @SerializedName("medications")
    @Expose
    private List<Medications> medications;

    public void setCarerId(String carerId) {
        this.carerId = carerId;
    }

    public String getVisitNotes() {
        return visitNotes;
    }

    public void setVisitNotes(String visitNotes) {
        this.visitNotes = visitNotes;
    }

    public boolean getIsDriving() {
        return isDriving;
    }

    public void setIsDriving(boolean isDriving) {
        this.isDriving = isDriving;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    public List<BowelMovement> getBowelMovement() {
        return bowelMovement;
    }

    public void setBowelMovement(List<BowelMovement> bowelMovement) {
        this.bowelMovement = bowelMovement;
    }

    public List<CatheterCare> getCatheterCare() {
        return catheterCare;
    }

    public void setCatheterCare(List<CatheterCare> catheterCare) {
        this.catheterCare = catheterCare;
    }

    public List<ManualHandling> getManualHandling() {
        return manualHandling;
    }

    public void setManualHandling(List<ManualHandling> manualHandling) {
        this.manualHandling = manualHandling;
    }

    public List<PersonalCare> getPersonalCare() {
        return personalCare;
    }

    public void setPersonalCare(List<PersonalCare> personalCare) {
        this.personalCare = personalCare;
    }

    public List<IncidentReports> getIncidentReports() {
        return incidentReports;
    }

    public void setIncidentReports(List<IncidentReports> incidentReports) {
        this.incidentReports = incidentReports;
    }

    public List<MealsAndFluids> getMealsAndFluids() {
        return mealsAndFluids;
    }

    public void setMealsAndFluids(List<MealsAndFluids> mealsAndFluids) {
        this.mealsAndFluids = mealsAndFluids;
    }

    public List<Medications> getMedications() {
        return medications;
    }

    public void setMedications(List<Medications> medications) {
        this.medications = medications;
    }

    /**
     * Write-only: constructor arguments go straight into the JSON and nothing reads them back
     * here.
     */
    public static class BowelMovement {
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("id")
        @Expose
        private String id;

        /**
         * Takes comment before id, the reverse of ManualHandling and the other id-first
         * constructors, so swapped strings still compile.
         */
        public BowelMovement(String comment, String id) {
            this.comment = comment;
            this.id = id;
        }
    }

    public static class CatheterCare {
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * An int, so it is always sent, as 0 when the caller passes 0.
         */
        @SerializedName("qty")
        @Expose
        private int qty;
        @SerializedName("id")
        @Expose
        private String id;

        /**
         * Argument order is comment, qty, id.
         */
        public CatheterCare(String comment, int qty, String id) {
            this.comment = comment;
            this.qty = qty;
            this.id = id;
        }
    }

    public static class ManualHandling {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("comment")
        @Expose
        private String comment;

        /**
         * Id first, the same order as PersonalCare, IncidentReports and MealsAndFluids.
         */
        public ManualHandling(String id, String comment) {
            this.id = id;
            this.comment = comment;
        }
    }

    public static class PersonalCare {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("comment")
        @Expose
        private String comment;

        public PersonalCare(String id, String comment) {
            this.id = id;
            this.comment = comment;
        }
    }

    public static class IncidentReports {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("comment")
        @Expose
        private String comment;

        public IncidentReports(String id, String comment) {
            this.id = id;
            this.comment = comment;
        }
    }

    public static class MealsAndFluids {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("comment")
        @Expose
        private String comment;

        public MealsAndFluids(String id, String comment) {
            this.id = id;
            this.comment = comment;
        }
    }

    /**
     * qty is sent as a string, as the caller builds it with getQty() + "".
     */
    public static class Medications {
        @SerializedName("method")
        @Expose
        private String method;
        /**
         * A string, unlike CatheterCare's int qty: a quantity of 3 is sent as "3" in quotes.
         */
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("medicationId")
        @Expose
        private String medicationId;
        @SerializedName("comment")
        @Expose
        private String comment;

        /**
         * Four strings in the order method, qty, medicationId, comment; the compiler cannot catch
         * a swap among them.
         */
        public Medications(String method, String qty, String medicationId, String comment) {
            this.method = method;
            this.qty = qty;
            this.medicationId = medicationId;
            this.comment = comment;
        }
    }
}
