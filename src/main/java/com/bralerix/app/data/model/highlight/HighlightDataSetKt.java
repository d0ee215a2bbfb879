/*
 * Flattens a HighlightDataSet into one list of HighlightItem by walking its sections in order. A
 * first pass keeps the sections whose item collection is non-null and non-empty. A second pass
 * then appends each kept section's items to a new list.
 */
package com.bralerix.app.data.model.highlight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HighlightDataSetKt {
    public static final List<HighlightItem> getAllItems(HighlightDataSet highlightDataSet) {
        ArrayList<HighlightItem> arrayList;
        // A null data set, or null or empty sections, returns CollectionsKt.emptyList() instead of a new list.
        if (highlightDataSet != null) {
            Collection<HighlightSelectionItem> sections = highlightDataSet.getSections();
            if (!(sections == null || sections.isEmpty())) {
                arrayList = new ArrayList<>();
                Iterable<HighlightSelectionItem> section = highlightDataSet.getSections();
                ArrayList<HighlightSelectionItem> list = new ArrayList<>();
                Iterator<HighlightSelectionItem> iterator;
                for (iterator = section.iterator(); iterator.hasNext(); ) {
                    final HighlightSelectionItem element = iterator.next();
                    final Collection<HighlightItem> items = element.getItems();
                    if (!(items == null || items.isEmpty())) {
                        list.add(element);
                    }
                }
                final Iterator<HighlightSelectionItem> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    final Collection<HighlightItem> items2 = iterator2.next().getItems();
                    if (!(items2 == null || items2.isEmpty())) {
                        // Example: sections holding [a,b], null and [c] give [a,b,c]; order
                        // follows the sections and then each section's items, and duplicates are
                        // kept.
                        arrayList.addAll(items2);
                    }
                }
                // Non-empty sections whose items are all null or empty still give a new empty
                // ArrayList, not the shared empty list.
                return arrayList;
            }
        }
        return CollectionsKt.emptyList();
    }
}
