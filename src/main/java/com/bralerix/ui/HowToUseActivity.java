/*
 * A screen that shows setup steps for one content type, chosen by the string extra that newIntent
 * stores. onCreate fills the image address fields, then sets two step captions and loads the step
 * images with Glide for the matching type. Sticker and emoticon load two images. Every other value
 * loads five images and shows the extra emoji setup block.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class HowToUseActivity extends BaseActivity {

    /**
     * Extra key written by newIntent and read back in onCreate.
     */
    private static String TYPE = "type";

    /**
     * Empty until initImgs runs, so initImgs must come before the Glide loads in onCreate.
     */
    private String sticker_setup1_img = "";
    private String sticker_setup2_img = "";
    private String textface_setup1_img = "";
    private String textface_setup2_img = "";
    private String emoji_setup1_img = "";
    private String emoji_setup2_img = "";
    private String emoji_setup3_img = "";
    private String emoji_setup4_img = "";
    private String emoji_setup5_img = "";

    /**
     * Fills every image field with a remote image address; nothing else assigns these fields.
     */
    private void initImgs() {
        emoji_setup2_img = "https://cdn.app.example/picture/20200225/alt_png_compressed/alt_img_how_to_use_emoji_02.png";
        emoji_setup3_img = "https://cdn.app.example/picture/20200225/alt_png_compressed/alt_img_how_to_use_emoji_03.png";

        sticker_setup1_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_sticker_01.png";
        sticker_setup2_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_sticker_02.png";
        emoji_setup1_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_emoji_01.png";

        emoji_setup4_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_emoji_04.png";
        emoji_setup5_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_emoji_05.png";
        textface_setup1_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_facetext_01.png";
        textface_setup2_img = "https://cdn.app.example/picture/20200225/pro_png_compressed/img_how_to_use_facetext_02.png";
    }

    /**
     * type is stored as given; a null or unrecognised value later falls into the emoji branch.
     */
    public static Intent newIntent(@NonNull Context context, String type) {
        Intent intent = new Intent(context, HowToUseActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        // The back button just finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        TextView tv1 = findViewById(R.id.tv_setup_1);
        TextView tv2 = findViewById(R.id.tv_setup_2);

        AppCompatImageView img1 = findViewById(R.id.iv_setup1);
        AppCompatImageView img2 = findViewById(R.id.iv_setup2);
        AppCompatImageView img3 = findViewById(R.id.iv_setup3);
        AppCompatImageView img4 = findViewById(R.id.iv_setup4);
        AppCompatImageView img5 = findViewById(R.id.iv_setup5);

        // Must run before the branches below, which load the fields it fills.
        initImgs();

        LinearLayout llEmojiSetup = findViewById(R.id.ll_emoji_setup);

        // equals is called on the string literals, so a missing extra (null) does not throw and
        // selects the emoji branch.
        String type = getIntent().getStringExtra(TYPE);
        if ("sticker".equals(type)) {
            // Sticker and emoticon modes use only the first two images and hide the emoji setup
            // block.
            llEmojiSetup.setVisibility(View.GONE);
            tv1.setText(getString(R.string.sticker_htu_setup1));
            tv2.setText(getString(R.string.sticker_htu_setup2));

            // Glide.with(this) ties each load to this activity's lifecycle.
            Glide.with(this)
                    .load(sticker_setup1_img)
                    .into(img1);
            Glide.with(this)
                    .load(sticker_setup2_img)
                    .into(img2);
        } else if ("emoticon".equals(type)) {
            llEmojiSetup.setVisibility(View.GONE);
            tv1.setText(getString(R.string.textface_htu_setup1));
            tv2.setText(getString(R.string.textface_htu_setup2));

            Glide.with(this)
                    .load(textface_setup1_img)
                    .into(img1);
            Glide.with(this)
                    .load(textface_setup2_img)
                    .into(img2);
        } else {
            // Default path, e.g. type "emoji" or null: the emoji block is shown and all five
            // images are loaded.
            llEmojiSetup.setVisibility(View.VISIBLE);
            tv1.setText(getString(R.string.emoji_htu_setup1));
            tv2.setText(getString(R.string.emoji_htu_setup2));

            Glide.with(this)
                    .load(emoji_setup1_img)
                    .into(img1);
            Glide.with(this)
                    .load(emoji_setup2_img)
                    .into(img2);
            Glide.with(this)
                    .load(emoji_setup3_img)
                    .into(img3);
            Glide.with(this)
                    .load(emoji_setup4_img)
                    .into(img4);
            Glide.with(this)
                    .load(emoji_setup5_img)
                    .into(img5);
        }
    }

    /**
     * Name reported to page tracking; BaseFragment.hide uses it as the parent name for fragments
     * hosted here.
     */
    @Override
    public String getPageName() {
        return "HowToUse";
    }
}
