/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, returning a
 * new instance made through the private constructor.
 */
package com.mivorio.dev680484.app757993;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        @Override
        public AudioItem createFromParcel(Parcel p) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private AudioItem() {

    }
}
