package com.bralerix.app.data.model.icon

import android.content.pm.ActivityInfo

/** An installed app that an icon shortcut can open. */
data class AppInfo(val appName: String, val activityInfo: ActivityInfo)
