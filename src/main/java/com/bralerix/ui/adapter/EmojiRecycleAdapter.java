/*
 * Shows a list of b81 entries in a RecyclerView grid, giving each position one of four row kinds:
 * a text cell, an image cell, a full-row gap or a full-row tip line. getItemViewType picks the
 * kind from the entry and a device setting, onCreateViewHolder builds the view in code sized by
 * mSide, and onBindViewHolder fills it and passes on the click and search listeners. getSpanSize
 * lets a grid layout stretch gap and tip rows across mColumnNum columns. Two static font flags are
 * shared by every instance and change how text cells bind.
 */
package com.bralerix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.b81;
import com.chartboost.heliumsdk.impl.c60;
import com.chartboost.heliumsdk.impl.kg5;
import com.chartboost.heliumsdk.impl.l81;
import com.chartboost.heliumsdk.impl.n81;
import com.chartboost.heliumsdk.impl.o25;
import com.chartboost.heliumsdk.impl.r25;
import com.chartboost.heliumsdk.impl.r35;
import com.chartboost.heliumsdk.impl.va0;
import com.chartboost.heliumsdk.impl.x9;
import com.chartboost.heliumsdk.impl.yt0;
import com.chartboost.heliumsdk.impl.z40;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; EMPTY and
     * STYLE_TIP are the two that getSpanSize widens to a full row.
     */
    private static final int EMOJI_TYPE_EMPTY = 2;
    private static final int EMOJI_TYPE_IMAGE = 1;
    private static final int EMOJI_TYPE_TEXT = 0;
    private static final int EMOJI_TYPE_STYLE_TIP = 4;
    /**
     * Static, so setting either flag through one adapter changes how TextEmojiHolder binds in
     * every adapter; both must be true for the font branch unless the entry's L0() is true.
     */
    private static boolean isUsingEmojiFont = false;
    private static boolean isFontStyleEmoji = false;
    /**
     * The list object is never reassigned; clear and setList change its contents in place.
     */
    private List<b81> mEmojiList = new ArrayList<>();
    /**
     * Lock held by clear and setList while they change mEmojiList.
     */
    private final Object mObject = new Object();
    private EmojiClickListener mListener;
    private SearchListener mSearchListener;
    private UpdateListener mOnUpdateListener;

    /**
     * Number of grid columns, returned by getSpanSize so full-row items take the whole width; with
     * the default 7 a gap row spans 7.
     */
    private int mColumnNum = 7;
    private int mTabLabelColor = Color.WHITE;
    /**
     * Cell side in pixels; holders copy it when created, so a later setSide only affects holders
     * created afterwards.
     */
    private int mSide = 120;

    public EmojiRecycleAdapter() {
    }

    public void clear() {
        synchronized (mObject) {
            mEmojiList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first test overrides t0: when r35.M(deviceSettings.l()) holds, L0() is true and K0()
        // >= 0, the row is text even if H0() would make it an image.
        b81 emoji = mEmojiList.get(position);

        r35 deviceSettings = (r35) r25.f(o25.SERVICE_SETTING);

        if (r35.M(deviceSettings.l()) && emoji.L0() && emoji.K0() >= 0) {
            return EMOJI_TYPE_TEXT;
        }

        // Otherwise t0 picks the type: 0 gives a gap, 4 gives a tip, and any other value gives
        // text when H0() is 0 and image otherwise; for example t0 = 2 with H0() = 0 yields
        // EMOJI_TYPE_TEXT.
        if (emoji.t0 == 0) {
            return EMOJI_TYPE_EMPTY;
        } else if (emoji.t0 == 4) {
            return EMOJI_TYPE_STYLE_TIP;
        } else {
            if (emoji.H0() == 0) {
                return EMOJI_TYPE_TEXT;
            } else {
                return EMOJI_TYPE_IMAGE;
            }
        }
    }

    /**
     * Returns mColumnNum for gap and tip rows and 1 for every other row; getItemViewType runs up
     * to twice here, including its settings lookup.
     */
    public int getSpanSize(int pos) {
        if (getItemViewType(pos) == EMOJI_TYPE_EMPTY || getItemViewType(pos) == EMOJI_TYPE_STYLE_TIP) {
            return mColumnNum;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gap and tip holders fall through both branches because their content is fixed at
        // creation; listeners are reassigned on each bind, so a rebind picks up the latest
        // setListener value.
        b81 emoji = mEmojiList.get(position);
        if (holder instanceof TextEmojiHolder) {
            TextEmojiHolder textEmojiHolder = (TextEmojiHolder) holder;
            textEmojiHolder.bind(emoji);
            textEmojiHolder.setClickListener(mListener);
            textEmojiHolder.setSearchListener2(mSearchListener);
        } else if (holder instanceof ImageEmojiHolder) {
            ImageEmojiHolder imageEmojiHolder = (ImageEmojiHolder) holder;
            imageEmojiHolder.bind(emoji);
            imageEmojiHolder.setClickListener(mListener);
            imageEmojiHolder.setSearchListener2(mSearchListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are created in code, not inflated; the text and tip rows capture mTabLabelColor
        // and mSide at this moment, and an unknown viewType returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case EMOJI_TYPE_TEXT: {
                TextView textView = new TextView(parent.getContext());
                holder = new TextEmojiHolder(textView, mTabLabelColor, mSide);
                break;
            }
            case EMOJI_TYPE_IMAGE:
                ImageView imageView = new ImageView(parent.getContext());
                holder = new ImageEmojiHolder(imageView, mSide);
                break;
            case EMOJI_TYPE_EMPTY:
                View gap = new View(parent.getContext());
                holder = new CategoryGapHolder(gap);
                break;
            case EMOJI_TYPE_STYLE_TIP:
                AppCompatTextView view = new AppCompatTextView(parent.getContext());
                // The tip row fills the parent's width at height mSide, with a top margin computed
                // by yt0.a from the context and 4f.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mSide);
                lp.topMargin = yt0.a(parent.getContext(), 4f);
                view.setLayoutParams(lp);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(mTabLabelColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setText(parent.getContext().getString(R.string.emoji_style_tip));
                holder = new StyleTipHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clears any Glide request on each child still attached when the adapter is removed, but
        // only for children whose context passes c60.s.
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child != null) {
                Context childContext = child.getContext();
                if (c60.s(childContext)) {
                    Glide.with(childContext).clear(child);
                }
            }
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Both detaching and recycling call recycle; for ImageEmojiHolder that clears Glide, while
        // text holders inherit the empty base method.
        if (holder instanceof BaseEmojiHolder) {
            BaseEmojiHolder eh = (BaseEmojiHolder) holder;
            eh.recycle();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseEmojiHolder) {
            BaseEmojiHolder eh = (BaseEmojiHolder) holder;
            eh.recycle();
        }
        super.onViewRecycled(holder);
    }

    /**
     * A null list returns from inside the lock, leaving the current contents and sending no
     * notification; otherwise elements are copied, so later changes to the caller's list are not
     * seen.
     */
    public void setList(List<b81> list) {
        synchronized (mObject) {
            if (list == null) return;
            mEmojiList.clear();
            mEmojiList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEmojiList == null ? 0 : mEmojiList.size();
    }

    public void setColumnNum(int columnNum) {
        mColumnNum = columnNum;
    }

    /**
     * Writes a static field, so the value applies to all adapters.
     */
    public void setFontStyleEmoji(boolean fontStyleEmoji) {
        isFontStyleEmoji = fontStyleEmoji;
    }

    public void setListener(EmojiClickListener listener) {
        mListener = listener;

    }

    public void setOnUpdateListener(UpdateListener onUpdateListener) {
        this.mOnUpdateListener = onUpdateListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    public void setSide(int side) {
        mSide = side;
    }

    public void setTabLabelColor(int tabLabelColor) {
        mTabLabelColor = tabLabelColor;
    }

    /**
     * Also static; only matters for text cells when isFontStyleEmoji is set too.
     */
    public void setUsingEmojiFont(boolean usingEmojiFont) {
        isUsingEmojiFont = usingEmojiFont;
    }

    public interface UpdateListener {
    }

    public interface EmojiClickListener {
        void onItemClick(View view, b81 emoji);

        public void onItemLongClick(View view, b81 emoji);
    }

    /**
     * Returning true from onItemClickIntercepted stops BaseEmojiHolder.onClick from calling
     * onItemClick.
     */
    public interface SearchListener {
        boolean onItemClickIntercepted(b81 emoji);

    }

    /**
     * Shared base for text and image cells: it registers itself as click listener when created,
     * while subclasses attach it as long-click listener in bind only when K0() >= 0.
     */
    abstract static class BaseEmojiHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        int side;
        private EmojiClickListener clickListener;
        private b81 emoji;
        private SearchListener searchListener;

        public BaseEmojiHolder(View itemView, int side) {
            super(itemView);
            this.side = side;
            this.itemView.setOnClickListener(this);
        }

        /**
         * Each bind resets the layout params to a side by side square.
         */
        public void bind(b81 emoji) {
            this.emoji = emoji;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(side, side);
            itemView.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            // The search listener gets the click first; the click listener runs when there is no
            // search listener or it returns false, and x9.b(v) runs in both cases.
            if (this.searchListener == null || !this.searchListener.onItemClickIntercepted(this.emoji)) {
                this.clickListener.onItemClick(v, emoji);
            }
            x9.b(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (this.clickListener != null) this.clickListener.onItemLongClick(v, this.emoji);
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }

        void recycle() {
        }

        public void setClickListener(EmojiClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setSearchListener2(SearchListener searchListener) {
            this.searchListener = searchListener;
        }
    }

    private static class CategoryGapHolder extends RecyclerView.ViewHolder {
        public CategoryGapHolder(View itemView) {
            super(itemView);

            // The gap view is a square whose width and height both come from the
            // keyboard_emoji_category_gap dimension.
            int height = (int) itemView.getResources().getDimension(R.dimen.keyboard_emoji_category_gap);
            itemView.setBackgroundResource(R.color.transparent);
            itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(height, height));
        }
    }

    private static class ImageEmojiHolder extends BaseEmojiHolder {
        private ImageView imageView;

        public ImageEmojiHolder(View itemView, int side) {
            super(itemView, side);
            this.imageView = (ImageView) itemView;
        }

        @Override
        public void bind(b81 emoji) {
            // A null entry returns before super.bind, so the holder keeps its previous entry and
            // layout.
            if (emoji == null) return;
            super.bind(emoji);
            r35 deviceSettings = (r35) r25.f(o25.SERVICE_SETTING);
            // Without the settings' m() or its resources, the image comes straight from H0(); the
            // variant and long-click branch below is skipped.
            if (deviceSettings.m() == null || deviceSettings.m().getResources() == null) {
                imageView.setImageDrawable(null);
                imageView.setImageResource(emoji.H0());
            } else {
                // Background and long-click are cleared first so a reused holder does not keep
                // them from an earlier entry.
                imageView.setBackground(null);
                imageView.setOnLongClickListener(null);
                try {
                    int imageId = emoji.H0();
                    // A negative K0() keeps H0() as the image with no long-click; an index below
                    // s().length reads s()[idx] through B0, any other reads r()[idx - 10000]
                    // through C0, so 10002 reads r()[2].
                    int idx = emoji.K0();
                    if (idx >= 0) {
                        int code;
                        if (idx < l81.o().s().length) {
                            code = r35.B0(l81.o().s()[idx]);
                        } else {
                            code = r35.C0(l81.o().r()[idx - 10000]);
                        }
                        // use a variant drawable when one exists for this code
                        if (code > 0x1F3FA) {
                            String resName = "";
                            if (idx < l81.o().s().length) {
                                resName = va0.d(emoji.l(), deviceSettings.l())
                                        + "_" + Integer.toHexString(code);
                            } else {
                                resName = va0.f(emoji.z(), deviceSettings.l(), code, 1);
                            }

                            // getIdentifier returns 0 when no drawable has that name, and the next
                            // line then keeps the H0() image.
                            int drawableId = deviceSettings.m().getResources().getIdentifier(resName, "drawable", deviceSettings.m().getPackageName());
                            imageId = (drawableId != 0) ? drawableId : imageId;
                        }

                        imageView.setOnLongClickListener(this);
                        imageView.setBackgroundResource(R.drawable.more_emoji_background);
                    }
                    // Any exception thrown in this block is caught and dropped, so the image view
                    // keeps whatever drawable it had before this bind.
                    imageView.setImageDrawable(ContextCompat.getDrawable(deviceSettings.m(), imageId));
                } catch (Exception e) {

                }
            }
            // Padding is 17.5% of the side on every edge; with side 120 that is 21 px, leaving a
            // 78 px square for the image.
            int padding = (int) (side * 0.175f);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        @Override
        void recycle() {
            // Glide is cleared only when c60.s accepts the view's context.
            if (imageView != null && c60.s(imageView.getContext())) {
                Glide.with(imageView.getContext()).clear(imageView);
            }
            super.recycle();
        }
    }

    /**
     * No binding happens here; the tip text and style are set in onCreateViewHolder.
     */
    private static class StyleTipHolder extends RecyclerView.ViewHolder {
        public StyleTipHolder(View itemView) {
            super(itemView);
        }
    }

    private static class TextEmojiHolder extends BaseEmojiHolder {
        /**
         * Captured from mTabLabelColor when the holder is created and reapplied on each bind.
         */
        private int textColor;
        private TextView textView;

        TextEmojiHolder(View itemView, int color, int side) {
            super(itemView, side);

            this.textColor = color;
            this.textView = (TextView) itemView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(b81 emoji) {
            if (emoji == null) return;
            super.bind(emoji);

            // n81.x gives the base text shown for the entry; the font branch below may replace it.
            String content = n81.x(emoji);

            textView.setTextColor(textColor);
            textView.setText(content);

            // The long-click handler and background are cleared first so a reused holder does not
            // keep them from an earlier entry. The rest runs when both static font flags are set or
            // the entry's L0 is true.
            textView.setOnLongClickListener(null);
            textView.setBackground(null);
            if ((isUsingEmojiFont && isFontStyleEmoji) || emoji.L0()) {
                // The same index split as in ImageEmojiHolder: s() indexes directly, anything at
                // or above s().length reads r() after subtracting 10000.
                int idx = emoji.K0();
                if (idx >= 0) {
                    int code;
                    if (idx < l81.o().s().length) {
                        code = r35.B0(l81.o().s()[idx]);
                    } else {
                        code = r35.C0(l81.o().r()[idx - 10000]);
                    }
                    if (code > 0x1F3FA) {
                        // For the s() source kg5.o(code) is appended to the text; for the r()
                        // source z40.a builds the whole new text from the content and code.
                        if (idx < l81.o().s().length) {
                            content += kg5.o(code);
                            textView.setText(content);
                        } else {
                            textView.setText(z40.a(content, code, 1));
                        }
                    }

                    // Long-click and the more_emoji_background only apply when K0() >= 0.
                    textView.setOnLongClickListener(this);
                    textView.setBackgroundResource(R.drawable.more_emoji_background);
                }
            }

            textView.setGravity(Gravity.CENTER);
            // Text size is 55% of the side in pixels; side 120 gives 66 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (side * 0.55));
        }
    }
}
