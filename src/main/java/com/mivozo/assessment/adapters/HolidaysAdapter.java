/*
 * Shows holiday records as RecyclerView rows inflated from item_holiday, copying four text fields
 * of each record into the row's views. RecyclerView asks getItemCount for the size, calls
 * onCreateViewHolder to inflate a row and look up its views once, then calls onBindViewHolder each
 * time a row view is shown for a position. The list is kept as passed, not copied, so later
 * changes to it appear only after the adapter is notified.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseHolidays;

import java.util.List;

/**
 * Lists the carer's holidays: from and to dates, status and note. A tap on a row reports its
 * position when a listener is given.
 */
public class HolidaysAdapter extends RecyclerView.Adapter<HolidaysAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder is never reached with a
     * null list.
     */
    private List<ResponseHolidays.Data> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HolidaysAdapter(Context context, List<ResponseHolidays.Data> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the parent's layout params while RecyclerView
        // attaches it itself; a view already attached here would make RecyclerView throw.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ResponseHolidays.Data holiday = list.get(position);
        holder.holiday_from.setText(holiday.getHolidayFrom());
        holder.holiday_to.setText(holiday.getHolidayTo());
        holder.holiday_status.setText(holiday.getHolidayStatus());
        holder.holiday_note.setText(holiday.getHolidayNote());
        // Set again on every bind because a holder is reused for other positions; the new listener
        // replaces the old one, so a tap reports the position this holder last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so with a null listener a tap does nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView holiday_from;
        TextView holiday_to;
        TextView holiday_status;
        TextView holiday_note;

        /**
         * Looks the four views up once per holder, so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            holiday_from = itemView.findViewById(R.id.holiday_from);
            holiday_to = itemView.findViewById(R.id.holiday_to);
            holiday_status = itemView.findViewById(R.id.holiday_status);
            holiday_note = itemView.findViewById(R.id.holiday_note);
        }
    }
}
