/*
 * Glide DataFetcher that serves a raw Android resource as an InputStream. loadData opens the
 * resource by id and hands the stream to the callback, and cleanup later closes it. The stream
 * lives in a field between these calls, so cleanup has nothing to close unless loadData opened
 * something. Results are reported as DataSource.LOCAL.
 */
package com.chartboost.heliumsdk.impl;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

public class RawResourceFetcher implements DataFetcher<InputStream> {

    private final int resourceId;
    private final Resources resources;
    /**
     * Stays null until loadData opens a stream; cleanup closes whatever stream was last stored
     * here.
     */
    private InputStream stream;

    public RawResourceFetcher(int resourceId, Resources resources) {
        this.resourceId = resourceId;
        this.resources = resources;
    }

    @Override
    public void loadData(@NonNull Priority priority,
            @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        // With null resources the callback is never called, so Glide receives neither data nor a
        // failure.
        if (resources != null) {
            stream = resources.openRawResource(resourceId);
            callback.onDataReady(stream);
        }
    }

    /**
     * The stream passed to onDataReady is closed here.
     */
    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                // A failed close is ignored, and the field keeps its reference afterwards.
                stream.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    /**
     * Does nothing, because the whole open happens inside loadData and release is left to cleanup.
     */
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
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
