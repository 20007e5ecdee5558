/*
 * Shows an incoming video-call screen that plays a ringtone, shows the caller's nick and photo
 * from the intent extras, and lets the user answer, decline or stop vibration. Once the service
 * connects, the call is looked up by its id and a listener is attached. Answering hands the call
 * id, nick and link to CallScreenVideoActivity, while declining or pressing back hangs up. When
 * the call ends with cause CANCELED, the caller's numeric id is posted to a server and the reply
 * is turned into a missed-call notification. A banner chain of up to three ad views runs in
 * onCreate and onConfigurationChanged, and the ad views, their container, the audio player and the
 * instance references are static, so they are shared across instances.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import classes.diversas.util.AudioPlayer;
import classes.diversas.util.MyBounceInterpolator;
import classes.diversas.util.NotificationUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomingCallScreenVideoActivity extends BaseActivity {

    /**
     * Used as the log tag for call events in onServiceConnected and SinchCallListener.
     */
    static final String TAG = IncomingCallScreenVideoActivity.class.getSimpleName();

    private ImageButton answerButton,declineButton;
    private String mCallId, Nick, Link;
    /**
     * Set in onCreate and handed as the Context to BuscarDadosChamadaPerdida from onCallEnded;
     * unlike instance, onDestroy does not reset it.
     */
    public static AppCompatActivity activity;
    private ImageView img_destino;
    private TextView txt_nick;
    /**
     * Created and started in onCreate; stopRingtone is called in onServiceConnected when no call
     * is found, and in answerClicked, declineClicked, onBackPressed and onCallEnded.
     */
    public static AudioPlayer mAudioPlayer;
    private ImageLoader imageLoader;
    private Animation myAnim, myAnim2;
    private static RelativeLayout linear_anuncio;
    /**
     * Points at the current screen between onCreate and onDestroy, which sets it back to null.
     */
    public static IncomingCallScreenVideoActivity instance;
    /**
     * One field per stage of the banner fallback chain; because they are static, onResume, onStop
     * and onDestroy act on whatever views the chain has created so far.
     */
    private static AdView adView_1,adView_2,adView_3;
    /**
     * Becomes true once any stage loads a banner; each failure listener checks it, so a banner
     * that already loaded is never swapped out.
     */
    private static Boolean carregou_anuncio = false;
    private NotificationUtils notificationUtils;
    /**
     * Static parse state written by BuscarDadosChamadaPerdida's response handler; nick and link
     * keep their values between responses.
     */
    private static JSONArray jArray;
    static StringRequest postRequest, postRequest_dados;
    static String nick, link;

    /**
     * Rebuilds the whole banner chain for the new configuration. carregou_anuncio is reset
     * here, so a failure here falls back as it does in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cleared so the fallback listeners below treat the rebuilt chain as not yet loaded.
        carregou_anuncio = false;
        // Any earlier first-stage view is destroyed before the field is replaced, and
        // removeAllViews below detaches whichever banner the container was showing.
        if (adView_1!=null){ adView_1.destroy(); }
        adView_1 = new AdView(IncomingCallScreenVideoActivity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // A single request object is reused by all three stages of this chain.
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only while no stage has loaded; a late failure after a successful
                // load leaves the shown banner in place.
                if (carregou_anuncio == false) {
                    if (adView_1 != null) { adView_1.destroy();}
                    adView_2 = new AdView(IncomingCallScreenVideoActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    // Sizes in this chain are SMART_BANNER, BANNER, SMART_BANNER; onCreate's chain
                    // uses SMART_BANNER, SMART_BANNER, BANNER.
                    adView_2.setAdSize(AdSize.BANNER);
                    // The container is looked up again and cleared, so only the new stage's view
                    // stays attached.
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (carregou_anuncio == false) {
                                if (adView_2!=null) { adView_2.destroy(); }

                                // The last stage gets no listener, so its failure ends the chain
                                // and its success does not set carregou_anuncio.
                                adView_3 = new AdView(IncomingCallScreenVideoActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        // The load starts only after the listener is attached, so every callback from this view
        // reaches it.
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.incoming_video);

        // adView_1 is static and may still hold the view of a previous instance, so that view is
        // destroyed before a new one is assigned.
        if (adView_1!=null){adView_1.destroy(); }
        adView_1 = new AdView(IncomingCallScreenVideoActivity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // The same fallback rule as in onConfigurationChanged: move on only if no stage
                // has loaded yet.
                if (carregou_anuncio == false) {
                    if (adView_1!=null) {adView_1.destroy(); }

                    adView_2 = new AdView(IncomingCallScreenVideoActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (carregou_anuncio == false) {
                                if (adView_2!=null) { adView_2.destroy(); }

                                // Final stage, with no listener; whether it loads or not, the
                                // chain stops here.
                                adView_3 = new AdView(IncomingCallScreenVideoActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        // Starts the chain; the remaining setup below runs without waiting for the ad.
        adView_1.loadAd(adRequest);

        // On SDK levels above GINGERBREAD, the main thread's StrictMode policy is replaced with
        // one that permits all operations.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        instance = this;
        activity = this;
        // The flag is cleared again after the chain has started; the failure listeners read it to
        // decide whether to swap banners.
        carregou_anuncio = false;
        // The progress bar stays visible until the photo load fails, completes or is cancelled;
        // each of those three callbacks calls hideProgress.
        showProgress();
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        img_destino = (ImageView) findViewById(R.id.imgFoto);
        txt_nick = (TextView) findViewById(R.id.txtNick_Destino);
        // The ringtone starts as soon as the screen opens and is stopped on each path that leaves
        // the call screen.
        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        // These three extras are read here and forwarded under the same keys to
        // CallScreenVideoActivity in answerClicked.
        mCallId = getIntent().getStringExtra("CALL_ID");
        Link = getIntent().getStringExtra("link");
        Nick = getIntent().getStringExtra("nick");
        txt_nick.setText(Nick);

        imageLoader = ((CustomApplication) this.getApplication()).getImageLoader();
        // Loads the caller's photo from Link into img_destino; onLoadingStarted does nothing, and
        // the other three outcomes hide the progress bar.
        imageLoader.displayImage(Link, img_destino, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
               hideProgress();
            }
        });

        // Botão Aceitar
        answerButton = (ImageButton) findViewById(R.id.answerButton);
        // All three clickable views share mClickListener, which dispatches on the view id.
        answerButton.setOnClickListener(mClickListener);

        // Botão Recusar
        declineButton = (ImageButton) findViewById(R.id.declineButton);
        declineButton.setOnClickListener(mClickListener);
        img_destino.setOnClickListener(mClickListener);

        // Animação bolinha vermelha
        myAnim = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call);
        // Use bounce interpolator with amplitude 0.2 and frequency 30
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 30);
        // The bounce interpolator is applied only to the decline animation; the answer animation
        // runs with what its resource defines.
        myAnim.setInterpolator(interpolator);
        declineButton.startAnimation(myAnim);

        // Animação bolinha verde
        myAnim2 = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call_infinite);
        answerButton.startAnimation(myAnim2);
    }

    /**
     * The bar is looked up on each call, and INVISIBLE hides it while keeping its layout space.
     */
    private void hideProgress() {
        ProgressBar progressBar =
                (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        ProgressBar progressBar =
                (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each view is resumed inside its own try, so an exception from one does not skip the
        // others; exceptions are dropped silently.
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception e) {
        }

        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception e) {
        }

        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the ad views in the same independent try blocks used by onResume.
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception e) {
        }

        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception e) {
        }

        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request still queued under this screen's tag.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Incoming");

        // Catching RuntimeException and OutOfMemoryError for each view lets onDestroy always go on
        // to clear instance and call super.onDestroy.
        try {
            if (adView_1!=null) { adView_1.destroy();}
        }catch (RuntimeException rEx) {
        } catch (OutOfMemoryError e) {
        }

        try {
            if (adView_2!=null) { adView_2.destroy();}
        }catch (RuntimeException rEx) {
        } catch (OutOfMemoryError e) {
        }

        try {
            if (adView_3!=null) { adView_3.destroy();}
        }catch (RuntimeException rEx) {
        } catch (OutOfMemoryError e) {
        }

        // Only instance is cleared; activity and the static ad views keep their references.
        instance = null;

        // Requests garbage collection twice, through System and through Runtime, before handing
        // over to the superclass.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onServiceConnected() {
        // Called once the service is bound, the first point where the call can be looked up by
        // mCallId; a missing call stops the ringtone and closes the screen.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            // From here, the end of the call drives this screen through
            // SinchCallListener.onCallEnded, which finishes it.
            call.addCallListener(new SinchCallListener());
        } else {
            Log.e(TAG, "Started with invalid callId, aborting");
            mAudioPlayer.stopRingtone();
            finish();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id) {
                case R.id.answerButton:
                    // Before the action runs, the pulsing animation is cleared from the button,
                    // then cancelled and reset.
                    answerButton.clearAnimation();
                    myAnim2.cancel();
                    myAnim2.reset();
                    answerClicked();
                    break;
                    case R.id.declineButton:
                    declineButton.clearAnimation();
                        myAnim.cancel();
                        myAnim.reset();
                    declineClicked();
                    break;
                case R.id.imgFoto:
                    // Only calls stopVibrar; the call is neither answered nor declined, and the
                    // screen stays open.
                    mAudioPlayer.stopVibrar();
                    break;
            }
        }
    };

    /**
     * Answers the call and opens the in-call screen with the same id, nick and link; this screen
     * is not finished here, so it closes when the call listener's onCallEnded runs or when it is
     * destroyed.
     */
    private void answerClicked() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.answer();
            Intent intent = new Intent(this, CallScreenVideoActivity.class);
            intent.putExtra("CALL_ID", mCallId);
            intent.putExtra("nick", Nick);
            intent.putExtra("link", Link);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Hangs up if the call still exists; the screen finishes either way.
     */
    private void declineClicked() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    /**
     * Back acts like decline and does not call super.onBackPressed, so leaving the screen always
     * hangs up a call that still exists.
     */
    @Override
    public void onBackPressed() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            // The end cause is read from the call details and drives the missed-call branch below.
            CallEndCause cause = call.getDetails().getEndCause();
            Log.e(TAG, "Call ended, cause: " + cause.toString());
            mAudioPlayer.stopRingtone();
            // The screen finishes before the missed-call lookup starts; the lookup uses the static
            // activity as its Context and an application-wide request queue.
            finish();

            // Only an end cause whose string is CANCELED triggers the lookup; any other cause just
            // closes the screen.
            if (cause.toString().equals("CANCELED")) {
                Log.e("onCallEnded", "CANCELED");
                //----------------------- Buscar Dados e Mostrar notificação de chamada perdida------------------//
                BuscarDadosChamadaPerdida(activity, call.getRemoteUserId());
            }
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.e(TAG, "Call established");
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.e(TAG, "Call progressing");
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }
    }

    //--------------------- Buscar Dados e Mostrar notificação de chamada perdida----------------------//
    public void BuscarDadosChamadaPerdida(final Context context, String dados){
        // Keeps only the digits of the remote user id, so "user_42" becomes "42"; the same string
        // is sent to the server and later parsed with Integer.valueOf.
        final String id_destino = dados.replaceAll("[^0-9]","");
        // Sends a POST whose form parameters come from getParams below; the response handler runs
        // once the queue delivers the reply.
        postRequest_dados = new StringRequest(Request.Method.POST, "https://api.example/app/url_chamada_perdida_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array; an empty array returns without any
                            // notification.
                            jArray = new JSONArray(response);
                            if (jArray.length()==0){ return; }
                            // Each element overwrites nick and link, so with several elements the
                            // last one wins.
                            for (int ii = 0; ii < jArray.length(); ii++) {
                                JSONObject json_data = jArray.getJSONObject(ii);
                                // getString throws JSONException when a key is missing, which logs
                                // the error and returns before the notification.
                                nick =  json_data.getString("nick");
                                link = json_data.getString("link_foto");
                            }
                        } catch (JSONException e) {
                            Log.e("l_erro_chamada_perdida", "Error parsing data " + e.toString());
                            return;
                        }
                        String texto_  = context.getString(R.string.chamada_video_perdida);
                        // nick and link are static. A parse error returns before this point, so
                        // no notification is shown with values left by an earlier response.
                        if (nick!=null) {
                            try {
                                // Any exception while building or showing the notification is
                                // dropped, which includes a NumberFormatException from parsing
                                // id_destino.
                                showNotificationChamada_Perdida(context, nick, texto_, link, id_destino);
                            } catch (Exception ex) { }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, and no notification is shown.
                Log.e("BuscarDadosPerdida", "7");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends one form parameter, id_destino, holding the digits-only id.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_destino",id_destino);
                return params;
            }
        };
        // This request has its own tag, so onDestroy of the closed screen does not cancel it.
        CustomApplication.getInstance().addToRequestQueue(postRequest_dados,"Volley_Chamada_Perdida");
    }

    /**
     * Creates a new NotificationUtils for each call and passes id parsed with Integer.valueOf; an
     * id too long for an int throws NumberFormatException, which the caller in onResponse catches.
     */
    public void showNotificationChamada_Perdida(Context context, String title, String message, String imageUrl, String id) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.Notificacao_Chamada_Perdida(title, message, imageUrl,Integer.valueOf(id));
    }
}
