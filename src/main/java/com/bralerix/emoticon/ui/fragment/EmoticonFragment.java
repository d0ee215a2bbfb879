/*
 * Shows emoticon categories in a vertical list: once the view exists it attaches an adapter, shows
 * a progress state and requests categories from the server. Whatever the request yields, either
 * the server list or nothing, is topped up with five categories built from bundled string arrays
 * and handed to the adapter through refreshUi. Later resumes and un-hides only ask the adapter to
 * update its status, and a click on the empty view repeats the fetch.
 */
package com.bralerix.emoticon.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chartboost.heliumsdk.impl.ke;
import com.bralerix.emoticon.ui.adapter.EmoticonAdapter;
import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.BaseFragment;
import com.bralerix.widget.UltimateRecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class EmoticonFragment extends BaseFragment {

    private ArrayList<EmoticonEntity> list;
    private UltimateRecyclerView mUltimateRecyclerView;
    private EmoticonAdapter mEmoticonAdapter;
    /**
     * False until the first onResume or onHiddenChanged(false). That first call only sets it, so
     * the initial appearance, which already started a fetch, does not also update the adapter
     * status.
     */
    private boolean isUpDataStatus = false;

    /**
     * Appends five categories in a fixed order, each built from a title string, the value 1 and an
     * icon, and filled by newEntity from its matching string array. It adds to whatever the list
     * already holds.
     */
    private void addResData(ArrayList<EmoticonEntity> list, Resources res) {
        list.add(newEntity(R.array.emoticon_face, new EmoticonEntity(res.getString(R.string.gif_face), 1, R.drawable.emoticon_face)));
        list.add(newEntity(R.array.emoticon_angry, new EmoticonEntity(res.getString(R.string.gif_angry), 1, R.drawable.emoticon_angry)));
        list.add(newEntity(R.array.emoticon_sad, new EmoticonEntity(res.getString(R.string.gif_sad), 1, R.drawable.emoticon_sad)));
        list.add(newEntity(R.array.emoticon_animal, new EmoticonEntity(res.getString(R.string.gif_animal), 1, R.drawable.emoticon_animal)));
        list.add(newEntity(R.array.emoticon_kissing, new EmoticonEntity(res.getString(R.string.gif_kissing), 1, R.drawable.emoticon_kiss)));
    }

    /**
     * Fills the entity's arr with a new mutable list copied from the string array; a null or empty
     * array leaves arr as the constructor set it. Returns the same entity so the call can sit
     * inside list.add.
     */
    private EmoticonEntity newEntity(int resId, EmoticonEntity entity) {
        String[] emoticontsStrings = ke.b().a().getResources().getStringArray(resId);
        if (emoticontsStrings != null && emoticontsStrings.length > 0) {
            entity.arr = new ArrayList<>(Arrays.asList(emoticontsStrings));
        }
        return entity;
    }

    /**
     * Creates the list if a response left it null, then appends the bundled categories after any
     * server entries, so server categories come first in the adapter.
     */
    private void refreshUi() {
        if (list == null) {
            list = new ArrayList<>();
        }
        Resources res = ke.b().a().getResources();
        addResData(list, res);
        mEmoticonAdapter.setNewData(list);
    }

    private void updateDataStatus() {
        if (mEmoticonAdapter != null) {
            mEmoticonAdapter.updateDataStatus();
        }
    }

    /**
     * Both callbacks end in refreshUi, so after the request finishes the adapter gets at least the
     * five bundled categories.
     */
    protected void fetch() {
        Call<ResultData<EmoticonEntity>> call = RequestManager.getInstance().getService().fetchEmoticons("1");
        call.enqueue(new RequestManager.Callback<ResultData<EmoticonEntity>>() {
            @Override
            public void success(Response<ResultData<EmoticonEntity>> response, ResultData<EmoticonEntity> body) {
                // The callback can arrive after the user has left, so nothing is done for a
                // fragment that is finishing, detached or no longer added.
                if (EmoticonFragment.this.getActivity() == null || EmoticonFragment.this.getActivity().isFinishing()
                        || EmoticonFragment.this.isDetached() || !EmoticonFragment.this.isAdded()) {
                    return;
                }
                // Clearing first and replacing only when errorCode is 0 and data is non-null means
                // a bad response leaves an empty list, not old server items, before the bundled
                // categories are added. If data.list is null the field becomes null and refreshUi
                // creates a new one.
                if (list != null) {
                    list.clear();
                }
                if (body != null && body.errorCode == 0 && body.data != null) {
                    list = body.data.list;
                }
                refreshUi();
            }

            @Override
            public void onError() {
                super.onError();
                if (EmoticonFragment.this.getActivity() == null || EmoticonFragment.this.getActivity().isFinishing()
                        || EmoticonFragment.this.isDetached() || !EmoticonFragment.this.isAdded()) {
                    return;
                }
                // Same reset as on success, so after an error the adapter gets only the five
                // bundled categories.
                if (list != null) {
                    list.clear();
                }
                refreshUi();
            }
        });
        addRequest(call);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_category, container, false);
        mUltimateRecyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    /**
     * Showing the fragment again updates adapter status, except the first time, which only sets
     * the flag shared with onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isUpDataStatus) {
                updateDataStatus();
            } else {
                isUpDataStatus = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUpDataStatus) {
            updateDataStatus();
        } else {
            isUpDataStatus = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mUltimateRecyclerView.setLayoutManager(linearLayoutManager);
        mEmoticonAdapter = new EmoticonAdapter(getActivity());
        mUltimateRecyclerView.setAdapter(mEmoticonAdapter);

        // Shown before the fetch so the list has a loading state while the request is in flight.
        mUltimateRecyclerView.showProgress();
        fetch();
    }

    /**
     * Does nothing if the view was never created; otherwise the empty view's click runs fetch
     * again.
     */
    public void showEmptyText(String text) {
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.showEmptyView(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetch();
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "sticker_emoticon";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
