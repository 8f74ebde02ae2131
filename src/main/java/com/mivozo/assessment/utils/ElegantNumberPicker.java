/*
 * Lays out the counter in code as one horizontal row: a minus Button, a centred TextView at least
 * two ems wide, and a plus Button. The int value is the only state. Both button handlers go
 * through changeValue, which stores the value, refreshes the text and then calls the listener.
 * setNumber writes the value and the text directly and calls nothing.
 */
package com.mivozo.assessment.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "- number +" counter. The buttons move the number by one, never below 0, and report each change
 * to the listener. setNumber changes the number without reporting it.
 */
public class ElegantNumberPicker extends LinearLayout {

    /**
     * Gets the value before and after each button press, so a listener can tell the direction of
     * the change.
     */
    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberPicker view, int oldValue, int newValue);
    }

    private static final int MIN_VALUE = 0;

    public Button subtractBtn;
    public Button addBtn;
    private TextView numberView;
    /**
     * Starts at 0, and the text is set to match at the end of the constructor.
     */
    private int value = MIN_VALUE;
    private OnValueChangeListener onValueChangeListener;

    public ElegantNumberPicker(Context context) {
        this(context, null);
    }

    public ElegantNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        subtractBtn = new Button(context);
        subtractBtn.setText("-");
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setMinEms(2);
        addBtn = new Button(context);
        addBtn.setText("+");

        addView(subtractBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(addBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subtractBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the minus press does nothing at all: the value, the text and the listener
                // all stay as they are.
                if (value > MIN_VALUE)
                    changeValue(value - 1);
            }
        });
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value + 1);
            }
        });
        numberView.setText(String.valueOf(value));
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        // The value and the text are updated before the listener runs, so a listener that reads
        // the view sees the new number.
        value = newValue;
        numberView.setText(String.valueOf(value));
        if (onValueChangeListener != null)
            onValueChangeListener.onValueChange(this, oldValue, newValue);
    }

    public void setNumber(String number) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. A negative
        // number is clamped, so "-3" shows 0.
        value = Math.max(MIN_VALUE, Integer.parseInt(number));
        numberView.setText(String.valueOf(value));
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
