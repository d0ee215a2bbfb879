/*
 * A base dialog fragment that subclasses extend by supplying a layout id and an initView hook.
 * onCreateView inflates that layout, stores it as the content view and hands it to initView.
 * Overridable getters for gravity, size, dim amount and cancel behaviour are read in onCreate, to
 * pick a window style, and in onStart, to configure the dialog and its window. The fragment
 * registers itself as the dialog's show, dismiss and cancel listener and forwards each event to an
 * optional external callback. showDialog adds the fragment under its class-name tag, replacing any
 * fragment already added under that tag.
 */
package com.bralerix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chartboost.heliumsdk.impl.a14;
import com.chartboost.heliumsdk.impl.b14;
import com.chartboost.heliumsdk.impl.c14;
import kotlin.jvm.internal.Intrinsics;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener {

    /**
     * Both tags are the runtime subclass's simple name, so each subclass logs and registers under
     * its own name rather than this base class's.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * fragmentTag is the key showDialog looks up and adds under. Two instances of the same
     * subclass share it, so showing the second removes the first.
     */
    private final String fragmentTag = getClass().getSimpleName();

    /**
     * Optional callbacks, each null until its setter is called; onDismiss, onShow and onCancel
     * check for null before invoking them.
     */
    private b14 dismissListener;
    private c14 showListener;
    private a14 cancelListener;

    /**
     * Set in onAttach and onCreateView respectively. Read them through the getters below, which
     * throw rather than return null before then.
     */
    protected Context mContext;
    protected View mContentView;

    protected String getTAG() {
        return TAG;
    }

    /**
     * Returns the context stored by onAttach. Before attach, Intrinsics throws
     * UninitializedPropertyAccessException, so the trailing return null is never reached.
     */
    protected final Context getMContext() {
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    protected final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    /**
     * Valid only once onCreateView has inflated the layout; earlier calls throw like getMContext.
     */
    protected final View getMContentView() {
        View view = this.mContentView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContentView");
        return null;
    }

    protected final void setMContentView(View contentView) {
        Intrinsics.checkNotNullParameter(contentView, "<set-?>");
        this.mContentView = contentView;
    }

    /**
     * Read in onStart on every start, so an override takes effect the next time the dialog starts.
     */
    public boolean isDialogCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * False both when no dialog exists yet and when it exists but is hidden.
     */
    public boolean hasDialogShowing() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Read twice: onCreate picks the window style from it and onStart picks the window gravity.
     * For example, BOTTOM selects the BottomDialog style; every other value selects CenterDialog
     * and differs only in the gravity applied later.
     */
    public DialogGravity getDialogGravity() {
        return DialogGravity.CENTER;
    }

    public float getWindowAttributesDimAmount() {
        return 0.2f;
    }

    /**
     * -1 means no size is requested, and onStart then writes -2 into the window attributes
     * instead. Any other value, e.g. 600, is copied as is.
     */
    public int getDialogWidth() {
        return -1;
    }

    public int getDialogHeight() {
        return -1;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Storing the context here makes getMContext usable from onAttach onward, including in
        // onCreateView and initView.
        this.setMContext(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // super runs first so that DialogFragment handles the cancel before the external callback
        // sees it.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onDialogCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the chosen style applies to it; only BOTTOM gets its
        // own style.
        switch (this.getDialogGravity()) {
            case BOTTOM: {
                this.setStyle(1, R.style.BottomDialog);
                break;
            }
            case CENTER: {
                this.setStyle(1, R.style.CenterDialog);
                break;
            }
            case LEFT: {
                this.setStyle(1, R.style.CenterDialog);
                break;
            }
            case RIGHT: {
                this.setStyle(1, R.style.CenterDialog);
                break;
            }
            case TOP: {
                this.setStyle(1, R.style.CenterDialog);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Dialog dialog = this.getDialog();
        // When the dialog has not been created there is no window, and the title feature request
        // is skipped. requestFeature has to come before content is set on the window.
        Window dialogWindow = dialog != null ? dialog.getWindow() : null;
        if (dialogWindow != null) {
            dialogWindow.requestFeature(1);
        }
        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // view itself. The view is stored before initView, so subclasses can also reach it through
        // getMContentView.
        View view = this.getLayoutInflater().inflate(this.getGetLayoutId(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(g\u2026LayoutId,container,false)");
        this.setMContentView(view);
        this.initView(this.getMContentView());
        return this.getMContentView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Same order as onCancel: DialogFragment's own dismissal handling runs before the dismiss
        // callback.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.a();
        }
    }

    public abstract int getGetLayoutId();

    public abstract void initView(View v);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called because onStart registers this fragment as the dialog's show listener.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void onStart() {
        // Cancel behaviour and listeners are set before super.onStart, which is where
        // DialogFragment shows the dialog, so the show event reaches onShow. Registering this
        // fragment as the dismiss and cancel listener routes those events through the overrides
        // above, which still call super.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCancelable(this.isDialogCancelable());
            dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
            dialog.setOnCancelListener(this);
        }
        super.onStart();
        // Window attributes are applied after super.onStart on each start, overriding what the
        // style set for width, height, dim and gravity.
        Window dialogWindow = dialog != null ? dialog.getWindow() : null;
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = this.getWindowAttributesDimAmount();
            // Width and height follow the same rule: a getter value of -1 becomes -2, and anything
            // else is used directly.
            if (this.getDialogWidth() != -1) {
                lp.width = this.getDialogWidth();
            } else {
                lp.width = -2;
            }
            if (this.getDialogHeight() != -1) {
                lp.height = this.getDialogHeight();
            } else {
                lp.height = -2;
            }
            // Each of the five DialogGravity values maps to its own raw gravity value, unlike
            // onCreate, where four of them share one style.
            switch (this.getDialogGravity()) {
                case BOTTOM: {
                    lp.gravity = 80;
                    break;
                }
                case CENTER: {
                    lp.gravity = 17;
                    break;
                }
                case LEFT: {
                    lp.gravity = 3;
                    break;
                }
                case RIGHT: {
                    lp.gravity = 5;
                    break;
                }
                case TOP: {
                    lp.gravity = 48;
                    break;
                }
            }
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * Does nothing for a null manager. Any fragment already added under this subclass's tag is
     * removed in its own committed transaction. This instance is then added in a fresh
     * transaction, because a committed one cannot be reused. commitAllowingStateLoss lets both
     * commits go through after state has been saved, and any exception is swallowed, so a failed
     * show is silent.
     */
    public void showDialog(FragmentManager fragmentManager) {
        try {
            if (fragmentManager != null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "it.beginTransaction()");
                Fragment fragment = fragmentManager.findFragmentByTag(this.getFragmentTag());
                boolean alreadyAdded = fragment != null && fragment.isAdded();
                if (alreadyAdded) {
                    transaction.remove(fragment).commitAllowingStateLoss();
                    transaction = fragmentManager.beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(transaction, "it.beginTransaction()");
                }
                transaction.add(this, this.getFragmentTag());
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Exceptions from dismiss are swallowed, so callers get no signal if the dialog could not be
     * dismissed.
     */
    public void dismissDialog() {
        try {
            this.dismiss();
        } catch (Exception exception) {
        }
    }

    /**
     * Each setter replaces the previous callback, and passing null turns that callback off.
     */
    public final void setDismissListener(b14 listener) {
        this.dismissListener = listener;
    }

    public final b14 getDismissListener() {
        return this.dismissListener;
    }

    public final void setShowListener(c14 listener) {
        this.showListener = listener;
    }

    public final c14 getShowListener() {
        return this.showListener;
    }

    public final void setCancelListener(a14 listener) {
        this.cancelListener = listener;
    }

    public final a14 getCancelListener() {
        return this.cancelListener;
    }

    /**
     * Drives both the style chosen in onCreate and the window gravity set in onStart.
     */
    public enum DialogGravity {
        TOP,
        CENTER,
        BOTTOM,
        LEFT,
        RIGHT;
    }

}
