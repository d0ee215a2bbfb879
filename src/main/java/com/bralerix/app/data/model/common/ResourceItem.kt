package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/** One resource (pack) as the backend's resource call returns it. */
@Keep
data class ResourceItem(val key: String?, val title: String?, val thumbUrl: String?, val lock: Lock?, val author: ResourceAuthor?)
