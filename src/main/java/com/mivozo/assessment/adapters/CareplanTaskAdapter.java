package com.mivozo.assessment.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;

import java.util.List;

/**
 * Rows of care plan tasks (manual handling, personal care, meals and fluids, incidents): a check
 * box with the task title and a comment field. Ticks and comment edits are reported through
 * OnItemClickListener with the row position; the caller stores them in its list, which the rows
 * show when bound.
 */
public class CareplanTaskAdapter extends RecyclerView.Adapter<CareplanTaskAdapter.ViewHolder> {

    private Context context;
    private List<ResponseGetCareplan.CareplanTasks> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean selected);

        void onCommentAdded(int position, String comment);
    }

    public CareplanTaskAdapter(Context context, List<ResponseGetCareplan.CareplanTasks> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_careplan_task, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listeners are set once per holder and read the holder's current position, so a
        // reused holder reports for the task it now shows. Changes made while binding are not
        // reported.
        holder.tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                int position = holder.getAdapterPosition();
                if (!holder.binding && onItemClickListener != null && position != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(position, checked);
            }
        });
        holder.commentValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (!holder.binding && onItemClickListener != null && position != RecyclerView.NO_POSITION)
                    onItemClickListener.onCommentAdded(position, s.toString());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseGetCareplan.CareplanTasks task = list.get(position);
        holder.binding = true;
        holder.tick.setText(task.getTitle());
        holder.tick.setChecked(task.isSelected());
        holder.commentValue.setText(task.getComment());
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox tick;
        EditText commentValue;
        boolean binding = false;

        public ViewHolder(View itemView) {
            super(itemView);
            tick = itemView.findViewById(R.id.tick);
            commentValue = itemView.findViewById(R.id.commentValue);
        }
    }
}
