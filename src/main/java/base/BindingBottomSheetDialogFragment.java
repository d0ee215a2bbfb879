/*
 * Bottom sheet dialog fragment that owns a view binding only while its view exists. onCreateView
 * builds it through createBinding, onViewCreated then calls initViews and initObservers in that
 * order, and onDestroyView clears it. getBinding is therefore usable only between onCreateView and
 * onDestroyView.
 */
package base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.wd6;

public abstract class BindingBottomSheetDialogFragment<Binding extends ViewBinding> extends AllowingStateLossBottomDialogFragment {

    private Binding _binding;

    protected abstract Binding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected final Binding getBinding() {
        Binding binding = this._binding;
        // Throws NullPointerException outside the view's lifetime; getRealBinding allows a null
        // check instead.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    protected final Binding getRealBinding() {
        return this._binding;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._binding = createBinding(inflater, container);
        // The dialog or its window may be absent at this point; either null skips the window call.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                wd6.a(window);
            }
        }
        // Fails fast here if createBinding returned null.
        View root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not kept reachable through the
        // binding.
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
