/*
 * An image and name pair that can be passed in a Parcel, written and read in that same order.
 */
package com.bralerix.model.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One online resource as a list shows it: its image and its name.
 */
public class Item implements Parcelable {
    public String image;
    public String name;

    public Item() {
    }

    /**
     * Reads image first, then name, to match writeToParcel. Swapping the order on only one side
     * would swap the two values after unparcelling.
     */
    protected Item(Parcel in) {
        image = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
