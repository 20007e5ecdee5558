/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.PushPair;

import java.util.List;

/** Called on the main thread, in the order progressing, established, ended. */
public interface CallListener {

    void onCallProgressing(Call call);

    void onCallEstablished(Call call);

    void onCallEnded(Call call);

    /** Never called by this stand-in: there are no push notifications. */
    void onShouldSendPushNotification(Call call, List<PushPair> pushPairs);
}
