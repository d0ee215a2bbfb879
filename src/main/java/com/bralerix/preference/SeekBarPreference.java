/*
 * A dialog preference whose range comes from android:min and android:max in its XML attributes,
 * defaulting to 0 and 100. Storage, the default value, the display text and the live preview are
 * all delegated to a ValueProxy. The page must call setValueProxy before show, and that call also
 * sets the summary. show builds an AlertDialog with a label and a seek bar whose progress is the
 * value minus min. Releasing the thumb previews the value, OK saves it, and the neutral button
 * removes it; both OK and neutral refresh the summary from what the proxy loads back.
 */
package com.bralerix.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * A number setting picked on a seek bar in a dialog (android:min..android:max). Where the value
 * is kept, its default and how it is shown come from the page's ValueProxy.
 */
public class SeekBarPreference extends DialogPreference {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface ValueProxy {
        int defaultValue(String key);

        int loadValue(String key);

        void saveValue(int value, String key);

        void removeValue(String key);

        String formatValue(int value);

        void previewValue(int value);
    }

    private final int min;
    private final int max;
    private ValueProxy proxy;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so min and max stay fixed for the life of the preference.
        min = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    public void setValueProxy(ValueProxy proxy) {
        this.proxy = proxy;
        setSummary(proxy.formatValue(proxy.loadValue(getKey())));
    }

    /** Shows the picker; OK saves the value, the neutral button goes back to the default. */
    public void show(PreferenceFragmentCompat fragment) {
        // Without a proxy there is no way to load or save the value, so no dialog is shown.
        if (proxy == null) {
            return;
        }
        final Context context = fragment.requireContext();
        final String key = getKey();
        final TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        final SeekBar seekBar = new SeekBar(context);
        // The seek bar starts at 0, so its max is the width of the range: min 10 and max 50 give
        // progress 0 to 40.
        seekBar.setMax(max - min);
        final int current = proxy.loadValue(key);
        // A negative loaded value counts as unset and is replaced by the proxy default, and
        // anything below min is raised to min. With min 10, a loaded -1 and a default of 30,
        // progress starts at 20. The seek bar itself clamps progress above its max.
        seekBar.setProgress(Math.max(current < 0 ? proxy.defaultValue(key) : current, min) - min);
        label.setText(proxy.formatValue(seekBar.getProgress() + min));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Adds min back so the label shows the real value and not the offset progress.
                label.setText(proxy.formatValue(progress + min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The preview runs once per drag, when the thumb is released, while the label
                // updates on every step.
                proxy.previewValue(bar.getProgress() + min);
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(label);
        content.addView(seekBar);
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    proxy.saveValue(seekBar.getProgress() + min, key);
                    // The summary is reloaded through the proxy rather than taken from the chosen
                    // number, so it shows what was actually stored.
                    setSummary(proxy.formatValue(proxy.loadValue(key)));
                })
                .setNeutralButton(R.string.settings_system_default, (dialog, which) -> {
                    // Removing the value rather than saving the default leaves loadValue to decide
                    // what the default reads as.
                    proxy.removeValue(key);
                    setSummary(proxy.formatValue(proxy.loadValue(key)));
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
