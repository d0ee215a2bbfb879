/*
 * Carries a screen's class name and its extras as one Parcelable value, so both can travel
 * together inside another intent or bundle.
 */
package com.bralerix.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A target screen (class name and extras) carried inside another intent's "key_intent" extra. */
public final class IntentPack implements Parcelable {

    private final String className;
    private final Bundle extras;

    public IntentPack(String className, Bundle extras) {
        this.className = className;
        this.extras = extras;
    }

    public String getClassName() {
        return className;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written first and the bundle second, and createFromParcel reads them back in
        // the same order; null fields come back as null.
        dest.writeString(className);
        dest.writeBundle(extras);
    }

    public static final Creator<IntentPack> CREATOR = new Creator<IntentPack>() {
        @Override
        public IntentPack createFromParcel(Parcel in) {
            // The bundle is read with this class's loader so that app-defined Parcelables inside
            // the extras can be rebuilt.
            return new IntentPack(in.readString(), in.readBundle(IntentPack.class.getClassLoader()));
        }

        @Override
        public IntentPack[] newArray(int size) {
            return new IntentPack[size];
        }
    };
}
