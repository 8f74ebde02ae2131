package com.mivozo.assessment.models;

/**
 * One tile of the Home menu: its title, its icon and the activity it opens.
 */
public class HomeModel {
    private String title;
    private int icon;
    private Class mClass;

    public HomeModel(String title, int icon, Class mClass) {
        this.title = title;
        this.icon = icon;
        this.mClass = mClass;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class getmClass() {
        return mClass;
    }
}
