/*
 * Base for the sticker store tabs: it inflates a recycler and a message view. Subclasses supply
 * getTitle and fetch, and fetch is called again when the user taps the error or empty message.
 * Group changes go straight to be5.l(). addGroupToLocal also sends a local broadcast carrying the
 * group, while removeGroupFromLocal and onSuccessful do not. openGroup starts
 * Sticker2StoreActivity for one group with request code 0x3000.
 */
package com.bralerix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.model.Sticker2;
import com.bralerix.ui.BaseFragment;
import com.bralerix.ui.Sticker2StoreActivity;
import com.bralerix.widget.AutoMoreRecyclerView;
import com.chartboost.heliumsdk.impl.be5;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** A sticker store tab: a paged list of sticker groups the user can add to the keyboard. */
public abstract class Sticker2StoreBaseFragment extends BaseFragment {
    /**
     * Action of the in-process broadcast sent after a group is added; the group travels in the
     * "group" extra.
     */
    public static final String ACTION_STICKER2_ADDED = "com.bralerix.sticker2.ADDED";

    protected AutoMoreRecyclerView ultimateRecyclerView;
    private TextView mMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker2_store, container, false);
        ultimateRecyclerView = view.findViewById(R.id.recycler);
        mMessage = view.findViewById(R.id.tv_message);
        // The message is hidden before fetching, so a new error or empty result has to show it
        // again.
        mMessage.setOnClickListener(v -> {
            mMessage.setVisibility(View.GONE);
            fetch();
        });
        return view;
    }

    /** Opens a group's stickers; adding it there comes back as the result that onActivityResult reads. */
    public void openGroup(Sticker2.StickerGroup group) {
        startActivityForResult(Sticker2StoreActivity.newIntent(requireContext(), group), 0x3000);
    }

    protected void addGroupToLocal(Sticker2.StickerGroup group) {
        be5.l().addGroup(requireContext(), group);
        sendSticker2AddedBroadcast(group);
    }

    public void removeGroupFromLocal(Sticker2.StickerGroup group) {
        be5.l().removeGroup(requireContext(), group);
    }

    public void onSuccessful(Sticker2.StickerGroup group) {
        be5.l().addGroup(requireContext(), group);
    }

    protected void sendSticker2AddedBroadcast(Sticker2.StickerGroup group) {
        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(new Intent(ACTION_STICKER2_ADDED).putExtra("group", group));
    }

    /** Shows the error; a tap on it fetches again. */
    protected void error(@Nullable String message) {
        // mMessage is set only in onCreateView, so before the view exists this returns without
        // touching the list.
        if (mMessage == null) {
            return;
        }
        ultimateRecyclerView.b();
        mMessage.setText(getString(R.string.sticker2_store_internet_error));
        mMessage.setVisibility(View.VISIBLE);
    }

    protected void showEmptyMessage() {
        if (mMessage == null) {
            return;
        }
        ultimateRecyclerView.b();
        mMessage.setText(getString(R.string.sticker2_store_empty));
        mMessage.setVisibility(View.VISIBLE);
    }

    @NonNull
    public abstract String getTitle();

    protected abstract void fetch();
}
