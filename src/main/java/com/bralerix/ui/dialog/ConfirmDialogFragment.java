/*
 * Shows a full-screen confirmation dialog built from a fixed layout with OK, cancel and close
 * controls, and tells an optional listener only about an OK tap. onCreateDialog wires all three
 * controls to the fragment's own onClick, onResume stretches the window, and show falls back to a
 * state-loss commit when a normal show is refused.
 */
package com.bralerix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ConfirmDialogFragment";

    /**
     * Held only in memory, so it must be set through setConfirmListener before OK is tapped; while
     * it is null an OK tap just dismisses.
     */
    private OnConfirmListener mConfirmListener;

    /**
     * Called from onResume; returns without change if the dialog or its window does not exist yet.
     */
    private void updateWindowSize() {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first and happens for every control, so cancel and close only close the
        // dialog, while OK also calls the listener afterwards.
        dismissAllowingStateLoss();
        if (view.getId() == R.id.tv_dialog_ok) {
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_confirm);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        dialog.findViewById(R.id.iv_dialog_close_button).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWindowSize();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The same tag is used on both paths, so the fragment can be found by that tag whichever
        // commit ran.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // State already saved: add the dialog allowing state loss instead
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
