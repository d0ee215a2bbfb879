/*
 * Dialog fragment whose show and dismiss calls never throw, so callers can use them late in the
 * host lifecycle. It also reports whether its dialog is on screen.
 */
package base;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


public class AllowingStateLossDialogFragment extends DialogFragment {
    public final void showAllowingStateLoss(FragmentManager manager, String tag) {
        // After state is saved, show would throw, so the dialog is simply skipped.
        if (manager.isStateSaved()) {
            return;
        }
        try {
            show(manager, tag);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    public final boolean isDialogShowing() {
        // No dialog means not showing.
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
