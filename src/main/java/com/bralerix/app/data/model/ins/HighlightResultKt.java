/*
 * Flattens HighlightData into one HighlightItem list in section order, using the same two-pass
 * walk as HighlightDataSetKt.getAllItems. Sections with non-null, non-empty items are kept, and
 * their items are then appended.
 */
package com.bralerix.app.data.model.ins;

import com.bralerix.app.data.model.highlight.HighlightItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HighlightResultKt {
    public static final List<HighlightItem> getAllItems(HighlightData highlightData) {
        // Null data returns CollectionsKt.emptyList() instead of a new list.
        if (highlightData == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList<HighlightItem> arrayList = new ArrayList<>();
        // Unlike HighlightDataSetKt, sections are not null-checked here, so getSections must
        // return a non-null Iterable.
        Iterable<HighlightSection> section = highlightData.getSections();
        ArrayList<HighlightSection> list = new ArrayList<>();
        Iterator<HighlightSection> iterator;
        for (iterator = section.iterator(); iterator.hasNext(); ) {
            final HighlightSection element = iterator.next();
            final Collection<HighlightItem> items = element.getItems();
            if (!(items == null || items.isEmpty())) {
                list.add(element);
            }
        }
        final Iterator<HighlightSection> iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            final Collection<HighlightItem> items2 = iterator2.next().getItems();
            if (!(items2 == null || items2.isEmpty())) {
                arrayList.addAll(items2);
            }
        }
        // When no section has items the result is a new empty ArrayList; duplicates across
        // sections are kept.
        return arrayList;
    }
}
