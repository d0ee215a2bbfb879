/*
 * Holds one liked-theme entry (key, package name, preview URL, vip flag and liked time) as a
 * LoganSquare JSON object. Identity rests on the key alone, since equals and hashCode use only it,
 * while compareTo orders entries by likedTime, newest first.
 */
package com.bralerix.theme.like;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ThemeLike implements Comparable<ThemeLike> {

    /**
     * Each field is accepted under its long JSON name or its one-letter alias when parsed.
     */
    @JsonField(name = {"key", "g"})
    private String key;
    @JsonField(name = {"pkg_name", "h"})
    private String pkgName;
    @JsonField(name = {"preview", "i"})
    private String previewUrl;
    @JsonField(name = {"vip", "j"})
    private int vip;
    @JsonField(name = {"likedTime", "k"})
    private long likedTime;

    public ThemeLike() { }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // An entry with a null key equals only itself, even compared with another null-key entry,
        // although both hash to 0.
        if (key == null) return false;

        ThemeLike like = (ThemeLike) o;

        if (like.key == null) return false;

        return key.equals(like.key);
    }

    @Override
    public int hashCode() {
        // Only the key, as in equals.
        return key != null ? key.hashCode() : 0;
    }

    public ThemeLike(String key, String pkgName, String previewUrl, int vip, long likedTime) {
        this.key = key;
        this.pkgName = pkgName;
        this.previewUrl = previewUrl;
        this.vip = vip;
        this.likedTime = likedTime;
    }

    @Override
    public int compareTo(@NonNull ThemeLike another) {
        // A larger likedTime sorts first: 200 against 100 gives diff 100 and returns -1. The sign
        // is read from the long difference, not from a cast to int, whose low 32 bits alone could
        // carry the wrong sign.
        long diff = likedTime - another.getLikedTime();
        return (diff > 0L) ? -1 : ((diff < 0L) ? 1 : 0);
    }

    public String getKey() {
        return key;
    }

    public long getLikedTime() {
        return likedTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Only the value 1 counts as vip; any other int, such as 0 or 2, gives false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * Usable only when key, package name and preview URL are all non-null and non-empty; vip and
     * likedTime are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(previewUrl);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLikedTime(long likedTime) {
        this.likedTime = likedTime;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @NonNull
    @Override
    public String toString() {
        return "ThemeLike{" +
                "key='" + key + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", vip=" + vip +
                ", likedTime=" + likedTime +
                '}';
    }
}
