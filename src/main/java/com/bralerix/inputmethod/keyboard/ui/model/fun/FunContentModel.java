/*
 * An abstract source of a panel's tabs and items. Callers pass a listener to a fetch method and
 * get the results through its callback. Fetching categories and fetching items each have a cancel
 * method.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import com.chartboost.heliumsdk.impl.nl;

import java.util.List;

/**
 * Supplies the tabs and items of one keyboard content panel.
 */
public abstract class FunContentModel {
    public interface OnFetchCategoriesFinishListener {
        void onFetchCategoryFinish(List<FunCategoryModel> categories);
    }

    public interface OnItemFetchedListener {
        void onFetchFinish(List<FunItemModel> items);
    }

    public abstract nl getEventSender();

    public abstract void cancelFetchCategories();

    public abstract void cancelFetchItems();

    public abstract void fetchCategories(OnFetchCategoriesFinishListener listener);

    public abstract void fetchItems(FunCategoryModel model, OnItemFetchedListener listener);

    /**
     * Recent items come back through the same item listener type that fetchItems uses, so one
     * listener can serve both calls.
     */
    public abstract void fetchRecentData(FunCategoryModel model, OnItemFetchedListener listener);
}
