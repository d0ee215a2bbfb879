/*
 * Converts theme-pack and page models into wallpaper and section models. toWallpaperData maps each
 * PageSectionItem through toWallpaperSection, which maps each PageItem through toWallpaper, so a
 * whole page becomes WallpaperData in one call. A second toWallpaper builds one Wallpaper from a
 * ResourceWallpaperData. Both toWallpaper overloads replace null strings with "" and missing
 * objects with defaults, so a built Wallpaper never has a null key, title or thumbnail. toItems
 * flattens the theme pack items of several sections, and toSectionItem copies a section's header
 * fields.
 */
package com.bralerix.app.data.model.theme.pack;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.data.model.common.Author;
import com.bralerix.app.data.model.common.Lock;
import com.bralerix.app.data.model.common.PageDataSet;
import com.bralerix.app.data.model.common.PageItem;
import com.bralerix.app.data.model.common.PageSectionItem;
import com.bralerix.app.data.model.common.ResourceAuthor;
import com.bralerix.app.data.model.common.SectionItem;
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData;
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem;
import com.bralerix.app.ui.wallpaper.module.Wallpaper;
import com.bralerix.app.ui.wallpaper.module.WallpaperData;
import com.bralerix.app.ui.wallpaper.module.WallpaperResContent;
import com.bralerix.app.ui.wallpaper.module.WallpaperSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TransformKt {
    /**
     * Concatenates every section's items in section order and keeps duplicates; for example,
     * sections holding [a,b], null and [c] give [a,b,c], and an empty input gives a new empty
     * ArrayList.
     */
    public static final List<ThemePackItem> toItems(List<ThemePackSection> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        ArrayList<ThemePackItem> list2 = new ArrayList<>();
        final Iterator<ThemePackSection> itr = list.iterator();
        while (itr.hasNext()) {
            final ThemePackSection next = itr.next();
            List<ThemePackItem> items;
            // A section with null items is replaced by an empty list so the loop has no null branch.
            if ((items = next.getItems()) == null) {
                items = CollectionsKt.emptyList();
            }
            list2.addAll(items);
        }
        return list2;
    }

    /**
     * A PageItem carries no content or author, so content is always a WallpaperResContent of ""
     * and three nulls and author is always Author(""). A null key, title or thumbnail becomes "",
     * and a null lock becomes Lock(0).
     */
    public static final Wallpaper toWallpaper(PageItem pageItem) {
        Intrinsics.checkNotNullParameter(pageItem, "<this>");
        final String key = pageItem.getKey();
        String value = key;
        final String emptyId = "";
        if (key == null) {
            value = ("");
        }
        final String title = pageItem.getTitle();
        String value2 = title;
        if (title == null) {
            value2 = emptyId;
        }
        final int type = pageItem.getType();
        final WallpaperResContent content = new WallpaperResContent(emptyId, null, null, null);
        final String thumbUrl = pageItem.getThumbUrl();
        String value3 = thumbUrl;
        if (thumbUrl == null) {
            value3 = emptyId;
        }
        final Author author = new Author(emptyId);
        final Lock lock = pageItem.getLock();
        Lock type2;
        if ((type2 = lock) == null) {
            type2 = new Lock(0);
        }
        return new Wallpaper(value, value2, type, content, value3, author, type2);
    }

    public static final WallpaperData toWallpaperData(PageDataSet pageDataSet) {
        Intrinsics.checkNotNullParameter(pageDataSet, "<this>");
        final Iterable<PageSectionItem> sections = pageDataSet.getSections();
        List<WallpaperSection> list;
        // Null sections yield CollectionsKt.emptyList(); sections are mapped one to one in order.
        if (sections != null) {
            // collectionSizeOrDefault presizes the list to the collection's size, or to 10 when
            // sections is an Iterable that is not a Collection.
            final ArrayList<WallpaperSection> list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
            final Iterator<PageSectionItem> iterator = sections.iterator();
            while (iterator.hasNext()) {
                list2.add(toWallpaperSection(iterator.next()));
            }
            list = list2;
        } else {
            list = CollectionsKt.emptyList();
        }
        // Title and offset pass through unchanged, null or not; only the sections list is
        // defaulted.
        return new WallpaperData(pageDataSet.getTitle(), list, pageDataSet.getOffset());
    }

    public static final WallpaperSection toWallpaperSection(PageSectionItem pageSectionItem) {
        Intrinsics.checkNotNullParameter(pageSectionItem, "<this>");
        final String title = pageSectionItem.getTitle();
        final String key = pageSectionItem.getKey();
        final Iterable<PageItem> items = pageSectionItem.getItems();
        List<Wallpaper> list;
        // Null items yield CollectionsKt.emptyList(); each PageItem goes through toWallpaper in order.
        if (items != null) {
            final ArrayList<Wallpaper> list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            final Iterator<PageItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                list2.add(toWallpaper(iterator.next()));
            }
            list = list2;
        } else {
            list = CollectionsKt.emptyList();
        }
        // Title and key are passed through as they are, so a section may carry a null title or
        // key, unlike toSectionItem, which replaces a null key with "".
        return new WallpaperSection(title, key, list);
    }

    public static final Wallpaper toWallpaper(ResourceWallpaperData resourceWallpaperData) {
        Intrinsics.checkNotNullParameter(resourceWallpaperData, "<this>");
        final ResourceWallpaperItem item = resourceWallpaperData.getItem();
        // Returns null when the resource has no item, so callers must handle a null Wallpaper;
        // otherwise every field is defaulted and the Wallpaper is fully built.
        if (item == null) {
            return null;
        }
        final String key = item.getKey();
        String value = key;
        final String emptyId = "";
        if (key == null) {
            value = ("");
        }
        final String title = item.getTitle();
        String value2 = title;
        if (title == null) {
            value2 = emptyId;
        }
        final int type = item.getType();
        final WallpaperResContent content = item.getContent();
        WallpaperResContent type2;
        // The item's own content is kept when present; only a null content falls back to the empty
        // WallpaperResContent that the PageItem overload always uses.
        if ((type2 = content) == null) {
            type2 = new WallpaperResContent(emptyId, null, null, null);
        }
        final String thumbUrl = item.getThumbUrl();
        String value3 = thumbUrl;
        if (thumbUrl == null) {
            value3 = emptyId;
        }
        final ResourceAuthor author = item.getAuthor();
        String value4;
        // The author name falls back to "" both when the author is absent and when its name is
        // null.
        if (author != null) {
            final String s = value4 = author.getName();
            if (s == null) {
                value4 = emptyId;
            }
        }
        else {
            value4 = emptyId;
        }
        final Author author2 = new Author(value4);
        final Lock lock = item.getLock();
        Lock type3;
        if ((type3 = lock) == null) {
            // Here a missing lock defaults to Lock(1), while the PageItem overload defaults to
            // Lock(0), so an absent lock gets a different type depending on the source.
            type3 = new Lock(1);
        }
        return new Wallpaper(value, value2, type, type2, value3, author2, type3);
    }

    public static final SectionItem toSectionItem(ThemePackSection themePackSection) {
        Intrinsics.checkNotNullParameter(themePackSection, "<this>");
        final String key = themePackSection.getKey();
        // Only the key is defaulted to ""; title, layout and grid are copied unchanged, nulls
        // included.
        final SectionItem sectionItem = new SectionItem((key == null) ? "" : key, themePackSection.getTitle(), themePackSection.getLayout(), themePackSection.getGrid());
        return sectionItem;
    }
}
