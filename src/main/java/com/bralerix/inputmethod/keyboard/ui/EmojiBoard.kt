package com.bralerix.inputmethod.keyboard.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.ui.ins.story.edit.emoji.adapter.StoryEmojiTabPagerAdapter
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.ni2
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The emoji board: pages of emojis; a tap types the emoji. */
class EmojiBoard : BasePage(), StoryEmojiTabPagerAdapter.OnClickEmojiListener {

    override fun onCreateView(parent: ViewGroup): View {
        val pager = ViewPager2(parent.context)
        pager.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.resources.getDimensionPixelSize(R.dimen.keyboard_board_height)
        )
        pager.adapter = StoryEmojiTabPagerAdapter(this).apply {
            setPages(parent.resources.getStringArray(R.array.ins_story_emojis).map { ni2(it.split(" ")) })
        }
        return pager
    }

    override fun onClickEmoji(emoji: String) {
        LatinIME.getInstance()?.commitText(emoji)
    }
}
