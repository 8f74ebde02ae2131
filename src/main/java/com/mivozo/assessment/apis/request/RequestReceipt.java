/*
 * JSON body for SetReciptsData. It holds a visit id, money amounts, who gave and who received the
 * money, free-text notes, and a list of receipts, each with a url and a name. There is no
 * constructor, so every field starts null and is filled through its setter. The amounts are
 * Strings, so whatever text the caller sets is sent as is.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestReceipt {

    /**
     * While this list is null, Gson's default output has no receipts key at all, which is not the
     * same as sending an empty array.
     */
    @SerializedName("receipts")
    @Expose
    private List<Receipts> receipts;
    @SerializedName("visit_id")
    @Expose
    private String visit_id;
    /**
     * money_change, money_spent and money_received are kept as text, so a value such as "12.50"
     * goes out as a JSON string, not a number.
     */
    @SerializedName("money_change")
    @Expose
    private String money_change;
    @SerializedName("money_given_by")
    @Expose
    private String money_given_by;
    @SerializedName("money_received_by")
    @Expose
    private String money_received_by;
    @SerializedName("money_spent")
    @Expose
    private String money_spent;
    @SerializedName("money_received")
    @Expose
    private String money_received;
    @SerializedName("notes")
    @Expose
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<Receipts> getReceipts() {
        return receipts;
    }

    public void setReceipts(List<Receipts> receipts) {
        this.receipts = receipts;
    }

    public String getMoney_change() {
        return money_change;
    }

    public void setMoney_change(String money_change) {
        this.money_change = money_change;
    }

    public String getMoney_spent() {
        return money_spent;
    }

    public void setMoney_spent(String money_spent) {
        this.money_spent = money_spent;
    }

    public String getMoney_received() {
        return money_received;
    }

    public void setMoney_received(String money_received) {
        this.money_received = money_received;
    }

    public String getMoney_received_by() {
        return money_received_by;
    }

    public void setMoney_received_by(String money_received_by) {
        this.money_received_by = money_received_by;
    }

    public String getMoney_given_by() {
        return money_given_by;
    }

    public void setMoney_given_by(String money_given_by) {
        this.money_given_by = money_given_by;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    /**
     * One receipt entry, written as an object with url and name keys inside the receipts array.
     * Being a static nested class, it can be created without a RequestReceipt instance.
     */
    public static class Receipts {
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("name")
        @Expose
        private String name;

        public Receipts(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
