/*
 * Lists the user's cool fonts in a vertical RecyclerView and lets them open, create or delete one,
 * with an edit mode switched from outside. The view model lives in this fragment's own
 * ViewModelStore. Its two LiveData lists feed the list adapter under separate group ids, while two
 * external change signals make it reload. The adapter is built in onViewCreated before the
 * superclass call, released in onDestroy, and every other use checks it for null.
 */
package com.bralerix.app.main.mine.coolfont;

import kotlin.jvm.internal.Reflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.kk3;
import kotlin.jvm.internal.Lambda;
import com.chartboost.heliumsdk.impl.qs5;
import com.chartboost.heliumsdk.impl.rg0;
import com.chartboost.heliumsdk.impl.rz0;
import com.chartboost.heliumsdk.impl.ue0;
import com.chartboost.heliumsdk.impl.y14;
import com.chartboost.heliumsdk.impl.yk3;
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource;
import com.bralerix.app.main.mine.download.EditableBindingFragment;
import com.bralerix.app.track.TrackSpec;
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MineCoolFontFragment extends EditableBindingFragment<FragmentMineKeyboardBinding> {
    /**
     * Null until onViewCreated. The observers, initViews and the edit-mode calls skip their work
     * while it is null, so updates that arrive earlier are dropped.
     */
    private MineCoolFontListAdapter listAdapter;
    private final Lazy viewModel$delegate;
    /**
     * Routes list callbacks: a opens the clicked font in the editor, b deletes it and c opens the
     * create screen.
     */
    private final y14 itemClickListener;

    public MineCoolFontFragment() {
        // The provider returns this fragment, so the store resolved by ViewModelStoreProvider is
        // the fragment's own and the view model is scoped to the fragment, not the activity.
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(MineCoolFontViewModel.class),
                new ViewModelStoreProvider(fragmentProvider), null);
        this.itemClickListener = new y14() {
            @Override
            public void a(kk3 item) {
                DiyCoolFontResource coolFontResource = item.a();
                String fontKey = null;
                // Both the resource and its key may be null; then the click is ignored and nothing
                // is tracked.
                if (coolFontResource != null) fontKey = coolFontResource.getKey();

                if (fontKey != null) {
                    MineCoolFontFragment.this.openEditorFont(fontKey);
                    yk3 tracker = yk3.a;
                    DiyCoolFontResource resource = item.a();
                    String coolFontName = resource != null ? resource.getName() : null;
                    DiyCoolFontResource resource2 = item.a();

                    TrackSpec sourceTrack = tracker.c(1, 1, coolFontName,
                            resource2 != null ? resource2.getKey() : null);
                    // The event also records the size of the DIY list, or 0 while that LiveData
                    // holds no value yet; for example, three saved fonts record 3.
                    List<kk3> coolFontList = MineCoolFontFragment.this.getViewModel().getDiyCoolFonts().getValue();
                    qs5.k(sourceTrack, coolFontList != null ? coolFontList.size() : 0);
                    tracker.i(sourceTrack);
                }
            }

            @Override
            public void b(kk3 item) {
                MineCoolFontFragment.this.onItemDelete(item);
            }

            @Override
            public void c() {
                MineCoolFontFragment.this.openCreateCoolFont();
                yk3 tracker = yk3.a;
                // The create action has no font, so name and key are null in the tracking spec.
                TrackSpec sourceTrack = tracker.c(1, 1, null, null);
                tracker.f(sourceTrack);
            }
        };
    }

    private final void openCreateCoolFont() {
        rg0 navigator = rg0.a;
        // Both navigation helpers tag the target screen with the same source spec. requireActivity
        // throws IllegalStateException if the fragment is detached when a click arrives.
        TrackSpec sourceTrack = navigator.a("my_Coolfont", "my_Coolfont");
        FragmentActivity activity = requireActivity();
        navigator.j(activity, sourceTrack);
    }

    private final void openEditorFont(String fontKey) {
        rg0 navigator = rg0.a;
        TrackSpec sourceTrack = navigator.a("my_Coolfont", "my_Coolfont");
        FragmentActivity activity = requireActivity();
        navigator.i(activity, fontKey, 0, sourceTrack);
    }

    @Override
    protected void initObservers() {
        // Every observer is bound to the view lifecycle owner, so it stops receiving values and is
        // removed when the view is destroyed, not when the fragment is.
        LiveData coolFontAddedFonts = getViewModel().getCoolFontAdded();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        final class CoolFontAddedObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                this.invoke((List) p1);

                return Unit.INSTANCE;
            }

            public final void invoke(List<kk3> coolFonts) {
                MineCoolFontListAdapter coolFontListAdapter = listAdapter;
                if (coolFontListAdapter != null) {
                    // Added fonts update the adapter under group 2L and DIY fonts under 1L, so
                    // each LiveData is kept apart in the adapter.
                    coolFontListAdapter.updateKeyboardList(2L, coolFonts);
                }
            }

            CoolFontAddedObserver() {
                super(1);
            }
        }
        coolFontAddedFonts.observe(viewLifecycleOwner, new FunctionObserver(new CoolFontAddedObserver()));

        LiveData diyCoolFontList = getViewModel().getDiyCoolFonts();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();

        final class DiyCoolFontsObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                this.invoke((List) p1);

                return Unit.INSTANCE;
            }

            public final void invoke(List<kk3> diyCoolFonts) {
                MineCoolFontListAdapter coolFontListAdapter = listAdapter;
                if (coolFontListAdapter != null) {
                    coolFontListAdapter.updateKeyboardList(1L, diyCoolFonts);
                }
            }

            DiyCoolFontsObserver() {
                super(1);
            }
        }
        diyCoolFontList.observe(viewLifecycleOwner2, new FunctionObserver(new DiyCoolFontsObserver()));

        // The emitted Boolean is ignored; any emission, true or false, makes the view model call
        // refreshDiyCoolFonts.
        LiveData diyChangedLiveData = rz0.a_4.INSTANCE.e();
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();

        final class DiyRefreshObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                this.onDiyFontsRefresh((Boolean) p1);

                return Unit.INSTANCE;
            }

            public final void onDiyFontsRefresh(Boolean refresh) {
                MineCoolFontFragment.this.getViewModel().refreshDiyCoolFonts();
            }

            DiyRefreshObserver() {
                super(1);
            }
        }
        diyChangedLiveData.observe(viewLifecycleOwner3, new FunctionObserver(new DiyRefreshObserver()));

        // Same pattern for the change signal read from ue0.n(): any value calls refreshCoolFonts
        // on the view model.
        LiveData coolFontsChangedLiveData = ue0.n().f;
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();

        final class CoolFontRefreshObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                this.onCoolFontsRefresh((Boolean) p1);

                return Unit.INSTANCE;
            }

            public final void onCoolFontsRefresh(Boolean refresh) {
                MineCoolFontFragment.this.getViewModel().refreshCoolFonts();
            }

            CoolFontRefreshObserver() {
                super(1);
            }
        }
        coolFontsChangedLiveData.observe(viewLifecycleOwner4, new FunctionObserver(new CoolFontRefreshObserver()));
    }

    @Override
    protected void initViews() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal order
        // from top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), 1, false);
        ((FragmentMineKeyboardBinding) getBinding()).rvKeyboardList.setLayoutManager(layoutManager);
        MineCoolFontListAdapter localAdapter = this.listAdapter;

        if (localAdapter != null) {
            RecyclerView recyclerView = ((FragmentMineKeyboardBinding) getBinding()).rvKeyboardList;
            localAdapter.attachRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter before the superclass tears the fragment down; the field itself is
        // not cleared.
        MineCoolFontListAdapter localAdapter = this.listAdapter;

        if (localAdapter != null) {
            localAdapter.release();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // A new adapter is built for each view and given the saved state, which is null on first
        // creation.
        this.listAdapter = new MineCoolFontListAdapter(activity, savedInstanceState);
        this.listAdapter.setOnItemClickListener(this.itemClickListener);

        // The superclass call comes after the adapter and its click listener are set, so anything
        // it triggers already sees them.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected FragmentMineKeyboardBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false, so the container only supplies layout parameters and the
        // fragment framework adds the root view itself.
        FragmentMineKeyboardBinding binding = FragmentMineKeyboardBinding.inflate(inflater, container, false);
        return binding;
    }

    private final MineCoolFontViewModel getViewModel() {
        return (MineCoolFontViewModel) this.viewModel$delegate.getValue();
    }

    private final void onItemDelete(kk3 item) {
        getViewModel().deleteItem(item);
    }

    /**
     * Confirming an edit switches the list adapter back to view status; without an adapter this
     * does nothing.
     */
    @Override
    public void confirmEdit() {
        MineCoolFontListAdapter localAdapter = this.listAdapter;

        if (localAdapter != null) {
            localAdapter.toViewStatus();
        }
    }

    @Override
    public void toEditStatus() {
        MineCoolFontListAdapter coolFontListAdapter = this.listAdapter;
        if (coolFontListAdapter != null) {
            coolFontListAdapter.toEditStatus();
        }
    }
}
