/*
 * Shows branch names from a full list and a current view of it, which getFilter's results replace.
 * Filtering reads only original, so each query starts from the full list rather than from the last
 * result.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.models.BranchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the branch picker, filtered by the search text. A tap reports the branch's position in
 * the original, unfiltered list, because the callers index their full branch arrays with it.
 */
public class BranchesAdapter extends RecyclerView.Adapter<BranchesAdapter.ViewHolder> implements Filterable {

    private Context context;
    private List<BranchModel> original;
    /**
     * Starts as the same list as original and is swapped for a new list by each published filter
     * result; original is never reassigned.
     */
    private List<BranchModel> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BranchesAdapter(Context context, List<BranchModel> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.original = list;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_branch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BranchModel item = list.get(position);
        holder.name.setText(item.getBranchName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf maps the row back to the full list. With original [A, B, C] and search
                // c, only C is shown, and tapping row 0 reports 2. indexOf uses equals, so of two
                // equal branches the first one's position is reported.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(original.indexOf(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the branches whose name contains the text, ignoring case. Empty text shows them all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null text becomes empty, which every name contains; branches whose name is null
                // are left out even then.
                String search = constraint == null ? "" : constraint.toString().toLowerCase();
                List<BranchModel> filtered = new ArrayList<>();
                // performFiltering runs on a Filter worker thread and builds a new list, so the
                // list shown is not touched until publishResults runs on the UI thread.
                for (BranchModel branch : original) {
                    if (branch.getBranchName() != null && branch.getBranchName().toLowerCase().contains(search))
                        filtered.add(branch);
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (List<BranchModel>) results.values;
                // The whole set changes at once, so every row is redrawn.
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
