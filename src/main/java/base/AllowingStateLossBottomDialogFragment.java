/*
 * Bottom sheet dialog fragment whose show and dismiss calls never throw, so callers can use them
 * at any point in the host lifecycle. It also reports whether its dialog is currently visible.
 */
package base;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AllowingStateLossBottomDialogFragment extends BottomSheetDialogFragment {
    public final void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Once state is saved, committing the show would throw, so the call silently does nothing.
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
        // A null dialog reports false.
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
