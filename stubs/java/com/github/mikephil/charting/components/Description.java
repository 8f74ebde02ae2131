package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description. This stand-in gives it no text, so it only
 * holds whether it is enabled.
 */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
