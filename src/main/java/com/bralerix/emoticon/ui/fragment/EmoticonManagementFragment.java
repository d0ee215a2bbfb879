/*
 * Lists emoticon entries for management in a vertical list and passes the editing mode set on the
 * fragment on to its adapter. isShowMenu decides from two string lists whether a menu should be
 * offered.
 */
package com.bralerix.emoticon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.t81;
import com.bralerix.emoticon.ui.adapter.EmoticonManagementAdapter;
import com.bralerix.ui.BaseFragment;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;

public class EmoticonManagementFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private EmoticonManagementAdapter adapter;

    /**
     * Threshold for the list from t81.e(true); below this many entries the menu is offered.
     */
    public final int maxCount = 5;

    /**
     * True when the t81.e(true) list is null or holds fewer than maxCount entries, or when the
     * t81.d() list has any entry. Example: five entries with an empty or null second list give
     * false; four entries give true whatever the second list holds.
     */
    public boolean isShowMenu() {
        ArrayList<String> local = t81.d();
        ArrayList<String> user = t81.e(true);

        boolean isUserEmpty = user == null || user.isEmpty() || user.size() < maxCount;
        boolean isLocalNotEmpty = local != null && !local.isEmpty();
        return isUserEmpty || isLocalNotEmpty;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_local_recycler_view, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new EmoticonManagementAdapter(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The adapter exists only after onViewCreated, so an earlier call reaches only the base class.
     */
    @Override
    public void setEditing(boolean editing) {
        super.setEditing(editing);
        if (adapter != null) {
            adapter.setEditing(editing);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
