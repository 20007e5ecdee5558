/*
 * Runs the screen for one video call, which is looked up by the id passed in the intent and driven
 * by the call's own callbacks. onCreate reads the intent extras, places a banner ad with two
 * fallbacks, loads the other party's photo and starts loading an interstitial. onServiceConnected
 * attaches a SinchCallListener once, and its callbacks drive the state text, progress tone,
 * speaker, call start time and video views. While the screen is resumed, a 500 ms timer redraws
 * the elapsed time from mCallStart. Tapping the remote video shows the controls and hides them
 * again after five seconds, and onTouch lets the user drag the local preview.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.sinch.android.rtc.calling.CallState;
import com.sinch.android.rtc.video.VideoCallListener;
import com.sinch.android.rtc.video.VideoController;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CallScreenVideoActivity extends BaseActivity implements View.OnTouchListener {

    static final String TAG = CallScreenVideoActivity.class.getSimpleName();

    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState use for the call start time
     * and the listener flag.
     */
    static final String ADDED_LISTENER = "addedListener";
    static final String CALL_START_TIME = "callStartTime";

    private String mCallId;
    /**
     * Wall-clock milliseconds at which the call was established. The value 0 means not yet
     * established, and updateCallDuration draws nothing until it is above 0.
     */
    private long mCallStart = 0;
    /**
     * Set once a listener is attached in onServiceConnected, and carried through the saved-state
     * Bundle.
     */
    private boolean mAddedListener = false;
    /**
     * Non-null once attached, which keeps onServiceConnected from adding a second listener.
     * onDestroy uses it to detach.
     */
    private SinchCallListener mCallListener;
    /**
     * Guards addVideoViews so the controller's views are not added twice. removeVideoViews clears
     * it so they can be added again after onStop.
     */
    private boolean mVideoViewsAdded = false;
    private AudioPlayer mAudioPlayer;
    private TextView mCallDuration;
    private TextView mCallState;
    private TextView mCallerName;
    /**
     * Created fresh in every onResume and cancelled in onPause and onStop, because a cancelled
     * Timer cannot schedule new tasks.
     */
    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;
    private ImageView img_destino;
    private LinearLayout linear_tempo;
    private LinearLayout linear_botoes;
    private ImageButton endCallButton;
    private ImageLoader imageLoader;
    private InterstitialAd interstitial;

    private FloatingActionButton mute;
    private FloatingActionButton swit_can;
    private FloatingActionButton can_off;

    /**
     * True while the camera is sending. The camera button in onCallEstablished flips it and pauses
     * or resumes video to match.
     */
    private Boolean teste_can = true;
    /**
     * True while the microphone is unmuted. The mute button in onCallEstablished flips it.
     */
    private Boolean teste_audio = true;

    private Animation slideUp;
    private Animation slideDown;
    /**
     * Timer, task and handler that auto-hide the controls after a tap on the remote video. The
     * camera buttons cancel timer so the controls stay visible while they are used.
     */
    private Timer timer;
    private TimerTask myTimerTask;
    private Handler handler;
    private String id_destino;

    /**
     * Offset between the finger and the preview's margins, recorded on ACTION_DOWN and used on
     * every ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Negative margins computed in updateLayoutParams and applied again on each drag.
     */
    private int _rightMargin;
    private int _bottomMargin;
    private RelativeLayout _floatingView;
    private AdView adView_1;
    private AdView adView_2;
    private AdView adView_3;
    /**
     * Static, so it is shared by every instance in the process. Once any banner has loaded, later
     * load failures no longer start the fallback chain, even in later instances of this screen.
     */
    private static Boolean carregou_anuncio = false;
    private RelativeLayout linear_anuncio;

    /**
     * Rebuilds the banner in the same container using the same three-step chain as onCreate.
     * adView_1 loads first. On failure, while no banner has loaded yet, it is destroyed and
     * adView_2 with a fixed BANNER size takes its place. If that also fails, adView_3 is tried.
     * All three share one AdRequest.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old banner is destroyed before a new one takes its place in the container.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Clearing the container first means it only ever holds the banner currently being tried.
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
                // Checking the shared flag means a late failure does not replace a banner that has
                // already loaded.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(CallScreenVideoActivity.this);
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
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                // Last step of the chain. adView_3 gets no listener, so its
                                // failure ends the chain with nothing more tried.
                                adView_3 = new AdView(CallScreenVideoActivity.this);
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

    /**
     * Stores only the call start time and the listener flag. Everything else is rebuilt from the
     * intent and the service after recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(CALL_START_TIME, mCallStart);
        outState.putBoolean(ADDED_LISTENER, mAddedListener);
    }

    /**
     * Runs only when a Bundle exists, after onCreate, so the restored start time survives
     * recreation. For example, a call established 30 s before a rotation keeps showing 00:30 and
     * onward rather than restarting from zero.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mCallStart = savedInstanceState.getLong(CALL_START_TIME);
        mAddedListener = savedInstanceState.getBoolean(ADDED_LISTENER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, including the banner container.
        setContentView(R.layout.callscreen_video);
        // Builds the first banner the same way as onConfigurationChanged. The chain differs only
        // in which ad unit each step uses.
        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(CallScreenVideoActivity.this);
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
                                adView_3 = new AdView(CallScreenVideoActivity.this);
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
        // The view lookups below must finish before the service callbacks run, because those
        // callbacks write to these views.
        adView_1.loadAd(adRequest);
        mAudioPlayer = new AudioPlayer(this);
        mCallDuration = (TextView) findViewById(R.id.callDuration);
        mCallerName = (TextView) findViewById(R.id.remoteUser);
        mCallState = (TextView) findViewById(R.id.callState);
        endCallButton = (ImageButton) findViewById(R.id.hangupButton);
        linear_tempo = (LinearLayout) findViewById(R.id.LinearTempo);
        linear_botoes = (LinearLayout) findViewById(R.id.linerBotoes);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        mute = (FloatingActionButton) findViewById(R.id.mute_action_fab);
        swit_can = (FloatingActionButton) findViewById(R.id.switch_camera_action_fab);
        can_off = (FloatingActionButton) findViewById(R.id.local_video_action_fab);
        img_destino = (ImageView) findViewById(R.id.imgFoto);
        _floatingView = (RelativeLayout) findViewById(R.id.localVideo);
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });
        // CALL_ID is the key for every later getCall lookup. nick is the displayed name, link is
        // the photo URI, and id_destino is used when the call times out.
        mCallId = getIntent().getStringExtra("CALL_ID");
        String nick = getIntent().getStringExtra("nick");
        String destino = getIntent().getStringExtra("link");
        id_destino = getIntent().getStringExtra("id_destino");
        mCallerName.setText(nick);
        // The spinner stays up until the image loader reports failed, complete or cancelled. A
        // load that has only started leaves it visible.
        showProgress();
        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        imageLoader.displayImage(destino, img_destino, new ImageLoadingListener() {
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
        // A fresh start clears the start time. A recreated one leaves it for
        // onRestoreInstanceState to fill.
        if (savedInstanceState == null) {
            mCallStart = 0;
        }
        // slideUp plays when the controls appear and slideDown when they hide, both on the hang-up
        // button.
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // Starts loading the interstitial that onDestroy shows if it has loaded by then.
        adsense();
    }

    private void hideProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.progressIndicator);
        bar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.progressIndicator);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Hook called once the service interface is available. A missing call finishes the screen.
     * Otherwise the listener is attached once and the state text is set from the call's current
     * state.
     */
    @Override
    public void onServiceConnected() {
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            if (mCallListener == null) {
                mCallListener = new SinchCallListener();
                call.addCallListener(mCallListener);
                mAddedListener = true;
            }
            // The state enum is compared by its name. States other than INITIATING and ESTABLISHED
            // leave the text unchanged.
            if (call.getState().toString().trim().equals("INITIATING")) {
                mCallState.setText(getString(R.string.conectando));
            } else if (call.getState().toString().trim().equals("ESTABLISHED")) {
                mCallState.setText(getString(R.string.conectado));
            }
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }
        // Also runs after finish() in the missing-call branch, where updateUI finds no call and
        // changes nothing.
        updateUI();
    }

    /**
     * Syncs the screen with the call's current state. It returns early when the service is not
     * connected yet, such as on the first onResume, and adds video views only once the call is
     * ESTABLISHED.
     */
    private void updateUI() {
        if (getSinchServiceInterface() == null) {
            return;
        }
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            if (call.getState().toString().trim().equals("INITIATING")) {
                mCallState.setText(getString(R.string.conectando));
            } else if (call.getState().toString().trim().equals("ESTABLISHED")) {
                mCallState.setText(getString(R.string.conectado));
            }
            if (call.getState() == CallState.ESTABLISHED) {
                addVideoViews();
            }
        }
    }

    /**
     * mTimer and mDurationTask always exist here because onResume, which creates them, precedes
     * every onPause. Each banner is paused in its own try block, so one failure does not skip the
     * others.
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
     * Detaching the listener stops call callbacks from reaching this finished screen and its
     * views.
     */
    @Override
    public void onDestroy() {
        if (mCallListener != null && getSinchServiceInterface() != null) {
            Call call = getSinchServiceInterface().getCall(mCallId);
            if (call != null) {
                call.removeCallListener(mCallListener);
            }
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
        // The interstitial is shown on the way out only if it has already loaded. A load still in
        // flight is simply dropped.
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
     * Cancelling again after onPause has no further effect on the timer. Removing the video views
     * here lets the next onResume, through updateUI, re-add them if the call is still established.
     */
    @Override
    public void onStop() {
        super.onStop();
        mDurationTask.cancel();
        mTimer.cancel();
        removeVideoViews();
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
     * A new Timer and task are needed on every resume because cancel in onPause or onStop makes
     * the old ones unusable. Zero delay draws the time at once, and the 500 ms period keeps the
     * seconds digit at most half a second late.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        mTimer.schedule(mDurationTask, 0, 500);
        // Re-adds the video views removed by onStop when the call is still established.
        updateUI();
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
     * Shared by the hang-up button and onCallEnded. It silences the tone, hangs up the call if the
     * service still knows it, detaches the video views and closes the screen.
     */
    private void endCall() {
        mAudioPlayer.stopProgressTone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        removeVideoViews();
        finish();
    }

    /**
     * Converts milliseconds to mm:ss, and minutes are not wrapped into hours. For example, 125400
     * ms gives 125 s, which is 2 min 5 s, shown as "02:05". 3725000 ms gives "62:05". Locale.US
     * keeps the digits ASCII.
     */
    private String formatTimespan(long timespan) {
        long totalSeconds = timespan / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Called on the UI thread every 500 ms. It shows nothing until onCallEstablished or a restore
     * sets mCallStart.
     */
    private void updateCallDuration() {
        if (mCallStart > 0) {
            mCallDuration.setText(formatTimespan(System.currentTimeMillis() - mCallStart));
        }
    }

    /**
     * Puts the controller's local view in the draggable preview and its remote view full-size. It
     * also wires the camera switch and the tap-to-toggle controls. It does nothing when views are
     * already added, when the service is not connected, or when there is no video controller.
     */
    private void addVideoViews() {
        if (mVideoViewsAdded || getSinchServiceInterface() == null) {
            return;
        }

        final VideoController vc = getSinchServiceInterface().getVideoController();
        if (vc != null) {
            // The photo is hidden while live video is shown. removeVideoViews shows it again.
            img_destino.setVisibility(View.GONE);
            // Looks up the same view the _floatingView field already holds, so onTouch's identity
            // check still matches.
            final RelativeLayout _floatingView = (RelativeLayout) findViewById(R.id.localVideo);
            _floatingView.addView(vc.getLocalView());
            // The preview can only be placed after it is measured, so placement waits for the next
            // pre-draw pass.
            _floatingView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first makes the placement run once instead of on every
                    // frame.
                    if (_floatingView.getViewTreeObserver().isAlive())
                        _floatingView.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateLayoutParams(_floatingView);
                    // Returning false cancels this frame, so the next pass draws with the new
                    // layout params.
                    return false;
                }
            });
            _floatingView.setOnTouchListener(this);
            // A second one-shot placement is registered only when the preview was not yet visible.
            if (_floatingView.getVisibility() != View.VISIBLE) {
                _floatingView.setVisibility(View.VISIBLE);
                _floatingView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (_floatingView.getViewTreeObserver().isAlive())
                            _floatingView.getViewTreeObserver().removeOnPreDrawListener(this);
                        updateLayoutParams(_floatingView);
                        return false;
                    }
                });
                _floatingView.setOnTouchListener(this);
            }
            // Cancelling the auto-hide timer keeps the controls on screen while the camera is
            // being switched. The touch listener is set again on the preview so dragging keeps
            // working.
            swit_can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vc.toggleCaptureDevicePosition();
                    if (timer != null) {
                        timer.cancel();
                    }
                    try {
                        _floatingView.setOnTouchListener(CallScreenVideoActivity.this);
                    } catch (Exception e) {
                    }
                }
            });
            RelativeLayout remoteView = (RelativeLayout) findViewById(R.id.remoteVideo);
            remoteView.addView(vc.getRemoteView());
            // Set only after both views are in place, so the early return above blocks repeat
            // calls.
            mVideoViewsAdded = true;
            remoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Controls visible: hide them now and drop any pending auto-hide. Controls
                    // hidden: show them, then schedule a hide 5000 ms later.
                    if (linear_tempo.getVisibility() == View.VISIBLE) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (myTimerTask != null) {
                            myTimerTask.cancel();
                        }
                        if (linear_botoes.getVisibility() != View.GONE) {
                            linear_botoes.setVisibility(View.GONE);
                        }
                        linear_tempo.setVisibility(View.GONE);
                        endCallButton.setVisibility(View.GONE);
                        endCallButton.startAnimation(slideDown);
                    } else {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (myTimerTask != null) {
                            myTimerTask.cancel();
                        }
                        // A fresh Timer is needed because the previous one may have been
                        // cancelled. The Handler is made here on the UI thread so posts from the
                        // timer thread run there.
                        timer = new Timer();
                        handler = new Handler();
                        linear_tempo.setVisibility(View.VISIBLE);
                        linear_botoes.setVisibility(View.VISIBLE);
                        endCallButton.setVisibility(View.VISIBLE);
                        endCallButton.startAnimation(slideUp);
                        myTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, and views may only be
                                // changed on the UI thread, hence the post.
                                handler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            linear_tempo.setVisibility(View.GONE);
                                            linear_botoes.setVisibility(View.GONE);
                                            endCallButton.setVisibility(View.GONE);
                                            endCallButton.startAnimation(slideDown);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        };
                        timer.schedule(myTimerTask, 5000);
                    }
                }
            });
        }
    }

    /**
     * Pins the preview to its measured size. Right and bottom margins are set to minus that size,
     * the top margin to twice the width, and the left margin to 50. For example, a 240 x 320 view
     * gets right -240, bottom -320, top 480 and left 50. The same negative margins are applied
     * again on each drag in onTouch.
     */
    private void updateLayoutParams(final View view) {
        _rightMargin = -view.getMeasuredWidth();
        _bottomMargin = -view.getMeasuredHeight();
        int maxvalue = view.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        layoutParams.bottomMargin = _bottomMargin;
        layoutParams.rightMargin = _rightMargin;
        layoutParams.topMargin = maxvalue * 2;
        layoutParams.leftMargin = 50;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reverses addVideoViews and clears the flag so the views can be added again later. Both
     * containers are then emptied of any other children. Without a service connection it returns
     * before touching anything.
     */
    private void removeVideoViews() {
        if (getSinchServiceInterface() == null) {
            return;
        }
        RelativeLayout remoteView = (RelativeLayout) findViewById(R.id.remoteVideo);
        VideoController vc = getSinchServiceInterface().getVideoController();
        if (vc != null) {
            img_destino.setVisibility(View.VISIBLE);
            remoteView.removeView(vc.getRemoteView());
            RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
            localView.removeView(vc.getLocalView());
            mVideoViewsAdded = false;
        }
        try {
            remoteView.removeAllViews();
            _floatingView.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * Only the preview is draggable. On ACTION_DOWN it records where the finger sits relative to
     * the preview's margins. On ACTION_MOVE it sets the margins so that offset is kept. For
     * example, a left margin of 50 touched at raw X 200 gives _xDelta 150, and moving the finger
     * to 260 sets leftMargin to 110.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == _floatingView) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    layoutParams.rightMargin = _rightMargin;
                    layoutParams.bottomMargin = _bottomMargin;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            // Consuming every event for the preview keeps the MOVE events coming after DOWN.
            // Touches on other views return false.
            return true;
        }
        return false;
    }

    /**
     * Attached once in onServiceConnected and detached in onDestroy. Its callbacks change the UI
     * in response to the call's progress.
     */
    private class SinchCallListener implements VideoCallListener {

        /**
         * Cleans up first through endCall, then reacts to the end cause by its enum name. TIMEOUT
         * reports the other user as offline. DENIED shows a hung-up message. CANCELED and HUNG_UP
         * are only logged.
         */
        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            Log.e(TAG, "Call ended. Reason: " + cause.toString());
            mAudioPlayer.stopProgressTone();
            // Gives the volume keys back their default stream once the call is over.
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            endCall();
            if (cause.toString().equals("TIMEOUT")) {
                Log.e("onCallEnded", "TIMEOUT");
                Toast.makeText(CallScreenVideoActivity.this, getString(R.string.usuario_offline), Toast.LENGTH_SHORT).show();
                if (Contatos_Activity.instance != null) {
                    if (Contatos_Activity.radioContatos.isChecked()) {
                        // Only digits of the id are passed on. For example, "ab-12 3" becomes
                        // "123". The contacts list is updated only when its screen exists and its
                        // contacts tab is checked.
                        Contatos_Activity.setOffLine(id_destino.replaceAll("[^0-9]", ""));
                    }
                }
                Diversas.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Diversas.DestinoOffline(CallScreenVideoActivity.this, id_destino.replaceAll("[^0-9]", ""));
                            Log.e(TAG, "DestinoOfflineSair");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (cause.toString().equals("CANCELED")) {
                Log.e("onCallEnded", "CANCELED");
            } else if (cause.toString().equals("DENIED")) {
                Log.e("onCallEnded", "DENIED");
                Toast.makeText(CallScreenVideoActivity.this, getString(R.string.chamada_desligada), Toast.LENGTH_SHORT).show();
            } else if (cause.toString().equals("HUNG_UP")) {
                Log.e("onCallEnded", "HUNG_UP");
            }
        }

        /**
         * Stops the ringback tone, sets the state text, routes audio to the speaker and records
         * the start time that the duration display counts from. The mute and camera buttons are
         * wired only here, so before the call is established they do nothing.
         */
        @Override
        public void onCallEstablished(final Call call) {
            Log.e(TAG, "Call established");
            mAudioPlayer.stopProgressTone();
            if (call.getState().toString().trim().equals("INITIATING")) {
                mCallState.setText(getString(R.string.conectando));
            } else if (call.getState().toString().trim().equals("ESTABLISHED")) {
                mCallState.setText(getString(R.string.conectado));
            }
            // From now on the volume keys control the call's audio.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            final AudioController audioController = getSinchServiceInterface().getAudioController();
            audioController.enableSpeaker();
            mCallStart = System.currentTimeMillis();
            Log.e(TAG, "Call offered video: " + call.getDetails().isVideoOffered());
            int sdk = Build.VERSION.SDK_INT;
            can_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Pausing hides the switch-camera button, since there is no outgoing video to
                    // switch. Resuming shows it again.
                    if (teste_can) {
                        call.pauseVideo();
                        teste_can = false;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            can_off.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_videocam_off_black_24dp));
                        } else {
                            can_off.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_videocam_off_black_24dp));
                        }
                        swit_can.hide();
                    } else {
                        call.resumeVideo();
                        teste_can = true;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            can_off.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_videocam_white_24dp));
                        } else {
                            can_off.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_videocam_white_24dp));
                        }
                        swit_can.show();
                    }
                }
            });
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Flips between mute and unmute and swaps the icon to match. teste_audio
                    // tracks which action the next tap performs.
                    if (teste_audio) {
                        audioController.mute();
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_mic_off_black_24dp));
                        } else {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_mic_off_black_24dp));
                        }
                        teste_audio = false;
                    } else {
                        audioController.unmute();
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_mic_white_24dp));
                        } else {
                            mute.setImageDrawable(ContextCompat.getDrawable(CallScreenVideoActivity.this, R.drawable.ic_mic_white_24dp));
                        }
                        teste_audio = true;
                    }
                }
            });
        }

        /**
         * Plays the progress tone while the call is ringing on the other side. onCallEstablished
         * and endCall stop it.
         */
        @Override
        public void onCallProgressing(Call call) {
            Log.e(TAG, "Call progressing");
            mAudioPlayer.playProgressTone();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

        /**
         * addVideoViews does nothing if the views are already in place. The buttons are shown, and
         * then the whole control set is hidden after 5000 ms if it is still visible. This local
         * timer is separate from the field timer, so a tap on the remote video does not cancel it.
         */
        @Override
        public void onVideoTrackAdded(Call call) {
            Log.e(TAG, "Video track added");
            addVideoViews();
            linear_botoes.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                if (linear_tempo.getVisibility() != View.GONE) {
                                    linear_tempo.setVisibility(View.GONE);
                                    linear_botoes.setVisibility(View.GONE);
                                    endCallButton.setVisibility(View.GONE);
                                    endCallButton.startAnimation(slideDown);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(doAsynchronousTask, 5000);
        }

        @Override
        public void onVideoTrackPaused(Call call) {
        }

        @Override
        public void onVideoTrackResumed(Call call) {
        }
    }

    /**
     * Runs on the Timer thread and hands the update to the UI thread, where the duration TextView
     * may be changed.
     */
    private class UpdateCallDurationTask extends TimerTask {
        @Override
        public void run() {
            CallScreenVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    /**
     * Back is ignored, so the screen closes only through the hang-up button or the end of the
     * call.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Loads the interstitial in advance. onDestroy shows it only if it has loaded by then.
     */
    private void adsense() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/3333333333");
        interstitial.loadAd(adRequest);
    }
}
