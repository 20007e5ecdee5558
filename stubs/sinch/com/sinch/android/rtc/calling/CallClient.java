/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Places calls and keeps this client's calls by id. A call placed to a user reaches that user's
 * started client in this process as an incoming call with the same id; with no such client it ends
 * with TIMEOUT after ESPERA_SEM_DESTINO_MS, time for the call screen to add its listener.
 */
public class CallClient {

    static final long ESPERA_SEM_DESTINO_MS = 3000;
    // The caller hears that the callee's phone rings this long after placing the call, as over a
    // network: time for the call screen to add its listener.
    static final long RETORNO_TOQUE_MS = 1000;

    private final Context context;
    private final SinchClient client;
    private final Map<String, Call> chamadas = new HashMap<>();
    private final List<CallClientListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Made by SinchClient. */
    public CallClient(Context context, SinchClient client) {
        this.context = context;
        this.client = client;
    }

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    /** Null for an id this client never had. */
    public Call getCall(String callId) {
        return chamadas.get(callId);
    }

    public Call callUser(String userId) {
        return ligar(userId, false);
    }

    public Call callUserVideo(String userId) {
        return ligar(userId, true);
    }

    private Call ligar(String destino, boolean video) {
        Call.verificarPermissoes(context, video);
        final Call saida = new Call(context, UUID.randomUUID().toString(), destino, video, false);
        chamadas.put(saida.getCallId(), saida);
        SinchClient outro = SinchClient.getStartedClient(destino);
        if (outro == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saida.terminar(CallEndCause.TIMEOUT);
                }
            }, ESPERA_SEM_DESTINO_MS);
        } else {
            outro.getCallClient().receber(saida, client.getLocalUserId());
        }
        return saida;
    }

    private void receber(final Call saida, String origem) {
        final Call entrada = new Call(context, saida.getCallId(), origem, saida.getDetails().isVideoOffered(), true);
        entrada.unir(saida);
        chamadas.put(entrada.getCallId(), entrada);
        for (final CallClientListener l : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onIncomingCall(CallClient.this, entrada);
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saida.tocando();
            }
        }, RETORNO_TOQUE_MS);
    }
}
