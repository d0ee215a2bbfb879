package com.chartboost.heliumsdk.impl;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class RawResourceFetcher implements rk0<InputStream> {

    private final int resourceId;
    private final Resources resources;

    public RawResourceFetcher(int resourceId, Resources resources) {
        this.resourceId = resourceId;
        this.resources = resources;
    }

    @Override
    public void loadData(@NonNull ic4 priority,
            @NonNull rk0.a<? super InputStream> callback) {
        // With null resources the callback is never invoked, neither with data nor with an error.
        if (resources != null) {
            // An invalid resourceId throws Resources.NotFoundException out of loadData.
            callback.onDataReady(resources.openRawResource(resourceId));
        }
    }

    /**
     * The stream passed to onDataReady is not closed here.
     */
    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public bl0 getDataSource() {
        return bl0.LOCAL;
    }
}
