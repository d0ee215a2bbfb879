/*
 * Singleton ModelCacheManager whose keys are String and whose values are a List of Category.
 * fetchData asks DataSetRemoteDataSource for the "coolFont"/"fonts" categories, and the
 * no-argument getAndUpdate forwards a fixed key to the inherited keyed getAndUpdate.
 */
package com.bralerix.app.data.model.cache;

import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource;
import com.bralerix.app.data.model.common.Category;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class CoolFontCacheManager extends ModelCacheManager<String, List<Category>> {
    private static final String fontCacheKey = "coolFont_fonts";

    public static final CoolFontCacheManager INSTANCE = new CoolFontCacheManager();

    private CoolFontCacheManager() {
        super(null);
    }

    /**
     * The key argument is ignored, so every key fetches the same "coolFont"/"fonts" category list.
     */
    @Override
    public Object fetchData(String s, Continuation<? super List<Category>> continuation) {
        return DataSetRemoteDataSource.INSTANCE.getCategories("coolFont", "fonts", continuation);
    }

    public final Object getAndUpdate(Continuation<? super List<Category>> continuation) {
        return getAndUpdate("coolFont_fonts", continuation);
    }

}
