/*
 * Shows notifications as RecyclerView rows inflated from item_notification, with title, body and
 * date copied as text. onCreateViewHolder inflates a row and finds its three views once;
 * onBindViewHolder fills them for a position and sets a click listener that forwards that position
 * to the optional listener. The list is kept as passed, not copied, so changes show only after the
 * adapter is notified.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseNotification;

import java.util.List;

/**
 * Lists the carer's notifications: title, message and date. A tap on a row reports its position.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null, which getItemCount counts as zero rows.
     */
    private List<ResponseNotification.Data> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NotificationsAdapter(Context context, List<ResponseNotification.Data> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView adds the row itself and requires it
        // detached at creation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ResponseNotification.Data notification = list.get(position);
        holder.notification_title.setText(notification.getMessageTitle());
        holder.notification_body.setText(notification.getMessageBody());
        holder.notification_date.setText(notification.getMessageDate());
        // A fresh listener on each bind, since the holder is reused; it reports the position this
        // holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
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
        TextView notification_title;
        TextView notification_body;
        TextView notification_date;

        /**
         * Views are found once per holder, so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            notification_title = itemView.findViewById(R.id.notification_title);
            notification_body = itemView.findViewById(R.id.notification_body);
            notification_date = itemView.findViewById(R.id.notification_date);
        }
    }
}
