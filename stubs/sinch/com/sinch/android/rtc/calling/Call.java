/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.video.VideoCallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a call. The state changes when the action is taken; the listeners (those added by
 * then) hear of it on the main thread right after.
 */
public class Call {

    private static final int PROGREDINDO = 0;
    private static final int ESTABELECIDA = 1;
    private static final int TERMINADA = 2;
    private static final int VIDEO_ADICIONADO = 3;
    private static final int VIDEO_PAUSADO = 4;
    private static final int VIDEO_RETOMADO = 5;

    private final Context context;
    private final String callId;
    private final String remoteUserId;
    private final boolean entrada;
    private final CallDetails details;
    private final List<CallListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallState state = CallState.INITIATING;
    // The other side, in the callee's client; null while nobody was reached.
    private Call outroLado;

    Call(Context context, String callId, String remoteUserId, boolean video, boolean entrada) {
        this.context = context;
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.entrada = entrada;
        details = new CallDetails(video);
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public CallState getState() {
        return state;
    }

    public CallDetails getDetails() {
        return details;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    public void removeCallListener(CallListener listener) {
        listeners.remove(listener);
    }

    /** Establishes both sides of an incoming call that is still ringing. */
    public void answer() {
        if (!entrada || outroLado == null || state == CallState.ESTABLISHED || state == CallState.ENDED) {
            return;
        }
        verificarPermissoes(context, details.isVideoOffered());
        estabelecer();
        outroLado.estabelecer();
    }

    /** Ends both sides; nothing happens on a call already ended. */
    public void hangup() {
        if (state == CallState.ENDED) {
            return;
        }
        CallEndCause causa = state == CallState.ESTABLISHED ? CallEndCause.HUNG_UP
                : entrada ? CallEndCause.DENIED : CallEndCause.CANCELED;
        terminar(causa);
        if (outroLado != null) {
            outroLado.terminar(causa);
        }
    }

    /** The other side hears onVideoTrackPaused. */
    public void pauseVideo() {
        if (outroLado != null && state == CallState.ESTABLISHED) {
            outroLado.avisar(VIDEO_PAUSADO);
        }
    }

    /** The other side hears onVideoTrackResumed. */
    public void resumeVideo() {
        if (outroLado != null && state == CallState.ESTABLISHED) {
            outroLado.avisar(VIDEO_RETOMADO);
        }
    }

    static void verificarPermissoes(Context context, boolean video) {
        verificarPermissao(context, Manifest.permission.RECORD_AUDIO);
        if (video) {
            verificarPermissao(context, Manifest.permission.CAMERA);
        }
    }

    private static void verificarPermissao(Context context, String permissao) {
        if (context.checkPermission(permissao, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            throw new MissingPermissionException(permissao);
        }
    }

    void unir(Call outro) {
        outroLado = outro;
        outro.outroLado = this;
    }

    /** The placed call is ringing at the callee. */
    void tocando() {
        if (state != CallState.INITIATING) {
            return;
        }
        state = CallState.PROGRESSING;
        avisar(PROGREDINDO);
    }

    void terminar(CallEndCause causa) {
        if (state == CallState.ENDED) {
            return;
        }
        state = CallState.ENDED;
        details.causa = causa;
        details.fim = SystemClock.elapsedRealtime();
        avisar(TERMINADA);
    }

    private void estabelecer() {
        state = CallState.ESTABLISHED;
        details.inicio = SystemClock.elapsedRealtime();
        avisar(ESTABELECIDA);
        if (details.isVideoOffered()) {
            avisar(VIDEO_ADICIONADO);
        }
    }

    private void avisar(final int evento) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener l : new ArrayList<>(listeners)) {
                    if (evento == PROGREDINDO) {
                        l.onCallProgressing(Call.this);
                    } else if (evento == ESTABELECIDA) {
                        l.onCallEstablished(Call.this);
                    } else if (evento == TERMINADA) {
                        l.onCallEnded(Call.this);
                    } else if (l instanceof VideoCallListener) {
                        VideoCallListener v = (VideoCallListener) l;
                        if (evento == VIDEO_ADICIONADO) {
                            v.onVideoTrackAdded(Call.this);
                        } else if (evento == VIDEO_PAUSADO) {
                            v.onVideoTrackPaused(Call.this);
                        } else {
                            v.onVideoTrackResumed(Call.this);
                        }
                    }
                }
            }
        });
    }
}
