package com.bralerix.ui;

import androidx.fragment.app.Fragment;

/** Fragment told when its user-visible hint changes. */
public abstract class VisibleHintFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }
}
