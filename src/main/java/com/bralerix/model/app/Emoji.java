/*
 * An emoji style record that can be passed in a Parcel. The parcel constructor reads the key,
 * package name, type, name and icon in exactly the order writeToParcel writes them.
 */
package com.bralerix.model.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji style: built into the system (type 1) or an installed emoji app (type 3, pkgName).
 */
public class Emoji implements Parcelable {
    public String key;
    public String pkgName;
    public int type;
    public String name;
    public String icon;

    public Emoji() {
    }

    protected Emoji(Parcel in) {
        key = in.readString();
        pkgName = in.readString();
        // The int sits between the strings in the parcel. Moving a field in one method without the
        // other shifts every later value.
        type = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(pkgName);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances and
     * arrays.
     */
    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel in) {
            return new Emoji(in);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
