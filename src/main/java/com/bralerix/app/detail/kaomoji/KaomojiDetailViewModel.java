/*
 * Drives a kaomoji-style pack's detail screen through LiveData. fetchDetail loads the pack, and
 * after that resStatus, downloadProgress and detailItem change as the user unlocks it. Database
 * and network work runs on the io executor, and results from that work are posted back through
 * mainHandler because setValue must run on the main thread. detailItem holds one KaomojiViewItem
 * that later calls read and mutate, so fetchDetail must finish before isResFreeUnlock,
 * unlockResource or the report methods see a pack. resType, set by fetchDetail or initResType, is
 * the type used for the stored group, unlock records and tracking.
 */
package com.bralerix.app.detail.kaomoji;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.common.LockKt;
import com.bralerix.app.data.model.kaomoji.KaomojiContent;
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem;
import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup;
import com.bralerix.app.data.model.kaomoji.KaomojiProfile;
import com.bralerix.app.db.AppDbHelper;
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.app.ui.limit.LimitUnlockManager;
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource;
import com.chartboost.heliumsdk.impl.kx2;
import com.chartboost.heliumsdk.impl.oh5;
import com.chartboost.heliumsdk.impl.KaomojiDetailItem;
import com.chartboost.heliumsdk.impl.qs5;
import com.chartboost.heliumsdk.impl.qw2;
import com.chartboost.heliumsdk.impl.tr4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Detail of one kaomoji, text-art or quote pack. resStatus: 1 locked, 2 downloading, 3 ready to
 * apply. A pack is downloaded when its profile is stored; downloading stores its keyboard group
 * and profile, so the keyboard lists it.
 */
public class KaomojiDetailViewModel extends ViewModel {
    private static final int STATUS_LOCKED = 1;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_READY = 3;
    /**
     * Progress runs 20, 40, 60, 80, 100, with a 100 ms delay between steps, so it ends about 400
     * ms after the database writes finish.
     */
    private static final int PROGRESS_STEP = 20;
    private static final long PROGRESS_DELAY_MS = 100L;

    /**
     * Dispatchers.IO wrapped as a plain Executor, so this Java code can submit Runnables to it.
     */
    private final Executor io = ExecutorsKt.asExecutor(Dispatchers.getIO());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> error = new MutableLiveData<>();
    private final MutableLiveData<KaomojiViewItem> detailItem = new MutableLiveData<>();
    private final MutableLiveData<Integer> resStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> downloadProgress = new MutableLiveData<>();
    private int resType = kx2.KAOMOJI.getValue();

    public final LiveData<Boolean> getLoading() {
        return loading;
    }

    public final LiveData<Boolean> getError() {
        return error;
    }

    public final LiveData<KaomojiViewItem> getDetailItem() {
        return detailItem;
    }

    public final LiveData<Integer> getResStatus() {
        return resStatus;
    }

    public final LiveData<Integer> getDownloadProgress() {
        return downloadProgress;
    }

    protected final MutableLiveData<KaomojiViewItem> getInnerDetailItem() {
        return detailItem;
    }

    protected final void initResType(int type) {
        resType = type;
    }

    public final void fetchDetail(String key, int type) {
        initResType(type);
        // Both flags are reset before the work starts, so a retry clears an earlier error.
        loading.setValue(true);
        error.setValue(false);
        io.execute(() -> {
            // A null key skips loading and ends as an error.
            KaomojiViewItem item = key == null ? null : loadItem(key, type);
            mainHandler.post(() -> {
                loading.setValue(false);
                if (item == null) {
                    error.setValue(true);
                    return;
                }
                detailItem.setValue(item);
                refreshLockStatus(item);
            });
        });
    }

    private static KaomojiViewItem loadItem(String key, int type) {
        // The stored profile is read first; whether it exists decides if the pack counts as
        // downloaded.
        KaomojiProfile stored = dao().queryProfile(key);
        KaomojiDataItem data;
        try {
            // runBlocking parks this IO thread until the suspend fetch returns. Any exception
            // counts as no remote data, so a stored pack still opens without a network.
            data = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> DataSetRemoteDataSource.INSTANCE.getKaomojiResourceData(key, continuation));
        } catch (Exception e) {
            data = null;
        }
        // The item is null only when both the network and the database give nothing, and
        // fetchDetail reports that as an error.
        if (data == null && stored == null) {
            return null;
        }
        // Remote content wins over stored content. Without remote data, the title and lock are
        // null.
        List<KaomojiContent> content = data != null ? data.getContent() : stored.content;
        // An unstored pack gets a fresh profile so that unlockResource has one to insert. It is
        // not saved here.
        KaomojiProfile profile = stored != null ? stored : new KaomojiProfile(key, type, key, content);
        String title = data != null ? data.getTitle() : null;
        // The first entry's text is the preview; missing or empty content gives null.
        String preview = content == null || content.isEmpty() ? null : content.get(0).getContent();
        // stored != null is passed as the last argument. refreshItemUnlockStatus later gives
        // setUnlocked the same test.
        return new KaomojiViewItem(key, title, preview, type, profile.kbGroupKey,
                data != null ? data.getLock() : null, profile, stored != null);
    }

    private static qw2 dao() {
        return AppDbHelper.INSTANCE.getDatabase().getKaomojiDao();
    }

    /**
     * Free packs, VIP users and the limited-time free unlock need no ad.
     */
    public final boolean isResFreeUnlock() {
        KaomojiViewItem item = detailItem.getValue();
        // With no item loaded, only oh5.k() or watch mode can make this true.
        return (item != null && LockKt.isFree(item.getLock())) || oh5.k() || LimitUnlockManager.INSTANCE.isWatchMode();
    }

    /**
     * True when the pack was unlocked for the limited time and that time is over.
     */
    public final boolean isLimitOverTime() {
        KaomojiViewItem item = detailItem.getValue();
        // False when oh5.k() is true or nothing is loaded. Otherwise the item is checked against
        // LimitUnlockManager's locked list for this resType.
        return item != null && !oh5.k() && LimitUnlockManager.INSTANCE.isLockedInList(
                kx2.Companion.b(resType), item, LimitUnlockManager.INSTANCE.getLockedList());
    }

    /**
     * Returns a new list with one KaomojiDetailItem per content entry, in order, or an empty list
     * when nothing is loaded.
     */
    public final List<Item> getPreviewItems() {
        List<Item> items = new ArrayList<>();
        KaomojiViewItem item = detailItem.getValue();
        List<KaomojiContent> content = item != null ? item.getContent() : null;
        if (content != null) {
            for (KaomojiContent c : content) {
                items.add(new KaomojiDetailItem(c));
            }
        }
        return items;
    }

    protected final void refreshLockStatus(KaomojiViewItem item) {
        // A stored pack whose limited-time unlock has run out shows as locked (1), not ready (3).
        boolean ready = item.getUnlocked() && !isLimitOverTime();
        resStatus.setValue(ready ? STATUS_READY : STATUS_LOCKED);
    }

    /**
     * Re-reads whether the pack is stored, after another page may have downloaded it.
     */
    public final void refreshItemUnlockStatus() {
        KaomojiViewItem item = detailItem.getValue();
        if (item == null || item.getKey() == null) {
            return;
        }
        // Only the database is checked, not the network. The same item object is updated in place,
        // so detailItem is not set again.
        io.execute(() -> {
            boolean stored = dao().queryProfile(item.getKey()) != null;
            mainHandler.post(() -> {
                item.setUnlocked(stored);
                refreshLockStatus(item);
            });
        });
    }

    /**
     * Stores the pack's keyboard group and profile, shows progress up to 100 and then ready. An
     * unlock through the limited-time offer is recorded, so the pack locks again when it ends.
     */
    public final void unlockResource() {
        KaomojiViewItem item = detailItem.getValue();
        if (item == null || item.getKey() == null || item.getProfile() == null) {
            return;
        }
        // Decided on the calling thread before the work starts: a non-free lock unlocked while
        // oh5.k() is false is recorded as a limited unlock.
        boolean limitUnlock = !LockKt.isFree(item.getLock()) && !oh5.k();
        // Status becomes downloading with progress 0 at once, and stays there until postProgress
        // reaches 100.
        resStatus.setValue(STATUS_DOWNLOADING);
        downloadProgress.setValue(0);
        io.execute(() -> {
            KaomojiProfile profile = item.getProfile();
            // The group is keyed by the profile's kbGroupKey and titled with the item's title,
            // which is null when the remote fetch failed.
            dao().insertGroup(new KaomojiKbGroup(profile.kbGroupKey, item.getTitle(), resType));
            dao().insertProfile(profile);
            if (limitUnlock) {
                try {
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                            LimitUnlockManager.INSTANCE.addKaomojiUnlockRecord(item, kx2.Companion.b(resType),
                                    profile.kbGroupKey, continuation));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which is cleared when InterruptedException is
                    // thrown. The progress chain still starts.
                    Thread.currentThread().interrupt();
                }
            }
            // Progress is timed rather than tied to data, and it starts only after the writes
            // above finish.
            mainHandler.post(() -> postProgress(item, PROGRESS_STEP));
        });
    }

    private void postProgress(KaomojiViewItem item, int progress) {
        // Math.min caps the shown value at 100 in case a step does not divide 100 evenly.
        downloadProgress.setValue(Math.min(progress, 100));
        if (progress < 100) {
            // Each step schedules the next on mainHandler, so removing callbacks in onCleared
            // stops the chain.
            mainHandler.postDelayed(() -> postProgress(item, progress + PROGRESS_STEP), PROGRESS_DELAY_MS);
            return;
        }
        // At 100 the item is marked unlocked and set on detailItem again so observers re-read it;
        // then the status becomes ready.
        item.setUnlocked(true);
        detailItem.setValue(item);
        resStatus.setValue(STATUS_READY);
    }

    public final TrackSpec buildKaomojiParams(Intent intent) {
        TrackSpec spec = new TrackSpec();
        qs5.e(spec, qs5.h(intent));
        KaomojiViewItem item = detailItem.getValue();
        spec.setType(kx2.Companion.b(resType));
        // A missing title or key becomes an empty string, so the spec never carries null in these
        // fields.
        spec.setTitle(item != null && item.getTitle() != null ? item.getTitle() : "");
        spec.setKey(item != null && item.getKey() != null ? item.getKey() : "");
        spec.setUnlockList(qs5.o(item != null ? item.getLock() : null));
        return spec;
    }

    public final void reportDetailShow(Intent intent) {
        // Each report is skipped when intent is null.
        if (intent != null) tr4.g(intent, buildKaomojiParams(intent));
    }

    public final void reportUnlockClick(Intent intent) {
        if (intent != null) tr4.h(intent, buildKaomojiParams(intent));
    }

    public final void reportUnlocked(Intent intent) {
        if (intent != null) tr4.i(intent, buildKaomojiParams(intent));
    }

    public final void reportApplyClick(Intent intent) {
        if (intent != null) tr4.f(intent, buildKaomojiParams(intent));
    }

    public final void reportApplied(Intent intent) {
        if (intent != null) tr4.e(intent, buildKaomojiParams(intent));
    }

    @Override
    protected void onCleared() {
        // A null token removes every pending callback and message on this handler, including a
        // progress chain that is still running.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
