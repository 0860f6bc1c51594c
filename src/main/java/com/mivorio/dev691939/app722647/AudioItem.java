/*
 * Carries one audio address as a Parcelable. writeToParcel writes the single string and CREATOR
 * reads it back in the same order, so the two must change together if a field is ever added.
 */
package com.mivorio.dev691939.app722647;

import android.os.Parcel;
import android.os.Parcelable;

/** A piece of audio that the audio service hands over, by its address. */
final class AudioItem implements Parcelable {
    final String url;

    AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
