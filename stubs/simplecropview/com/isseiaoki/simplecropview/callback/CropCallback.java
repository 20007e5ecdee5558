/*
 * Stand-in for CropCallback of SimpleCropView (com.isseiaoki.simplecropview), which no registry
 * serves. Written from the app's callers (Carrega_Imagens).
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Told by CropImageView.startCrop the cropped image, or that there was none to crop. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
