/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc;

/** The element type of CallListener.onShouldSendPushNotification's list; never sent here. */
public interface PushPair {
}
