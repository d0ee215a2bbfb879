/*
 * Wraps one nullable image URL for a sticker-bar entry.
 */
package com.bralerix.stickerbar;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One sticker suggested on the keyboard's sticker bar.
 */
public class StickerBarModel {
    @Nullable
    private final String imageUrl;

    public StickerBarModel(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Two models are equal when their URLs are equal, two null URLs included, and hashCode agrees,
     * so models behave as set or map keys.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof StickerBarModel && Objects.equals(imageUrl, ((StickerBarModel) o).imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(imageUrl);
    }
}
