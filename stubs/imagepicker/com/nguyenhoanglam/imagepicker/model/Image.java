/*
 * Stand-in for Image of ImagePicker (com.nguyenhoanglam.imagepicker), which no registry serves.
 * Written from the app's callers (Carrega_Imagens): the picked images come back in the result
 * Intent as a Parcelable list under "ImagePickerImages", and getPath() is read from each.
 */
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked image: a plain file path the app can open. */
public class Image implements Parcelable {

    private final String name;
    private final String path;

    public Image(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readString(), in.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
