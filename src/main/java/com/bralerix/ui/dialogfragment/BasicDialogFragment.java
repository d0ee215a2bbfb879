/*
 * Builds an AlertDialog from a subclass's layout. onCreateDialog inflates the layout and hands it
 * to setupViews, then passes the builder through setPositiveButton and setNegativeButton before
 * creating the dialog. A subclass whose autoDismiss returns true gets a main-thread timer of
 * getAutoDismissTimeout milliseconds, posted in onStart and cancelled in onStop, so the timeout
 * starts from zero each time the dialog starts again. mActivity and mRes are set in onAttach, so
 * they are ready before onCreateDialog runs.
 */
package com.bralerix.ui.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Alert dialog around a layout: subclasses give the layout, set up its views and add their
 * buttons; a notice may close itself after a timeout.
 */
public abstract class BasicDialogFragment extends DialogFragment {

    protected Resources mRes;
    protected Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one object so that removeCallbacks in onStop matches what onStart posted. A method
     * reference written at each call would create a new object, and that object would not be
     * removed.
     */
    private final Runnable mDismissTask = this::dismissAllowingStateLoss;

    public abstract int getLayoutResource();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
        mRes = context.getResources();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent is given because the AlertDialog supplies the container for the view.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutResource(), null);
        setupViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(view);
        return setNegativeButton(setPositiveButton(builder)).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (autoDismiss()) {
            mHandler.postDelayed(mDismissTask, getAutoDismissTimeout());
        }
    }

    @Override
    public void onStop() {
        mHandler.removeCallbacks(mDismissTask);
        super.onStop();
    }

    protected void setupViews(View view) {
    }

    protected AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder;
    }

    protected AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder;
    }

    protected void enablePositiveBtn(boolean enable) {
        AlertDialog dialog = (AlertDialog) getDialog();
        // Before the dialog exists, or when no positive button was added, the call does nothing.
        Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setEnabled(enable);
        }
    }

    public boolean autoDismiss() {
        return false;
    }

    public int getAutoDismissTimeout() {
        return 0;
    }

    public class ConfirmClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissAllowingStateLoss();
        }
    }

    public class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissAllowingStateLoss();
        }
    }
}
