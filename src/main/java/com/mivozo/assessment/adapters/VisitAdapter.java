/*
 * Shows a list of visits, one card per ResponseVisit.Data entry, and routes taps on each card to
 * an OnItemClickListener. onCreateViewHolder inflates item_visit, and the holder binds its views
 * through ButterKnife. onBindViewHolder then reads the visit at the given position and sets its
 * text, status colour and icon, punctuality label, optional sections and click handlers. The
 * adapter shares the list, listener and context with the hosting screen. The context is cast to
 * Base for the punctuality text and to Visits for opening the medications fragment, so those two
 * parts rely on being created from such an activity.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.Base;
import com.mivozo.assessment.activities.Visits;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.fragments.ClientMedications;
import com.mivozo.assessment.utils.CommonUtils;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.ViewHolder> {
    private static final String TAG = "VisitAdapter";


    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder read it directly, and a
     * null list shows as zero rows.
     */
    private List<ResponseVisit.Data> list;
    /**
     * May be null. Every click handler below checks it before calling, and the medications button
     * gets no handler at all when it is null.
     */
    private VisitAdapter.OnItemClickListener onItemClickListener;

    /**
     * Each callback receives the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        public void openVisit(int position);
        public void cancelVisit(int position);
        public void openMap(int position);
    }

    /**
     * Used for colour lookups, toasts and starting the dialer. The casts to Base and Visits below
     * also need it to be one of those activities.
     */
    private Context context;

    public VisitAdapter(Context context, List<ResponseVisit.Data> list, VisitAdapter.OnItemClickListener onItemClickListener) {
        this.context=context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VisitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout parameters from the
        // RecyclerView, which does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit, parent, false);

        ButterKnife.bind(this, view);
        return new VisitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitAdapter.ViewHolder holder, final int position) {
        // The anonymous listeners below capture this final visit and position, so each click acts
        // on the data the row was bound with.
        final ResponseVisit.Data visit = list.get(position);
        holder.bind(visit, onItemClickListener);

        // Any exception thrown while filling the row is caught at the end. It stops the remaining
        // steps for this row but does not crash the list.
        try {
            // The five parts joined by ", ", leaving out null and blank ones.
            String address= "";
            // For example, the parts "1 High St", null, "  ", "Leeds" and "LS1 4AB" give "1 High
            // St, Leeds, LS1 4AB". The first kept part adds no separator because address is still
            // empty. The null and whitespace parts are skipped, and each later kept part gets a ",
            // " prefix.
            for (String part : new String[]{visit.getClientAddress1(), visit.getClientAddress2(),
                    visit.getClientAddress3(), visit.getClientAddressTown(), visit.getClientPostCode()})
                if (part != null && !part.trim().equals(""))
                    address += (address.equals("") ? "" : ", ") + part;

            holder.address.setText(address);
            holder.clientname.setText(visit.getClientName());

            holder.timestart.setText(visit.getVisitPlannedStartTime());
            holder.timeend.setText(visit.getVisitPlannedEndTime());

            holder.clientid.setText(visit.getClientECMID());
            holder.branch.setText(visit.getVisitBranchName());

            // 1 = completed, 2 = cancelled, 3 and 4 = pending
            switch (CommonUtils.getVisitStatus(visit.getVisitStatus())){
               // Only the completed case shows the punctuality label; the other cases hide it. A
               // status outside 1 to 4 changes none of these views, so a reused row keeps its
               // previous status look.
               case 1:
                    holder.statusbg.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.green, null)));
                    holder.statusicon.setImageResource(R.drawable.ic_done);
                    holder.punctual_flag.setVisibility(View.VISIBLE);

                    // The context is the listing activity, a Base, which holds calculatePunctual.
                    String isPunctual=((Base)context).calculatePunctual(
                            visit.getVisitPlannedStartTime(),
                            visit.getVisitPlannedEndTime(),
                            visit.getVisitActualStartTime(),
                            visit.getVisitActualEndTime());

                    // A result other than the three labels leaves the tint as it was, though the
                    // text is still set. A null result throws on the switch and is caught below,
                    // skipping the rest of the row.
                    switch (isPunctual){
                        case "Over Spent":
                            holder.punctual_flag.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.medication_notrequired_active, null)));
                            break;
                        case "Under Spent":
                            holder.punctual_flag.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.error_color, null)));
                            break;
                        case "Full Spent":
                            holder.punctual_flag.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.green, null)));
                            break;
                    }

                    holder.punctual_flag.setText(isPunctual);

                    break;
                case 2:
                    holder.statusbg.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.red, null)));
                    holder.statusicon.setImageResource(R.drawable.ic_close);
                    holder.punctual_flag.setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                    holder.statusbg.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(context.getResources(), R.color.medication_not_available_active, null)));
                    holder.statusicon.setImageResource(R.drawable.ic_pending);
                    holder.punctual_flag.setVisibility(View.GONE);
                    break;
            }

            // A null, blank or whitespace-only key code hides both views.
            if(visit.getClientKeyCode()==null || visit.getClientKeyCode().trim().equals("")){

                // Both branches set visibility explicitly because holders are reused. Without the
                // VISIBLE branch, a row that once hid the key code would stay hidden for a visit
                // that has one.
                holder.keycode.setVisibility(View.GONE);
                holder.keycodeheading.setVisibility(View.GONE);
            }else{
                holder.keycode.setVisibility(View.VISIBLE);
                holder.keycodeheading.setVisibility(View.VISIBLE);
                holder.keycode.setText(visit.getClientKeyCode());
            }

            // Same rule as the key code: null or blank hides heading and value.
            if(visit.getClientAccomodationAccessCode()==null || visit.getClientAccomodationAccessCode().trim().equals("")){

                holder.acccodeheading.setVisibility(View.GONE);
                holder.acccodeValue.setVisibility(View.GONE);
            }else{
                holder.acccodeheading.setVisibility(View.VISIBLE);
                holder.acccodeValue.setVisibility(View.VISIBLE);
                holder.acccodeValue.setText(visit.getClientAccomodationAccessCode());
            }

          /*-- DoubleUP -*/

            if(visit.getDoubleUpCarerName()!=null && !TextUtils.isEmpty(visit.getDoubleUpCarerName().trim())){
                holder.double_call.setVisibility(View.VISIBLE);
                holder.doubleup.setVisibility(View.VISIBLE);
                holder.doubleupheading.setVisibility(View.VISIBLE);

                holder.doubleup.setText(visit.getDoubleUpCarerName());
                holder.double_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. A null telephone gives the URI "tel:null".
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+visit.getDoubleUpCarerTelephone()));
                        context.startActivity(intent);
                    }
                });
            }else{
                // Any handler set earlier on double_call stays attached, but the view is gone and
                // cannot be tapped.
                holder.double_call.setVisibility(View.GONE);
                holder.doubleup.setVisibility(View.GONE);
                holder.doubleupheading.setVisibility(View.GONE);
            }

           /*-- DoubleUP -*/



            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read again at tap time from the captured visit. Statuses 1 and
                    // 2 show a toast; any other status opens the visit.
                    if(CommonUtils.getVisitStatus(visit.getVisitStatus())==1){
                        Toasty.info(context, "This assessment is already completed").show();
                    }else if(CommonUtils.getVisitStatus(visit.getVisitStatus())==2){
                        Toasty.info(context, "This assessment is cancelled").show();

                    }else {
                        if (onItemClickListener!=null)
                            onItemClickListener.openVisit(position);
                    }
                }
            });

            // Cancel and map taps go straight to the listener with no status check, unlike the
            // card tap.
            holder.cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null)
                        onItemClickListener.cancelVisit(position);
                }
            });

            holder.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null)
                        onItemClickListener.openMap(position);
                }
            });


            // The medications handler is attached only when a listener exists, which ties it to
            // screens that pass one.
            if (onItemClickListener!=null){
                holder.medications.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Relies on the context being Visits, the only screen that sets a listener.
                        FragmentTransaction fragmentTransaction = (
                        ((Visits)context)
                                .getSupportFragmentManager())
                                .beginTransaction();
                        Fragment fragment = new ClientMedications();

                        Bundle arguments = new Bundle();

                        // The ids come from list.get(position) at tap time, not from the captured
                        // visit, so they follow whatever the list holds at that index when tapped.
                        arguments.putString("client_id",list.get(position).getClientID());
                        arguments.putString("visit_id",list.get(position).getVisitID());
                        arguments.putString("title","Medications");
                        arguments.putString("quarter","");

                        fragment.setArguments(arguments);

                        // The four animations cover enter and exit for this add, and for the pop
                        // when the back stack unwinds.
                        fragmentTransaction.setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_right,
                                R.anim.enter_from_right,
                                R.anim.exit_to_right);

                        // Adding to the back stack lets Back pop this transaction, removing the
                        // fragment and uncovering the container's earlier content.
                        fragmentTransaction.addToBackStack(null);
                        // add, not replace, keeps any fragment already in fragment_container and
                        // places this one on top of it.
                        fragmentTransaction.add(R.id.fragment_container, fragment).commit();
                    }
                });

            }

        }catch (Exception e){
            // Errors are only printed. The row keeps whatever values were set before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card)
        CardView cardView;

        @BindView(R.id.clientname)
        TextView clientname;

        @BindView(R.id.address)
        TextView address;

        @BindView(R.id.keycode)
        TextView keycode;

        @BindView(R.id.keycodeheading)
        TextView keycodeheading;

        @BindView(R.id.timestart)
        TextView timestart;

        @BindView(R.id.timeend)
        TextView timeend;

        @BindView(R.id.double_call)
        ImageView double_call;

        @BindView(R.id.doubleup)
        TextView doubleup;

        @BindView(R.id.doubleupheading)
        TextView doubleupheading;

        @BindView(R.id.cross)
        ImageView cross;

        @BindView(R.id.map)
        ImageView map;

        @BindView(R.id.acccodeheading)
        TextView acccodeheading;

        @BindView(R.id.acccodeValue)
        TextView acccodeValue;

        @BindView(R.id.statusbg)
        RelativeLayout statusbg;

        @BindView(R.id.statusicon)
        ImageView statusicon;

        @BindView(R.id.punctual_flag)
        TextView punctual_flag;

        @BindView(R.id.medications)
        ImageView medications;

        @BindView(R.id.clientid)
        TextView clientid;

        @BindView(R.id.branch)
        TextView branch;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields once per holder through the
            // VisitAdapter$ViewHolder_ViewBinding class, and the fields are reused each time the
            // holder is rebound.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both arguments are unused. The method only gives the whole row a click listener that
         * does nothing, and onBindViewHolder calls it before setting the other views.
         */
        public void bind(final ResponseVisit.Data model, final VisitAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
