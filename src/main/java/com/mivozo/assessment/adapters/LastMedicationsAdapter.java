/*
 * Shows one row per medication record, inflated from item_last_medication: a name line and a
 * multi-line details text. onBindViewHolder builds the name, then walks the four slots in fixed
 * order AM, Lunch, Tea, Bed through appendSlot, which adds one line per administration into one
 * shared StringBuilder. The details view is hidden when no slot has any records, and rows have no
 * click handling.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseLastMedications;

import java.util.List;

/**
 * Lists a client's recent medications: code and description, then each recorded administration
 * of the AM, lunch, tea and bed slots (date, time, carer and reason).
 */
public class LastMedicationsAdapter extends RecyclerView.Adapter<LastMedicationsAdapter.ViewHolder> {

    private Context context;
    /**
     * Null means no rows, as getItemCount then returns zero.
     */
    private List<ResponseLastMedications.Data> list;

    public LastMedicationsAdapter(Context context, List<ResponseLastMedications.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_medication, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseLastMedications.Data item = list.get(position);
        // Same form as MedicationsAdapter: the code, with the description in brackets if any.
        String name = item.getMedicationCode();
        // Example: code "X1" with description "tab" reads "X1 (tab)"; an empty or null description
        // leaves just "X1".
        if (!TextUtils.isEmpty(item.getDescription()))
            name = name + " (" + item.getDescription() + ")";
        holder.name.setText(name);

        StringBuilder details = new StringBuilder();
        ResponseLastMedications.Details slots = item.getDetails();
        // Without details the builder stays empty and the details view is hidden below.
        if (slots != null) {
            appendSlot(details, "AM", slots.getAm());
            appendSlot(details, "Lunch", slots.getLunch());
            appendSlot(details, "Tea", slots.getTea());
            appendSlot(details, "Bed", slots.getBed());
        }
        holder.details.setText(details.toString());
        // GONE rather than INVISIBLE, so an empty details view takes no space in the row.
        holder.details.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
    }

    // One line per record of the slot; a missing slot adds nothing.
    private static void appendSlot(StringBuilder details, String slot, List<ResponseLastMedications.Given> given) {
        if (given == null) return;
        for (ResponseLastMedications.Given record : given) {
            // The newline goes before every line but the first, so the text has no leading or
            // trailing break; the check spans slots because all four share one builder.
            if (details.length() > 0) details.append("\n");
            // Example: one AM record with a reason and one Tea record give two lines, "AM: <date>
            // <time>, <carer> (<reason>)" and "Tea: <date> <time>, <carer>"; a null date, time or
            // name prints as "null".
            details.append(String.format("%s: %s %s, %s", slot, record.getDate(), record.getTime(), record.getCarer_name()));
            if (!TextUtils.isEmpty(record.getReason()))
                details.append(" (").append(record.getReason()).append(")");
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView details;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
        }
    }
}
