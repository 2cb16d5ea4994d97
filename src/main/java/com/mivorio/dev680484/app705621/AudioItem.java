/*
 * Parcelable with no fields. writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so only the type travels.
 */
package com.mivorio.dev680484.app705621;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<AudioItem> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public Object[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
