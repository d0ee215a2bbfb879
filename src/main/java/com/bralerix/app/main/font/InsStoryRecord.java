package com.bralerix.app.main.font;

import androidx.fragment.app.Fragment;

/** One tab of the font home: its page, the category it stands for and the tab title. */
public interface InsStoryRecord {

    Fragment createFragment();

    String getCategoryName();

    String getTitle();
}
