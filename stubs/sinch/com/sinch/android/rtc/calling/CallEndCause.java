/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.calling;

/**
 * Both sides of a call end with the same cause: HUNG_UP after it was established, CANCELED when the
 * caller hung up before an answer, DENIED when the callee did, TIMEOUT when no started client of
 * the callee was there.
 */
public enum CallEndCause {
    HUNG_UP, CANCELED, DENIED, TIMEOUT
}
