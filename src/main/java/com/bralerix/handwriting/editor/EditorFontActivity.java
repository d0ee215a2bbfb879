/*
 * Screen that lists font items for the font key passed in the intent. EditorFontViewModel is
 * created lazily in the activity's ViewModelStore, with a factory from a86.a. initObservers wires
 * the back button, registers adListener and observes two view model streams: one calls st1.b.f,
 * the other feeds items into FontEditorListAdapter. initViews reads the font key and tracking
 * data, builds the list, then calls attach(1, fontKey). Choosing add or edit on an item calls
 * ch0.a.i with the key, position and tracking data and then closes this screen. When adListener.r
 * is called, insertFeedNativeAd is requested unless the activity is finishing.
 */
package com.bralerix.handwriting.editor;

import android.content.Intent;
import android.graphics.Rect;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import base.BindingActivity;

import com.chartboost.heliumsdk.impl.a86;
import com.chartboost.heliumsdk.impl.ch0;
import com.chartboost.heliumsdk.impl.g4;
import com.chartboost.heliumsdk.impl.ImmersionBarHelper;
import com.chartboost.heliumsdk.impl.j14;
import com.chartboost.heliumsdk.impl.m3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.qs5;
import com.chartboost.heliumsdk.impl.st1;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration;
import com.synovik.inputmethod.databinding.ActivityFontEditorBinding;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EditorFontActivity extends BindingActivity<ActivityFontEditorBinding> {

    /**
     * The first getViewModel call creates the view model, or fetches it from the activity's store.
     * Later calls return the same instance.
     */
    private final Lazy viewModelDelegate;

    private FontEditorListAdapter listAdapter;

    /**
     * Stays "" when the intent is null or has no "key_font_id" extra, and that empty key is still
     * passed to attach and ch0.a.i.
     */
    private String fontKey;

    /**
     * Tracking data filled from the launching intent in initViews and passed on with every item
     * action.
     */
    private final TrackSpec track;

    public EditorFontActivity() {
        Function0<ViewModelProvider.Factory> factoryProducer = new ViewModelFactoryProvider();
        viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(EditorFontViewModel.class), new ActivityViewModelStoreProvider(this), factoryProducer);
        fontKey = "";
        track = new TrackSpec();
    }

    private final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

        ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            // The factory is built only when the view model is first requested, so the activity
            // reference it receives is already constructed.
            return a86.a(EditorFontActivity.this);
        }
    }

    private final EditorFontViewModel getViewModel() {
        return (EditorFontViewModel) viewModelDelegate.getValue();
    }

    @Override
    public boolean getHasDefaultStatusBar() {
        return false;
    }

    @Override
    protected ActivityFontEditorBinding getViewBinding() {
        ActivityFontEditorBinding binding = ActivityFontEditorBinding.inflate(getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, null, false)");
        return binding;
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        // adListener is passed to st1.b.a here and to st1.b.g in onDestroy, so every registration
        // is matched when the screen is destroyed.
        st1.b.a(adListener);
        ((ActivityFontEditorBinding)getBinding()).ivBack.setOnClickListener(v -> finish());
        // Each emission of getLoadFeedAd, whatever its Boolean value, results in st1.b.f being
        // called with this activity, the same call onResume makes.
        final class FeedAdLoader extends Lambda<Unit> implements Function1<Boolean, Unit> {
            FeedAdLoader() {
                super(1);
            }

            @Override
            public Unit invoke(Boolean bool) {
                loadFeedAd(bool);
                return Unit.INSTANCE;
            }

            public final void loadFeedAd(Boolean bool) {
                st1.b.f(EditorFontActivity.this);
            }
        }
        getViewModel().getLoadFeedAd().observe(this, new FunctionObserver(new FeedAdLoader()));
        // Each emitted item list replaces the adapter's data through setFontList.
        final class ItemsUpdater extends Lambda<Unit> implements Function1<List<Item>, Unit> {
            ItemsUpdater() {
                super(1);
            }

            @Override
            public Unit invoke(List<Item> list) {
                onItemsChanged(list);
                return Unit.INSTANCE;
            }

            public final void onItemsChanged(List<Item> it) {
                EditorFontActivity activity = EditorFontActivity.this;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                activity.setFontList(it);
            }
        }
        getViewModel().getItems().observe(this, new FunctionObserver(new ItemsUpdater()));
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBarHelper.setTransparentStatusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("key_font_id");
            if (stringExtra == null) {
                stringExtra = "";
            } else {
                // The extra is kept as read, and a missing extra has already been turned into ""
                // above.
                Intrinsics.checkNotNullExpressionValue(stringExtra, "it.getStringExtra(KeyName.FONT_KEY) ?: \"\"");
            }
            fontKey = stringExtra;
            // Tracking data read from the intent by qs5.h is combined into track by qs5.e before
            // any item action can use it.
            TrackSpec trackSpec = qs5.h(intent);
            qs5.e(track, trackSpec);
        }
        // The adapter must exist before any item list arrives, because setFontList throws while
        // listAdapter is unset.
        initEditorView();
        getViewModel().attach(1, fontKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        st1.b.g(adListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        st1.b.f(this);
    }

    private final void initEditorView() {
        listAdapter = new FontEditorListAdapter(this, itemListener);
        RecyclerView recyclerList = ((ActivityFontEditorBinding) getBinding()).recyclerList;
        // Two spacings build three rects: top spacing above with regular spacing below, regular
        // spacing above with top spacing below, and regular spacing on both sides. Left and right
        // are 0 in all three.
        int topSpace = recyclerList.getResources().getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.font_create_item_first_margin_space);
        int verticalSpace = recyclerList.getResources().getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.font_create_item_margin_space);
        Rect rect = new Rect(0, topSpace, 0, verticalSpace);
        Rect rect2 = new Rect(0, verticalSpace, 0, topSpace);
        Rect rect3 = new Rect(0, verticalSpace, 0, verticalSpace);
        recyclerList.addItemDecoration(new MarginRectItemDecoration(rect, rect2, rect3));
        FontEditorListAdapter fontEditorListAdapter = listAdapter;
        // throwUninitializedPropertyAccessException always throws, so the assignment after it
        // never runs. Here the adapter was just created, so the branch is not taken.
        if (fontEditorListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            fontEditorListAdapter = null;
        }
        recyclerList.setAdapter(fontEditorListAdapter);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the list's
        // own size, which saves it a full relayout on each change.
        recyclerList.setHasFixedSize(true);
    }

    /**
     * a forwards to onItemAdd and b forwards to onItemEditor, each with the item position.
     */
    private final j14 itemListener = new j14() {
        @Override
        public void a(int i) {
            EditorFontActivity.this.onItemAdd(i);
        }

        @Override
        public void b(int i) {
            EditorFontActivity.this.onItemEditor(i);
        }
    };

    /**
     * onItemAdd and onItemEditor make the same call and then finish, so this screen does not stay
     * in the back stack after an item is chosen.
     */
    private final void onItemAdd(int position) {
        ch0.a.i(this, fontKey, position, track);
        finish();
    }

    private final void onItemEditor(int position) {
        ch0.a.i(this, fontKey, position, track);
        finish();
    }

    private final void setFontList(List<Item> list) {
        FontEditorListAdapter fontEditorListAdapter = this.listAdapter;
        if (fontEditorListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            fontEditorListAdapter = null;
        }
        fontEditorListAdapter.setData(list);
    }

    private final void onFeedAdLoaded() {
        // An ad result may arrive while the activity is closing, and no item is inserted then.
        if (isFinishing()) {
            return;
        }
        getViewModel().insertFeedNativeAd();
    }

    /**
     * Only r has behaviour: its non-null check is followed by onFeedAdLoaded. Every other callback
     * is empty.
     */
    private final g4 adListener = new g4() {
        @Override
        public void r(String str) {
            Intrinsics.checkNotNullParameter(str, "oid");
            EditorFontActivity.this.onFeedAdLoaded();
        }

        @Override
        public void x(String str, String str2) {
        }

        @Override
        public void onAdLoadError(String str, String str2) {
        }

        @Override
        public void q(String str) {
        }

        @Override
        public void n(String str) {
        }

        @Override
        public void l(String str) {
        }

        @Override
        public void w(String str) {
        }
    };
}
