/*
 * Runs the incoming voice call screen: it plays a ringtone, shows the caller's nickname and photo
 * from the intent extras, and lets the user answer, decline, or tap the photo to call stopVibrar
 * on the player. Once the call service connects, the call is looked up by its id and a listener is
 * attached; that listener closes the screen when the call ends. When the end cause is CANCELED, it
 * posts the caller's digits to a server and turns the returned nickname and photo link into a
 * missed-call notification. A banner ad is loaded alongside, falling back through up to three ad
 * views kept in static fields that each replace the previous one in one container.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import com.sinch.android.rtc.MissingPermissionException;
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

/**
 * Extends the base activity that supplies getSinchServiceInterface and the onServiceConnected hook
 * overridden below. Many fields are static, so ad views, the load flag and the last server result
 * are shared by every instance of this screen.
 */
public class IncomingCallScreenVozActivity extends BaseActivity {

    static final String TAG = IncomingCallScreenVozActivity.class.getSimpleName();
    /**
     * Id of the call to look up in the call service, read from the CALL_ID extra; every button and
     * the back key look the call up again by this id rather than keeping the Call object.
     */
    private String mCallId;
    /**
     * Photo address and nickname from the intent extras, shown on screen and forwarded unchanged
     * to the in-call screen on answer.
     */
    private String Link;
    private String Nick;
    /**
     * Replaced by a new player in each onCreate; static, so the last created screen's player is
     * the one any code holding this field reaches.
     */
    public static AudioPlayer mAudioPlayer;
    private Animation myAnim, myAnim2;
    private NotificationUtils notificationUtils;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RelativeLayout linear_anuncio;
    /**
     * True once any of the three banners has loaded; each failure callback checks it so a late
     * failure cannot replace a banner that already loaded.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Result of the missed-call lookup, unlike Link and Nick which come from the intent; these are
     * static and are only overwritten by a later lookup that parses with a nickname and photo
     * link.
     */
    private static JSONArray jArray;
    static String link, nick;
    /**
     * postRequest_dados holds the latest missed-call request.
     */
    static StringRequest postRequest, postRequest_dados;
    private TextView txt_nick;
    private ImageView img_destino;
    private ImageLoader imageLoader;
    private ImageButton answerButton;
    private ImageButton declineButton;

    /**
     * Both are set in onCreate; onDestroy clears activity only if it still points to this
     * instance, so a newer screen's reference survives an older screen being destroyed.
     */
    public static IncomingCallScreenVozActivity instance = null;
    public static AppCompatActivity activity = null;

    /**
     * The banner is rebuilt when the configuration changes, so a new ad view is sized for the new
     * configuration. The flag is reset here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cleared before the new load so the fallback chain below runs again if the fresh banner
        // fails.
        carregou_anuncio = false;
        if (adView_1 != null)
            adView_1.destroy();

        adView_1 = new AdView(IncomingCallScreenVozActivity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Removes whatever banner is in the container, including a destroyed one, so only the new
        // view is shown.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is built and reused by every fallback in the chain.
        AdRequest adRequest_1 = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // If a banner already loaded, the failure is only logged and no fallback view is
                // created.
                if (!carregou_anuncio) {

                    if (adView_1 != null)
                        adView_1.destroy();

                    adView_2 = new AdView(IncomingCallScreenVozActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    // In this chain the second view uses BANNER and the third SMART_BANNER; the
                    // chain in onCreate uses the opposite sizes.
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // Last fallback: if this one fails as well, nothing further is tried
                            // and the container keeps the failed third view.
                            if (!carregou_anuncio) {

                                if (adView_2 != null)
                                    adView_2.destroy();

                                adView_3 = new AdView(IncomingCallScreenVozActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest_1);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }
                    });

                    adView_2.loadAd(adRequest_1);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }
        });

        adView_1.loadAd(adRequest_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.incoming);

        // A banner left in the static field by an earlier instance is destroyed before the field
        // is pointed at the new one.
        if (adView_1 != null)
            adView_1.destroy();

        adView_1 = new AdView(IncomingCallScreenVozActivity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest_1 = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // Same fallback as on a configuration change: destroy the failed view, put a
                // second one in its place and load it with the same request.
                if (!carregou_anuncio) {

                    if (adView_1 != null)
                        adView_1.destroy();

                    adView_2 = new AdView(IncomingCallScreenVozActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // Third and final attempt, reusing the first ad unit; its failure is
                            // not handled further.
                            if (!carregou_anuncio) {

                                if (adView_2 != null)
                                    adView_2.destroy();

                                adView_3 = new AdView(IncomingCallScreenVozActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest_1);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }
                    });

                    adView_2.loadAd(adRequest_1);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }
        });

        adView_1.loadAd(adRequest_1);

        // Lifts all thread-policy restrictions for the main thread, so blocking work such as
        // network access there is not reported or blocked by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // instance and activity are cleared in onDestroy.
        instance = this;
        activity = this;
        // Reset after loadAd has been called; the flag only turns true through the listener when a
        // banner arrives.
        carregou_anuncio = false;

        // The spinner stays up until the photo load below completes, fails or is cancelled; each
        // of those callbacks hides it.
        showProgress();

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        img_destino = (ImageView) findViewById(R.id.imgFoto);
        txt_nick = (TextView) findViewById(R.id.txtNick_Destino);

        // The ringtone starts before the call service has connected, so onServiceConnected must
        // stop it itself when the call id turns out to be invalid.
        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        // The three extras keys read here are the same ones answerClicked writes for the in-call
        // screen.
        mCallId = getIntent().getStringExtra("CALL_ID");
        Link = getIntent().getStringExtra("link");
        Nick = getIntent().getStringExtra("nick");

        txt_nick.setText(Nick);

        imageLoader = ((CustomApplication) this.getApplication()).getImageLoader();

        // The image loader comes from the application object; a failed or cancelled load leaves
        // the ImageView as is but still removes the spinner.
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

        answerButton = (ImageButton) findViewById(R.id.answerButton);
        answerButton.setOnClickListener(mClickListener);

        declineButton = (ImageButton) findViewById(R.id.declineButton);
        declineButton.setOnClickListener(mClickListener);

        // Decline bounces with the custom interpolator; answer uses a separate animation without
        // it, so the click handler cancels each one on its own.
        myAnim = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call);

        // Use custom animation interpolator to achieve the bounce effect.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 30.0);
        myAnim.setInterpolator(interpolator);
        declineButton.startAnimation(myAnim);

        // Tapping the photo goes through the same click listener, where it only calls stopVibrar.
        img_destino.setOnClickListener(mClickListener);

        myAnim2 = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call_infinite);

        answerButton.startAnimation(myAnim2);
    }

    private void hideProgress() {
        // Looks the bar up on each call instead of caching it; the layout must contain
        // progressIndicator or this throws.
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressIndicator);
        progress.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressIndicator);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each banner is resumed in its own try, so an exception from one does not stop the others
        // from resuming; exceptions are dropped silently.
        try {
            if (adView_1 != null)
                adView_1.resume();
        } catch (Exception e) {

        }

        try {
            if (adView_2 != null)
                adView_2.resume();
        } catch (Exception e) {

        }

        try {
            if (adView_3 != null)
                adView_3.resume();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        // Banners are paused in onStop rather than onPause, so they keep running while the screen
        // is only partly hidden.
        super.onStop();

        try {
            if (adView_1 != null)
                adView_1.pause();
        } catch (Exception e) {

        }

        try {
            if (adView_2 != null)
                adView_2.pause();
        } catch (Exception e) {

        }

        try {
            if (adView_3 != null)
                adView_3.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {

        // Cancels queued requests tagged Volley_Incoming.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Incoming");

        // Destroy errors, including OutOfMemoryError, are swallowed so that the static references
        // are still cleared and super.onDestroy still runs.
        try {
            if (adView_1 != null)
                adView_1.destroy();
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_2 != null)
                adView_2.destroy();
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_3 != null)
                adView_3.destroy();
        } catch (Exception | OutOfMemoryError e) {

        }

        instance = null;
        if (activity == this)
            activity = null;

        // Both lines only request a collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onServiceConnected() {

        // Runs once the call service is bound; the listener attached here is what closes the
        // screen when the caller hangs up.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.addCallListener(new SinchCallListener());
        } else {
            // An id the service does not know means there is no call to ring for, so the ringtone
            // is stopped before closing.
            Log.e(TAG, "Started with invalid callId, aborting");
            mAudioPlayer.stopRingtone();
            finish();
        }
    }

    private void answerClicked() {

        // The ringtone stops before the answer attempt, so it stays silent even when answering
        // fails for lack of a permission.
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {

            try {

                // answer throws MissingPermissionException when a runtime permission is missing;
                // the catch asks for the permission the exception names, with request code 0, and
                // this screen stays open for a second tap.
                call.answer();

                // This screen is not finished here; it stays below the in-call screen until the
                // call listener finishes it.
                Intent intent = new Intent(this, CallScreenVozActivity.class);
                intent.putExtra("CALL_ID", mCallId);
                intent.putExtra("nick", Nick);
                intent.putExtra("link", Link);
                startActivity(intent);

            } catch (MissingPermissionException e) {
                ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
            }

        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked and the request code is ignored; a grant only shows a
        // toast and the user must tap answer again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You may now answer the call", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "This application needs permission to use your microphone to function properly.", Toast.LENGTH_LONG).show();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each button's animation is stopped and rewound before its action runs so it no
            // longer plays while the call is handled.
            switch (v.getId()) {
                case R.id.declineButton:
                    declineButton.clearAnimation();
                    myAnim.cancel();
                    myAnim.reset();
                    declineClicked();
                    break;
                case R.id.answerButton:
                    answerButton.clearAnimation();
                    myAnim2.cancel();
                    myAnim2.reset();
                    answerClicked();
                    break;
                case R.id.imgFoto:
                    // Only the player is touched; the call itself and the screen are left as they
                    // are.
                    mAudioPlayer.stopVibrar();
                    break;
            }
        }
    };

    private void declineClicked() {
        // Declining works whether or not the call is still known: a missing call is skipped and
        // the screen still closes.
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
            // The end cause is compared by its string form, so only a cause whose name is exactly
            // CANCELED triggers the missed-call lookup; any other cause just stops the ringtone
            // and closes the screen.
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended, cause: " + cause.toString());
            mAudioPlayer.stopRingtone();
            // finish() is called before the lookup. The lookup does not depend on this instance's
            // views; it receives the application context.
            IncomingCallScreenVozActivity.this.finish();
            if (cause.toString().equals("CANCELED")) {
                Log.e("onCallEnded", "CANCELED");
                BuscarDadosChamadaPerdida(getApplicationContext(), call.getRemoteUserId());
            }
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
        }

        /**
         * Left empty, so this listener never sends a push for the call.
         */
        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }

    public void BuscarDadosChamadaPerdida(Context context, String id_de) {

        // Keeps only digits of the remote user id, e.g. "user-42" becomes "42"; an id with no
        // digits yields an empty string.
        final String id_destino = id_de.replaceAll("[^0-9]", "");

        // POSTs the digits as the form field id_destino, supplied through getParams below, and on
        // success shows at most one notification.
        postRequest_dados = new StringRequest(Request.Method.POST, "https://calls.example/app/url_chamada_perdida_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The body must be a JSON array. On a parse error the error is logged
                            // and no notification is shown.
                            jArray = new JSONArray(response);

                            // An empty array returns before any notification, leaving nick and
                            // link as the previous lookup set them.
                            if (jArray.length() == 0) {
                                return;
                            } else {

                                // Every element overwrites nick and link, so with several elements
                                // the last one's values are used; a missing key throws
                                // JSONException, which the catch logs.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    nick = jsonObject.getString("nick");
                                    link = jsonObject.getString("link_foto");
                                }

                            }

                        } catch (JSONException e) {
                            // JSON error
                            Log.e("l_erro_chamada_perdida", "Error parsing data " + e.toString());
                            return;
                        }

                        final String mensagem = context.getString(R.string.chamada_voz_perdida);

                        // A non-null nick from this or any earlier lookup leads to the
                        // notification; any exception it throws, such as a bad number, is dropped.
                        if (nick != null) {

                            try {
                                showNotificationChamada_Perdida(context, nick, mensagem, link, id_destino);
                            } catch (Exception e) {

                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged; no notification is shown.
                Log.e("BuscarDadosPerdida", "7");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_destino", id_destino);

                return params;
            }
        };

        // The request has its own tag, so the cancel in onDestroy does not drop it after the
        // screen has finished.
        CustomApplication.getInstance().addToRequestQueue(postRequest_dados, "Volley_Chamada_Perdida");
    }

    public void showNotificationChamada_Perdida(Context context, String nick, String mensagem, String link, String id_destino) {
        notificationUtils = new NotificationUtils(context);
        // Integer.valueOf turns the digit string into the number passed on, e.g. "007" gives 7; an
        // empty string or more digits than an int holds throws NumberFormatException, which the
        // caller's catch absorbs.
        notificationUtils.Notificacao_Chamada_Perdida(nick, mensagem, link, Integer.valueOf(id_destino));
    }

    @Override
    public void onBackPressed() {

        // Back acts like decline: super is not called, and the call is hung up before the screen
        // closes.
        mAudioPlayer.stopRingtone();

        Call call = getSinchServiceInterface().getCall(mCallId);

        if (call != null) {
            call.hangup();
        }

        finish();
    }
}
