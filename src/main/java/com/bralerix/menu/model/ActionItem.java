/*
 * A menu cell that holds a drawable id and an intent. bind shows the icon view, hides the ad image
 * and the selection mark, and clears the preview image, so a reused holder shows only the icon.
 * onClick starts a copy of the stored intent.
 */
package com.bralerix.menu.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.ui.adapter.holder.RecommendImgViewHolderNew;

/** A menu cell that opens a screen of the app, drawn as an icon. */
public class ActionItem implements Item {
    private final Context context;
    private final int iconRes;
    private final Intent target;

    public ActionItem(Context context, int iconRes, Intent target) {
        this.context = context;
        this.iconRes = iconRes;
        this.target = target;
    }

    public void bind(RecommendImgViewHolderNew holder) {
        holder.actionIV.setImageResource(iconRes);
        holder.actionIV.setVisibility(View.VISIBLE);
        holder.adImg.setVisibility(View.GONE);
        holder.selected.setVisibility(View.GONE);
        holder.preViewImg.setImageDrawable(null);
    }

    public void onClick() {
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity. Copying the
        // intent first leaves the stored one without the added flag.
        context.startActivity(new Intent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
