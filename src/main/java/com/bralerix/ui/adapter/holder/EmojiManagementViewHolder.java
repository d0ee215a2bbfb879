/*
 * Binds one emoji-set card in an expandable list: it mirrors the card's side margins by position
 * parity, marks the set in use, shows a text preview or a banner image, and shows the action
 * button only for type 3 sets in edit mode. Type 3 sets come from another installed package, so a
 * missing name falls back to that app's label and the banner is looked up in that package's
 * resources under one of two drawable names. The banner is loaded by Glide without disk caching,
 * and when no drawable is found a transparent one from this app is used.
 */
package com.bralerix.ui.adapter.holder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.o25;
import com.chartboost.heliumsdk.impl.r25;
import com.chartboost.heliumsdk.impl.r35;
import com.chartboost.heliumsdk.impl.ue5;
import com.chartboost.heliumsdk.impl.yt0;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.model.app.Emoji;
import com.bralerix.widget.LayoutSensitiveTextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class EmojiManagementViewHolder extends AbstractExpandableItemViewHolder {

    /**
     * Drawable names looked up in a type 3 package; the first is tried before the second.
     */
    public static final String EMOJI_PREVIEW_ICON_DRAWABLE = "keyboard_preview_banner";

    public static final String EMOJI_PREVIEW_ICON_DRAWABLE_COPY = "keyboard_preview";


    /**
     * Lines are joined with newlines and items with spaces; SYSTEM_EMOJI_4COLUMNS_LINE1 also
     * serves as the width probe in the layout callback.
     */
    public static final String SYSTEM_EMOJI_3COLUMNS_PREVIEW =
            "\uD83D\uDE00 \uD83D\uDE03 \uD83D\uDE0A"
                    + "\n\u263A \uD83D\uDE1A \uD83D\uDE1C"
                    + "\n\uD83D\uDE1D \uD83D\uDE33 \uD83D\uDE12"
                    + "\n\uD83D\uDE1E \uD83D\uDE23 \uD83D\uDE02";
    public static final String SYSTEM_EMOJI_4COLUMNS_LINE1 =
            "\uD83D\uDE00 \uD83D\uDE03 \uD83D\uDE0A \u263A";
    public static final String SYSTEM_EMOJI_4COLUMNS_PREVIEW =
            SYSTEM_EMOJI_4COLUMNS_LINE1
                    + "\n\uD83D\uDE1A \uD83D\uDE1C \uD83D\uDE1D \uD83D\uDE33"
                    + "\n\uD83D\uDE12 \uD83D\uDE1E \uD83D\uDE23 \uD83D\uDE02";
    public ImageView imageView;
    public AppCompatImageButton buttonAction;
    public LayoutSensitiveTextView systemPreView;
    public View container, selected;
    /**
     * Margin values built from 3 and 5 once per holder at field init.
     */
    private int mMarginMin = yt0.a(ke.b().a(), 3.0F);

    private int mMarginMax = yt0.a(ke.b().a(), 5.0F);

    public EmojiManagementViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.card_view);
        imageView = (ImageView) view.findViewById(com.alex.max.R.id.image_view);
        buttonAction = (AppCompatImageButton) view.findViewById(R.id.button_action);
        systemPreView = (LayoutSensitiveTextView) view.findViewById(R.id.text_preview);
        // use four columns when the first four-column line fits the measured width
        systemPreView.setOnLayoutCallback((width, height) -> {
            // Float.compare below 0 means the line is strictly narrower than the width; an exact
            // fit gets three columns.
            if (Float.compare(systemPreView.getPaint().measureText(SYSTEM_EMOJI_4COLUMNS_LINE1),
                    width) < 0) {
                systemPreView.setText(SYSTEM_EMOJI_4COLUMNS_PREVIEW);
            } else {
                systemPreView.setText(SYSTEM_EMOJI_3COLUMNS_PREVIEW);
            }
        });
        selected = view.findViewById(R.id.selected);
    }

    public void bindNormalView(Emoji emoji, boolean isEdit, int pos) {
        if (emoji == null) {
            return;
        }
        // Even positions take the smaller left and larger right margin, odd ones the reverse, e.g.
        // position 0 gets the 3-based left and 5-based right; params are set only when they
        // differ, avoiding a needless layout pass.
        if (pos % 2 == 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (layoutParams.leftMargin != mMarginMin || layoutParams.rightMargin != mMarginMax) {
                layoutParams.leftMargin = mMarginMin;
                layoutParams.rightMargin = mMarginMax;
                container.setLayoutParams(layoutParams);
            }
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (layoutParams.leftMargin != mMarginMax || layoutParams.rightMargin != mMarginMin) {
                layoutParams.leftMargin = mMarginMax;
                layoutParams.rightMargin = mMarginMin;
                container.setLayoutParams(layoutParams);
            }
        }
        // The in-use mark shows only outside edit mode, when the package name ends with the string
        // from settings.l().
        r35 settings = (r35) r25.f(o25.SERVICE_SETTING);
        boolean isUsed = emoji.pkgName.endsWith(settings.l()) && !isEdit;
        selected.setVisibility(isUsed ? View.VISIBLE : View.GONE);
        // Type 1 sets whose name r35.g0 accepts show the text preview instead of the image.
        boolean isSysCompat = emoji.type == 1 && r35.g0(emoji.name);
        if (isSysCompat) {
            imageView.setVisibility(View.GONE);
            systemPreView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            systemPreView.setVisibility(View.GONE);
        }
        // The action button appears only for type 3 sets while editing.
        if (isEdit && emoji.type == 3) {
            buttonAction.setVisibility(View.VISIBLE);
        } else {
            buttonAction.setVisibility(View.GONE);
        }
        // A nameless type 3 set takes the label of the app with its package name; if that package
        // is not installed, the error is printed and the name stays as it was.
        if (TextUtils.isEmpty(emoji.name) && emoji.type == 3) {
            PackageManager pm = imageView.getContext().getPackageManager();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(emoji.pkgName, 0);
                emoji.name = (String) pm.getApplicationLabel(applicationInfo);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        Resources res = imageView.getContext().getResources();
        // 0 means no drawable found and selects the transparent fallback below.
        int drawableRes = 0;

        //from an external emoji package
        if (emoji.type == 3) {
            String pkgName = emoji.pkgName;
            String iconName = EMOJI_PREVIEW_ICON_DRAWABLE;
            try {
                // res switches to the other package's resources so its drawable id resolves there.
                Context keyboardContext = imageView.getContext().createPackageContext(pkgName,
                        Context.CONTEXT_IGNORE_SECURITY);
                res = keyboardContext.getResources();
                drawableRes = res.getIdentifier(iconName, "drawable", pkgName);

                if (drawableRes == 0) { // fall back to the alternate preview drawable name
                    try {
                        iconName = EMOJI_PREVIEW_ICON_DRAWABLE_COPY;
                        drawableRes = res.getIdentifier(iconName, "drawable", pkgName);
                    } catch (Exception oldIconNameException) {
                        oldIconNameException.printStackTrace();
                    }
                }

            } catch (Exception e) {

                // If the package context cannot be created, res is still this app's resources, and
                // the alternate name is looked up there under the other package's name.
                e.printStackTrace();
                try {
                    iconName = EMOJI_PREVIEW_ICON_DRAWABLE_COPY;
                    drawableRes = res.getIdentifier(iconName, "drawable", pkgName);
                } catch (Exception fallbackException) {
                    e.printStackTrace();
                }
            }
        } else if (isSysCompat == false) {
            // Other image sets use a drawable named by emoji.icon in this app's package.
            drawableRes = res.getIdentifier(emoji.icon, "drawable",
                    imageView.getContext().getPackageName());
        }

        // res may point to another package, so it is reset before this app's transparent drawable
        // id is used with it.
        if (drawableRes == 0) {
            res = imageView.getContext().getResources();
            drawableRes = R.drawable.transparent;
        }
        ue5.b banner = new ue5.b(res, drawableRes);

        // DiskCacheStrategy.NONE keeps the banner out of the disk cache; the placeholder color
        // shows until it loads.
        Glide.with(imageView.getContext())
                .load(banner.a())
                .apply(new RequestOptions()
                        .placeholder(R.color.image_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }
}
