/*
 * Lists cool font editor items from CoolFontEditorViewModel. When the user picks or adds an entry,
 * the screen passes the index, the font key and tracking data to rg0.a.i and closes. initViews
 * reads the key and a TrackSpec from the launching Intent, builds the RecyclerView and attaches
 * the view model with that key. initObservers registers an ad listener with st1.b, wires the back
 * button and observes the view model's loadFeedAd and items LiveData. A loaded-ad callback makes
 * the view model insert a feed native ad, and onDestroy unregisters the listener. setFontList
 * throws unless initEditorView has already created listAdapter.
 */
package com.quaberia.diy.coolfont.editor;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import base.BindingActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import com.chartboost.heliumsdk.impl.a86;
import com.chartboost.heliumsdk.impl.g4;
import com.chartboost.heliumsdk.impl.ImmersionBarHelper;
import com.chartboost.heliumsdk.impl.j14;
import com.chartboost.heliumsdk.impl.qs5;
import com.chartboost.heliumsdk.impl.rg0;
import com.chartboost.heliumsdk.impl.st1;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration;
import com.synovik.inputmethod.databinding.ActivityEditorCoolFontBinding;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EditorCoolFontActivity extends BindingActivity<ActivityEditorCoolFontBinding> {
    /**
     * Routes the adapter's two callbacks: b goes to onItemEditor and a goes to onItemAdd.
     */
    private final j14 itemListener = new j14() {
        @Override
        public void b(int i) {
            EditorCoolFontActivity.this.onItemEditor(i);
        }

        @Override
        public void a(int i) {
            EditorCoolFontActivity.this.onItemAdd(i);
        }
    };
    private CoolFontEditorListAdapter listAdapter;
    /**
     * Stays "" when there is no Intent or no key extra, and that empty key is what gets passed to
     * the view model and rg0.a.i.
     */
    private String coolKey = "";
    /**
     * Filled in initViews by merging the TrackSpec that qs5.h reads from the Intent.
     */
    private final TrackSpec track = new TrackSpec();
    /**
     * Created on the first getViewModel call, held in this activity's ViewModelStore and built
     * with the factory from a86.a.
     */
    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CoolFontEditorViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProducer());
    /**
     * Only r does anything: it calls onFeedAdLoaded.
     */
    private final g4 adListener = new g4() {
        @Override
        public void n(String str) {
        }

        @Override
        public void w(String str) {
        }

        @Override
        public void onAdLoadError(String str, String str2) {
        }

        @Override
        public void r(String str) {
            Intrinsics.checkNotNullParameter(str, "oid");
            EditorCoolFontActivity.this.onFeedAdLoaded();
        }

        @Override
        public void l(String str) {
        }

        @Override
        public void q(String str) {
        }

        @Override
        public void x(String str, String str2) {
        }
    };

    private final CoolFontEditorViewModel getViewModel() {
        return (CoolFontEditorViewModel) this.viewModelLazy.getValue();
    }

    @Override
    protected ActivityEditorCoolFontBinding getViewBinding() {
        ActivityEditorCoolFontBinding inflate = ActivityEditorCoolFontBinding.inflate(getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater, null, false)");
        return inflate;
    }

    @Override
    public boolean getHasDefaultStatusBar() {
        return false;
    }

    private final void initEditorView() {
        CoolFontEditorListAdapter coolFontEditorListAdapter;
        this.listAdapter = new CoolFontEditorListAdapter(this, this.itemListener);
        RecyclerView recyclerView = getBinding().recyclerList;
        // The first-item margin and the regular item margin, both in pixels.
        int dimensionPixelSize = recyclerView.getResources().getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.font_create_item_first_margin_space);
        int dimensionPixelSize2 = recyclerView.getResources().getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.font_create_item_margin_space);
        Rect rect = new Rect(0, dimensionPixelSize, 0, dimensionPixelSize2);
        // Each Rect sets vertical insets only: the first has the first-item margin on top, the
        // second has it at the bottom, and the third uses the regular margin on both sides. How
        // each Rect is applied depends on MarginRectItemDecoration.
        recyclerView.addItemDecoration(new MarginRectItemDecoration(rect, new Rect(0, dimensionPixelSize2, 0, dimensionPixelSize), new Rect(0, dimensionPixelSize2, 0, dimensionPixelSize2)));
        CoolFontEditorListAdapter coolFontEditorListAdapter2 = this.listAdapter;
        // throwUninitializedPropertyAccessException throws, so a null adapter never reaches
        // setAdapter.
        if (coolFontEditorListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            coolFontEditorListAdapter = null;
        } else {
            coolFontEditorListAdapter = coolFontEditorListAdapter2;
        }
        recyclerView.setAdapter(coolFontEditorListAdapter);
        // Tells RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
    }

    private final void onFeedAdLoaded() {
        // An ad can finish loading after the activity has begun closing, so this skips updating
        // the view model then.
        if (isFinishing()) {
            return;
        }
        getViewModel().insertFeedNativeAd();
    }

    /**
     * Same action as onItemAdd: it hands the key, the index and the tracking data to rg0.a.i and
     * then closes this screen.
     */
    private final void onItemEditor(int i) {
        rg0.a.i(this, this.coolKey, i, this.track);
        finish();
    }

    private final void onItemAdd(int i) {
        rg0.a.i(this, this.coolKey, i, this.track);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBarHelper.setTransparentStatusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("key_cool_font_id");
            // A missing extra becomes "" rather than null, so coolKey is never null.
            if (stringExtra == null) {
                stringExtra = "";
            } else {
                Intrinsics.checkNotNullExpressionValue(stringExtra, "it.getStringExtra(KeyName.COOL_FONT_KEY) ?: \"\"");
            }
            this.coolKey = stringExtra;
            TrackSpec trackSpec = qs5.h(intent);
            qs5.e(this.track, trackSpec);
        }
        initEditorView();
        // Runs after initEditorView, so listAdapter exists before the view model is attached and
        // can deliver items.
        getViewModel().attach(1, this.coolKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // st1.b.f(this) runs on every resume and also whenever loadFeedAd emits.
        st1.b.f(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with st1.b.a in initObservers so the listener is not held after destruction.
        st1.b.g(this.adListener);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        st1.b.a(this.adListener);
        getBinding().ivBack.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EditorCoolFontActivity.initObservers$lambda$2(EditorCoolFontActivity.this, view);
            }
        });
        LiveData<Boolean> loadFeedAd = getViewModel().getLoadFeedAd();
        // FunctionObserver wraps each callback so a Kotlin Function1 receives every emitted value.
        loadFeedAd.observe(this, new FunctionObserver(new LoadFeedAdCallback()));
        LiveData<List<Item>> items = getViewModel().getItems();
        items.observe(this, new FunctionObserver(new ItemsCallback()));
    }

    private static final void initObservers$lambda$2(EditorCoolFontActivity editorCoolFontActivity, View view) {
        Intrinsics.checkNotNullParameter(editorCoolFontActivity, "this$0");
        editorCoolFontActivity.finish();
    }

    /**
     * Throws if called before initEditorView has set listAdapter.
     */
    private final void setFontList(List<Item> list) {
        CoolFontEditorListAdapter coolFontEditorListAdapter = this.listAdapter;
        if (coolFontEditorListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            coolFontEditorListAdapter = null;
        }
        coolFontEditorListAdapter.setData(list);
    }

    // Supplies the factory used to create the view model
    private final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        ViewModelFactoryProducer() {
            super(0);
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            return a86.a(EditorCoolFontActivity.this);
        }
    }

    // Requests the ad again whenever the view model asks for a feed ad
    private final class LoadFeedAdCallback extends Lambda implements Function1 {
        LoadFeedAdCallback() {
            super(1);
        }

        /**
         * The emitted Boolean is ignored, so a false value also triggers the request.
         */
        public final void invoke(Boolean loadFeedAd) {
            st1.b.f(EditorCoolFontActivity.this);
        }

        /**
         * Erased Function1 entry point; it casts the value and forwards it to the typed invoke.
         */
        @Override
        public Object invoke(Object o) {
            invoke((Boolean) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Pushes each item list emitted by the view model into the list adapter.
     */
    private final class ItemsCallback extends Lambda implements Function1 {
        ItemsCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((List<Item>) o);
            return Unit.INSTANCE;
        }

        public final void invoke(List<Item> list) {
            // Throws if LiveData delivers a null list.
            Intrinsics.checkNotNullExpressionValue(list, "it");
            EditorCoolFontActivity.this.setFontList(list);
        }
    }
}
