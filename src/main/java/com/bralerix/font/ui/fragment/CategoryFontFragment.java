/*
 * Builds a vertical RecyclerView in code, with one TextView row for each name in Font.FONTS. Each
 * row shows its name drawn in the typeface loaded from "fonts/<name>.ttf" in the app's assets. A
 * tap hands the name to com.bralerix.modularization.Font.writeFontSettingName, then hands the
 * loaded typeface to Font.setFontType.
 */
package com.bralerix.font.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.font.Font;
import com.bralerix.ui.fragment.BaseCategoryFragment;

/**
 * The keyboard fonts bundled with the app, each shown in itself; tapping one makes it the
 * keyboard's font.
 */
public class CategoryFontFragment extends BaseCategoryFragment {

    public static CategoryFontFragment newInstance() {
        return new CategoryFontFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // The row height is 56 dp converted with the screen density, for example 56 × 2.75
                // = 154 px. The int cast drops any fraction.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getResources().getDisplayMetrics())));
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String name = Font.FONTS[position];
                TextView view = (TextView) holder.itemView;
                view.setText(name);
                // This is reset on every bind, so a recycled row whose font fails to load falls
                // back to the default typeface instead of keeping the previous row's font.
                Typeface typeface = null;
                try {
                    // Typeface.createFromAsset throws a RuntimeException when the asset cannot be
                    // read, which is why only that exception is caught.
                    typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + name + ".ttf");
                } catch (RuntimeException e) {
                    // A font missing from the assets is listed in the default typeface.
                }
                view.setTypeface(typeface);
                // An effectively final copy, so the click lambda can capture the typeface chosen
                // for this binding.
                Typeface chosen = typeface;
                view.setOnClickListener(v -> {
                    // Two classes are named Font here. The fully qualified name picks the
                    // modularization one, while the imported com.bralerix.font.Font takes the
                    // typeface, which may be null.
                    com.bralerix.modularization.Font.writeFontSettingName(name);
                    Font.setFontType(chosen);
                });
            }

            @Override
            public int getItemCount() {
                return Font.FONTS.length;
            }
        });
        return list;
    }
}
