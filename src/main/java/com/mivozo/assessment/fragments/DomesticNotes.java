/*
 * Collects a visit's care note, money details (received, spent, change, given by, received by) and
 * camera photos of receipts, and sends them in one request for the visit the host EndVisit
 * activity is ending. The note can be typed or dictated through the system speech recognizer,
 * whose text onActivityResult appends to the editor. Photos are taken with ImagePicker, and each
 * image URI reaching onMessageEvent becomes both a thumbnail row and an entry in the receipts list
 * sent with the request. Typed text is copied into the activity's careNotes as it changes, and a
 * successful submit writes the note into the activity's care plan, saves that plan and leaves the
 * screen.
 */
package com.mivozo.assessment.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestReceipt;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventbusPickImage;
import com.mivozo.assessment.utils.CircleTransform;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import in.shrinathbhosale.preffy.Preffy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DomesticNotes extends Fragment {

    private ImageView mic;
    /**
     * Request code passed with the speech recognizer intent.
     */
    private static final int REQUEST_CODE_SPEECH_INPUT = 3;
    /**
     * Scratch buffer that holds the current note plus the latest recognised phrase before it is
     * written back to the editor.
     */
    private String strGetTextByGoogleAssistant = "";
    private EditText et_note;
    private MaterialButton btn_submit;
    private ProgressDialog mProgressDialog;
    private TextView takephoto;
    private LinearLayout hsView;
    EditText money_change,money_given,money_spent,money_receivedby,money_givenby;
    /**
     * Filled only on submit, when every input is copied into it just before it is sent.
     */
    RequestReceipt requestReceipt;
    /**
     * Receipt images in the order they were added; removing a thumbnail also removes its entry
     * here.
     */
    List<RequestReceipt.Receipts> receipts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_domshop_notes, container, false);
        takephoto = root.findViewById(R.id.takephoto);
        et_note = root.findViewById(R.id.careNotes);
        btn_submit = root.findViewById(R.id.btn_submit);
        mic = root.findViewById(R.id.mike);
        hsView = root.findViewById(R.id.hsView);
        money_change = root.findViewById(R.id.money_change);
        money_given = root.findViewById(R.id.money_rec);
        money_spent = root.findViewById(R.id.money_spent);
        money_givenby = root.findViewById(R.id.money_given_by);
        money_receivedby = root.findViewById(R.id.money_rec_by);
        requestReceipt = new RequestReceipt();
        // init() runs before the care plan note is applied below, so its text watcher sees that
        // setText: the submit button state is updated and the text is copied to the activity's
        // careNotes.
        init();
        // A note already stored in the first care plan entry replaces whatever init() took from
        // the activity's careNotes.
        if (((EndVisit) getActivity()).careplan.getData().get(0).getCarenotes() != null) {
            et_note.setText(((EndVisit) getActivity()).careplan.getData().get(0).getCarenotes());
        }

        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickImage();
            }
        });
        return root;
    }

    /**
     * Camera only, no gallery, with cropping, compression to at most 1024 KB and a size of at most
     * 720x720 pixels; this fragment takes images in through onMessageEvent, not through a return
     * value here.
     */
    protected void PickImage() {
        ImagePicker.Companion.with(getActivity())
                .cameraOnly()
                .crop()
                .compress(1024)
                .maxResultSize(720, 720)
                .start();
    }

    /**
     * Wires the mic and submit buttons, loads any earlier note, and keeps the submit button and
     * the activity's careNotes in step with the editor.
     */
    private void init() {

        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeTextByGoogleAssisstant();
            }
        });

        // This setText runs before the watcher is attached below, so it does not change the button
        // state.
        if (((EndVisit) getActivity()).careNotes != null) {
            et_note.setText(((EndVisit) getActivity()).careNotes);
        }

        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed length, so text made only of spaces gives 0 and greys the
                // button out.
                if (et_note.getText().toString().trim().length() > 0) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null)));
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit is copied to the activity, so the activity holds the latest text even if
            // the note is never submitted.
            @Override
            public void afterTextChanged(Editable s) {
                ((EndVisit) getActivity()).careNotes = et_note.getText().toString();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check rejects only completely empty text; text of spaces alone is already
                // stopped by the disabled button.
                if (TextUtils.isEmpty(et_note.getText()))
                    Toasty.error(getActivity(), "Please add some notes").show();
                else{
                    String visit_id = ((EndVisit)getActivity()).currentVisit.getVisitID();
                    // Money values are sent as the raw strings typed in, empty when left blank;
                    // nothing here parses or checks them.
                    String money_received = money_given.getText().toString();
                    String money_spend = money_spent.getText().toString();
                    String money_chang = money_change.getText().toString();
                    String money_given_name = money_givenby.getText().toString();
                    String  money_rec_by = money_receivedby.getText().toString();
                    String notes = et_note.getText().toString();
                    requestReceipt.setVisit_id(visit_id);
                    requestReceipt.setMoney_received(money_received);
                    requestReceipt.setMoney_spent(money_spend);
                    requestReceipt.setMoney_change(money_chang);
                    requestReceipt.setMoney_given_by(money_given_name);
                    requestReceipt.setMoney_received_by(money_rec_by);
                    requestReceipt.setReceipts(receipts);
                    requestReceipt.setNotes(notes);
                    // The request must be fully filled before this call, which serializes and
                    // sends it.
                    setReciptsData();
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the recognised speech to the existing note text
        if (resultCode == Activity.RESULT_OK) {
            // Only the first, best-ranked alternative is used. Example: note "Fed" and result
            // "lunch" give "Fed lunch"; an empty note gives " lunch" with a leading space.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            strGetTextByGoogleAssistant = et_note.getText().toString();
            strGetTextByGoogleAssistant = strGetTextByGoogleAssistant + " " + result.get(0);
            et_note.setText(strGetTextByGoogleAssistant);
            // Moves the cursor to the end so that further typing continues after the dictated
            // text.
            int pos = et_note.length();
            Editable etext = et_note.getText();
            Selection.setSelection(etext, pos);
        }
    }

    /**
     * Asks for free-form speech in the device's default locale. If no app handles speech
     * recognition, the exception is swallowed and the tap does nothing.
     */
    private void writeTextByGoogleAssisstant() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak something");
        try {
            startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The null check covers calls made before any submit has created the dialog.
     */
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Modal message box with a single OK button; back presses and outside taps do not close it.
     */
    protected void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Sends requestReceipt, blocks the screen with a spinner until a callback arrives, then
     * reports the outcome.
     */
    protected void setReciptsData() {
        try {
            Log.i("Recepts",new Gson().toJson(requestReceipt));
            final APIInterface apiInterface = APIClient.getRetrofitInstance(getActivity()).create(APIInterface.class);
            // The spinner cannot be cancelled, so submit cannot be tapped again until the answer.
            mProgressDialog = ProgressDialog.show(getActivity(), "Please wait...", "Processing");
            apiInterface.SetReciptsData(requestReceipt).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    // Only HTTP 200 with status true is a success. Any other answer shows an error
                    // and leaves the screen as it is.
                    if (response.code() == 200) {
                        if (response.body().getStatus()) {
                            hideDialog();
                            Toasty.success(getActivity(), "Financial details submitted successfully").show();
                            ((EndVisit) getActivity()).careplan.getData().get(0).setCarenotes(et_note.getText().toString());
                            // The whole care plan, now holding the submitted note, is saved as
                            // JSON under CLIENT_CAREPLAN before the back press leaves the screen.
                            Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
                            getActivity().onBackPressed();
                        } else {
                            Log.i("Error", "Error");
                            hideDialog();
                            Toasty.error(getActivity(), response.body().getMessage()).show();
                        }
                    } else {
                        hideDialog();
                        Toasty.error(getActivity(), "Failed please try again.").show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    hideDialog();
                    Toasty.error(getActivity(), "Failed please try again.").show();
                }
            });

        } catch (Exception e) {
            // This catch covers only building and enqueuing the call; the callbacks run later,
            // outside it.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it inflates and adds views; any exception while adding is
     * printed, not thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusPickImage event) {
        try {
            AddImageToList(event.uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a thumbnail row, records the image as a receipt and wires that row's remove button.
     * Names come from the list size at the moment of adding: the first image is "Recipt0" and the
     * second "Recipt1"; after the first is removed, the next one added is named "Recipt1" again.
     */
    private void AddImageToList(String url) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.layout_attachment, null);
        final ImageView image = v.findViewById(R.id.image);
        final ImageView removeImage = v.findViewById(R.id.removeImage);
        final RequestReceipt.Receipts receipt = new RequestReceipt.Receipts(url,"Recipt"+receipts.size());
        receipts.add(receipt);
        removeImage.setTag(receipts.size());
        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the receipt and its row together, so the list sent on submit matches the
                // visible thumbnails.
                receipts.remove(receipt);
                hsView.removeView(v);
            }
        });
        // Picasso loads the image asynchronously, so the row is added before the picture appears.
        Picasso.get().load(url).transform(new CircleTransform()).into(image);
        hsView.addView(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart until onDestroy, so events still arrive while the fragment is
        // stopped; the isRegistered check stops repeated onStart calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
