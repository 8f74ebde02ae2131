/*
 * Binds each client row from the data list, building the name and address text with join so blank
 * parts leave no stray separators. Taps report the row's position to the listener.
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
import com.mivozo.assessment.apis.response.ResponseClients;

import java.util.List;

/**
 * Lists the carer's clients: name, ECM id and address. A tap on a row reports its position.
 */
public class ClientsAdapter extends RecyclerView.Adapter<ClientsAdapter.ViewHolder> {

    private Context context;
    private List<ResponseClients.Data> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ClientsAdapter(Context context, List<ResponseClients.Data> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ResponseClients.Data client = list.get(position);
        // Title, forename and surname are joined by spaces; for parts (T, null, " S ") the text is
        // "T S".
        holder.clientname.setText(join(" ", client.getClientTitle(), client.getClientForename(), client.getClientSurname()));
        holder.clientid.setText(client.getClientEcmID());
        // Address lines, town and postcode are joined by a comma and space; for (a1, " ", null,
        // town, pc) the text is "a1, town, pc".
        holder.address.setText(join(", ", client.getClientAddress1(), client.getClientAddress2(),
                client.getClientAddress3(), client.getClientAddressTown(), client.getClientPostcode()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one fixed at bind time; with no listener the tap is ignored.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    // Joins the non-blank parts with the separator.
    private static String join(String separator, String... parts) {
        // Parts that are null or only whitespace are skipped, and kept parts are trimmed. The
        // separator goes in only before a part when text is already non-empty, so it never leads
        // or trails. If all parts are blank, the result is an empty string.
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part == null || TextUtils.isEmpty(part.trim())) continue;
            if (text.length() > 0) text.append(separator);
            text.append(part.trim());
        }
        return text.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView clientname;
        TextView clientid;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            clientname = itemView.findViewById(R.id.clientname);
            clientid = itemView.findViewById(R.id.clientid);
            address = itemView.findViewById(R.id.address);
        }
    }
}
