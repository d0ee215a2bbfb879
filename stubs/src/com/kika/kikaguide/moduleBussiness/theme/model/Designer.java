// Stand-in for the maker's kikaguide designer model (com.kika, not served by any registry): the
// author of a theme, handed between screens as a Parcelable.
package com.kika.kikaguide.moduleBussiness.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Designer implements Parcelable {
    public String name;
    public String avatar;

    public Designer() {
    }

    protected Designer(Parcel in) {
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel in) {
            return new Designer(in);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };
}
