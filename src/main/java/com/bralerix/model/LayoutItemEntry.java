package com.bralerix.model;

import com.bralerix.model.app.Item;

import java.util.ArrayList;
import java.util.List;

/** One row of a layout list: the items it shows. */
public class LayoutItemEntry {
    private final List<Item> items = new ArrayList<>();

    public LayoutItemEntry(List<Item> items) {
        this.items.addAll(items);
    }

    public List<Item> getItems() {
        return items;
    }
}
