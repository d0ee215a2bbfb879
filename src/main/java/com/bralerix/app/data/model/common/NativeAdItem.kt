package com.bralerix.app.data.model.common

import com.chartboost.heliumsdk.impl.j71

/**
 * A feed ad row; ad stays null until the native ad has loaded.
 */
data class NativeAdItem(val ad: j71?) : Item
