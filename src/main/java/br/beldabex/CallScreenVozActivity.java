/*
 * Runs the screen for one outgoing voice call, identified by the "CALL_ID" extra, and shows the
 * other party's nick and photo from the launching intent. Once the call service connects,
 * onServiceConnected finds the call and attaches a SinchCallListener; that listener drives the
 * state text, the ringing tone and the mute button, and closes the screen when the call ends.
 * While the activity is resumed, a Timer refreshes the elapsed-time label twice a second on the UI
 * thread. A banner slot tries up to three ad views in turn until one loads, and an interstitial is
 * loaded at creation. Tapping the main area shows the control bar, which hides itself again after
 * five seconds.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import classes.diversas.util.AudioPlayer;
import classes.diversas.util.Diversas;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CallScreenVozActivity extends BaseActivity {

    static final String TAG = "CallScreenVozActivity";
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so each value is read
     * back under the key it was written with.
     */
    static final String ADDED_LISTENER = "addedListener";
    static final String CALL_START_TIME = "callStartTime";
    /**
     * The mute button is found in onCreate, but its click listener is attached only in
     * onCallEstablished, so taps before the call connects do nothing.
     */
    private FloatingActionButton mute;
    private AudioPlayer mAudioPlayer;
    /**
     * mTimer and mDurationTask are created in onResume and cancelled in onPause and onStop; a
     * cancelled Timer cannot schedule again, so each resume builds a fresh pair.
     */
    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;

    /**
     * Call id from the intent, used as the key for every getCall lookup on the call service.
     */
    private String mCallId;
    private long mCallStart = 0;
    private boolean mAddedListener = false;
    /**
     * Kept so the same listener object can be removed again, both when the service reconnects and
     * in onDestroy.
     */
    private SinchCallListener mCallListener;

    /**
     * Handler, timer and myTimerTask belong to the control-bar auto-hide; the mute click also
     * cancels this timer, so the bar stays up after a mute toggle.
     */
    private Handler handler;
    private Timer timer;
    private TimerTask myTimerTask;
    private ImageLoader imageLoader;

    private TextView mCallDuration;
    private TextView mCallState;
    private TextView mCallerName;
    private ImageView img_destino;
    private ImageButton endCallButton;
    private String id_destino;
    private AdView adView_1;
    private AdView adView_2;
    private AdView adView_3;
    private InterstitialAd interstitial;
    private RelativeLayout linear_anuncio;
    /**
     * Static, so it is shared by every instance of this activity in the process: once any banner
     * has loaded, later load failures in any instance no longer start the fallback chain.
     */
    private static Boolean carregou_anuncio = false;
    private LinearLayout linear_botoes;

    /**
     * Reacts to call events from the call service: ringing, connection and hang-up.
     */
    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            // The end cause is told apart by comparing its toString() name against fixed strings.
            CallEndCause cause = call.getDetails().getEndCause();
            Log.e("FIM LIG", cause.toString());

            // Cleanup runs first for every end cause. It stops the tone, hands the volume keys
            // back to the default stream, hangs up and finishes. finish() only requests closing,
            // so the toasts below still show.
            mAudioPlayer.stopProgressTone();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            endCall();
            // A timeout is taken to mean the callee was unreachable. The contact is marked offline
            // in the contacts screen, and the offline handling in Diversas is run.
            if (cause.toString().equals("TIMEOUT")) {
                Log.e("onCallEnded", "TIMEOUT");

                Toast.makeText(CallScreenVozActivity.this, getString(R.string.usuario_offline), Toast.LENGTH_SHORT).show();
                // The contacts list is updated only when its screen exists and its radio is
                // checked. The id is stripped to digits first, e.g. "user-123" becomes "123".
                if (Contatos_Activity.instance != null)
                    if (Contatos_Activity.radioContatos.isChecked())
                        Contatos_Activity.setOffLine(id_destino.replaceAll("[^0-9]", ""));

                // Posted to the UI thread, and any exception is only printed, so a failure here
                // cannot crash the closing screen.
                Diversas.runOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Diversas.DestinoOffline(CallScreenVozActivity.this, id_destino.replaceAll("[^0-9]", ""));
                            Log.e(TAG, "DestinoOfflineSair");
                        }
                        catch ( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                });


            } else if (cause.toString().equals("CANCELED")) {
                Log.e("onCallEnded", "CANCELED");

            } else if (cause.toString().equals("DENIED")) {
                Log.e("onCallEnded", "DENIED");
                Toast.makeText(CallScreenVozActivity.this, getString(R.string.chamada_desligada), Toast.LENGTH_SHORT).show();
            } else if (cause.toString().equals("HUNG_UP")) {
                Log.e("onCallEnded", "HUNG_UP");
            }

        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            mAudioPlayer.stopProgressTone();
            // Only INITIATING and ESTABLISHED change the label; any other state leaves the
            // previous text in place.
            if (call.getState().toString().trim().equals("INITIATING")) {
                mCallState.setText(getString(R.string.conectando));
            } else
                if (call.getState().toString().trim().equals("ESTABLISHED")) {
                mCallState.setText(getString(R.string.conectado));
            }
            // For the rest of the call, the hardware volume keys adjust the voice-call stream.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            final int sdk = android.os.Build.VERSION.SDK_INT;
            // The audio controller is fetched once here, and the mute closure below captures it.
            final AudioController audioController = getSinchServiceInterface().getAudioController();
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling the Timer also drops its pending auto-hide task, so the button
                    // bar stays visible.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // teste_audio true means the microphone is live. Each tap flips it and swaps
                    // the icon, so state, icon and controller stay in step.
                    if (teste_audio == true) {
                        audioController.mute();
                        if (sdk < 16) {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVozActivity.this, R.drawable.ic_mic_off_black_24dp));
                        } else {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVozActivity.this, R.drawable.ic_mic_off_black_24dp));
                        }
                        teste_audio = false;
                    } else {
                        audioController.unmute();
                        if (sdk < 16) {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVozActivity.this, R.drawable.ic_mic_white_24dp));
                        } else {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVozActivity.this, R.drawable.ic_mic_white_24dp));
                        }
                        teste_audio = true;
                    }
                }
            });
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
            // Plays the ringing tone until the call is established or ends; both of those paths
            // stop it.
            mAudioPlayer.playProgressTone();
        }

        /**
         * Left empty, so no push notification is sent for the callee.
         */
        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

    }

    /**
     * Only the start time and the listener flag are persisted; every view field is rebuilt in
     * onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(CALL_START_TIME, mCallStart);
        outState.putBoolean(ADDED_LISTENER, mAddedListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mCallStart = savedInstanceState.getLong(CALL_START_TIME);
        mAddedListener = savedInstanceState.getBoolean(ADDED_LISTENER);
    }

    /**
     * Rebuilds the banner slot from scratch. It destroys the current adView_1 and then runs the
     * same three-step fallback as onCreate: adView_1, then adView_2 at fixed BANNER size, then
     * adView_3.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // A single AdRequest is reused for all three load attempts.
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
                // Falls back only while no banner has loaded. Each step destroys the failed view
                // and empties the container before adding the next, so the slot never holds two ad
                // views.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(CallScreenVozActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
                            // Last fallback: adView_3 gets no listener, so a failure here ends the
                            // chain with an empty slot.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(CallScreenVozActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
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
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callscreen);

        // If adView_1 already holds a banner, it is destroyed before being replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        // Same cascade as onConfigurationChanged, but with the unit ids in a different order.
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(CallScreenVozActivity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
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
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(CallScreenVozActivity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
        adView_1.loadAd(adRequest);
        // Plays and stops the progress tone for the call listener and for endCall.
        mAudioPlayer = new AudioPlayer(this);
        mCallDuration = (TextView) findViewById(R.id.callDuration);
        mCallerName = (TextView) findViewById(R.id.remoteUser);
        mCallState = (TextView) findViewById(R.id.callState);
        linear_botoes = (LinearLayout) findViewById(R.id.linerBotoes);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        mute = (FloatingActionButton) findViewById(R.id.mute_action_fab);
        img_destino = (ImageView) findViewById(R.id.imgFoto);
        endCallButton = (ImageButton) findViewById(R.id.hangupButton);
        // The hang-up button shares endCall with the call-ended path; a call already gone just
        // skips the hangup and still finishes.
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });
        // These extras come from the launching intent; nick and link fill the name label and the
        // photo.
        mCallId = getIntent().getStringExtra("CALL_ID");
        String nick = getIntent().getStringExtra("nick");
        String link = getIntent().getStringExtra("link");
        id_destino = getIntent().getStringExtra("id_destino");
        mCallerName.setText(nick);
        // The spinner stays up until the photo load completes, fails or is cancelled; each of
        // those three callbacks hides it.
        showProgress();
        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        imageLoader.displayImage(link, img_destino, new ImageLoadingListener() {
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

        RelativeLayout min_max = (RelativeLayout) findViewById(R.id.rel);
        min_max.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping while the bar is visible hides it now and cancels any pending auto-hide,
                // so a stale task cannot fire later.
                if (linear_botoes.getVisibility() == View.VISIBLE) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (myTimerTask != null) {
                        myTimerTask.cancel();
                    }
                    linear_botoes.setVisibility(View.GONE);
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (myTimerTask != null) {
                        myTimerTask.cancel();
                    }
                    // A new Timer is needed because a cancelled one cannot schedule again. The
                    // Handler is created here on the UI thread, so its posts run where views may
                    // be touched.
                    timer = new Timer();
                    handler = new Handler();
                    linear_botoes.setVisibility(View.VISIBLE);
                    myTimerTask = new TimerTask() {
                        public void run() {
                            // Hide the buttons again on the UI thread
                            handler.post(new Runnable() {
                                public void run() {
                                    try {
                                        // The UI-thread post may land after the activity is gone;
                                        // any exception there is ignored.
                                        linear_botoes.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    };
                    //5 segundos
                    timer.schedule(myTimerTask, 5000);
                }
            }
        });
        // Loads the interstitial at creation; onDestroy may show it later.
        adsense();
    }

    /**
     * Looks up the spinner on each call instead of caching it; hideProgress leaves its space in
     * the layout (INVISIBLE, not GONE).
     */
    private void hideProgress() {
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressIndicator);
        progress.setVisibility(ProgressBar.INVISIBLE);
    }

    private void showProgress() {
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressIndicator);
        progress.setVisibility(ProgressBar.VISIBLE);
    }

    /**
     * Runs whenever the call service binds. Any earlier listener is removed before a new one is
     * added, so a reconnect never delivers events twice. An unknown call id closes the screen at
     * once.
     */
    @Override
    public void onServiceConnected() {
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            if (mCallListener != null) {
                call.removeCallListener(mCallListener);
            }
            mCallListener = new SinchCallListener();
            call.addCallListener(mCallListener);
            // Sets the state label right away, since the call may already be past events the new
            // listener will never receive.
            if (call.getState().toString().trim().equals("INITIATING")) {
                mCallState.setText(getString(R.string.conectando));
            } else if (call.getState().toString().trim().equals("ESTABLISHED")) {
                mCallState.setText(getString(R.string.conectado));
            }
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }
    }

    /**
     * Detaches the call listener and destroys each banner, each inside its own try so one failure
     * does not skip the rest. If the interstitial finished loading, it is shown as the screen
     * closes.
     */
    @Override
    public void onDestroy() {
        try {
            Call call = getSinchServiceInterface().getCall(mCallId);
            if (call != null && mCallListener != null) {
                call.removeCallListener(mCallListener);
            }
        } catch (Exception e) {
        }
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Stops the duration ticker and pauses any banner that exists. onResume always runs before
     * onPause, so mDurationTask and mTimer are set.
     */
    @Override
    public void onPause() {
        super.onPause();
        mDurationTask.cancel();
        mTimer.cancel();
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

    /**
     * Schedules with zero delay and a 500 ms period, so the duration label updates at once and
     * then twice a second while the screen is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        mTimer.schedule(mDurationTask, 0, 500);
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
     * Repeats the onPause work; cancelling an already cancelled Timer or TimerTask has no further
     * effect, so running both is harmless.
     */
    @Override
    public void onStop() {
        super.onStop();
        mDurationTask.cancel();
        mTimer.cancel();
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

    /**
     * Microphone state for the mute toggle: true means unmuted, and every call starts that way.
     */
    private Boolean teste_audio = true;

    /**
     * Stops the tone, hangs up the call if the service still knows it, and closes the screen. Used
     * by the hang-up button and by onCallEnded.
     */
    private void endCall() {
        mAudioPlayer.stopProgressTone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 gives 2 and 5, so "02:05". Minutes never
     * roll into hours, so 3725 gives "62:05". Locale.US keeps the digits ASCII.
     */
    private String formatTimespan(int totalSeconds) {
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads the call's elapsed seconds from the service and formats them. Exceptions, such as a
     * service that is not bound yet, are swallowed, so a tick just leaves the old text.
     */
    private void updateCallDuration() {
        try {
            Call call = getSinchServiceInterface().getCall(mCallId);
            if (call != null) {
                mCallDuration.setText(formatTimespan(call.getDetails().getDuration()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Timer tasks run on the Timer's background thread, so each tick hops to the UI thread before
     * touching the label.
     */
    private class UpdateCallDurationTask extends TimerTask {
        @Override
        public void run() {
            CallScreenVozActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    /**
     * Builds a new interstitial and starts loading it; it is only displayed from onDestroy, if it
     * has loaded by then.
     */
    private void adsense() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(CallScreenVozActivity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/3333333333");
        interstitial.loadAd(adRequest);
    }

    /**
     * Empty, so the back key does nothing. The screen closes only through hang-up, the end of the
     * call, or an unknown call id.
     */
    @Override
    public void onBackPressed() {
    }
}
