/*
 * Supplies the pages of a ViewPager2 for the user's saved content. createFragment builds the page
 * for a position and hands every page the EditManager given to the constructor, so all pages share
 * one editing controller.
 */
package com.bralerix.app.main.mine;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chartboost.heliumsdk.impl.EditManager;
import com.bralerix.app.main.mine.coolfont.MineCoolFontFragment;
import com.bralerix.app.main.mine.download.EditableBindingFragment;
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardFragment;
import com.bralerix.app.main.mine.download.wallpaper.MineDownloadWallpaperFragment;
import com.bralerix.app.main.mine.download.font.MineDownloadFontFragment;
import com.bralerix.app.main.mine.textart.MineTextArtFragment;
import com.kk.widget.library.WidgetLibraryFragment;

public final class MineDownloadFragmentAdapter extends FragmentStateAdapter {
    private final EditManager editManager;

    /**
     * Maps 0 to the download-font page, 1 to cool fonts, 2 to text art, 3 to keyboards and 4 to
     * wallpapers. Any other position gets the widget library built with -1, "mine" and 0; with six
     * items, that position is 5.
     */
    private final EditableBindingFragment<? extends ViewBinding> createEditFragment(int position) {
        if (position == 0) {
            return new MineDownloadFontFragment();
        } else if (position == 1) {
            return new MineCoolFontFragment();
        } else if (position == 2) {
            return new MineTextArtFragment();
        } else if (position == 3) {
            return new MineDownloadKeyboardFragment();
        } else if (position != 4) {
            return WidgetLibraryFragment.newInstance(-1, "mine", 0);
        } else {
            return new MineDownloadWallpaperFragment();
        }
    }

    @Override
    public Fragment createFragment(int position) {
        EditableBindingFragment<? extends ViewBinding> fragment = createEditFragment(position);
        fragment.attachEditManager(this.editManager);

        return fragment;
    }

    @Override
    public int getItemCount() {
        // Six pages, positions 0 to 5, matching the branches of createEditFragment.
        return 6;
    }

    public MineDownloadFragmentAdapter(Fragment fragment, EditManager editManager) {
        super(fragment);
        this.editManager = editManager;
    }
}
