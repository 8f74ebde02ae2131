/*
 * Shows the Home menu as RecyclerView rows inflated from item_home, each with an icon set from an
 * image resource id and a title. onCreateViewHolder inflates a row and finds its two views once;
 * onBindViewHolder fills them for a position and sets a click listener that forwards that
 * position. The list is kept as passed, not copied, so changes show only after the adapter is
 * notified.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.models.HomeModel;

import java.util.List;

/**
 * The Home menu tiles. A tap on a tile reports its position to OnItemClickListener.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Null is allowed; getItemCount then reports zero rows.
     */
    private List<HomeModel> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HomeAdapter(Context context, List<HomeModel> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself and needs it detached
        // when created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeModel item = list.get(position);
        // getIcon gives a drawable resource id, which setImageResource loads into the view.
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // Replaced on each bind as holders are reused, so a tap reports the position this holder
        // last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap is ignored.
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
        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
