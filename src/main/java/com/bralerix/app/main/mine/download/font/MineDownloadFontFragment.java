/*
 * Shows the downloaded fonts in a list and lets the user delete them in edit mode. The view model
 * is scoped to this fragment's own store through FragmentProvider and ViewModelStoreProvider, and
 * it holds the font list, an empty flag and the font waiting to be deleted. LiveData observers
 * push the list into MyFontListAdapter and toggle the empty view. A delete tap stores the font in
 * the view model and opens a confirmation. Confirming deletes the font by its key, and dismissing
 * clears the stored font. Each access to listAdapter throws until initViews has created it.
 */
package com.bralerix.app.main.mine.download.font;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.av1;
import com.chartboost.heliumsdk.impl.ch0;
import com.chartboost.heliumsdk.impl.k75;
import com.chartboost.heliumsdk.impl.yk3;
import com.bralerix.app.main.mine.download.EditableBindingFragment;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.app.view.NoContentView;
import com.bralerix.handwriting.model.ContentFontItem;
import com.synovik.inputmethod.databinding.FragmentMineFontBinding;

import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MineDownloadFontFragment extends EditableBindingFragment<FragmentMineFontBinding> {
    /**
     * Builds the view model on the first getViewModel call, not when the fragment is constructed.
     */
    private final Lazy viewModelLazy;

    private MyFontListAdapter listAdapter;

    /**
     * Confirm callback for confirmDelete. It reads the font back from the view model instead of
     * capturing it, so nothing is deleted if the stored font has already been cleared.
     */
    private final Function0<Unit> onDeleteConfirmed = new Function0<Unit>() {

            @Override
            public Unit invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                final ContentFontItem deletingFont = getViewModel().getDeletingFont();
                if (deletingFont != null) {
                    getViewModel().deleteItemFont(deletingFont.getFontKey());
                    yk3 fontTracker = yk3.a;
            // After the delete request, passes a value built from the font's name and key to
            // yk3.a.g.
            fontTracker.g(fontTracker.c(0, 0, deletingFont.getFontInfo().getName(), deletingFont.getFontKey()));
                }
            }

        
    };

    /**
     * Second callback for confirmDelete. Clearing the stored font makes the confirm callback's
     * null check skip any deletion.
     */
    private final Function0<Unit> onDeleteConfirmDialogDismissed = new Function0<Unit>() {

            @Override
            public Unit invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                getViewModel().setDeletingFont(null);
            }

        
    };

    public MineDownloadFontFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // With a null factory producer the default factory builds MineDownloadFontViewModel in
        // this fragment's own store.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MineDownloadFontViewModel.class), new ViewModelStoreProvider(fragmentProvider), null);
    }

    @Override
    protected void initObservers() {
        // The observers are bound to the view lifecycle, so those registered for a destroyed view
        // are removed with it.
        getViewModel().getFontList().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<List<ContentFontItem>, Unit>() {

            @Override
            public final Unit invoke(List<ContentFontItem> fontList) {
                MyFontListAdapter myFontListAdapter = listAdapter;
                // Throws if initViews has not created the adapter before the first list arrives.
                if (myFontListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
                    myFontListAdapter = null;
                }
                myFontListAdapter.updateFontList(fontList);
                return Unit.INSTANCE;
            }

        
        }));
        getViewModel().getEmpty().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<Boolean, Unit>() {

            @Override
            public Unit invoke(Boolean it) {
                updateEmptyView(it);
                return Unit.INSTANCE;
            }

            public final void updateEmptyView(Boolean it) {
                NoContentView tvEmpty = ((FragmentMineFontBinding) getBinding()).tvEmpty;
                // 0 is View.VISIBLE and 8 is View.GONE. A null value would throw when it is
                // unboxed.
                tvEmpty.setVisibility(it.booleanValue() ? 0 : 8);
            }

        
        }));
        // Any emission reloads the list, and the Boolean value itself is ignored.
        av1.a_4.b().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<Boolean, Unit>() {

            @Override
            public Unit invoke(Boolean it) {
                onReloadRequested(it);
                return Unit.INSTANCE;
            }

            public final void onReloadRequested(Boolean it) {
                getViewModel().loadFontList();
            }

        
        }));
        NoContentView tvEmpty = ((FragmentMineFontBinding) getBinding()).tvEmpty;
        View.OnClickListener onEmptyClick = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ch0 trackNavigator = ch0.a;
                // Builds a TrackSpec with "my_font" as both arguments and hands it, together with
                // the host activity, to ch0.a.h.
                TrackSpec createSpec = trackNavigator.a("my_font", "my_font");
                FragmentActivity activity = requireActivity();
                trackNavigator.h(activity, createSpec);
            }

        };
        // k75.e receives tvEmpty and a callback that runs the click handler with tvEmpty as the
        // view.
        k75.e(tvEmpty, () -> {
            onEmptyClick.onClick(tvEmpty);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initViews() {
        Context requireContext = requireContext();
        listAdapter = new MyFontListAdapter(requireContext);
        listAdapter.setDeleteCallBack(new Function1<ContentFontItem, Unit>() {

            @Override
            public Unit invoke(ContentFontItem item) {
                onDeleteRequested(item);
                return Unit.INSTANCE;
            }

            public final void onDeleteRequested(ContentFontItem item) {
                // The font is stored before the dialog opens so that the confirm callback can read
                // it back.
                getViewModel().setDeletingFont(item);
                confirmDelete(onDeleteConfirmed, onDeleteConfirmDialogDismissed);
                yk3 fontTracker = yk3.a;
        fontTracker.h(fontTracker.c(0, 0, item.getFontInfo().getName(), item.getFontKey()));
            }

        
        });
        RecyclerView recyclerView = ((FragmentMineFontBinding) getBinding()).rvFontList;
        // getDimension returns pixels as a float, and the int cast drops the fraction, so 16.8
        // becomes 16.
        int dimension = (int) recyclerView.getResources().getDimension(R.dimen.common_edge_horizontal);
        // The same inset is applied left, right and bottom, with no top padding.
        recyclerView.setPadding(dimension, 0, dimension, dimension);
        FragmentActivity requireActivity = requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity));
        MyFontListAdapter myFontListAdapter2 = listAdapter;
        if (myFontListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            myFontListAdapter2 = null;
        }
        recyclerView.setAdapter(myFontListAdapter2);
    }

    @Override
    protected FragmentMineFontBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        FragmentMineFontBinding inflate = FragmentMineFontBinding.inflate(inflater, container, false);
        return inflate;
    }

    private final MineDownloadFontViewModel getViewModel() {
        return (MineDownloadFontViewModel) viewModelLazy.getValue();
    }

    @Override
    public void confirmEdit() {
        MyFontListAdapter myFontListAdapter = listAdapter;
        if (myFontListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            myFontListAdapter = null;
        }
        // Leaving edit mode hides the delete icon on every row.
        myFontListAdapter.setInEditStatus(false);
    }

    @Override
    public void toEditStatus() {
        MyFontListAdapter myFontListAdapter = listAdapter;
        if (myFontListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            myFontListAdapter = null;
        }
        // Entering edit mode shows the delete icon on every row.
        myFontListAdapter.setInEditStatus(true);
    }
}
