/*
 * Shows an exit prompt in which the "leave now" button and the Back key both finish the host
 * activity. The "see more" button only closes the dialog, so the user stays in the app. The
 * buttons are wired through getBinding(), which uses the binding made by createBinding.
 */
package com.bralerix.app.ui.exit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BindingDialogFragment;

import com.synovik.inputmethod.databinding.ExitAppDialogFragmentBinding;

public final class ExitAppDialogFragment extends BindingDialogFragment<ExitAppDialogFragmentBinding> {

    @Override
    protected void initObservers() {
        getBinding().leaveNow.setOnClickListener(v -> requireActivity().finish());
        // dismissAllowingStateLoss still closes the dialog after the activity has saved its state,
        // instead of throwing.
        getBinding().seeMore.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Checking for ACTION_UP acts once per press, and returning true stops the dialog's
            // default Back handling, which would only cancel it.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                requireActivity().finish();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    protected ExitAppDialogFragmentBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves the inflated root unattached, so the caller decides where it is
        // placed.
        return ExitAppDialogFragmentBinding.inflate(inflater, parent, false);
    }
}
