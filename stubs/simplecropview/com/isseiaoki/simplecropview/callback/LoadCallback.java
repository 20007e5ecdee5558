/*
 * Stand-in for LoadCallback of SimpleCropView (com.isseiaoki.simplecropview), which no registry
 * serves. Written from the app's callers (Carrega_Imagens).
 */
package com.isseiaoki.simplecropview.callback;

/** Told by CropImageView.startLoad whether the image could be read. */
public interface LoadCallback {
    void onSuccess();

    void onError();
}
