/*
 * Plain mutable holder pairing an image URL with a link URL; both stay null until their setters
 * are called.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

public class MobisummerSearchModel {
    private String mImageUrl; // image url
    private String mLinkUrl;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }
}
