package com.mivozo.assessment.firebase;

import android.content.Context;
import android.util.Log;

import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventBusUpdateNotifications;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.shrinathbhosale.preffy.Preffy;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives push messages and tokens. Each message adds one to the stored notification count and
 * tells Home to redraw its badge.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The last token seen in this process, "" until one arrives.
     */
    private static String firebaseToken = "";

    public static String getFirebaseToken() {
        return firebaseToken;
    }

    @Override
    public void onNewToken(String token) {
        firebaseToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Preffy preffy = Preffy.getInstance(this);
        // A missing count reads as -1.
        int count = Math.max(preffy.getInt(Constants.NOTI_COUNT), 0);
        preffy.putInt(Constants.NOTI_COUNT, count + 1);
        EventBus.getDefault().post(new EventBusUpdateNotifications());
    }

    /**
     * Sends the token to the server for this carer. The answer is only logged.
     */
    public static void savePushNotificationToken(Context context, String token, String carerId) {
        firebaseToken = token;
        APIInterface apiInterface = APIClient.getRetrofitInstance(context).create(APIInterface.class);
        apiInterface.UpdateToken(carerId, token).enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                Log.i("mivozo", "UpdateToken: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                Log.i("mivozo", "UpdateToken failed: " + t.getMessage());
            }
        });
    }
}
