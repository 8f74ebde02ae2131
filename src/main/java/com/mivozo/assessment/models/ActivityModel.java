package com.mivozo.assessment.models;

/**
 * One section of the EndVisit grid: its title, its icon and its kind (EndVisit passes "Detail"
 * for every section).
 */
public class ActivityModel {
    private String title;
    private int icon;
    private String type;

    public ActivityModel(String title, int icon, String type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
