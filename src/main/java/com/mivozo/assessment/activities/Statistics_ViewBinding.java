/*
 * Fills the chart, the two week buttons and the week label of Statistics from views found under a
 * root view, which defaults to the window decor view. unbind nulls all four fields, and a second
 * call throws IllegalStateException.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.github.mikephil.charting.charts.PieChart;

public class Statistics_ViewBinding implements Unbinder {
  private Statistics target;

  public Statistics_ViewBinding(Statistics target) {
    this(target, target.getWindow().getDecorView());
  }

  public Statistics_ViewBinding(Statistics target, View source) {
    this.target = target;

    // Field names differ from their ids: chart uses chart1, prev uses subtract_btn and next uses
    // add_btn.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", PieChart.class);
    target.prev = Utils.findRequiredViewAsType(source, R.id.subtract_btn, "field 'prev'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'next'", ImageView.class);
    target.number_counter = Utils.findRequiredViewAsType(source, R.id.number_counter, "field 'number_counter'", TextView.class);
  }

  @Override
  public void unbind() {
    Statistics target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.prev = null;
    target.next = null;
    target.number_counter = null;
  }
}
