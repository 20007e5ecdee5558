/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

import android.os.SystemClock;

public class CallDetails {

    private final boolean video;
    // SystemClock.elapsedRealtime(); 0 while not yet established / not yet ended.
    long inicio;
    long fim;
    CallEndCause causa;

    CallDetails(boolean video) {
        this.video = video;
    }

    /** Null until the call has ended. */
    public CallEndCause getEndCause() {
        return causa;
    }

    /** Whole seconds since the call was established (up to its end); 0 before. */
    public int getDuration() {
        if (inicio == 0) {
            return 0;
        }
        return (int) (((fim != 0 ? fim : SystemClock.elapsedRealtime()) - inicio) / 1000);
    }

    public boolean isVideoOffered() {
        return video;
    }
}
