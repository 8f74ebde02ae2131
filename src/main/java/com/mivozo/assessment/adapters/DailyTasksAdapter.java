/*
 * Binds each DailyTasks entry's name and time into a row and passes taps on to an optional
 * listener by position. The list is held as given and read at each bind.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;

import java.util.List;

/**
 * Lists the daily tasks of a care plan: task name and time. A tap on a row reports its position
 * when a listener is given.
 */
public class DailyTasksAdapter extends RecyclerView.Adapter<DailyTasksAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller's later changes appear once the adapter is notified.
     */
    private List<ResponseGetCareplan.DailyTasks> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DailyTasksAdapter(Context context, List<ResponseGetCareplan.DailyTasks> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's root params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ResponseGetCareplan.DailyTasks task = list.get(position);
        holder.task_name.setText(task.getTaskName());
        holder.task_time.setText(task.getTaskTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case rows show but taps do nothing; the
                // reported position is the one captured when the row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView task_name;
        TextView task_time;

        public ViewHolder(View itemView) {
            super(itemView);
            task_name = itemView.findViewById(R.id.task_name);
            task_time = itemView.findViewById(R.id.task_time);
        }
    }
}
