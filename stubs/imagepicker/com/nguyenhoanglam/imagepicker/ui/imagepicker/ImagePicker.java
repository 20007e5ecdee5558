/*
 * Stand-in for ImagePicker (com.nguyenhoanglam.imagepicker), which no registry serves. Written from
 * the app's callers (Carrega_Imagens): ImagePicker.with(activity) and the builder calls it chains
 * up to start(). The picking itself is the system's: see ImagePickerActivity.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Starts ImagePickerActivity for result with request code 100; the result Intent holds the chosen
 * images under "ImagePickerImages". The colours, folder mode, folder title and preselected images
 * have no place in the system's picker and are taken and left unused; the image title is the
 * chooser's title.
 */
public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean cameraOnly;
        private boolean multipleMode;
        private boolean showCamera;
        private boolean keepScreenOn;
        private String imageTitle;
        private String savePath;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setToolbarColor(String color) {
            return this;
        }

        public Builder setStatusBarColor(String color) {
            return this;
        }

        public Builder setToolbarTextColor(String color) {
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            return this;
        }

        public Builder setProgressBarColor(String color) {
            return this;
        }

        public Builder setBackgroundColor(String color) {
            return this;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            this.cameraOnly = cameraOnly;
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setFolderTitle(String title) {
            return this;
        }

        public Builder setImageTitle(String title) {
            imageTitle = title;
            return this;
        }

        /** The folder (under Pictures) a camera shot is saved in. */
        public Builder setSavePath(String path) {
            savePath = path;
            return this;
        }

        public Builder setSelectedImages(ArrayList<Image> images) {
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(ImagePickerActivity.CAMERA_ONLY, cameraOnly);
            intent.putExtra(ImagePickerActivity.MULTIPLE_MODE, multipleMode);
            intent.putExtra(ImagePickerActivity.SHOW_CAMERA, showCamera);
            intent.putExtra(ImagePickerActivity.KEEP_SCREEN_ON, keepScreenOn);
            intent.putExtra(ImagePickerActivity.IMAGE_TITLE, imageTitle);
            intent.putExtra(ImagePickerActivity.SAVE_PATH, savePath);
            activity.startActivityForResult(intent, ImagePickerActivity.REQUEST_CODE);
        }
    }
}
