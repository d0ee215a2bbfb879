package com.bralerix.ui;

import androidx.fragment.app.Fragment;

/**
 * Fragment told when it shows to the user or stops: while resumed (ViewPager2 resumes only its
 * current page), not hidden and with its user-visible hint.
 */
public abstract class VisibleHintFragment extends Fragment {
    private boolean shown;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        report(isResumed() && isVisibleToUser && !isHidden());
    }

    @Override
    public void onResume() {
        super.onResume();
        report(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        report(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        report(isResumed() && getUserVisibleHint() && !hidden);
    }

    private void report(boolean visible) {
        if (shown != visible) {
            shown = visible;
            onUserVisibleChanged(visible);
        }
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }
}
