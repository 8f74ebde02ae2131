/*
 * Binds each ActivityModel's icon and title into a grid cell and shows a tick for positions marked
 * done. Done flags live only in this adapter, keyed by position, so they survive rebinding but not
 * a new adapter.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.models.ActivityModel;

import java.util.List;

/**
 * The grid of EndVisit sections. A tap reports the section's position; setCompletedFlag shows or
 * hides the done tick of a section.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {

    private Context context;
    /**
     * Not copied, so changes the caller makes to it show only after a notify call.
     */
    private List<ActivityModel> list;
    private OnItemClickListener onItemClickListener;
    // Done state per position; positions never set read as not done.
    private SparseBooleanArray completed = new SparseBooleanArray();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ActivityAdapter(Context context, List<ActivityModel> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the flag for index and redraws only that row; index is a position in list and is not
     * checked against its size.
     */
    public void setCompletedFlag(int index, boolean done) {
        completed.put(index, done);
        notifyItemChanged(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ActivityModel item = list.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // INVISIBLE rather than GONE keeps the tick's space, so cells keep the same layout whether
        // done or not.
        holder.done.setVisibility(completed.get(position) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; a null listener makes taps do
                // nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView done;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            done = itemView.findViewById(R.id.done);
        }
    }
}
