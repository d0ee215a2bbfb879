/*
 * Fragment base that owns a view binding only while its view exists. onCreateView builds it
 * through createBinding, onViewCreated calls initViews then initObservers, and onDestroyView
 * clears it, so getBinding is valid only in between.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.ui.BaseFragment;

public abstract class BindingFragment<Binding extends ViewBinding> extends BaseFragment {

    private Binding _binding;

    protected abstract Binding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public final Binding getBinding() {
        Binding binding = this._binding;
        // Throws NullPointerException outside the view's lifetime; getRealBinding returns null
        // instead.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    public final Binding getRealBinding() {
        return this._binding;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._binding = createBinding(inflater, container);
        // Fails fast if createBinding returned null.
        View root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the destroyed views are not held after the view is gone.
        this._binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews();
        initObservers();
    }

    protected void initObservers() {
    }

    protected void initViews() {
    }
}
