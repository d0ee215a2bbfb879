package com.chartboost.heliumsdk.impl

import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.model.lock

/**
 * The unlock list a cool font is reported with.
 */
fun p(resource: CoolFontResouce?): String? = resource.lock().o()
