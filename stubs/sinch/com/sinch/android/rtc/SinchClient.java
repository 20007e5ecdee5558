/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One user's client. While started it is the one that calls placed to its user id reach. Listeners
 * are called on the main thread.
 */
public class SinchClient {

    // The started clients of this process, by user id.
    private static final Map<String, SinchClient> iniciados = new HashMap<>();

    private final String userId;
    private final List<SinchClientListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallClient callClient;
    private final AudioController audioController = new AudioController();
    private final VideoController videoController;
    private boolean iniciado;

    SinchClient(Context context, String userId) {
        this.userId = userId;
        callClient = new CallClient(context, this);
        videoController = new VideoController(context);
    }

    /** Stand-in plumbing, not the SDK's: the started client of userId in this process, or null. */
    public static SinchClient getStartedClient(String userId) {
        return iniciados.get(userId);
    }

    /** Calling is all this stand-in does: accepted either way. */
    public void setSupportCalling(boolean supportCalling) {
    }

    public void start() {
        iniciados.put(userId, this);
        iniciado = true;
        for (final SinchClientListener l : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onClientStarted(SinchClient.this);
                }
            });
        }
    }

    /** Stops the client: calls to its user no longer reach it. */
    public void terminate() {
        if (iniciados.get(userId) == this) {
            iniciados.remove(userId);
        }
        iniciado = false;
    }

    /** There is no connection to stop listening on. */
    public void stopListeningOnActiveConnection() {
    }

    public boolean isStarted() {
        return iniciado;
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    public String getLocalUserId() {
        return userId;
    }

    public CallClient getCallClient() {
        return callClient;
    }

    public AudioController getAudioController() {
        return audioController;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
