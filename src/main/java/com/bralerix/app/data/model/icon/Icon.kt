package com.bralerix.app.data.model.icon

import com.bralerix.app.data.model.common.Item

/** One icon of an icon pack; appInfo is the installed app its shortcut opens. */
class Icon(
    val key: String?,
    val url: String?,
    val pkg: String?,
    var appInfo: AppInfo?,
    var unlocked: Boolean
) : Item
