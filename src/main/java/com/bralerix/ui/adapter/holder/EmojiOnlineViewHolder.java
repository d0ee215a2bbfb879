/*
 * Binds one online emoji style into a card: the name, a Glide-loaded preview, an optional ad tag
 * and an action button. The button's label and enabled state come from comparing the style's
 * package with the current settings value and from checking whether that package is installed.
 * create inflates the card without attaching it to the parent.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.app.Emoji;
import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.c81;
import com.chartboost.heliumsdk.impl.o25;
import com.chartboost.heliumsdk.impl.r25;
import com.chartboost.heliumsdk.impl.r35;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Card of one online emoji style: preview, name, ad tag and apply/applied/get button. */
public class EmojiOnlineViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView buttonAction;
    private final ImageView preview;
    private final ImageView adTag;
    private final TextView name;

    public static EmojiOnlineViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new EmojiOnlineViewHolder(inflater.inflate(R.layout.item_emoji_online, parent, false));
    }

    private EmojiOnlineViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.container);
        buttonAction = view.findViewById(R.id.button_action);
        preview = view.findViewById(R.id.image_preview);
        adTag = view.findViewById(R.id.iv_theme_ad_tag);
        name = view.findViewById(R.id.text_title);
    }

    public void setAdTagRes(int res) {
        adTag.setImageResource(res);
        // A resource id of 0 means no tag, so the view is hidden instead of showing an empty
        // image.
        adTag.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
    }

    public void bindNormalView(Emoji emoji, int position) {
        // A null emoji leaves the holder showing whatever it was last bound to.
        if (emoji == null) {
            return;
        }
        name.setText(emoji.name);
        Glide.with(preview).load(emoji.icon).placeholder(R.color.item_default_background).into(preview);
        r35 settings = r25.f(o25.SERVICE_SETTING);
        // The applied check comes first, so an applied style reads Applied even when its app is
        // installed. Only that state disables the button; Apply and Get stay clickable.
        boolean applied = emoji.pkgName != null && emoji.pkgName.equals(settings.l());
        if (applied) {
            buttonAction.setText(R.string.theme_applied);
        } else if (c81.b().isInstalled(emoji.pkgName)) {
            buttonAction.setText(R.string.apply);
        } else {
            buttonAction.setText(R.string.theme_get_in_gp);
        }
        buttonAction.setEnabled(!applied);
    }
}
