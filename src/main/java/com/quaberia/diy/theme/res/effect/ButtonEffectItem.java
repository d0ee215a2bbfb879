/*
 * Holds one key press effect's server data and its local state for the maker's grid. Key, name,
 * preview and download urls default to "" and are never null unless set so. Title, lock and file
 * stay null until a mapper or a download fills them. isDownloaded reads the file on disk at each
 * call.
 */
package com.quaberia.diy.theme.res.effect;

import com.bralerix.app.data.model.common.Lock;

import java.io.File;

/**
 * A key press effect of the DIY maker. Type 0 is "no effect"; sourceType 0 needs no download. The
 * selection and loading flags each have one field read under both names.
 */
public class ButtonEffectItem {
    private String key = "";
    private String name = "";
    private String title;
    private int type;
    private int status;
    private int sourceType;
    private String previewUrl = "";
    private String downloadUrl = "";
    /**
     * Null until set; toDiyButtonEffectList fills in Lock(0) when the server sends none.
     */
    private Lock lock;
    /**
     * The effect's location on the device; isDownloaded needs it set and existing.
     */
    private File file;
    private boolean selected;
    private boolean loading;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public String getPreviewUrl() { return previewUrl; }
    public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public Lock getLock() { return lock; }
    public void setLock(Lock lock) { this.lock = lock; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }

    /** Unpacked on this device. */
    public boolean isDownloaded() { return file != null && file.exists(); }

    /**
     * Kotlin sees both isSelected and hasSelect as properties backed by the same field, so a write
     * through one shows in the other.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean getHasSelect() { return selected; }
    public void setHasSelect(boolean hasSelect) { this.selected = hasSelect; }
    /**
     * The only setter is setHasLoading, so Kotlin can write loading only through hasLoading.
     */
    public boolean isLoading() { return loading; }
    public boolean getHasLoading() { return loading; }
    public void setHasLoading(boolean hasLoading) { this.loading = hasLoading; }
}
