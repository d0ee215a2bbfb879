/*
 * Lists the user's greetings and shows each row's delete control while in edit mode. The adapter
 * is every row's delete listener and passes a delete on to GreetingsManagerViewModel.delete, which
 * fetches the list again. setEditStatus rebinds every row with the new flag.
 */
package halloween.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import halloween.data.module.FestivalViewItem;
import halloween.ui.viewholder.FestivalManagerViewHolder;
import halloween.viewmodel.GreetingsManagerViewModel;

/** The user's greetings; in edit mode each row shows a delete icon. */
public final class FestivalManagerAdapter extends RecyclerView.Adapter<FestivalManagerViewHolder>
        implements FestivalManagerViewHolder.OnDeleteListener {
    private final GreetingsManagerViewModel viewModel;
    private final List<FestivalViewItem> list = new ArrayList<>();
    private boolean editing;

    public FestivalManagerAdapter(GreetingsManagerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setList(List<?> data) {
        list.clear();
        // Entries that are not FestivalViewItem are dropped, so a mixed List<Any> from the view
        // model can be passed as it is.
        for (Object item : data) {
            if (item instanceof FestivalViewItem) {
                list.add((FestivalViewItem) item);
            }
        }
        notifyDataSetChanged();
    }

    public void setEditStatus(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public void onDelete(FestivalViewItem item) {
        viewModel.delete(item);
    }

    @Override
    public FestivalManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter hands itself to each view holder as its delete listener.
        return FestivalManagerViewHolder.Companion.create(parent, this);
    }

    @Override
    public void onBindViewHolder(FestivalManagerViewHolder holder, int position) {
        holder.bind(list.get(position), editing);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
