/*
 * A list item showing one banner, given as a drawable resource ID.
 */
package com.bralerix.app.data.model.ins.story

import androidx.annotation.DrawableRes
import com.bralerix.app.data.model.common.Item

data class InsStoryBannerItem(@DrawableRes val banner: Int) : Item
