/*
 * Shows the person to be voice-called, with the nick and photo taken from intent extras, and asks
 * a server by POST whether this call is allowed. Depending on the reply, it reveals either the
 * call button or the blocked notice. Tapping the call button asks the Sinch service interface for
 * a call and opens CallScreenVozActivity with the call id. Alongside, up to three banner views
 * take turns in the linerAnuncio container, each created only when the one before fails and no
 * banner has loaded, and an interstitial is shown as soon as it loads. Banner views, ids and flags
 * are static, so they are shared between instances of this screen; `instance` marks the live
 * screen, and the network callbacks check it before touching the UI.
 */
package br.beldabex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

import androidx.core.app.ActivityCompat;

import classes.diversas.util.MyBounceInterpolator;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sinch.android.rtc.calling.Call;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCallVozActivity extends BaseActivity {

    /**
     * Set to the running screen in onCreate and set to null in onDestroy. The request callbacks
     * and verificaBloqueio test it for null before they touch views or queue work.
     */
    public static PlaceCallVozActivity instance = null;

    private ImageLoader imageLoader;

    private TextView txt_nick;
    private ImageButton mCallButton;
    private String Link;
    private String Nick;
    private ImageView img_destino, img_bloqueado;
    private TextView txt_bloqueado;

    /**
     * These are static, so they outlive a single activity object; onCreate and
     * onConfigurationChanged destroy any adView_1 left over before they build a new one.
     */
    private static RelativeLayout linear_anuncio;
    private static com.google.android.gms.ads.AdView adView_1, adView_2, adView_3;
    private static com.google.android.gms.ads.InterstitialAd interstitial;

    /**
     * Becomes true once any banner in the chain reports onAdLoaded. The failure handlers build the
     * next fallback view only while it is still false. onCreate resets it to false, but
     * onConfigurationChanged does not.
     */
    private static Boolean carregou_anuncio = false;

    /**
     * Raw destination extra, passed unchanged to the call screen, whereas id_destino is the
     * digits-only copy read back from preferences and sent to the server.
     */
    private static String call_destino;
    private Animation myAnim;
    private String Fcm;

    private static String id_destino;
    private static String id_cadastro;
    /**
     * Holds the last request built by verificaBloqueio; onDestroy cancels it through its tag
     * rather than through this field.
     */
    static StringRequest postRequest;

    /**
     * Nothing is done when the service binds. The call button becomes visible only through the
     * server reply handled in verificaBloqueio.
     */
    @Override
    public void onServiceConnected() {
    }

    /**
     * Rebuilds the banner chain from its first view after a configuration change. carregou_anuncio
     * is not reset here, so if a banner already loaded earlier, a failure of the new adView_1 ends
     * the chain without any fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView_1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Clearing the container first keeps only the current banner in it, so a failed view never
        // stays beside its replacement.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // A single request object is built once and reused by all three views in the chain.
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView_1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // The fallback is built only if no banner has loaded yet. The failed view is
                // destroyed before adView_2 takes its place in the container.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
                    adView_2.setAdUnitId("YOUR_FALLBACK_BANNER_AD_UNIT_ID");
                    adView_2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // The third view has no listener, so its failure ends the chain.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                adView_3.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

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

        // The listener is attached before loading starts, so the first load result goes to it.
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placecall);

        // The static adView_1 may still belong to an earlier instance of this screen; it is
        // destroyed before a view bound to this activity replaces it.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView_1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView_1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
                    adView_2.setAdUnitId("YOUR_FALLBACK_BANNER_AD_UNIT_ID");
                    adView_2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new com.google.android.gms.ads.AdView(PlaceCallVozActivity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                adView_3.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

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

        adView_1.loadAd(adRequest);

        // This turns off every thread-policy check for the calling thread, so blocking disk or
        // network work done on it is not reported by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        instance = this;
        // The spinner stays visible until verificaBloqueio gets either a response or an error, and
        // both handlers hide it.
        showProgress();//Mostra o progress
        // This reset runs before any ad callback can arrive, because those callbacks are delivered
        // later on this same main thread.
        carregou_anuncio = false;
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        img_destino = (ImageView) findViewById(R.id.imgFoto);
        txt_nick = (TextView) findViewById(R.id.txtNick_Destino);
        txt_bloqueado = (TextView) findViewById(R.id.textBloqueado);
        img_bloqueado = (ImageView) findViewById(R.id.imgBloqueado);

        // The four extras are read without defaults, so each is null when the caller does not
        // supply it.
        call_destino = getIntent().getStringExtra("id_destino");
        Link = getIntent().getStringExtra("link");
        Nick = getIntent().getStringExtra("nick");
        Fcm = getIntent().getStringExtra("fcm");

        txt_nick.setText(Nick);

        // The image loader comes from the application object. Every listener callback is empty, so
        // a failed load simply leaves img_destino as the layout set it.
        imageLoader = ((CustomApplication) getApplication()).getImageLoader();

        imageLoader.displayImage(Link, img_destino, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The button's visibility starts as the layout defines it, and onResponse makes it visible
        // only when the server answers "ok".
        mCallButton = (ImageButton)findViewById(R.id.callButton);

        mCallButton.setOnClickListener(buttonClickListener);

        myAnim = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 30);

        myAnim.setInterpolator(interpolator);
        // The bounce animation keeps running until callButtonClicked clears and resets it on the
        // first tap.
        mCallButton.startAnimation(myAnim);

        // Only a non-blank extra overwrites the stored id. With a null or blank extra, the id
        // saved by an earlier launch is used. For example, the extra " 42 " is stored as "42".
        if(call_destino != null){
            if(call_destino.trim().length() > 0){
                PreferencesUtil.gravarPreference(this, "id_destino", call_destino.trim());
            }
        }

        id_destino = PreferencesUtil.recuperarPreference(this, "id_destino");
        id_cadastro = PreferencesUtil.recuperarPreference(this, "id_cadastro");

        // Keeps only the digits for the server request; for example, "ab12c3" becomes "123".
        String REGEX = "[^0-9]";
        id_destino = id_destino.replaceAll(REGEX, "");

        verificaBloqueio();
        adsense();
    }

    /**
     * The progress bar is looked up on every call instead of being cached, so both helpers depend
     * only on the layout set in onCreate.
     */
    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Each banner is resumed inside its own try block, so an exception from one view does not stop
     * the others from resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();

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

    /**
     * Only the first banner is paused here, while onResume resumes all three.
     */
    @Override
    protected void onStop() {
        super.onStop();
        adView_1.pause();
    }

    @Override
    public void onDestroy() {

        // This tag matches the one verificaBloqueio uses when it queues its POST, so a reply still
        // in flight is dropped after the screen closes.
        final String TAG_REQUEST = "Volley_Chamada";
        CustomApplication.getInstance().cancelPendingRequests(TAG_REQUEST);

        // adView_1 is always destroyed here; when this screen is still the current instance, the
        // fallback banners are destroyed too and the static view and ad fields are cleared.
        adView_1.destroy();
        if (instance == this) {
            if (adView_2 != null) {
                adView_2.destroy();
            }
            if (adView_3 != null) {
                adView_3.destroy();
            }
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            interstitial = null;
            linear_anuncio = null;
        }
        // The field is cleared even when another instance has already replaced it, so any pending
        // callback that checks it will skip its UI work.
        instance = null;
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Stops the Sinch client, when the service interface is available, and then closes this
     * screen. It is used when callUser returns no call.
     */
    private void stopButtonClicked() {
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().stopClient();
        }
        finish();
    }

    /**
     * The callee is read again from preferences, not from the digits-only field, so the id is the
     * trimmed stored value.
     */
    private void callButtonClicked() {

        mCallButton.clearAnimation();
        myAnim.cancel();
        myAnim.reset();

        String userName = PreferencesUtil.recuperarPreference(PlaceCallVozActivity.this, "id_destino");

        // An empty stored id stops here with a toast, and no Sinch call is attempted.
        if (userName.isEmpty()) {
            Toast.makeText(this, "Please enter a user to call", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // The service interface is used here without a null check, unlike in
            // stopButtonClicked.
            Call call = getSinchServiceInterface().callUser(userName);

            if(call == null){
                Toast.makeText(PlaceCallVozActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                stopButtonClicked();
                return;
            }

            String callId = call.getCallId();

            Intent callScreen = new Intent(this, CallScreenVozActivity.class);
            callScreen.putExtra("CALL_ID", callId);
            callScreen.putExtra("nick", Nick);
            callScreen.putExtra("link", Link);
            // The call screen receives the raw extra call_destino, which can be null when the id
            // came only from preferences.
            callScreen.putExtra("id_destino", call_destino);

            startActivity(callScreen);
        } catch (com.sinch.android.rtc.MissingPermissionException e) {
            // Requests the single permission the Sinch SDK names, with request code 0. The call is
            // not retried, so the user must tap again once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
        }
    }

    /**
     * Only the first result is checked and the request code is ignored, so any permission outcome
     * leads to one of these two toasts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You may now place a call", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "This application needs permission to use your microphone to function properly.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes clicks by view id; only callButton has a case, so clicks from any other view do
     * nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.callButton:
                    callButtonClicked();
                    break;
            }
        }
    };

    /**
     * Sends a form POST and reads the JSON field "resposta". "ok" shows the call button, and
     * "bloqueado" shows the blocked text and image. A different value, a missing key or a body
     * that is not JSON shows the server error toast. For example, {"resposta":"bloqueado"} reveals
     * the two blocked views, and the call button stays as the layout left it.
     */
    private void verificaBloqueio() {
        postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/url_ligacao_voz_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The spinner is hidden before the instance check, unlike in the error
                        // path, which hides it only while the screen is live.
                        hideProgress();//Esconde o progress

                        if (instance != null) {
                            String str = null;

                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);

                                str = json.getString("resposta");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The server value is trimmed before comparing, so " ok " also counts
                            // as allowed.
                            if (str != null && "ok".trim().equals(str.trim())) {

                                try {
                                    mCallButton.setVisibility(View.VISIBLE);
                                } catch (Exception e) {

                                }

                            } else if (str != null && "bloqueado".trim().equals(str.trim())) {

                                try {
                                    txt_bloqueado.setVisibility(View.VISIBLE);
                                    img_bloqueado.setVisibility(View.VISIBLE);
                                } catch (Exception e) {

                                }

                            } else {
                                try {
                                    Toast.makeText(PlaceCallVozActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // A network or HTTP error shows the same toast as an unrecognised reply,
                        // but only while a screen instance is live.
                        if (instance != null) {
                            hideProgress();//Esconde o progress

                            try {
                                Toast.makeText(PlaceCallVozActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }) {
            // Hashtable throws NullPointerException on a null key or value, so id_cadastro,
            // id_destino and Fcm must all be non-null when Volley builds the request body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", id_cadastro);
                params.put("id_destino", id_destino);
                params.put("fcm_destino", Fcm);

                return params;
            }
        };

        final String TAG_REQUEST = "Volley_Chamada";

        // The request is queued only while a screen instance exists, under the tag that onDestroy
        // cancels.
        if (instance != null) {
            // Adding String request to request queue
            CustomApplication.getInstance().addToRequestQueue(postRequest, TAG_REQUEST);
        }
    }

    /**
     * Loads an interstitial as soon as the screen is created and shows it the moment it loads.
     * Failures are only logged, and no retry is made.
     */
    private void adsense() {

        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");

                try {
                    // show is wrapped so that an exception from showing the ad is printed rather
                    // than thrown out of the listener.
                    interstitial.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Script", "onAdFailedToLoad(" + errorCode + ")");
            }

            @Override
            public void onAdOpened() {
                Log.i("Script", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.i("Script", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Script", "onAdLeftApplication()");
            }
        });

        interstitial.loadAd(adRequest);
    }
}
