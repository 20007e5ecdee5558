/*
 * Plays one video full screen and keeps banner and interstitial ads around it. onCreate reads the
 * "link" and "tipo" intent extras and loads the video, as a file path when tipo is "local" and as
 * a URI otherwise. It shows a loading dialog and progress bar, which the prepared, error and
 * completion callbacks hide. A banner chain places up to three AdViews in one container, each
 * failure replacing the previous view, and a stored counter of at least 5 also loads an
 * interstitial. Most ad and dialog fields are static and shared across instances, so onCreate must
 * set activity before the dialog helpers run, and onDestroy clears those fields only when they
 * still belong to the instance being destroyed.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.util.PreferencesUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

public class FullVideo extends AppCompatActivity {

    //Adsense
    private static AppCompatActivity activity;
    /**
     * Request built by Anuncio for the interstitial; the banners use their own local request.
     */
    private static AdRequest adRequest;
    /**
     * Created and loaded by Anuncio, and shown from its own onAdLoaded callback.
     */
    private static InterstitialAd interstitial;

    //BANNER
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Set true by any banner's onAdLoaded. A failure callback moves to the next banner only while
     * it is false, so a view that has loaded once is kept even if a later load fails.
     */
    private static Boolean carregou_anuncio = false;
    private static RelativeLayout linear_anuncio;
    /**
     * Loading dialog created by InicioDialog and dismissed by FimDialogOK; null until the first
     * show and again after onDestroy.
     */
    static SpotsDialog pDialog;

    private static ProgressBar pb;
    String cid,imageUrl;
    /**
     * Non-null from onCreate until onDestroy; the dialog helpers test it so nothing is shown or
     * dismissed after teardown.
     */
    FullVideo instance;
    private RelativeLayout relative;
    /**
     * True for 2000 ms after a first back press; a second press in that window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Playback position in milliseconds restored from saved state, or 0 for a fresh start; the
     * first video size report seeks to it.
     */
    private int position = 0;
    private MediaController mediaControls;
    VideoView videoview;
    String videoUrl;
    /**
     * Holds the "tipo" extra; "local" selects setVideoPath, and any other value selects
     * setVideoURI.
     */
    String tipo;

    /**
     * Rebuilds the banner chain from the first ad unit whenever the configuration changes. It uses
     * the same fallback as onCreate, except that the second banner uses BANNER and the third
     * SMART_BANNER.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Destroys the previous first banner before the static field is overwritten, since the
        // container is about to be emptied.
        if(adView_1!=null){
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reset before loading so a success from the old banner cannot block the fallback for the
        // new one.
        carregou_anuncio = false;
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Example: adView_1 fails while the flag is false, so it is destroyed and adView_2
                // takes its place in the emptied container; if adView_2 also fails, adView_3 is
                // loaded.
                if (!carregou_anuncio) {
                    if(adView_1!=null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(FullVideo.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);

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
                            if (!carregou_anuncio) {
                                if(adView_2!=null) {
                                    adView_2.destroy();
                                }
                                // adView_3 gets no listener, so its failure ends the chain and
                                // leaves it as the shown view.
                                adView_3 = new AdView(FullVideo.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // Reuses the request captured from the enclosing method.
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

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video);

        // adView_1 is static, so a view left by an earlier instance is destroyed before a new one
        // replaces it.
        if(adView_1!=null){
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {
                    if(adView_1!=null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(FullVideo.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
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
                            if (!carregou_anuncio) {
                                if(adView_2!=null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(FullVideo.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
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
        // Loading is asynchronous; the listener above runs later and may swap in the next banner.
        adView_1.loadAd(adRequest);

        // Hides the status bar so the video can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before InicioDialog, which posts through the static activity, and before any
        // dialog callback that checks instance.
        activity = this;
        instance=this;
        // Clears the flag shared with the banner listeners, which test it before falling back.
        carregou_anuncio = false;
        // May start an interstitial load, depending on the stored counter.
        ExibirAnuncio(FullVideo.this);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("link");
        tipo = intent.getStringExtra("tipo");

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        relative = (RelativeLayout) findViewById(R.id.relative);
        pb = (ProgressBar) findViewById(R.id.b_pro);
        // The progress bar stays visible until the player is prepared or fails.
        pb.setVisibility(View.VISIBLE);
        if (mediaControls == null) {
            mediaControls = new MediaController(FullVideo.this);
        }
        videoview = (VideoView) findViewById(R.id.videoView);
        InicioDialog();
        try {
            mediaControls.setAnchorView(videoview);
            videoview.setMediaController(mediaControls);

            // A null tipo throws here; the catch below then hides the dialog and progress bar
            // without setting a source.
            if(tipo.equals("local")){
                videoview.setVideoPath(videoUrl);
            }else{
                // Non-local values are parsed as a URI, which covers remote streams and content
                // URIs.
                Uri video = Uri.parse(videoUrl);
                videoview.setVideoURI(video);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
            FimDialogOK();
            pb.setVisibility(View.GONE);
        }
        // Starts playback as soon as the player is prepared, then hides the loading indicators.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                FimDialogOK();
                pb.setVisibility(View.GONE);
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        // The listener removes itself, so only the first size report seeks and
                        // shows the controls.
                        mp.setOnVideoSizeChangedListener(null);
                        FimDialogOK();
                        pb.setVisibility(View.GONE);
                        videoview.requestFocus();
                        videoview.seekTo(position);
                        // A position of 0 means no restored state, so playback starts; a restored
                        // position is paused first. The mp.start() after the branch then resumes
                        // the player in either case.
                        if (position == 0) {
                            videoview.start();
                            try {
                                mediaControls.show();
                            } catch (Exception e) {
                            }
                        } else {
                            videoview.pause();
                            try {
                                mediaControls.show();
                            } catch (Exception e) {
                            }
                        }
                        mp.start();
                    }
                });
            }
        });

        // On any playback error the indicators are hidden, a message is shown and the screen
        // finishes.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                FimDialogOK();
                pb.setVisibility(View.GONE);
                Toast.makeText(FullVideo.this,getString(R.string.erroVideo),Toast.LENGTH_LONG).show();
                finish();
                return false;
            }
        });
        // Showing the controls at the end lets the user replay or seek.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                try{mediaControls.show();}catch (Exception n){}
                FimDialogOK();
                pb.setVisibility(View.GONE);
            }
        });

        // A tap anywhere on the container brings back the hidden playback controls.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{mediaControls.show();}catch (Exception n){}
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press within the 2000 ms window leaves the screen and dismisses the dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            FimDialogOK();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(FullVideo.this, getString(R.string.voltar_novamente), Toast.LENGTH_SHORT).show();
        // Example: a press at time 0 sets the flag; a press at 1500 ms exits, while one at 2500 ms
        // only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current position under "Position" so onRestoreInstanceState can seek back to
        // it.
        outState.putInt("Position", videoview.getCurrentPosition());
        videoview.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        // Also copied to position, which the first size report uses to choose between start and
        // pause.
        videoview.seekTo(position);
    }

    /**
     * Resumes each banner that exists; each call has its own try, so one failure does not skip the
     * others.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (final Exception e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (final Exception e) {
        }
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Banners are paused in onStop rather than onPause, so a banner keeps running while the
     * activity is paused but still visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (final Exception e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (final Exception e) {
        }
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Destroys all three banners, swallowing Exception and OutOfMemoryError, then clears the
     * shared fields.
     */
    @Override
    protected void onDestroy() {
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (final Exception | OutOfMemoryError e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (final Exception | OutOfMemoryError e) {
        }
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (final Exception | OutOfMemoryError e) {
        }
        instance=null;
        // Another instance may have set activity and the shared views since this one was created.
        // Clearing only when activity is still this leaves that instance's state in place.
        if (activity == this) {
            activity = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            linear_anuncio = null;
            pDialog = null;
            pb = null;
            interstitial = null;
        }
        // Only requests a collection; the VM decides whether to run it.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Loads an interstitial when the stored counter is at least 5; a missing key does nothing.
     */
    private void ExibirAnuncio(Context context){
        if(PreferencesUtil.recuperarPreference(context,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio)==null){
        }else {
            // Example: a stored " 7 " trims to 7, which is at least 5, so Anuncio runs. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException, which is not
            // caught here.
            if (Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) >= 5) {
                Anuncio();
            }
        }
    }

    /**
     * Builds a fresh interstitial and request on each call, and shows the ad as soon as it loads.
     */
    public  void  Anuncio(){
        interstitial = new InterstitialAd(FullVideo.this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");
                try {
                    // Any exception from show is only printed, and the counter is still reset
                    // below.
                    interstitial.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Writing "0" drops the counter below the threshold of 5, so later screens skip
                // the interstitial until the counter reaches 5 again.
                PreferencesUtil.gravarPreference(FullVideo.this,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio,"0");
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
    //Icone Loading
    public void InicioDialog() {
        // The show runs through the static activity on the UI thread, where SpotsDialog must
        // be created. It is skipped once onDestroy has cleared instance.
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                // Cancelable, so the user can close the dialog with back before
                                // the video is ready.
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing())
                                {
                                    pDialog.show();
                                }
                            } catch (final Exception e) {
                            }
                        }
                    }
                });
            }

        }).run();
    }
    /**
     * Dismisses the loading dialog if it is showing; called from every path that ends loading and
     * from the back-press exit.
     */
    public void FimDialogOK() {
        // Calling run() instead of start() executes this body on the calling thread, which then
        // posts the dismissal to the UI thread.
        new Thread(new Runnable() {
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {
                            try {
                                // A null pDialog throws NullPointerException here, which the catch
                                // ignores.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (final Exception e) {
                            }
                        }

                    }

                });

            }
        }).run();

    }
}
