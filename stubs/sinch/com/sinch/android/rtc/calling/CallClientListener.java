/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

public interface CallClientListener {

    /** A call placed to this client's user; called on the main thread. */
    void onIncomingCall(CallClient callClient, Call call);
}
