/*
 * An immutable description of one tab. It holds how the tab's items are presented (resource image,
 * text or online kaomoji text), its icon, key, title, column count and grid kind. The short
 * constructor fills in icon 0 and a plain GRID. Only the page edge value can change after
 * construction.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

/**
 * One tab of a keyboard content panel (kaomoji, text art, quotes).
 */
public class FunCategoryModel {
    public enum PresentType {
        RES_IMAGE,
        TEXT,
        TEXT_KAOMOJI_ONLINE
    }

    public enum ItemLayoutManager {
        GRID,
        STAGGERED_GRID
    }

    private final PresentType categoryType;
    private final int icon;
    private final String key;
    private final String title;
    private final int columnCount;
    private final ItemLayoutManager layoutManager;
    /**
     * Not set by either constructor, so it reads 0 until setItemListPageEdge is called.
     */
    private int itemListPageEdge;

    public FunCategoryModel(PresentType categoryType, int icon, String key, String title, int columnCount,
                            ItemLayoutManager layoutManager) {
        this.categoryType = categoryType;
        this.icon = icon;
        this.key = key;
        this.title = title;
        this.columnCount = columnCount;
        this.layoutManager = layoutManager;
    }

    /**
     * Delegates to the full constructor with icon 0 and GRID, so tabs built this way never use a
     * staggered grid.
     */
    public FunCategoryModel(PresentType categoryType, String key, String title, int columnCount) {
        this(categoryType, 0, key, title, columnCount, ItemLayoutManager.GRID);
    }

    public PresentType getCategoryType() {
        return categoryType;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public ItemLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getItemListPageEdge() {
        return itemListPageEdge;
    }

    public void setItemListPageEdge(int itemListPageEdge) {
        this.itemListPageEdge = itemListPageEdge;
    }
}
