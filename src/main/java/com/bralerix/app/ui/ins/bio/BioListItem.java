/*
 * Parcelable list item that pairs a KaomojiContent with a drawable resource id, with equality over
 * both fields. writeToParcel writes the content and then the int, and the creator reads them back
 * in that same order, so the two must change together.
 */
package com.bralerix.app.ui.ins.bio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.kaomoji.KaomojiContent;

public final class BioListItem implements Item, Parcelable {

    private final KaomojiContent content;
    private final int color;

    /**
     * As the annotation marks, color holds a drawable resource id rather than a color value.
     */
    public BioListItem(KaomojiContent item, @DrawableRes int color) {
        this.content = item;
        this.color = color;
    }

    public final KaomojiContent getContent() {
        return content;
    }

    public final int getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BioListItem)) {
            return false;
        }
        BioListItem bioListItem = (BioListItem) other;
        // areEqual compares content with equals and also accepts null on either side.
        return Intrinsics.areEqual(this.content, bioListItem.content) && this.color == bioListItem.color;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals (content hash times 31, plus color), so equal items
        // hash alike. content must be non-null here.
        return (this.content.hashCode() * 31) + this.color;
    }

    @Override
    public String toString() {
        return "BioListItem(item=" + this.content + ", itemColor=" + this.color + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Content is written inline through its own writeToParcel, with no class name, so reading
        // must go straight through KaomojiContent.CREATOR.
        this.content.writeToParcel(out, i);
        out.writeInt(this.color);
    }

    public static final class BioListItemCreator implements Parcelable.Creator<BioListItem> {
        @Override
        public final BioListItem createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the content is read before the int,
            // matching the write order.
            return new BioListItem(KaomojiContent.CREATOR.createFromParcel(parcel), parcel.readInt());
        }

        @Override
        public final BioListItem[] newArray(int size) {
            return new BioListItem[size];
        }
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the item from a Parcel.
     */
    public static final Parcelable.Creator<BioListItem> CREATOR = new BioListItemCreator();

}
