package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.quaberia.diy.theme.res.model.DiyItemContent

/** One background of the DIY maker; sourceType 0 is built in, 1 comes from the server. */
class DiyBackgroundItem(
    val key: String,
    val type: Int,
    val thumbUrl: String,
    val title: String,
    val diyContent: DiyItemContent,
    val sourceType: Int,
    val lock: Lock,
) : Item {
    var groupTitle: String = ""
    var hasSelect = false
    var hasLoading = false
    var imageLocalUri: String = ""
}
