/*
 * Keeps one Sinch client alive for the logged-in user inside a bound service and turns incoming
 * calls into ringing screens. startClient runs when the service is created and again before each
 * outgoing call, and it builds a client only when a session exists and none is running. Screens
 * bind and use SinchServiceInterface, whose getters return null while there is no client. When a
 * call arrives, the caller's profile is fetched with Volley and the matching incoming screen
 * opens, with or without that profile.
 */
package br.beldabex;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.video.VideoController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

import classes.diversas.util.Config;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.Urls;

/**
 * Holds the Sinch client of the logged-in user ("lig_" + id_cadastro, the name the user cards
 * call) for the call screens, which reach it through BaseActivity. An incoming call opens
 * IncomingCallScreenVozActivity or IncomingCallScreenVideoActivity with the caller's nick and photo.
 */
public class SinchService extends Service {

    private static final String TAG = SinchService.class.getSimpleName();

    /**
     * One binder for the service's whole life, so every bind gets the same object.
     */
    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    private SinchClient mSinchClient;

    @Override
    public void onCreate() {
        super.onCreate();
        startClient();
    }

    @Override
    public void onDestroy() {
        stopClient();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    // Only a logged-in user has a client.
    private void startClient() {
        String id_cadastro = PreferencesUtil.recuperarPreference(this, "id_cadastro");
        if (!"logado".equals(PreferencesUtil.recuperarPreference(this, "teste")) || id_cadastro == null) {
            return;
        }
        // A running client is kept, so repeated calls from callUser cost nothing. A client that is
        // not started is terminated and replaced.
        if (mSinchClient != null && mSinchClient.isStarted()) {
            return;
        }
        stopClient();
        mSinchClient = Sinch.getSinchClientBuilder().context(getApplicationContext())
                .applicationKey(Config.APP_KEY)
                .applicationSecret(Config.APP_SECRET)
                .environmentHost(Config.ENVIRONMENT)
                .userId("lig_" + id_cadastro.trim())
                .build();
        mSinchClient.setSupportCalling(true);
        // Incoming calls reach SinchCallClientListener through this listener.
        mSinchClient.getCallClient().addCallClientListener(new SinchCallClientListener());
        mSinchClient.start();
    }

    private void stopClient() {
        if (mSinchClient != null) {
            mSinchClient.terminate();
            mSinchClient = null;
        }
    }

    public class SinchServiceInterface extends Binder {

        /**
         * Each outgoing call first tries to start the client, which covers a service created
         * before login. The result is null when there is still no session.
         */
        public Call callUser(String userId) {
            startClient();
            return mSinchClient == null ? null : mSinchClient.getCallClient().callUser(userId);
        }

        public Call callUserVideo(String userId) {
            startClient();
            return mSinchClient == null ? null : mSinchClient.getCallClient().callUserVideo(userId);
        }

        /**
         * Looks up a call by the CALL_ID that AbrirChamada passes to the incoming screens. With no
         * client it returns null.
         */
        public Call getCall(String callId) {
            return mSinchClient == null ? null : mSinchClient.getCallClient().getCall(callId);
        }

        public AudioController getAudioController() {
            return mSinchClient == null ? null : mSinchClient.getAudioController();
        }

        public VideoController getVideoController() {
            return mSinchClient == null ? null : mSinchClient.getVideoController();
        }

        /**
         * Lets a screen end the client. The next callUser or service start builds a new one if a
         * session exists.
         */
        public void stopClient() {
            SinchService.this.stopClient();
        }
    }

    private class SinchCallClientListener implements CallClientListener {

        // The caller's nick and photo come from the same script the missed-call notice reads.
        @Override
        public void onIncomingCall(CallClient callClient, final Call call) {
            // Keeps only the digits, so "lig_42" becomes "42", the id_cadastro the lookup script
            // is sent.
            final String id_destino = call.getRemoteUserId().replaceAll("[^0-9]", "");
            StringRequest postRequest = new StringRequest(Request.Method.POST, Urls.url_chamada_perdida,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String nick = "", link = "";
                            try {
                                JSONArray jArray = new JSONArray(response);
                                // When the array holds several rows, the last one wins. An empty
                                // array leaves both values empty.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    nick = jsonObject.getString("nick");
                                    link = jsonObject.getString("link_foto");
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Error parsing data " + e.toString());
                            }
                            // The call screen opens with whatever the reply gave: a parse error
                            // keeps the values read so far, and a failed request (below) opens it
                            // with no nick or photo.
                            AbrirChamada(call, nick, link);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AbrirChamada(call, "", "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_destino", id_destino);
                    return params;
                }
            };
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chamada");
        }
    }

    private void AbrirChamada(Call call, String nick, String link) {
        // A call with video offered opens the video screen, any other call the voice screen. Only
        // the call id travels; the screen then fetches the call through getCall.
        Intent intent = new Intent(this, call.getDetails().isVideoOffered()
                ? IncomingCallScreenVideoActivity.class : IncomingCallScreenVozActivity.class);
        intent.putExtra("CALL_ID", call.getCallId());
        intent.putExtra("nick", nick);
        intent.putExtra("link", link);
        // Required because the activity is started from a service, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
