/*
 * Bundles the data of one visit in a single object: ids, the care plan, actual start and end
 * times, reported duration, device details, coordinates and several flags. It has no Gson
 * annotations, so when Gson serializes it, each JSON key is the field name exactly as written.
 * Fields are package-private and reached through plain getters and setters. Gson reads the fields
 * directly, so the getter names do not affect the JSON.
 */
package com.mivozo.assessment.apis.request;

import java.util.List;

public class RequestOfflineVisit {

    /**
     * This field starts true, while the other flags start at false or 0, so a new instance reads
     * as cached until setIs_from_cache changes it.
     */
    boolean is_from_cache = true;
    String visit_id;
    String client_id;
    /**
     * Nested RequestCareplan object. Gson writes it as a JSON object inside this one, or leaves it
     * out while it is null.
     */
    RequestCareplan careplan;
    String start_actual_time;
    String end_actual_time;
    String ReportedDuration;
    /**
     * is_driving and is_remotely_recorded are ints, while is_from_cache and is_primarycarer are
     * booleans, so the JSON mixes 0/1 numbers with true/false values.
     */
    int is_driving;
    String app_version;
    String device_name;
    String scan_method;
    int is_remotely_recorded;
    List<String> visit_coordinates;
    boolean is_primarycarer;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public RequestCareplan getCareplan() {
        return careplan;
    }

    public void setCareplan(RequestCareplan careplan) {
        this.careplan = careplan;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getStart_actual_time() {
        return start_actual_time;
    }

    public void setStart_actual_time(String start_actual_time) {
        this.start_actual_time = start_actual_time;
    }

    public String getEnd_actual_time() {
        return end_actual_time;
    }

    public void setEnd_actual_time(String end_actual_time) {
        this.end_actual_time = end_actual_time;
    }

    public String getReportedDuration() {
        return ReportedDuration;
    }

    public void setReportedDuration(String reportedDuration) {
        ReportedDuration = reportedDuration;
    }

    public int getIs_driving() {
        return is_driving;
    }

    public void setIs_driving(int is_driving) {
        this.is_driving = is_driving;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getScan_method() {
        return scan_method;
    }

    public void setScan_method(String scan_method) {
        this.scan_method = scan_method;
    }

    public int getIs_remotely_recorded() {
        return is_remotely_recorded;
    }

    public void setIs_remotely_recorded(int is_remotely_recorded) {
        this.is_remotely_recorded = is_remotely_recorded;
    }

    public List<String> getVisit_coordinates() {
        return visit_coordinates;
    }

    public void setVisit_coordinates(List<String> visit_coordinates) {
        this.visit_coordinates = visit_coordinates;
    }

    /**
     * The name isIs_from_cache follows the bean rule of adding "is" before a boolean field's name,
     * which here already starts with is_.
     */
    public boolean isIs_from_cache() {
        return is_from_cache;
    }

    public void setIs_from_cache(boolean is_from_cache) {
        this.is_from_cache = is_from_cache;
    }

    public boolean isIs_primarycarer() {
        return is_primarycarer;
    }

    public void setIs_primarycarer(boolean is_primarycarer) {
        this.is_primarycarer = is_primarycarer;
    }
}
