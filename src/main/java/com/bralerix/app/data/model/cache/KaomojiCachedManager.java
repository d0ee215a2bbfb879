/*
 * Singleton ModelCacheManager that maps a kx2 type to a dx2 result. fetchData first turns the type
 * into a data key. For KAOMOJI it then builds a dx2 directly. The other two types are handed,
 * together with the continuation, to ex2.a.l.
 */
package com.bralerix.app.data.model.cache;

import com.chartboost.heliumsdk.impl.dx2;
import com.chartboost.heliumsdk.impl.ex2;
import com.chartboost.heliumsdk.impl.kx2;
import kotlin.NoWhenBranchMatchedException;

import kotlin.coroutines.Continuation;

public final class KaomojiCachedManager extends ModelCacheManager<kx2, dx2> {
    public static final KaomojiCachedManager INSTANCE;

    static {
        KaomojiCachedManager kaomojiCachedManager;
        kaomojiCachedManager = new KaomojiCachedManager();
        INSTANCE = kaomojiCachedManager;
    }

    private KaomojiCachedManager() {
        super(null);
    }

    @Override
    public Object fetchData(kx2 type, Continuation<? super dx2> continuation) {
        String dataKey;
        // Only KAOMOJI, TEXT_ART and QUOTE have a data key; any other constant throws NoWhenBranchMatchedException before
        // anything is fetched.
        switch (type) {
            case KAOMOJI: {
                dataKey = "kaomoji";
                break;
            }
            case TEXT_ART: {
                dataKey = "textart";
                break;
            }
            case QUOTE: {
                dataKey = "quote";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        // Worked case: KAOMOJI returns new dx2(KAOMOJI, "kaomoji", "kaomoji_v2") at once without
        // touching the continuation, while TEXT_ART returns ex2.a.l(TEXT_ART, "textart",
        // continuation).
        return type == kx2.KAOMOJI ? new dx2(type, dataKey, "kaomoji_v2") : ex2.a.l(type, dataKey, continuation);
    }
}
