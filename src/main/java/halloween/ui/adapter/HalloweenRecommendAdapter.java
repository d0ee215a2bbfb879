/*
 * Builds the greeting success page from a mixed list and picks each row's type from its item's
 * class. HalloweenSuccessItem becomes the header, HalloweenRecommendTitleItem the title,
 * LoadInitViewItem the load row, and any other object a theme card. Every view holder gets the
 * same Listener, so retry, see more, thumb taps and get more all reach the object given to the
 * constructor.
 */
package halloween.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.app.data.model.common.LoadInitViewItem;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import halloween.data.module.HalloweenRecommendTitleItem;
import halloween.data.module.HalloweenSuccessItem;
import halloween.ui.viewholder.HalloweenLoadViewHolder;
import halloween.ui.viewholder.HalloweenRecommendTitleViewHolder;
import halloween.ui.viewholder.HalloweenRecommendViewHolder;
import halloween.ui.viewholder.HalloweenTopViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The greeting success page: header, recommend title, recommended themes and the first page's loading row. */
public final class HalloweenRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_TITLE = 1;
    /**
     * TYPE_THEME is public because HalloweenSuccessActivity compares against it to choose span
     * sizes.
     */
    public static final int TYPE_THEME = 2;
    private static final int TYPE_LOAD = 3;

    public interface Listener {
        void onRetry();

        void onSeeMore();

        void onThumbClick(Theme theme, int position);

        void onGetMore();
    }

    private final Listener listener;
    private final List<Object> list = new ArrayList<>();

    public HalloweenRecommendAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setList(List<?> data) {
        this.list.clear();
        // The old rows are cleared first, so the adapter shows exactly the given list.
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.list.get(position);
        if (item instanceof HalloweenSuccessItem) {
            return TYPE_TOP;
        }
        if (item instanceof HalloweenRecommendTitleItem) {
            return TYPE_TITLE;
        }
        if (item instanceof LoadInitViewItem) {
            return TYPE_LOAD;
        }
        // Every item that is not one of the three classes above must be a Theme, because
        // onBindViewHolder casts such rows to Theme.
        return TYPE_THEME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TOP:
                return HalloweenTopViewHolder.Companion.create(parent, this.listener);
            case TYPE_TITLE:
                return HalloweenRecommendTitleViewHolder.Companion.create(parent, this.listener);
            case TYPE_LOAD:
                return HalloweenLoadViewHolder.Companion.create(parent, this.listener);
            default:
                return HalloweenRecommendViewHolder.Companion.create(parent, this.listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.list.get(position);
        // Binding dispatches on the holder's class, which onCreateViewHolder chose from the same
        // type; a theme card gets its adapter position, counting the header and title rows.
        if (holder instanceof HalloweenTopViewHolder) {
            ((HalloweenTopViewHolder) holder).bind();
        } else if (holder instanceof HalloweenRecommendTitleViewHolder) {
            ((HalloweenRecommendTitleViewHolder) holder).bind((HalloweenRecommendTitleItem) item);
        } else if (holder instanceof HalloweenLoadViewHolder) {
            ((HalloweenLoadViewHolder) holder).bind((LoadInitViewItem) item);
        } else if (holder instanceof HalloweenRecommendViewHolder) {
            ((HalloweenRecommendViewHolder) holder).bind((Theme) item, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
