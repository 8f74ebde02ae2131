/*
 * Draws the slices of its PieData with the hole, values, labels, centre text and legend, and moves
 * a tapped slice out. Unlike MPAndroidChart, it never draws the description, draws nothing at all
 * without data, and does not turn the pie by touch.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for MPAndroidChart's PieChart: a View that draws the slices of its PieData. Each entry
 * gets its share of maxAngle, starting at rotationAngle and going clockwise, in the data set's
 * colours; then the optional hole with its translucent ring, the values and entry labels on the
 * slices, the centre text and the legend. A tap moves the slice under it out by the selection
 * shift. Lengths and text sizes are in dp; hole and ring radii in percent of the pie's radius.
 */
public class PieChart extends View {

    private static final float LEGEND_FORM_SIZE = 8f;
    private static final float LEGEND_TEXT_SIZE = 11f;
    private static final float CENTER_TEXT_SIZE = 12f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;

    private boolean usePercentValues = false;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private float centerTextOffsetX = 0f;
    private float centerTextOffsetY = 0f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    /** Fraction of each slice drawn, raised from 0 to 1 by animateY. */
    private float phaseY = 1f;
    private int highlighted = -1;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float centerX, centerY, radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The description is handed out for setup but never drawn here, whereas MPAndroidChart draws
     * its text in the corner of the chart while the description is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText == null ? "" : centerText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setCenterTextOffset(float x, float y) {
        this.centerTextOffsetX = x;
        this.centerTextOffsetY = y;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
        this.transparentCircleAlpha = transparentCircleAlpha;
    }

    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    /** Kept as set: this stand-in has no turning by touch. */
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    /** Grows the slices from nothing to their full angles over the given time, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total() {
        float total = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    private float sweepOf(int index, float total) {
        return data.getDataSet().getEntryForIndex(index).getValue() / total * maxAngle * phaseY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub leaves the view blank, whereas MPAndroidChart draws its no-data
        // text ("No chart data available." by default) in the middle.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float chartTop = getPaddingTop();
        float chartBottom = getHeight() - getPaddingBottom();
        float legendHeight = drawLegend(canvas, set);
        if (!legend.isDrawInside()) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                chartTop += legendHeight + legend.getYOffset() * density;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                chartBottom -= legendHeight + legend.getYOffset() * density;
            }
        }
        float shift = set.getSelectionShift() * density;
        centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        centerY = (chartTop + chartBottom) / 2f;
        radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), chartBottom - chartTop) / 2f - shift;
        if (radius <= 0) {
            return;
        }

        float total = total();
        if (total > 0) {
            // Slices, each narrowed by the slice space measured at the rim.
            float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
            float angle = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = sweepOf(i, total);
                if (sweep - gap > 0) {
                    float r = i == highlighted ? radius + shift : radius;
                    oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
                }
                angle += sweep;
            }
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }

        if (total > 0) {
            drawValues(canvas, set, total);
        }

        if (drawCenterText && centerText.length() > 0) {
            TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(CENTER_TEXT_SIZE * density);
            int width = Math.max(1, (int) (2 * (drawHole ? radius * holeRadius / 100f : radius)));
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(centerX + centerTextOffsetX * density - width / 2f,
                    centerY + centerTextOffsetY * density - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** Writes each slice's value, and its entry label below it, midway across the slice's ring. */
    private void drawValues(Canvas canvas, PieDataSet set, float total) {
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        float textRadius = (radius + inner) / 2f;
        float valueSize = data.getValueTextSize() * density;
        float labelSize = entryLabelTextSize * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sweepOf(i, total);
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = centerX + textRadius * (float) Math.cos(middle);
                float y = centerY + textRadius * (float) Math.sin(middle);
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTextSize(valueSize);
                canvas.drawText(text, x, y, textPaint);
                if (!TextUtils.isEmpty(entry.getLabel())) {
                    textPaint.setColor(entryLabelColor);
                    textPaint.setTextSize(labelSize);
                    canvas.drawText(entry.getLabel(), x, y + labelSize, textPaint);
                }
            }
            angle += sweep;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws a colour square and the label of each entry, placed as the legend says, and returns the
     * legend's height.
     */
    private float drawLegend(Canvas canvas, PieDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return 0f;
        }
        float form = LEGEND_FORM_SIZE * density;
        float formSpace = 4f * density;
        float xSpace = legend.getXEntrySpace() * density;
        float ySpace = legend.getYEntrySpace() * density;
        textPaint.setTextSize(LEGEND_TEXT_SIZE * density);
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = Math.max(form, metrics.descent - metrics.ascent);
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;

        float[] widths = new float[count];
        float width = 0f;
        for (int i = 0; i < count; i++) {
            String label = set.getEntryForIndex(i).getLabel();
            widths[i] = form + formSpace + (label == null ? 0f : textPaint.measureText(label));
            width = horizontal ? width + widths[i] + (i > 0 ? xSpace : 0f) : Math.max(width, widths[i]);
        }
        float height = horizontal ? lineHeight : count * lineHeight + (count - 1) * ySpace;

        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - width;
                break;
            default:
                x = getPaddingLeft();
        }
        float offset = legend.getYOffset() * density;
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + offset;
                break;
            case CENTER:
                y = (getHeight() - height) / 2f;
                break;
            default:
                y = getHeight() - getPaddingBottom() - offset - height;
        }

        float left = x, top = y;
        for (int i = 0; i < count; i++) {
            paint.setColor(set.getColor(i));
            float formTop = top + (lineHeight - form) / 2f;
            canvas.drawRect(left, formTop, left + form, formTop + form, paint);
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) {
                canvas.drawText(label, left + form + formSpace, top + (lineHeight - metrics.descent - metrics.ascent) / 2f, textPaint);
            }
            if (horizontal) {
                left += widths[i] + xSpace;
            } else {
                top += lineHeight + ySpace;
            }
        }
        return height;
    }

    /** A tap on a slice moves it out; a tap on it again, or off the slices, puts it back. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null || data.getDataSet() == null || radius <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            highlighted = index == highlighted ? -1 : index;
            invalidate();
            performClick();
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float total = total();
        if (total <= 0 || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(i, total);
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
