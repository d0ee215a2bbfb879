/*
 * Shows the trending sticker-group store as a paged list that also tracks which groups are
 * installed locally. Once the activity exists, a background query loads the local groups; its
 * succeed callback hands them to the adapter and only then requests the first trending page. Each
 * server response stores its pageNum in mPage, which both fetch() and loadMore read to choose the
 * next page. Group adds and removes, including results returned from another activity, are
 * mirrored into the adapter's local set.
 */
package com.bralerix.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chartboost.heliumsdk.impl.be5;
import com.bralerix.model.Sticker2;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.widget.AutoMoreRecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Sticker2StoreTrendingFragment extends Sticker2StoreBaseFragment implements AutoMoreRecyclerView.c, be5.c {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Created in onViewCreated; every callback here dereferences it, so they rely on the view
     * having been created first.
     */
    Sticker2StoreAdapter adapter;
    private be5.d mQueryTask;
    /**
     * Holds the pageNum from the last successful response, so it is the next page to request; -1
     * comes only from the server.
     */
    private int mPage = 0;

    @Override
    protected void addGroupToLocal(Sticker2.StickerGroup group) {
        super.addGroupToLocal(group);
        adapter.addLocal(group);
    }

    @Override
    protected void fetch() {
        // A stored pageNum of -1 makes this restart from the first page, e.g. mPage -1 gives
        // fetch(0, 20).
        int page = mPage == -1 ? 0 : mPage;
        fetch(page, DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancels any earlier query so only one task delivers local groups to this fragment.
        if (mQueryTask != null) {
            mQueryTask.cancel(true);
        }
        mQueryTask = new be5.d(getContext(), this);
        // Uses the thread pool so the query need not wait behind other tasks on AsyncTask's
        // default serial executor.
        mQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ultimateRecyclerView.f();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result code pair carries a group back; a missing "group" extra is
        // ignored.
        if (requestCode == 0x3000 && resultCode == 0x8000) {
            Sticker2.StickerGroup group = data.getParcelableExtra("group");
            if (null != group) {
                adapter.addLocal(group);
                sendSticker2AddedBroadcast(group);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy() so an unfinished query is stopped while the fragment is
        // being torn down.
        if (mQueryTask != null) {
            mQueryTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onSuccessful(Sticker2.StickerGroup group) {
        super.onSuccessful(group);
        adapter.addLocal(group);
        sendSticker2AddedBroadcast(group);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new Sticker2StoreAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(adapter);
        ultimateRecyclerView.setOnLoadMoreListener(this);
        // Resets paging so a recreated view starts again from the first page.
        mPage = 0;
    }

    @Override
    public void removeGroupFromLocal(Sticker2.StickerGroup group) {
        super.removeGroupFromLocal(group);
        adapter.removeLocal(group);
    }

    @Override
    public void succeed(be5.d task, List<Sticker2.StickerGroup> localStickerGroups) {
        be5.l().G(localStickerGroups);
        adapter.setLocal(localStickerGroups);
        // The remote fetch starts only after the local groups reach the adapter, so trending items
        // arrive with local state already known.
        fetch();
    }

    protected void fetch(final int page, final int count) {
        ultimateRecyclerView.f();
        Call<ResultData<Sticker2.Stickers>> call = RequestManager.getInstance()
                .getService().fetchTrendingStickers(page, count);
        call.enqueue(new RequestManager.Callback<ResultData<Sticker2.Stickers>>() {

            @Override
            public void clientError(Response<ResultData<Sticker2.Stickers>> response, RequestManager.Error errorCode, String error) {
                super.clientError(response, errorCode, error);
                Sticker2StoreTrendingFragment.this.error(error);
            }

            @Override
            public void networkError(IOException error) {
                super.networkError(error);
                Sticker2StoreTrendingFragment.this.error(error.getMessage());
            }

            @Override
            public void serverError(Response<ResultData<Sticker2.Stickers>> response, String error) {
                super.serverError(response, error);
                Sticker2StoreTrendingFragment.this.error(error);
            }

            @Override
            public void unauthenticated(Response<ResultData<Sticker2.Stickers>> response) {
                super.unauthenticated(response);
                Sticker2StoreTrendingFragment.this.showEmptyMessage();
            }

            @Override
            public void unexpectedError(Throwable error) {
                super.unexpectedError(error);
                Sticker2StoreTrendingFragment.this.error(error.getMessage());
            }

            @Override
            public void success(Response<ResultData<Sticker2.Stickers>> response, ResultData<Sticker2.Stickers> data) {

                // Any of three signs ends paging: an empty list, pageNum -1, or a pageNum equal to
                // the page just requested, e.g. asking for page 3 and getting pageNum 3 back,
                // which would only re-request the same page.
                if (data.data.stickers.size() == 0
                        || data.data.pageNum == -1
                        || data.data.pageNum == page) {
                    // 没有更多数据
                    Sticker2StoreTrendingFragment.this.ultimateRecyclerView.b();
                }

                // The first page replaces the list instead of appending, so a restart from page 0
                // leaves no duplicates.
                if (0 == page) { // 清空页
                    Sticker2StoreTrendingFragment.this.adapter.clear();
                }
                Sticker2StoreTrendingFragment.this.adapter.addAll(data.data.stickers);
                int itemCount = data.data.stickers.size();
                // The server's pageNum, not page + 1, decides what loadMore asks for next.
                Sticker2StoreTrendingFragment.this.mPage = data.data.pageNum;
                Sticker2StoreAdapter adapter = Sticker2StoreTrendingFragment.this.adapter;
                // The new items sit at the end, so with 40 normal items after adding 20 the
                // inserted range starts at 40 - 20 = 20 and covers 20 items.
                adapter.notifyItemRangeInserted(adapter.getNormalItemCount() - itemCount, itemCount);
            }
        });
        // Hands the call to the base fragment's addRequest.
        addRequest(call);
    }

    @Override
    public String getPageName() {
        return "sticker2_store_trending";
    }

    @NonNull
    @Override
    public String getTitle() {
        return getString(R.string.sticker2_store_title_trending);
    }

    @Override
    public void loadMore(AutoMoreRecyclerView recyclerView, int totalItemsCount) {
        // Uses mPage as stored, without the -1 check that fetch() applies.
        fetch(mPage, DEFAULT_PAGE_SIZE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }
}
