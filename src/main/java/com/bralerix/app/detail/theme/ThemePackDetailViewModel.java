package com.bralerix.app.detail.theme;

import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.chartboost.heliumsdk.impl.tr4;
import com.chartboost.heliumsdk.impl.vq4;
import com.bralerix.app.data.model.theme.pack.ThemePackItem;

import java.util.ArrayList;
import java.util.List;

public final class ThemePackDetailViewModel extends ViewModel {

    private ThemePackItem themePackItem;
    private final List<vq4> reportedResTypes = new ArrayList();

    /**
     * Reports at most once per resType for the life of this view model; a call with a null intent
     * or before the item is set reports nothing and leaves that type's report for later.
     */
    public final void reportThemePackShow(Intent intent, vq4 resType) {
        if (this.reportedResTypes.contains(resType)) {
            return;
        }
        ThemePackItem themePackItem = this.themePackItem;
        if (intent == null || themePackItem == null) {
            return;
        }
        this.reportedResTypes.add(resType);
        tr4 reporter = tr4.a_4;
        reporter.g(intent, reporter.a(resType, themePackItem));
    }

    public final ThemePackItem getThemePackItem() {
        return this.themePackItem;
    }

    public final void setThemePackItem(ThemePackItem themePackItem) {
        this.themePackItem = themePackItem;
    }
}
