/*
 * Unit-tests the kaomoji detail view model without a server or activity. The first test checks
 * which lock counts as a free unlock. The second checks that unlocking a free pack moves the
 * status from 1 to 3, reports full progress and stores the profile in the app database. Packs are
 * built in memory by pack and pushed straight into the view model's inner detail item.
 */
package com.bralerix.app.detail.kaomoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralerix.app.data.model.common.Lock;
import com.bralerix.app.data.model.kaomoji.KaomojiContent;
import com.bralerix.app.data.model.kaomoji.KaomojiProfile;
import com.bralerix.app.db.AppDbHelper;
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KaomojiDetailViewModelTest {

    /**
     * The key fills both the item and its profile, so the database lookup by key in the second
     * test finds the stored profile.
     */
    private static KaomojiViewItem pack(String key, Lock lock) {
        KaomojiProfile profile = new KaomojiProfile(key, 1, key, Collections.singletonList(new KaomojiContent("(^_^)", "c1")));
        return new KaomojiViewItem(key, "Happy", "(^_^)", 1, key, lock, profile, false);
    }

    @Test
    public void onlyAFreePackUnlocksWithoutAnAd() {
        KaomojiDetailViewModel viewModel = new KaomojiDetailViewModel();
        // Replacing the value in place shows that the check reads the current item, not one
        // captured earlier.
        viewModel.getInnerDetailItem().setValue(pack("locked", Lock.VIDEO));
        assertFalse(viewModel.isResFreeUnlock());
        viewModel.getInnerDetailItem().setValue(pack("free", Lock.DEFAULT));
        assertTrue(viewModel.isResFreeUnlock());
    }

    @Test
    public void unlockingStoresThePackForTheKeyboardAndEndsReady() throws InterruptedException {
        KaomojiDetailViewModel viewModel = new KaomojiDetailViewModel();
        KaomojiViewItem item = pack("happy", Lock.DEFAULT);
        viewModel.getInnerDetailItem().setValue(item);
        viewModel.refreshLockStatus(item);
        assertEquals(Integer.valueOf(1), viewModel.getResStatus().getValue());

        viewModel.unlockResource();
        // Polls up to 200 times, each sleeping 50 ms of real time and advancing the main looper
        // 200 ms. The loop gives up after about 10 seconds of real time and 40 seconds of looper
        // time.
        for (int i = 0; i < 200 && !Integer.valueOf(3).equals(viewModel.getResStatus().getValue()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertEquals(Integer.valueOf(3), viewModel.getResStatus().getValue());
        assertEquals(Integer.valueOf(100), viewModel.getDownloadProgress().getValue());
        // The one-element array carries the result out of the lambda, which can only capture
        // effectively final locals; join makes the write visible before the assertion.
        KaomojiProfile[] stored = new KaomojiProfile[1];
        Thread query = new Thread(() -> stored[0] = AppDbHelper.INSTANCE.getDatabase().getKaomojiDao().queryProfile("happy"));
        query.start();
        query.join();
        assertNotNull(stored[0]);
    }
}
