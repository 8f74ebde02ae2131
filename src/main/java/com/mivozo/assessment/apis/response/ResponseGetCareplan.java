/*
 * Maps the care-plan reply: an envelope whose data list holds one Data, which groups task lists
 * per care area, catheter and bowel items with images, medications split by quarter of the day,
 * daily tasks, personal-info flags and the care notes. The screens change it in place through its
 * few setters (selection, method, qty, comment, carenotes), and the whole object is written back
 * as JSON. The nested classes are static with no declared constructors, so Gson builds them
 * through the implicit no-arg constructor and the field initializers run; keys missing from the
 * JSON keep those defaults.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The client's care plan for a visit. The whole reply is kept in prefs as JSON (CLIENT_CAREPLAN
 * and per client id) and read back with Gson, together with the unannotated client-side fields
 * (selected, method, qty, comment) that the screens fill in during the visit.
 */
public class ResponseGetCareplan {

    /**
     * False when the key is missing, as for every primitive in these classes.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("errors")
    @Expose
    private List<String> errors;
    /**
     * 0 when the key is absent.
     */
    @SerializedName("error_code")
    @Expose
    private int error_code;
    /**
     * A list holding the one care plan.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getErrors() {
        return errors;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * The plan is element 0; a missing data key gives null and an empty array gives no plan, so
     * both need checking before get(0).
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * The four task areas share CareplanTasks, so one row type with id, title, comment and a
         * selection flag serves all of them.
         */
        @SerializedName("manualHandling")
        @Expose
        private List<CareplanTasks> manualHandling;
        @SerializedName("personalCare")
        @Expose
        private List<CareplanTasks> personalCare;
        @SerializedName("incidentReports")
        @Expose
        private List<CareplanTasks> incidentReports;
        @SerializedName("mealsAndFluids")
        @Expose
        private List<CareplanTasks> mealsAndFluids;
        /**
         * Unlike the task areas, catheter and bowel items carry a name and an image URL.
         */
        @SerializedName("catheterCare")
        @Expose
        private List<CatheterCare> catheterCare;
        /**
         * The key and the accessor keep the spelling "Movemement".
         */
        @SerializedName("bowelMovemement")
        @Expose
        private List<BowelMovemement> bowelMovemement;
        /**
         * A single object, not a list: the morning medications are reached through
         * getMedications().getAll().getAm(), where each step can be null.
         */
        @SerializedName("medications")
        @Expose
        private Medications medications;
        /**
         * Read-only: a name and a time with no selection state.
         */
        @SerializedName("dailyTasks")
        @Expose
        private List<DailyTasks> dailyTasks;
        /**
         * Null when the reply has no personalInfo object.
         */
        @SerializedName("personalInfo")
        @Expose
        private PersonalInfo personalInfo;
        /**
         * The care notes of the visit; DomesticNotes writes the carer's text back here.
         */
        @SerializedName("carenotes")
        @Expose
        private String carenotes;

        public List<CareplanTasks> getManualHandling() {
            return manualHandling;
        }

        public List<CareplanTasks> getPersonalCare() {
            return personalCare;
        }

        public List<CareplanTasks> getIncidentReports() {
            return incidentReports;
        }

        public List<CareplanTasks> getMealsAndFluids() {
            return mealsAndFluids;
        }

        public List<CatheterCare> getCatheterCare() {
            return catheterCare;
        }

        /**
         * Callers use this spelling; there is no getBowelMovement.
         */
        public List<BowelMovemement> getBowelMovemement() {
            return bowelMovemement;
        }

        public Medications getMedications() {
            return medications;
        }

        public List<DailyTasks> getDailyTasks() {
            return dailyTasks;
        }

        public PersonalInfo getPersonalInfo() {
            return personalInfo;
        }

        public String getCarenotes() {
            return carenotes;
        }

        /**
         * The only setter on Data; the text stored here goes out with the rest of the object when
         * it is written back to JSON.
         */
        public void setCarenotes(String carenotes) {
            this.carenotes = carenotes;
        }
    }

    /**
     * Wraps only the "all" key; any other key under medications is dropped.
     */
    public static class Medications {
        @SerializedName("all")
        @Expose
        private All all;

        public All getAll() {
            return all;
        }
    }

    /**
     * The medications of each quarter of the day.
     */
    public static class All {
        /**
         * Each quarter is null, not empty, when its key is absent, so every getter needs its own
         * null check.
         */
        @SerializedName("am")
        @Expose
        private List<Medication> am;
        @SerializedName("lunch")
        @Expose
        private List<Medication> lunch;
        @SerializedName("tea")
        @Expose
        private List<Medication> tea;
        @SerializedName("bed")
        @Expose
        private List<Medication> bed;

        public List<Medication> getAm() {
            return am;
        }

        public List<Medication> getLunch() {
            return lunch;
        }

        public List<Medication> getTea() {
            return tea;
        }

        public List<Medication> getBed() {
            return bed;
        }
    }

    /**
     * Server fields arrive as strings and flags; the unannotated fields below start from their
     * initializers on each fresh parse, since Gson uses the implicit constructor.
     */
    public static class Medication {
        @SerializedName("medicationId")
        @Expose
        private String medicationId;
        @SerializedName("medicationName")
        @Expose
        private String medicationName;
        @SerializedName("medicationCode")
        @Expose
        private String medicationCode;
        @SerializedName("medicationDosage")
        @Expose
        private String medicationDosage;
        /**
         * Arrives as text; the int qty below is the amount the carer records and is kept apart
         * from it.
         */
        @SerializedName("medicationQuantity")
        @Expose
        private String medicationQuantity;
        @SerializedName("medicationTime")
        @Expose
        private String medicationTime;
        /**
         * False when missing, so an absent flag reads as not PRN.
         */
        @SerializedName("medicationIsPRN")
        @Expose
        private boolean medicationIsPRN;
        @SerializedName("medicationSpecialInstructions")
        @Expose
        private String medicationSpecialInstructions;
        /**
         * True when this medication was already given in this quarter; EndVisit then does not
         * require it again.
         */
        @SerializedName("given")
        @Expose
        private boolean given;
        /**
         * Null when the reply has no history for this medication.
         */
        @SerializedName("medicationHistory")
        @Expose
        private MedicationHistory medicationHistory;
        /**
         * What the carer records during the visit. method is one of "A", "NA", "R", "LO", "NR",
         * "O", or "" before a choice.
         */
        boolean selected = false;
        /**
         * Example: a plan fresh from the server has no "method" key, so method stays "" and
         * selected stays false; after a choice the saved JSON holds "method":"A", and reading it
         * back restores it.
         */
        String method = "";
        /**
         * 0 until setQty; RequestCareplan.Medications receives it as text, so 2 is sent as "2".
         */
        int qty;
        /**
         * Starts as "" rather than null, so it reads as empty text until set.
         */
        String comment = "";

        public String getMedicationId() {
            return medicationId;
        }

        public String getMedicationName() {
            return medicationName;
        }

        public String getMedicationCode() {
            return medicationCode;
        }

        public String getMedicationDosage() {
            return medicationDosage;
        }

        public String getMedicationQuantity() {
            return medicationQuantity;
        }

        public String getMedicationTime() {
            return medicationTime;
        }

        public boolean getMedicationIsPRN() {
            return medicationIsPRN;
        }

        public String getMedicationSpecialInstructions() {
            return medicationSpecialInstructions;
        }

        public boolean isGiven() {
            return given;
        }

        public MedicationHistory getMedicationHistory() {
            return medicationHistory;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * The last time this medication was recorded.
     */
    public static class MedicationHistory {
        @SerializedName("carerName")
        @Expose
        private String carerName;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("note")
        @Expose
        private String note;

        public String getCarerName() {
            return carerName;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * A task of manual handling, personal care, incident reports or meals and fluids.
     */
    public static class CareplanTasks {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Not annotated, yet a default Gson writes and reads it, so a selection kept in prefs
         * survives the round trip; fresh server data leaves it false.
         */
        boolean selected = false;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Overwrites the comment the server sent; the new text is what the object carries when
         * saved.
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The comment can be read but not set through this class.
     */
    public static class CatheterCare {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Like CareplanTasks.selected: false on fresh server data and kept through a JSON round
         * trip.
         */
        boolean selected = false;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getComment() {
            return comment;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The class name keeps the spelling "Movemement" of the JSON key.
     */
    public static class BowelMovemement {
        /**
         * Same shape as CatheterCare: id, name, image URL, comment and a selection flag.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("comment")
        @Expose
        private String comment;
        boolean selected = false;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getComment() {
            return comment;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Two strings taken as sent; the time is not parsed here.
     */
    public static class DailyTasks {
        @SerializedName("taskName")
        @Expose
        private String taskName;
        @SerializedName("taskTime")
        @Expose
        private String taskTime;

        public String getTaskName() {
            return taskName;
        }

        public String getTaskTime() {
            return taskTime;
        }
    }

    /**
     * Each yes/no flag comes with a free-text note.
     */
    public static class PersonalInfo {
        @SerializedName("clientECMId")
        @Expose
        private String clientECMId;
        @SerializedName("contactMeBy")
        @Expose
        private String contactMeBy;
        @SerializedName("homeNote")
        @Expose
        private String homeNote;
        /**
         * The primitive flags read false when their key is missing, so an absent flag cannot be
         * told from an explicit no.
         */
        @SerializedName("diabetes")
        @Expose
        private boolean diabetes;
        /**
         * Each note is read apart from its flag: a note can be null while the flag is true, and
         * the reverse.
         */
        @SerializedName("diabetesNote")
        @Expose
        private String diabetesNote;
        @SerializedName("allergies")
        @Expose
        private boolean allergies;
        @SerializedName("allergiesNote")
        @Expose
        private String allergiesNote;
        @SerializedName("mentalCapacity")
        @Expose
        private boolean mentalCapacity;
        @SerializedName("mentalCapacityNote")
        @Expose
        private String mentalCapacityNote;
        @SerializedName("fallRisk")
        @Expose
        private boolean fallRisk;
        @SerializedName("fallRiskNote")
        @Expose
        private String fallRiskNote;
        @SerializedName("smokerOrAlcohol")
        @Expose
        private boolean smokerOrAlcohol;
        @SerializedName("smokerOrAlcoholNote")
        @Expose
        private String smokerOrAlcoholNote;
        @SerializedName("dnr")
        @Expose
        private boolean dnr;
        @SerializedName("dnrNote")
        @Expose
        private String dnrNote;

        public String getClientECMId() {
            return clientECMId;
        }

        public String getContactMeBy() {
            return contactMeBy;
        }

        public String getHomeNote() {
            return homeNote;
        }

        public boolean getDiabetes() {
            return diabetes;
        }

        public String getDiabetesNote() {
            return diabetesNote;
        }

        public boolean getAllergies() {
            return allergies;
        }

        public String getAllergiesNote() {
            return allergiesNote;
        }

        public boolean getMentalCapacity() {
            return mentalCapacity;
        }

        public String getMentalCapacityNote() {
            return mentalCapacityNote;
        }

        public boolean getFallRisk() {
            return fallRisk;
        }

        public String getFallRiskNote() {
            return fallRiskNote;
        }

        public boolean getSmokerOrAlcohol() {
            return smokerOrAlcohol;
        }

        public String getSmokerOrAlcoholNote() {
            return smokerOrAlcoholNote;
        }

        public boolean getDnr() {
            return dnr;
        }

        public String getDnrNote() {
            return dnrNote;
        }
    }

    /**
     * A past visit's care note, shown by LastCarenotes. No list of these is part of Data.
     */
    public static class RecentCareNote {
        /**
         * Times and date are strings as sent; nothing here parses them.
         */
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("date")
        @Expose
        private String date;
        /**
         * Null when the reply has no carerNotes object.
         */
        @SerializedName("carerNotes")
        @Expose
        private CarerNotes carerNotes;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDate() {
            return date;
        }

        public CarerNotes getCarerNotes() {
            return carerNotes;
        }
    }

    /**
     * Only general_note is read; other keys in the object are dropped.
     */
    public static class CarerNotes {
        @SerializedName("general_note")
        @Expose
        private String general_note;

        public String getGeneral_note() {
            return general_note;
        }
    }
}
