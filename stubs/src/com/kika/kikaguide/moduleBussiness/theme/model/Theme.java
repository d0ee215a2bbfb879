// Stand-in for the maker's kikaguide theme model (com.kika, not served by any registry): one
// online keyboard theme as the theme lists show it.
package com.kika.kikaguide.moduleBussiness.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Theme implements Parcelable {
    public String preview;
    public String previewCompress;
    public String icon;
    public String download_url;
    public boolean isLocalData;
    public boolean vip;
    public boolean liked;
    public String name;
    public long size;
    public int gems;

    public Theme() {
    }

    protected Theme(Parcel in) {
        preview = in.readString();
        previewCompress = in.readString();
        icon = in.readString();
        download_url = in.readString();
        isLocalData = in.readByte() != 0;
        vip = in.readByte() != 0;
        liked = in.readByte() != 0;
        name = in.readString();
        size = in.readLong();
        gems = in.readInt();
    }

    public boolean isVIP() {
        return vip;
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preview);
        dest.writeString(previewCompress);
        dest.writeString(icon);
        dest.writeString(download_url);
        dest.writeByte((byte) (isLocalData ? 1 : 0));
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(gems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
