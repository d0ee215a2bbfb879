/*
 * Screen that lists items from GreetingsManagerViewModel in a RecyclerView and switches edit mode
 * on the adapter. initRecycleView creates the adapter, and initObservers subscribes to the items
 * and isEmpty LiveData on the view lifecycle. It then calls fetchData. Both callbacks show the
 * empty view and leave edit mode when there is nothing to show, and tapping the empty view
 * finishes the host activity. The isEdit flag is shared by setEditing and the isEmpty callback,
 * and mAdapter must exist before items arrive or they are not shown.
 */
package halloween.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.BindingFragment;

import kotlin.jvm.internal.Reflection;
import com.chartboost.heliumsdk.impl.ImmersionBarHelper;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.synovik.inputmethod.databinding.LayoutGreetingsManagementBinding;

import halloween.ui.adapter.FestivalManagerAdapter;
import halloween.viewmodel.GreetingsManagerViewModel;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GreetingsManagementFragment extends BindingFragment<LayoutGreetingsManagementBinding> {
    private boolean isEdit;
    private FestivalManagerAdapter mAdapter;
    /**
     * The view model is created on the first getMViewModel call and scoped to this fragment's own
     * ViewModelStore, since FragmentProvider supplies this fragment as the owner; the null factory
     * producer selects the default factory.
     */
    private final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GreetingsManagerViewModel.class), new ViewModelStoreProvider(new FragmentProvider(this)), null);

    public GreetingsManagementFragment() {
    }

    private final void initRecycleView() {
        // The adapter gets the view model itself; the items callback skips setList while mAdapter
        // is still null.
        mAdapter = new FestivalManagerAdapter(getMViewModel());
        getBinding().rv.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rv.setAdapter(mAdapter);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // measuring itself on updates.
        getBinding().rv.setHasFixedSize(true);
    }

    @Override
    protected void initObservers() {
        // Observers are tied to the view lifecycle rather than the fragment's, so they are removed
        // when the view is destroyed and not stacked up when it is recreated.
        LiveData items = getMViewModel().getItems();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Shows the empty view for an empty list, otherwise hands the items to the adapter
        final class ItemsChangedCallback extends Lambda implements Function1 {
            ItemsChangedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((List) obj);
                return Unit.INSTANCE;
            }

            /**
             * setList is reached only for non-empty lists; an empty list leaves the adapter's
             * current contents in place behind the empty view.
             */
            public final void invoke(List<? extends Object> list) {
                if (list.isEmpty()) {
                    GreetingsManagementFragment.this.getBinding().includeEmpty.getRoot().setVisibility(View.VISIBLE);
                    GreetingsManagementFragment.this.setEditing(false);
                } else {
                    GreetingsManagementFragment.this.getBinding().includeEmpty.getRoot().setVisibility(View.GONE);
                    FestivalManagerAdapter adapter = GreetingsManagementFragment.this.mAdapter;
                    if (adapter != null) {
                        Intrinsics.checkNotNullExpressionValue(list, "it");
                        adapter.setList(list);
                    }
                }
            }
        }
        items.observe(viewLifecycleOwner, new FunctionObserver(new ItemsChangedCallback()));
        LiveData isEmpty = getMViewModel().isEmpty();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        // Shows the empty view and leaves edit mode once nothing is left
        final class EmptyChangedCallback extends Lambda implements Function1 {
            EmptyChangedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Boolean) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Boolean empty) {
                // A null value makes this check throw, and false does nothing here, so hiding the
                // empty view again is left to the items callback.
                Intrinsics.checkNotNullExpressionValue(empty, "it");
                if (empty) {
                    GreetingsManagementFragment.this.getBinding().includeEmpty.getRoot().setVisibility(View.VISIBLE);
                    GreetingsManagementFragment.this.isEdit = false;
                    GreetingsManagementFragment.this.setEditing(false);
                }
            }
        }
        isEmpty.observe(viewLifecycleOwner2, new FunctionObserver(new EmptyChangedCallback()));
        // Tapping the empty view closes the whole host activity, not just this fragment.
        getBinding().includeEmpty.getRoot().setOnClickListener(view -> onEmptyViewClick(this, view));
        // Data is requested only after both observers are registered, so the first result reaches
        // both callbacks.
        getMViewModel().fetchData();
    }

    /**
     * getActivity returns null once the fragment is detached, and then the click does nothing.
     */
    private static final void onEmptyViewClick(GreetingsManagementFragment greetingsManagementFragment, View view) {
        Intrinsics.checkNotNullParameter(greetingsManagementFragment, "this$0");
        Activity activity = greetingsManagementFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = getActivity();
        if (activity != null) {
            ImmersionBarHelper.setStatusBarColor2(activity, activity.getResources().getColor(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.color.status_bar_color));
        }
    }

    @Override
    public void setEditing(boolean isEdit) {
        this.isEdit = isEdit;
        FestivalManagerAdapter festivalManagerAdapter = this.mAdapter;
        if (festivalManagerAdapter != null) {
            festivalManagerAdapter.setEditStatus(isEdit);
        }
    }

    @Override
    protected LayoutGreetingsManagementBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        LayoutGreetingsManagementBinding inflate = LayoutGreetingsManagementBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    private final GreetingsManagerViewModel getMViewModel() {
        return (GreetingsManagerViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public String getPageName() {
        return "GreetingsManagement";
    }

    @Override
    protected void initViews() {
        initRecycleView();
    }

    /**
     * The menu is shown only when the adapter holds at least one item; with no adapter yet, the
     * count is treated as 0.
     */
    public final boolean isShowMenu() {
        FestivalManagerAdapter festivalManagerAdapter = this.mAdapter;
        return (festivalManagerAdapter != null ? festivalManagerAdapter.getItemCount() : 0) > 0;
    }
}
