/*
 * Stand-in for the Sinch calling SDK (com.sinch.android.rtc), which no registry serves; written from
 * the app's callers (the call screens, and what a calling service needs to start a client). It
 * carries no audio or video: calls only connect clients started in this same process.
 */
package com.sinch.android.rtc.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The local and remote video views are plain black views; there is no camera to switch. */
public class VideoController {

    private final Context context;
    private View localView;
    private View remoteView;

    /** Made by SinchClient. */
    public VideoController(Context context) {
        this.context = context;
    }

    public View getLocalView() {
        if (localView == null) {
            localView = new View(context);
            localView.setBackgroundColor(Color.BLACK);
        }
        return localView;
    }

    public View getRemoteView() {
        if (remoteView == null) {
            remoteView = new View(context);
            remoteView.setBackgroundColor(Color.BLACK);
        }
        return remoteView;
    }

    public void toggleCaptureDevicePosition() {
    }
}
