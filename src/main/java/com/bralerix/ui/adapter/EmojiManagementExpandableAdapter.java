/*
 * Shows emojis in up to two expandable groups: real index 0 holds downloaded emojis from
 * c81.b().c() and real index 1 the system list from c81.b().a(), each registered only when
 * non-empty. initGroupList fills both lists and realGroupIndexList. getChildCount and
 * onBindChildViewHolder map a shown group position back to its real index, and updateUI rebuilds,
 * refreshes and re-expands. Row taps pass through onItemClick and action-button taps through
 * onViewClick before reaching OnEmojiActionListener.
 */
package com.bralerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.heliumsdk.impl.c81;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.p45;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.model.app.Emoji;
import com.bralerix.ui.adapter.holder.BaseLocalGroupHolder;
import com.bralerix.ui.adapter.holder.EmojiManagementViewHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiManagementExpandableAdapter extends BaseExpandableItemAdapter<BaseLocalGroupHolder, AbstractExpandableItemViewHolder> {

    /**
     * Child lists for real groups 1 and 0 respectively; initGroupList replaces both wholesale.
     */
    ArrayList<Emoji> mLocalEmojiList = new ArrayList<>();
    ArrayList<Emoji> mDownloadEmojiList = new ArrayList<>();
    private final RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private boolean editing;
    private OnEmojiActionListener mOnActionClickListener;

    public EmojiManagementExpandableAdapter(String[] group,
                                            RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
        super(group);
        mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        setHasStableIds(true);
        initGroupList();
    }

    private void expandAll() {
        for (int i = 0; i < realGroupIndexList.size(); i++) {
            mRecyclerViewExpandableItemManager.expandGroup(i);
        }
    }

    /**
     * 初始化分组和列表
     */
    private void initGroupList() {
        // The add order keeps downloads before system emojis; e.g. no downloads and five system
        // emojis give realGroupIndexList [1], so shown position 0 uses group[1] and has five
        // children.
        realGroupIndexList.clear();
        mLocalEmojiList.clear();
        mDownloadEmojiList.clear();
        mDownloadEmojiList.addAll(c81.b().c());

        if (mDownloadEmojiList.size() > 0) {
            realGroupIndexList.add(0);
        }
        List<Emoji> systemList = c81.b().a();
        mLocalEmojiList.addAll(systemList);
        if (mLocalEmojiList.size() > 0) {
            realGroupIndexList.add(1);
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Any real index other than 0 or 1 has no children.
        int realGroupIndex = getRealGroupIndex(groupPosition);
        if (realGroupIndex == 0) {
            return mDownloadEmojiList.size();
        }
        if (realGroupIndex == 1) {
            return mLocalEmojiList.size();
        }
        return 0;
    }

    public void onItemClick(Emoji emoji) {
        // The p45 check runs before the null check, so it applies even to a null emoji; when
        // p45.b().f is true the listener is not called.
        if (p45.b().f(ke.b().a())) {
            p45.b().k(ke.b().a());
            return;
        }
        if (emoji == null) {
            return;
        }

        if (mOnActionClickListener != null) {
            mOnActionClickListener.onEmojiItemClick(emoji);
        }
    }

    /**
     * Unlike onItemClick there is no p45 check here, and the button that calls this also works in
     * editing mode.
     */
    public void onViewClick(Emoji emoji) {
        if (emoji == null) {
            return;
        }
        if (mOnActionClickListener != null) {
            mOnActionClickListener.onEmojiViewClick(emoji);
        }
    }

    public synchronized void updateUI() {
        initGroupList();
        notifyDataSetChanged();
        expandAll();
    }


    @Override
    public void onBindChildViewHolder(AbstractExpandableItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final EmojiManagementViewHolder itemViewHolder = (EmojiManagementViewHolder) holder;
        Emoji emoji;
        int realGroupIndex = getRealGroupIndex(groupPosition);
        // Stays null for any real index other than 0 or 1, and then no listeners are attached.
        emoji = null;
        if (realGroupIndex == 0) {
            emoji = mDownloadEmojiList.get(childPosition);
        }
        if (realGroupIndex == 1) {
            emoji = mLocalEmojiList.get(childPosition);
        }
        if (emoji != null) {
            itemViewHolder.bindNormalView(emoji, editing, childPosition);
            final Emoji item = emoji;
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are ignored while editing, read at tap time; after onItemClick
                    // every row is rebound.
                    if (EmojiManagementExpandableAdapter.this.editing) {
                        return;
                    }
                    onItemClick(item);
                    EmojiManagementExpandableAdapter.this.notifyDataSetChanged();
                }
            });
            itemViewHolder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(item);
                }
            });
        }
        // Backgrounds are set even when emoji is null, so a recycled holder never keeps the other
        // group's color: system rows get white, download rows transparent.
        if (realGroupIndex == 1) {
            itemViewHolder.imageView.setBackgroundColor(itemViewHolder.itemView.getResources().getColor(R.color.white));
            itemViewHolder.systemPreView.setBackgroundColor(itemViewHolder.itemView.getResources().getColor(R.color.white));
        } else {
            itemViewHolder.imageView.setBackgroundColor(itemViewHolder.itemView.getResources().getColor(R.color.transparent));
            itemViewHolder.systemPreView.setBackgroundColor(itemViewHolder.itemView.getResources().getColor(R.color.transparent));
        }
    }


    @Override
    public AbstractExpandableItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View json = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_local_item, parent, false);
        return new EmojiManagementViewHolder(json);
    }


    /**
     * Only stores the flag; bindNormalView sees it on the next rebind.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setOnActionClickListener(OnEmojiActionListener l) {
        this.mOnActionClickListener = l;
    }

    public interface OnEmojiActionListener {
        void onEmojiItemClick(Emoji emoji);

        void onEmojiViewClick(Emoji emoji);
    }


}
