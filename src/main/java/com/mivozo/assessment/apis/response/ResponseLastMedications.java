/*
 * Holds a Gson-parsed reply listing medications with their recent administrations. The envelope
 * carries a data list, a msg string and an int result. Each Data record describes one medication,
 * and its details field holds a Details object. That object groups Given entries under four keys,
 * bed, tea, lunch and am. Each Given entry records a date, time, carer and reason. Gson fills the
 * fields directly by their @SerializedName keys, and absent keys leave nulls for objects and lists
 * and 0 for ints.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLastMedications {
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * An int defaulting to 0 when the key is missing. Nothing here gives meaning to particular
     * values, so callers decide what counts as success.
     */
    @Expose
    @SerializedName("result")
    private int result;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * One entry inside a Details list. Every field, including id and carer_id, is a String, so
     * date and time arrive unparsed and numeric ids need conversion by the caller.
     */
    public static class Given {
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("reason")
        private String reason;
        /**
         * carer_name and carer_id keep the key's underscore spelling, which carries into
         * getCarer_name and getCarer_id.
         */
        @Expose
        @SerializedName("carer_name")
        private String carer_name;
        @Expose
        @SerializedName("carer_id")
        private String carer_id;
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * time is separate from date. Building a full timestamp requires combining and parsing
         * both strings.
         */
        @Expose
        @SerializedName("time")
        private String time;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCarer_name() {
            return carer_name;
        }

        public void setCarer_name(String carer_name) {
            this.carer_name = carer_name;
        }

        public String getCarer_id() {
            return carer_id;
        }

        public void setCarer_id(String carer_id) {
            this.carer_id = carer_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Groups Given entries under the four JSON keys bed, tea, lunch and am. A list is null when
     * its key is absent and empty when the server sends an empty array, so callers should test for
     * both.
     */
    public static class Details {
        @Expose
        @SerializedName("bed")
        private List<Given> bed;
        @Expose
        @SerializedName("tea")
        private List<Given> tea;
        @Expose
        @SerializedName("lunch")
        private List<Given> lunch;
        @Expose
        @SerializedName("am")
        private List<Given> am;

        public List<Given> getBed() {
            return bed;
        }

        public void setBed(List<Given> bed) {
            this.bed = bed;
        }

        public List<Given> getTea() {
            return tea;
        }

        public void setTea(List<Given> tea) {
            this.tea = tea;
        }

        public List<Given> getLunch() {
            return lunch;
        }

        public void setLunch(List<Given> lunch) {
            this.lunch = lunch;
        }

        /**
         * Like the other three getters, this returns the live list Gson built, so changes to it
         * affect this Details object.
         */
        public List<Given> getAm() {
            return am;
        }

        public void setAm(List<Given> am) {
            this.am = am;
        }
    }

    /**
     * One medication record. details nests the grouped Given lists, while medication_list is a
     * flat list of plain strings.
     */
    public  static  class Data {
        @Expose
        @SerializedName("MedicationCode")
        private String MedicationCode;
        @Expose
        @SerializedName("Description")
        private String Description;
        /**
         * A nested JSON object, so Gson builds a Details instance for it. The field stays null if
         * the key is missing or holds JSON null.
         */
        @Expose
        @SerializedName("details")
        private Details details;
        @Expose
        @SerializedName("medication_list")
        private List<String> medication_list;
        /**
         * The prescribed, ongoing and end date fields are all Strings. Any date logic, such as
         * checking whether a medication has ended, must parse them first.
         */
        @Expose
        @SerializedName("medication_prescribed_date")
        private String medication_prescribed_date;
        /**
         * A String rather than a boolean, so its value must be compared as text.
         */
        @Expose
        @SerializedName("medication_on_going")
        private String medication_on_going;
        @Expose
        @SerializedName("medication_end_date")
        private String medication_end_date;

        /**
         * The four is_ fields are ints that default to 0 when absent. They are stored apart from
         * the matching bed, tea, lunch and am lists in details, and nothing here keeps the two in
         * step.
         */
        @Expose
        @SerializedName("is_bed")
        private int is_bed;
        @Expose
        @SerializedName("is_tea")
        private int is_tea;
        @Expose
        @SerializedName("is_lunch")
        private int is_lunch;
        @Expose
        @SerializedName("is_am")
        private int is_am;
        @Expose
        @SerializedName("medication_days")
        private String medication_days;
        /**
         * is_prn is a String while is_bed, is_tea, is_lunch and is_am are ints. Callers must test
         * the two kinds differently.
         */
        @Expose
        @SerializedName("is_prn")
        private String is_prn;
        @Expose
        @SerializedName("client_medication_id")
        private String client_medication_id;
        @Expose
        @SerializedName("medication_added_by")
        private String medication_added_by;
        @Expose
        @SerializedName("self_administer")
        private String self_administer;

        /**
         * Accessors follow their own order rather than the field order. Gson binds fields by name,
         * so accessor order does not affect parsing.
         */
        public int getIs_bed() {
            return is_bed;
        }

        public void setIs_bed(int is_bed) {
            this.is_bed = is_bed;
        }

        public int getIs_tea() {
            return is_tea;
        }

        public void setIs_tea(int is_tea) {
            this.is_tea = is_tea;
        }

        public int getIs_lunch() {
            return is_lunch;
        }

        public void setIs_lunch(int is_lunch) {
            this.is_lunch = is_lunch;
        }

        public int getIs_am() {
            return is_am;
        }

        public void setIs_am(int is_am) {
            this.is_am = is_am;
        }

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        public List<String> getMedication_list() {
            return medication_list;
        }

        public void setMedication_list(List<String> medication_list) {
            this.medication_list = medication_list;
        }

        public String getMedication_days() {
            return medication_days;
        }

        public void setMedication_days(String medication_days) {
            this.medication_days = medication_days;
        }

        public String getIs_prn() {
            return is_prn;
        }

        public void setIs_prn(String is_prn) {
            this.is_prn = is_prn;
        }

        public String getMedication_added_by() {
            return medication_added_by;
        }

        public void setMedication_added_by(String medication_added_by) {
            this.medication_added_by = medication_added_by;
        }

        public String getSelf_administer() {
            return self_administer;
        }

        public void setSelf_administer(String self_administer) {
            this.self_administer = self_administer;
        }

        public String getMedication_end_date() {
            return medication_end_date;
        }

        public void setMedication_end_date(String medication_end_date) {
            this.medication_end_date = medication_end_date;
        }

        public String getMedication_on_going() {
            return medication_on_going;
        }

        public void setMedication_on_going(String medication_on_going) {
            this.medication_on_going = medication_on_going;
        }

        public String getMedication_prescribed_date() {
            return medication_prescribed_date;
        }

        public void setMedication_prescribed_date(String medication_prescribed_date) {
            this.medication_prescribed_date = medication_prescribed_date;
        }

        /**
         * Description and MedicationCode keep capitalised Java field names matching their keys,
         * while the accessors use normal bean casing.
         */
        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getMedicationCode() {
            return MedicationCode;
        }

        public void setMedicationCode(String MedicationCode) {
            this.MedicationCode = MedicationCode;
        }

        /**
         * Returned as a String, like every identifier in this record.
         */
        public String getClient_medication_id() {
            return client_medication_id;
        }

        public void setClient_medication_id(String client_medication_id) {
            this.client_medication_id = client_medication_id;
        }
    }
}
