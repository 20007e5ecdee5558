/*
 * Screen shown before a video call. It takes the callee's id, photo link, nick and fcm value from
 * the starting intent, shows the photo and nick, and posts the caller and callee ids to a server
 * to learn whether the call is allowed. An "ok" reply reveals the call button and a "bloqueado"
 * reply reveals a blocked notice. Pressing the button starts a video call through
 * getSinchServiceInterface() and opens CallScreenVideoActivity with the new call id. Alongside
 * this, a banner ad with two fallback units and an interstitial ad are loaded, and the static
 * instance field tells the asynchronous callbacks whether a screen is still alive.
 */
package br.beldabex;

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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import classes.diversas.util.MyBounceInterpolator;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.calling.Call;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCallVideoActivity extends BaseActivity{

    /**
     * These are static, so they are shared by every instance of the screen. id_destino and
     * id_cadastro are loaded from preferences in onCreate and read later by getParams.
     * call_destino holds the raw intent extra, which is forwarded to the call screen.
     */
    private static String id_cadastro, id_destino, call_destino;
    private ImageLoader imageLoader;
    private ImageView img_destino, img_bloqueado;
    private ImageButton mCallButton;
    private TextView txt_nick, txt_bloqueado;
    /**
     * These hold intent extras. Link is the photo URL, which is displayed and forwarded. Fcm is
     * posted to the server as fcm_destino.
     */
    private String Link, Nick, Fcm;
    private Animation myAnim;
    private RelativeLayout linear_anuncio;
    /**
     * These form the banner fallback chain. Each replacement empties linear_anuncio first, so at
     * most one of the three is attached at a time.
     */
    private AdView adView_1, adView_2, adView_3;
    private InterstitialAd interstitial;
    /**
     * Any banner's onAdLoaded sets this to true, which stops further fallbacks. It is static, so a
     * load on one screen object also affects the checks of another until onCreate resets it.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * onCreate points this at the current screen, and onDestroy clears it only if it still points
     * there. The Volley callbacks and the request queuing test it for null before touching the UI.
     */
    public static PlaceCallVideoActivity instance = null;
    /* Variaveis conexão Script*/
    static StringRequest postRequest;

    /**
     * On a configuration change the banner chain is rebuilt from scratch: a new adView_1 replaces
     * the old one, then adView_2 (BANNER) and adView_3 (SMART_BANNER) follow on failure. The flag
     * is not reset here, so once any banner has loaded, a failure of the new adView_1 triggers no
     * fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(adView_1 != null) {
            adView_1.destroy();
        }
        /*ADSENSE*/

        adView_1 = new AdView(this);
        // Put in your secret key here.
        adView_1.setAdUnitId("ANNUNCE_SECRET_KEY_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
        // Clearing the container first keeps a previous banner from staying alongside the new one.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request object serves all three loads. It is final so the nested listeners can
        // capture it.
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

                // Falls back only while no banner has loaded. For example, if adView_1 failed
                // after an earlier banner set the flag to true, nothing replaces it.
                if(!carregou_anuncio) {
                    if(adView_1 != null) {
                        adView_1.destroy();
                    }
                    /*ADSENSE*/
                    adView_2 = new AdView(PlaceCallVideoActivity.this);
                    // Put in your secret key here.
                    adView_2.setAdUnitId("ANNUNCE_SECRET_KEY_2");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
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

                            // This is the second fallback. adView_3 reuses the first ad unit and
                            // gets no listener, so its own failure ends the chain.
                            if(!carregou_anuncio) {
                                if(adView_2 != null) {
                                    adView_2.destroy();
                                }
                                /*ADSENSE*/
                                adView_3 = new AdView(PlaceCallVideoActivity.this);
                                // Put in your secret key here.
                                adView_3.setAdUnitId("ANNUNCE_SECRET_KEY_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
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
    }

    /**
     * The order matters here. The layout is set, the banner load starts, instance is set, the
     * destination id is stored and normalized, and only then does the block check go out and the
     * interstitial load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_video);

        if(adView_1 != null) {
            adView_1.destroy();
        }
        /*ADSENSE*/

        adView_1 = new AdView(this);
        // Put in your secret key here.
        adView_1.setAdUnitId("ANNUNCE_SECRET_KEY_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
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

                if(!carregou_anuncio) {
                    if(adView_1 != null) {
                        adView_1.destroy();
                    }
                /*ADSENSE*/
                    adView_2 = new AdView(PlaceCallVideoActivity.this);
                    // Put in your secret key here.
                    adView_2.setAdUnitId("ANNUNCE_SECRET_KEY_2");
                    // In onCreate the sizes are reversed from onConfigurationChanged: this
                    // fallback uses SMART_BANNER and the third one uses BANNER.
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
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

                            if(!carregou_anuncio) {
                                if(adView_2 != null) {
                                    adView_2.destroy();
                                }
                                /*ADSENSE*/
                                adView_3 = new AdView(PlaceCallVideoActivity.this);
                                // Put in your secret key here.
                                adView_3.setAdUnitId("ANNUNCE_SECRET_KEY_1");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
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

        if (Build.VERSION.SDK_INT > 9) {

            // permitAll removes StrictMode penalties for this thread, so disk or network work on
            // the main thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

        }

        // Set before verificaBloqueio, whose queuing step only runs while instance is non-null.
        instance = this;
        showProgress();
        // The reset happens after the first load was started. The fallback logic only reads the
        // flag later, inside the load callbacks.
        carregou_anuncio = false;

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        img_destino = (ImageView) findViewById(R.id.imgFoto);
        txt_nick = (TextView) findViewById(R.id.txtNick_Destino);
        txt_bloqueado = (TextView) findViewById(R.id.textBloqueado);
        img_bloqueado = (ImageView) findViewById(R.id.imgBloqueado);

        /*recuperar dados da activity anterior*/
        call_destino = (getIntent().getStringExtra("id_destino"));
        Link = (getIntent().getStringExtra("link"));
        Nick = (getIntent().getStringExtra("nick"));
        Fcm = (getIntent().getStringExtra("fcm"));

        txt_nick.setText(Nick);

        //Adaptor de Imagens
        imageLoader = ((CustomApplication)this.getApplication()).getImageLoader();

        // The listener callbacks are empty, so a failed photo load just leaves the ImageView as
        // the layout set it.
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

        // Botoes de ligação
        mCallButton = (ImageButton) findViewById(R.id.callButton);
        mCallButton.setOnClickListener(buttonClickListener);


        //adiciona animação botao de ligação
        myAnim = AnimationUtils.loadAnimation(this, R.anim.animation_bt_call);

        // Use bounce interpolator with amplitude 0.2 and frequency 30
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 30);
        // This gives the call button its bouncing start animation. callButtonClicked stops it.
        myAnim.setInterpolator(interpolator);

        //incia a animaçao para o botao de ligar
        mCallButton.startAnimation(myAnim);

        // atualiza o id de destino
        if(call_destino != null && call_destino.trim().length() > 0){
            PreferencesUtil.gravarPreference(PlaceCallVideoActivity.this, "id_destino", call_destino.trim());
        }

        // Both ids are always read back from preferences, so the posted destination is whatever is
        // stored, even when the extra was just supplied.
        id_destino = PreferencesUtil.recuperarPreference(PlaceCallVideoActivity.this, "id_destino");
        id_cadastro = PreferencesUtil.recuperarPreference(PlaceCallVideoActivity.this, "id_cadastro");

        //remove tudo que nao seja numero
        id_destino = id_destino.replaceAll("[^0-9]", "");
        // The progress indicator shown above stays visible until this request answers.
        verificaBloqueio();

        // The interstitial is requested on every creation of the screen and shown as soon as it
        // loads.
        adsense();
    }

    @Override
    protected void onServiceConnected() {
    }

    /**
     * Both helpers toggle the same progressIndicator view. showProgress runs in onCreate, and
     * hideProgress runs when the block check replies.
     */
    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.INVISIBLE);
    }
    private void showProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressIndicator);
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each banner is resumed inside its own try, so an exception from one does not skip
            // the others.
            if (adView_1 != null) {
                adView_1.resume();
            }
        }catch(Exception ignored){}
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        }catch(Exception ignored){}
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        }catch(Exception ignored){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        //ads
        try {
            // Banners are paused in onStop rather than onPause. Each pause is guarded separately,
            // like the resumes.
            if (adView_1 != null) {
                adView_1.pause();
            }
        }catch(Exception ignored){}
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        }catch(Exception ignored){}
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        }catch(Exception ignored){}
    }


    @Override
    public void onDestroy() {
        // Cancels the blocking check so its callbacks do not run against a finished activity,
        // unless a newer screen now owns the shared tag.
        if (instance == this) {
            CustomApplication.getInstance().cancelPendingRequests("Volley_Chamada");
        }
        //ads
        try {
            // These catches also swallow OutOfMemoryError, so teardown continues past a failing
            // destroy.
            if (adView_1 != null) {
                adView_1.destroy();
            }
        }catch(Exception | OutOfMemoryError ignored){}
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        }catch(Exception | OutOfMemoryError ignored){}
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        }catch(Exception | OutOfMemoryError ignored){}

        // The reference is cleared only if it is still this screen, so a newer instance keeps the
        // callbacks active for itself.
        if (instance == this) {
            instance = null;
        }
        // Chama GARBAGE COLECTION, libera memoria da aplicaçao
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }



/*
    //////////////////////////////////////////////////////////////////////
METODOS DA CHAMADA
 */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // Dispatches on the view id. Only callButton is handled, and other ids fall through
        // without effect.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.callButton:
                    callButtonClicked();
                    break;
            }
        }

    };

    /**
     * Called only when callUserVideo returns null. It stops the client when an interface exists
     * and then closes this screen.
     */
    private void stopButtonClicked() {
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().stopClient();
        }
        finish();
    }
    private void callButtonClicked() {

        //remove a animaçao do botao

        mCallButton.clearAnimation();
        // Stops the bounce animation so the button is still while the call starts.
        myAnim.cancel();
        myAnim.reset();

        // The callee is taken from the trimmed preference, not from the digit-only id_destino. An
        // empty value aborts with a toast before any call is attempted.
        String userName = PreferencesUtil.recuperarPreference(PlaceCallVideoActivity.this, "id_destino");
        if (userName.isEmpty()) {
            Toast.makeText(this, "Please enter a user to call", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // callUserVideo may throw MissingPermissionException, which the catch below handles. A
            // null return is treated as a service failure.
            Call call = getSinchServiceInterface().callUserVideo(userName);
            if(call == null) {
                // Service failed for some reason, show a Toast and abort
                Toast.makeText(this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                stopButtonClicked();
                return;
            }
            String callId = call.getCallId();
            // The call screen receives the call id plus the nick, photo link and raw destination
            // extra, so it can show the same callee details.
            Intent callScreen = new Intent(this, CallScreenVideoActivity.class);
            callScreen.putExtra("CALL_ID", callId);
            callScreen.putExtra("nick", Nick);
            callScreen.putExtra("link", Link);
            callScreen.putExtra("id_destino", call_destino);

            //chama a tela de ligaçao
            startActivity(callScreen);


        }catch(MissingPermissionException e){
            // Requests just the one permission the exception names, with request code 0. The call
            // is not retried here, so the user must press the button again.
            ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
        }
    }

    /**
     * POSTs the ids and fcm value, then reads the "resposta" field of the JSON reply. "ok" shows
     * the call button, "bloqueado" shows the blocked text and image, and anything else (including
     * unparsable JSON) shows the server-error toast.
     */
    private void verificaBloqueio(){

        postRequest = new StringRequest(Request.Method.POST, "https://servidor.example/app/url_ligacao_video_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // This runs before the instance check, so the indicator is hidden even
                        // when no screen is registered.
                        hideProgress();
                        if(instance != null) {

                            // Stays null when the body is not JSON or lacks "resposta", which
                            // sends the flow to the error toast.
                            String resposta = null;

                            try {
                                JSONObject json_resposta = new JSONObject(response);
                                resposta = json_resposta.getString("resposta");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Both sides are trimmed, so a reply of " ok " still matches.
                            if (resposta != null && "ok".trim().equals(resposta.trim())) {
                                try {
                                    mCallButton.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {}

                            }else if (resposta != null && "bloqueado".trim().equals(resposta.trim())) {
                                try {
                                    txt_bloqueado.setVisibility(View.VISIBLE);
                                    img_bloqueado.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {}
                            }else{
                                //ERRO SERVIDOR
                                try {
                                    Toast.makeText(PlaceCallVideoActivity.this, PlaceCallVideoActivity.this.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {}
                            }

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or HTTP error, the progress is hidden and the toast is
                        // shown only while a screen is registered.
                        if(instance != null) {
                            hideProgress();
                            //ERRO SERVIDOR
                            try {
                                Toast.makeText(PlaceCallVideoActivity.this, PlaceCallVideoActivity.this.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }catch(Exception ignored){}

                        }

                    }
                }
        ) {

            // Volley calls this when it builds the POST body. Hashtable rejects null keys and
            // values, so id_cadastro, id_destino and Fcm must all be non-null at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new Hashtable<>();
                params.put("id_cadastro", id_cadastro);
                params.put("id_destino", id_destino);
                params.put("fcm_destino", Fcm);

                return params;
            }

        };

        // Adiciona proxima fila do Volley
        if(instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chamada");
        }
    }
    /**
     * Creates a new interstitial for this screen and starts loading it. The listener shows the ad
     * the moment it loads, and failures are only logged.
     */
    private void adsense(){
        // Create the interstitial.
        interstitial = new InterstitialAd(this);

        // Put in your secret key here.
        interstitial.setAdUnitId("ANNUNCE_SECRET_KEY_3");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdRequest ad_request = adRequest;

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");
                try {
                    // Any exception thrown by show is caught and printed, so a failed display does
                    // not reach the caller.
                    interstitial.show();
                }catch(Exception ex){
                    ex.printStackTrace();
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

        // The load is asynchronous, and the onAdLoaded callback above displays the result.
        interstitial.loadAd(ad_request);
    }
}
