/*
 * Full-screen dialog fragment that owns a view binding only while its view exists. onCreate sets
 * the frameless style, onCreateView builds the binding through createBinding, onViewCreated calls
 * initViews then initObservers, and onDestroyView clears it. getBinding works only between
 * onCreateView and onDestroyView.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public abstract class BindingDialogFragment<Binding extends ViewBinding> extends AllowingStateLossDialogFragment {

    private Binding _binding;

    protected abstract Binding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected final Binding getBinding() {
        Binding binding = this._binding;
        // Throws NullPointerException when no view exists; getRealBinding returns null instead.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    protected final Binding getRealBinding() {
        return this._binding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME; the style must be set here, before the dialog
        // is created.
        setStyle(2, R.style.FullscreenDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so subclasses provide layout only through createBinding.
        this._binding = createBinding(inflater, container);
        View root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the old views are not kept alive by the binding.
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
