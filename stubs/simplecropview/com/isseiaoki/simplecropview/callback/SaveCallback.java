/*
 * Stand-in for SaveCallback of SimpleCropView (com.isseiaoki.simplecropview), which no registry
 * serves. Written from the app's callers (Carrega_Imagens).
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Told by CropImageView.startCrop where the crop was written, or that writing it failed. */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
