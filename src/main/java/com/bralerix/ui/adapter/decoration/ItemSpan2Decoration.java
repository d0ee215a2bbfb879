/*
 * Gives list items left-side or right-side offsets by position parity, except positions the caller
 * marks white, which get none, and positions an optional t14 interceptor claims through a(pos),
 * whose offsets are then set by its b method. The interceptor is checked before the white set, so
 * it wins when both apply.
 */
package com.bralerix.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.t14;
import com.chartboost.heliumsdk.impl.yt0;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * @description: ItemSpan2Decoration
 */
public final class ItemSpan2Decoration extends RecyclerView.ItemDecoration {

    private final int dp12;
    private final int dp8;
    private Set<Integer> whitePosition = new LinkedHashSet<Integer>();
    private t14 onItemInterceptor;

    public ItemSpan2Decoration(Context context) {
        dp12 = yt0.a(context, 12.0F);
        dp8 = yt0.a(context, 8.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so white positions and unplaced views end up with no
        // offset.
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and keeps the zero offsets.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // Local copy so the field is read once per call.
        t14 onItemInterceptor = this.onItemInterceptor;
        final boolean isIntercept = onItemInterceptor != null && onItemInterceptor.a(pos);
        if (isIntercept) {
            if (onItemInterceptor != null) {
                onItemInterceptor.b(outRect, view, parent, state);
            }
            return;
        }
        if (whitePosition.contains(pos)) {
            return;
        }
        // Parity is shifted by the count of white positions. Example: with none, position 0 gets
        // the 12-based value on the left and the 8-based value on the right, position 1 the
        // reverse; with one white position, position 1 takes the left-side offsets.
        if ((pos + whitePosition.size()) % 2 == 0) {
            outRect.set(dp12, dp12, dp8, 0);
        } else {            // right
            outRect.set(dp8, dp12, dp12, 0);
        }
    }

    public final void addWhitePosition(int... positions) {
        // The set drops duplicates, so the parity shift counts each position once.
        whitePosition.addAll(ArraysKt.toSet(positions));
    }

    public final t14 getOnItemInterceptor() {
        return this.onItemInterceptor;
    }

    public final void setOnItemInterceptor(t14 onItemInterceptor) {
        this.onItemInterceptor = onItemInterceptor;
    }
}
