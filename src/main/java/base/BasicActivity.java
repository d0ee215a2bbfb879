/*
 * Base activity that sets up the status bar and runs startup calls on creation, and reports page
 * start and end to EventTracker from onStart and onStop. It keeps at most one dialog open through
 * showDialog and dismissDialog, which share the currentDialog field, and onDestroy closes it so no
 * dialog outlives the activity. Subclasses supply getPageName; an empty name turns off page
 * start/end events, but currentScreen is still called with it.
 */
package base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.chartboost.heliumsdk.impl.b3;
import com.chartboost.heliumsdk.impl.ImmersionBarHelper;
import com.chartboost.heliumsdk.impl.jt5;
import com.chartboost.heliumsdk.impl.ke;
import com.google.android.material.snackbar.Snackbar;
import com.bralerix.event.app.EventTracker;

public abstract class BasicActivity extends AppCompatActivity {

    /**
     * The dialog opened by showDialog, or null; dismissDialog resets it.
     */
    private Dialog currentDialog;

    private final String _tagName;

    /**
     * Both tag fields hold the runtime subclass's simple name, not "BasicActivity".
     */
    private final String tagName;

    public BasicActivity() {
        String simpleName = getClass().getSimpleName();
        this._tagName = simpleName;
        this.tagName = simpleName;
    }

    public void dismissDialog() {
        Dialog dialog = this.currentDialog;
        // Only a showing dialog is dismissed, but the field is cleared in every case.
        boolean isShowing = false;
        if (dialog != null && dialog.isShowing()) {
            isShowing = true;
        }
        if (isShowing) {
            Dialog current = this.currentDialog;
            if (current != null) {
                current.dismiss();
            }
        }
        this.currentDialog = null;
    }

    protected final View getRootLayout() {
        Window window = getWindow();
        if (window == null) {
            return null;
        }
        View decorView = window.getDecorView();
        // The content root is the decor view's first child; null when there is no window, the
        // decor view is not a ViewGroup, or it has no children.
        ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        if (viewGroup == null) {
            return null;
        }
        return viewGroup.getChildCount() == 0 ? null : viewGroup.getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getHasDefaultStatusBar()) {
            initStatusBar();
        }
        // Runs after super.onCreate and the optional status bar setup.
        b3.a(this);
        ke.b().e(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(getPageName())) {
            EventTracker.trackPageStart(this, getPageName());
        }
        currentScreen(getPageName());
    }

    @Override
    protected void onStop() {
        if (!TextUtils.isEmpty(getPageName())) {
            EventTracker.EventBuilder extra = EventTracker.newExtra();
            // The default item id is "", so the "item" key is added only when a subclass overrides
            // getPageItemId.
            if (!TextUtils.isEmpty(getPageItemId())) {
                extra = extra.put("item", getPageItemId());
            }
            // The return value is ignored, so overrides must put keys into the builder they are
            // given.
            buildExtraTracker(extra);
            EventTracker.trackPageEnd(this, getPageName(), extra, false);
        }
        try {
            // Clears the current screen name; any exception is swallowed so super.onStop still
            // runs.
            jt5.c().b().setCurrentScreen(this, null, null);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    public void showDialog(Dialog dialog) {
        // Any earlier dialog is closed first; passing null just closes it and leaves nothing
        // current.
        dismissDialog();
        this.currentDialog = dialog;
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    public void showSnackBar(CharSequence text) {
        View rootLayout = getRootLayout();
        if (rootLayout == null) {
            return;
        }
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(rootLayout, text, -1).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean getHasDefaultStatusBar() {
        return this.hasDefaultStatusBar;
    }

    public String getPageItemId() {
        return this.pageItemId;
    }

    public abstract String getPageName();

    public String getTagName() {
        return this.tagName;
    }

    protected void initStatusBar() {
        ImmersionBarHelper.setDefaultStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected EventTracker.EventBuilder buildExtraTracker(EventTracker.EventBuilder builder) {
        return builder;
    }

    protected void currentScreen(String pageName) {
        jt5.c().b().setCurrentScreen(this, pageName, null);
    }

    /**
     * Always true here, so onCreate calls initStatusBar unless getHasDefaultStatusBar is
     * overridden.
     */
    private final boolean hasDefaultStatusBar = true;

    private final String pageItemId = "";

    public void showSnackBar(@StringRes int i) {
        View rootLayout = getRootLayout();
        if (rootLayout == null) {
            return;
        }
        Snackbar.make(rootLayout, i, -1).show();
    }
}
