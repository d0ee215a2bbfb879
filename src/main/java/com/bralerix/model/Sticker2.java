/*
 * Plain data models for stickers. A sticker has an image with a URL and an optional preview, a
 * group holds a key, name, icon and sticker list, and Stickers is one page of groups with a page
 * number. A group goes into a Parcel as its three strings followed by the sticker list as a single
 * Gson JSON string, and the parcel constructor reads them back in that same order.
 */
package com.bralerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** A sticker of the sticker store, with the group (and its stickers) and page models it comes in. */
public class Sticker2 {
    public Image image;

    public static class Image {
        public String url;
        public String preview;

        public String getValidPreview() {
            // Falls back to url when preview is null or empty, so an empty preview is never
            // returned in place of a set url.
            return preview == null || preview.isEmpty() ? url : preview;
        }
    }

    public static class StickerGroup implements Parcelable {
        public String key;
        public String name;
        public String icon;
        public List<Sticker2> stickers;

        public StickerGroup() {
        }

        protected StickerGroup(Parcel in) {
            key = in.readString();
            name = in.readString();
            icon = in.readString();
            // The read order must match writeToParcel. The anonymous TypeToken subclass keeps the
            // List<Sticker2> element type, so Gson builds Sticker2 objects rather than generic
            // maps.
            stickers = new Gson().fromJson(in.readString(), new TypeToken<List<Sticker2>>() {}.getType());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(name);
            dest.writeString(icon);
            // A null list is written as the JSON null literal and reads back as null.
            dest.writeString(new Gson().toJson(stickers));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StickerGroup> CREATOR = new Creator<StickerGroup>() {
            @Override
            public StickerGroup createFromParcel(Parcel in) {
                return new StickerGroup(in);
            }

            @Override
            public StickerGroup[] newArray(int size) {
                return new StickerGroup[size];
            }
        };
    }

    public static class Stickers {
        public List<StickerGroup> stickers;
        public int pageNum;
    }
}
