/*
 * Parcelable base holding one flag, isEmpty, written as a single byte; subclasses write and read
 * their own fields after it, in the same order.
 */
package com.bralerix.font;

import android.os.Parcel;
import android.os.Parcelable;

public class FontBaseItem implements Parcelable {
    protected boolean isEmpty;

    public FontBaseItem(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * Reads the byte written by writeToParcel; any non-zero value means true.
     */
    protected FontBaseItem(Parcel in) {
        isEmpty = true;
        isEmpty = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isEmpty ? 1 : 0));
    }

    /**
     * Reads back only the base flag, so a subclass parcel read with this creator yields a plain
     * FontBaseItem.
     */
    public static final Creator<FontBaseItem> CREATOR = new Creator<FontBaseItem>() {
        @Override
        public FontBaseItem createFromParcel(Parcel in) {
            return new FontBaseItem(in);
        }

        @Override
        public FontBaseItem[] newArray(int size) {
            return new FontBaseItem[size];
        }
    };
}
