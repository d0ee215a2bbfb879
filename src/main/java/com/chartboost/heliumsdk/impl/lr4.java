package com.chartboost.heliumsdk.impl;

/** Download progress of an unlocked resource, as the unlock sheet shows it. */
public interface lr4 {
    void onStartDownload();

    void onProgress(int progress);

    void onDownloaded();

    void onDownloadedFailed();
}
