/*
 * Activity base that builds its view binding in onCreate, sets the binding's root as content, and
 * then calls initViews and initObservers in that order.
 */
package base;

import android.os.Bundle;
import android.view.Window;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.wd6;

public abstract class BindingActivity<Binding extends ViewBinding> extends BasicActivity {

    private Binding _binding;

    public final Binding getBinding() {
        Binding binding = this._binding;
        // Throws NullPointerException before onCreate assigns the binding; getRealBinding returns
        // null instead.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    public final Binding getRealBinding() {
        return this._binding;
    }

    protected abstract Binding getViewBinding();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Done after super.onCreate and before the content view is set.
        wd6.a(window);
        this._binding = getViewBinding();
        setContentView(getBinding().getRoot());
        initViews();
        initObservers();
    }

    /**
     * An empty name disables the page start/end events in BasicActivity.
     */
    @Override
    public String getPageName() {
        return "";
    }

    protected void initObservers() {
    }

    protected void initViews() {
    }
}
