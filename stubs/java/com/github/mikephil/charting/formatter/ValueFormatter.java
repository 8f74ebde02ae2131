package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's value formatter: turns a value into the text drawn for it.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
