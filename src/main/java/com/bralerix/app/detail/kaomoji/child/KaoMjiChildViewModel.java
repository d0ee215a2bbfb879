/*
 * Holds the state for one kaomoji detail page: the page name used for analytics and the displayed
 * item, which is stored in the parent view model's detail LiveData. attachItem loads an item, and
 * buildLetterTrack then reads the same LiveData to fill a tracking record.
 */
package com.bralerix.app.detail.kaomoji.child;

import com.chartboost.heliumsdk.impl.kx2;
import com.chartboost.heliumsdk.impl.qs5;
import com.bralerix.app.detail.kaomoji.KaomojiDetailViewModel;
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem;
import com.bralerix.app.track.TrackSpec;

public final class KaoMjiChildViewModel extends KaomojiDetailViewModel {

    /**
     * Defaults to an empty string so a track built before setPageName is called still has a
     * non-null page name.
     */
    private String pageName = "";

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * A null item still replaces the previous value, which clears the page. Only the lock refresh
     * is skipped when the item is null.
     */
    public final void attachItem(KaomojiViewItem kaomojiViewItem, int resType) {
        initResType(resType);
        getInnerDetailItem().setValue(kaomojiViewItem);
        if (kaomojiViewItem != null) {
            refreshLockStatus(kaomojiViewItem);
        }
    }

    /**
     * With no item attached, the record gets empty title and key strings and a type computed from
     * kx2.Companion.b(null). Target and tp are always "0".
     */
    public final TrackSpec buildLetterTrack() {
        TrackSpec trackSpec = new TrackSpec();
        trackSpec.setPageName(pageName);
        KaomojiViewItem kaomojiViewItem = (KaomojiViewItem) getInnerDetailItem().getValue();
        kx2.Companion companion = kx2.Companion;
        trackSpec.setType(companion.b(kaomojiViewItem != null ? Integer.valueOf(kaomojiViewItem.getKaomojiType()) : null));
        String title = kaomojiViewItem != null ? kaomojiViewItem.getTitle() : null;
        if (title == null) {
            title = "";
        }
        trackSpec.setTitle(title);
        String key = kaomojiViewItem != null ? kaomojiViewItem.getKey() : null;
        if (key == null) {
            key = "";
        }
        trackSpec.setKey(key);
        trackSpec.setUnlockList(qs5.o(kaomojiViewItem != null ? kaomojiViewItem.getLock() : null));
        trackSpec.setTarget("0");
        trackSpec.setTp("0");
        return trackSpec;
    }
}
