/*
 * Shows a care plan's medications as RecyclerView rows and writes each user action back into the
 * shared Medication objects while reporting it to an OnItemClickListener. onBindViewHolder fills a
 * row from its item, then attaches handlers to six method buttons, the tick box, the quantity
 * picker and the comment field. The button handlers and the tick box interlock, because ticking
 * the box fires its listener, which picks a default method. Comments are edited through the dialog
 * built in PopUpComments, whose Submit updates the view, the item and the listener together. When
 * the adapter is built as disabled, an overlay is shown and the row controls are disabled.
 */
package com.mivozo.assessment.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.utils.ElegantNumberPicker;

import java.util.List;

public class MedicationsAdapter extends RecyclerView.Adapter<MedicationsAdapter.ViewHolder> {

    private static final String TAG = "MedicationsAdapter";
    /**
     * Read only when building the comment dialog.
     */
    private Context context;
    /**
     * The caller's own list, not a copy. Handlers change its Medication objects in place, so the
     * caller sees method, quantity, selection and comment edits directly as well as through the
     * listener.
     */
    private List<ResponseGetCareplan.Medication> list;
    /**
     * Must be non-null, since every handler calls it without checking.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * When true, every bound row shows DisableView and has its inputs disabled. Nothing in this
     * class changes it after construction.
     */
    boolean greyOut = false;

    public MedicationsAdapter(Context context, List<ResponseGetCareplan.Medication> list, boolean disable, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.greyOut = disable;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medication, parent, false);
        ButterKnife.bind(this, v);
        return new ViewHolder(v);
    }

    // Resets all method buttons to the unselected background.
    private void setMethod(View view, ViewHolder holder) {
        // All six buttons share the medication_a_unselected drawable as their cleared state. Only
        // the selected drawables differ per method.
        holder.a.setBackgroundResource(R.drawable.medication_a_unselected);
        holder.na.setBackgroundResource(R.drawable.medication_a_unselected);
        holder.lo.setBackgroundResource(R.drawable.medication_a_unselected);
        holder.r.setBackgroundResource(R.drawable.medication_a_unselected);
        holder.nr.setBackgroundResource(R.drawable.medication_a_unselected);
        holder.o.setBackgroundResource(R.drawable.medication_a_unselected);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every handler created below captures this position and this item, so each handler acts
        // on the row it was bound for.
        ResponseGetCareplan.Medication item = list.get(position);

        if (greyOut) {
            holder.DisableView.setVisibility(View.VISIBLE);

            holder.tick.setEnabled(false);
            holder.commentValue.setEnabled(false);
            holder.qtyView.setEnabled(false);
            holder.a.setEnabled(false);
            holder.na.setEnabled(false);
            holder.o.setEnabled(false);
            holder.nr.setEnabled(false);
            holder.r.setEnabled(false);
            holder.lo.setEnabled(false);
            holder.rl_branch.setEnabled(false);

            // Besides the picker view itself, its add and subtract buttons are disabled directly.
            holder.qtyView.subtractBtn.setEnabled(false);
            holder.qtyView.addBtn.setEnabled(false);
        } else {
            holder.DisableView.setVisibility(View.GONE);
        }

        final String medicationText = item.getMedicationName();
        String medicationName = item.getMedicationCode();
        // Example: code "C1" and name "Syrup" give "C1 (Syrup)". An empty or null name leaves just
        // "C1".
        if (!TextUtils.isEmpty(medicationText))
            medicationName = medicationName + " (" + medicationText + ")";
        holder.name.setText(medicationName);
        // Set before this bind attaches its tick listener, so restoring the saved state doesn't
        // run this bind's handler.
        holder.tick.setChecked(item.isSelected());
        holder.method.setText(item.getMethod());
        holder.qtyView.setNumber("" + item.getQty());
        holder.commentValue.setText(item.getComment());
        holder.prn.setText(item.getMedicationIsPRN() ? " PRN: Yes" : "PRN: No");
        // Only a selected item highlights its stored method. A null method, or a code other than
        // the six cases, leaves the buttons untouched.
        if (item.isSelected()) {
            holder.commentValue.setText(item.getComment());
            if (item.getMethod() != null) {

                switch (item.getMethod()) {
                    case "A":
                        holder.a.setBackgroundResource(R.drawable.medication_a_selected);
                        break;
                    case "NA":
                        holder.na.setBackgroundResource(R.drawable.medication_na_selected);
                        break;
                    case "R":
                        holder.r.setBackgroundResource(R.drawable.medication_r_selected);
                        break;
                    case "LO":
                        holder.lo.setBackgroundResource(R.drawable.medication_lo_selected);
                        break;
                    case "NR":
                        holder.nr.setBackgroundResource(R.drawable.medication_nr_selected);
                        break;
                    case "O":
                        holder.o.setBackgroundResource(R.drawable.medication_o_selected);
                        break;
                }

            }

            holder.qtyView.setNumber("" + item.getQty());
        }


        // Each of the four history fields is hidden when empty. The whole block is hidden when
        // history is null, or when both carer name and time are empty, so a date or note alone
        // doesn't keep it visible.
        if (item.getMedicationHistory() != null) {
            if (!TextUtils.isEmpty(item.getMedicationHistory().getCarerName()))
                holder.history_carer.setText(item.getMedicationHistory().getCarerName());
            else holder.history_carer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getMedicationHistory().getDate()))
                holder.history_date.setText(item.getMedicationHistory().getDate());
            else holder.history_date.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getMedicationHistory().getTime()))
                holder.history_time.setText(item.getMedicationHistory().getTime());
            else holder.history_time.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getMedicationHistory().getNote()))
                holder.history_comments.setText(item.getMedicationHistory().getNote());
            else holder.history_comments.setVisibility(View.GONE);

            if (TextUtils.isEmpty(item.getMedicationHistory().getCarerName()) && TextUtils.isEmpty(item.getMedicationHistory().getTime()))
                holder.history_view.setVisibility(View.GONE);
        } else holder.history_view.setVisibility(View.GONE);

        // Each method button clears the others' highlight, ticks the row, highlights itself,
        // reports a long label to onMethodChange and stores a short code on the item. This one
        // stores "A", keeps the quantity and never prompts for a comment.
        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMethod(view, holder);
                holder.tick.setChecked(true);
                holder.a.setBackgroundResource(R.drawable.medication_a_selected);
                onItemClickListener.onItemClick(position, true);
                onItemClickListener.onMethodChange(position, "Administered");
                item.setMethod("A");
                item.setSelected(true);
            }
        });
        holder.na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMethod(view, holder);
                // If the row was unticked, this fires the tick listener, whose checked branch
                // reports "Administered" and stores "A". The calls below then report and store
                // this button's method, so the last onMethodChange call carries "Not Available".
                holder.tick.setChecked(true);
                // Not Available, Refusal, Left Out and Not Required zero the quantity, shown and
                // stored. Administered and Others leave it as it is.
                holder.qtyView.setNumber("0");
                item.setQty(0);
                onItemClickListener.onQtyChange(position, 0);
                // The dialog opens only when the item has no comment yet, whether null or empty.
                // An existing comment skips it.
                if (item.getComment() == null || item.getComment().equals(""))
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
                holder.na.setBackgroundResource(R.drawable.medication_na_selected);
                onItemClickListener.onItemClick(position, true);
                onItemClickListener.onMethodChange(position, "Not Available");
                item.setMethod("NA");
                item.setSelected(true);

            }
        });
        // Reports quantity 0 and "Refusal" and stores "R" before asking for a missing comment.
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setMethod(view, holder);
                holder.tick.setChecked(true);
                holder.qtyView.setNumber("0");
                item.setQty(0);
                onItemClickListener.onQtyChange(position, 0);
                onItemClickListener.onItemClick(position, true);
                holder.r.setBackgroundResource(R.drawable.medication_r_selected);
                onItemClickListener.onMethodChange(position, "Refusal");
                item.setMethod("R");
                item.setSelected(true);
                if (item.getComment() == null || item.getComment().equals(""))
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
            }
        });
        // Follows the same steps as the Refusal handler, with "Left Out" and code "LO".
        holder.lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMethod(view, holder);
                holder.tick.setChecked(true);
                holder.qtyView.setNumber("0");
                item.setQty(0);
                onItemClickListener.onQtyChange(position, 0);
                onItemClickListener.onItemClick(position, true);
                holder.lo.setBackgroundResource(R.drawable.medication_lo_selected);
                onItemClickListener.onMethodChange(position, "Left Out");
                item.setMethod("LO");
                item.setSelected(true);
                if (item.getComment() == null || item.getComment().equals(""))
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
            }
        });
        // Unlike the zeroing methods, this keeps the current quantity but still asks for a missing
        // comment.
        holder.o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMethod(view, holder);
                holder.tick.setChecked(true);
                onItemClickListener.onItemClick(position, true);
                holder.o.setBackgroundResource(R.drawable.medication_o_selected);
                onItemClickListener.onMethodChange(position, "Others");
                item.setMethod("O");
                item.setSelected(true);
                if (item.getComment() == null || item.getComment().equals(""))
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
            }
        });
        // Zeroes the quantity, reports "Not Required", stores "NR" and then asks for a missing
        // comment.
        holder.nr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setMethod(view, holder);
                holder.tick.setChecked(true);
                holder.qtyView.setNumber("0");
                item.setQty(0);
                onItemClickListener.onQtyChange(position, 0);
                onItemClickListener.onItemClick(position, true);
                holder.nr.setBackgroundResource(R.drawable.medication_nr_selected);
                onItemClickListener.onMethodChange(position, "Not Required");
                item.setMethod("NR");
                item.setSelected(true);
                if (item.getComment() == null || item.getComment().equals(""))
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
            }
        });

        // Example: a time of "09:00" shows "Time 09:00".
        holder.time.setText(String.format("Time %s", item.getMedicationTime()));

        if (!TextUtils.isEmpty(item.getMedicationDosage()))
            holder.dosage.setText(item.getMedicationDosage());
        else holder.dosage.setVisibility(View.GONE);

        // Shows getMedicationQuantity, which is separate from the getQty value that the picker
        // edits.
        holder.frequency.setText(String.format("Quantity: %s", item.getMedicationQuantity()));
        holder.commentValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopUpComments(position, holder, holder.commentValue.getText().toString());
            }
        });
        // Returning true consumes every touch, so the EditText's own touch handling, such as focus
        // and the soft keyboard, doesn't run. Lifting the finger opens the comment dialog instead.
        holder.commentValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PopUpComments(position, holder, holder.commentValue.getText().toString());
                }
                return true;
            }
        });
        // Unticking clears the method, quantity and comment on both the item and the views, then
        // reports 0, "" and "". Ticking defaults the method to "A" / "Administered", with no
        // quantity change and no comment prompt.
        holder.tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Exceptions from listener callbacks or view updates are printed and swallowed, so
                // the check change itself stands.
                try {
                    onItemClickListener.onItemClick(position, isChecked);
                    item.setSelected(isChecked);

                    if (!isChecked) {
                        setMethod(null, holder);
                        item.setMethod("");
                        item.setQty(0);
                        holder.qtyView.setNumber("0");
                        item.setComment("");
                        holder.commentValue.setText("");
                        onItemClickListener.onQtyChange(position, 0);
                        onItemClickListener.onCommentAdded(position, "");
                        onItemClickListener.onMethodChange(position, "");
                    } else {
                        setMethod(null, holder);
                        // The box is already checked here, and CompoundButton notifies only when
                        // the state changes, so this call fires no further callback.
                        holder.tick.setChecked(true);
                        holder.a.setBackgroundResource(R.drawable.medication_a_selected);
                        onItemClickListener.onItemClick(position, true);
                        onItemClickListener.onMethodChange(position, "Administered");
                        item.setMethod("A");
                        item.setSelected(true);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });
        holder.rl_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row frame toggles the tick through performClick, which runs the
                // check-change listener above.
                holder.tick.performClick();
            }
        });

        holder.qtyView.setOnValueChangeListener(new ElegantNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberPicker picker, int oldValue, int newValue) {
                // Methods that mean nothing was given keep the previous quantity.
                String method = item.getMethod();
                // Example: with method "NA", a tap from 0 to 1 puts the picker back to 0 and
                // nothing is reported. The match ignores case.
                if("lo".equalsIgnoreCase(method)||"na".equalsIgnoreCase(method)||"nr".equalsIgnoreCase(method)||"r".equalsIgnoreCase(method))
                {
                    holder.qtyView.setNumber(String.valueOf(oldValue));
                    return;
                }
                // Any other method reaches here, including "A", "O", an empty string or null,
                // since equalsIgnoreCase(null) is false.
                onItemClickListener.onQtyChange(position, newValue);
                item.setQty(newValue);
            }
        });
    }

    /**
     * Opens a text-input dialog prefilled with commentTxt. The input callback does nothing, so the
     * value is read only when Submit is pressed. Dismissing the dialog without Submit leaves the
     * comment unchanged.
     */
    private void PopUpComments(final int position, final ViewHolder holder, String commentTxt) {
        MaterialDialog.InputCallback mInputCallback = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {

            }
        };

        MaterialDialog.SingleButtonCallback mSingleButtonCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String data = dialog.getInputEditText().getText().toString();
                holder.commentValue.setText(data);
                // Writes through list.get(position) rather than a captured item, so position must
                // still index the same entry when Submit is pressed.
                list.get(position).setComment(data);
                onItemClickListener.onCommentAdded(position, data);
            }
        };

        new MaterialDialog.Builder(context)
                .title("Comments")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .positiveText("Submit")
                .onPositive(mSingleButtonCallback)
                .input("Please describe the details.", commentTxt, mInputCallback).show();

    }

    /**
     * The fields are package-private so that the binding class in the same package can assign and
     * clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tick)
        CheckBox tick;
        @BindView(R.id.qtyview)
        ElegantNumberPicker qtyView;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.dosage)
        TextView dosage;
        @BindView(R.id.frequency)
        TextView frequency;
        @BindView(R.id.method)
        TextView method;
        @BindView(R.id.rl_branch)
        FrameLayout rl_branch;
        @BindView(R.id.comments)
        ImageView comments;
        @BindView(R.id.commentValue)
        EditText commentValue;
        @BindView(R.id.a)
        TextView a;
        @BindView(R.id.na)
        TextView na;
        @BindView(R.id.lo)
        TextView lo;
        @BindView(R.id.r)
        TextView r;
        @BindView(R.id.nr)
        TextView nr;
        @BindView(R.id.o)
        TextView o;
        @BindView(R.id.prn)
        TextView prn;
        @BindView(R.id.DisableView)
        RelativeLayout DisableView;
        @BindView(R.id.history_view)
        LinearLayout history_view;
        @BindView(R.id.history_carer)
        TextView history_carer;
        @BindView(R.id.history_date)
        TextView history_date;
        @BindView(R.id.history_time)
        TextView history_time;
        @BindView(R.id.history_comments)
        TextView history_comments;

        public ViewHolder(View v) {
            super(v);
            // RecyclerView will not reuse this holder for another item, so the handlers and view
            // state set in onBindViewHolder stay with one row.
            setIsRecyclable(false);
            // Fills the @BindView fields through the MedicationsAdapter$ViewHolder_ViewBinding
            // constructor, which throws if any id is missing from the row layout.
            ButterKnife.bind(this, v);
        }

        public void bind(final ResponseGetCareplan.Medications item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @Override
    public int getItemCount() {

        // Gives one row per medication. The list must be non-null.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, and the base class returns 0.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The base class returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Reports row changes by position. onMethodChange receives long labels such as "Administered",
     * "Not Available", "Refusal", "Left Out", "Others" and "Not Required", or "" when a row is
     * unticked, while the item stores the short codes. One tap can call onItemClick and
     * onMethodChange more than once, through both the tick listener and the button handler.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, boolean selected);

        void onQtyChange(int pos, int qty);

        void onCommentAdded(int pos, String commentTxt);

        void onMethodChange(int pos, String method);
    }

}
