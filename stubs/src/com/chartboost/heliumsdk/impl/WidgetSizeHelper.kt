// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): the pixel
// size a home-screen widget of each size is drawn at (2x2, 4x2 and 4x4 launcher cells).
package com.chartboost.heliumsdk.impl

import com.kk.widget.model.WidgetSize

object WidgetSizeHelper {
    fun getSizePair(size: WidgetSize): Pair<Int, Int> = when (size) {
        WidgetSize.SMALL -> Dimens.dp(155) to Dimens.dp(155)
        WidgetSize.MEDIUM -> Dimens.dp(329) to Dimens.dp(155)
        WidgetSize.LARGE -> Dimens.dp(329) to Dimens.dp(345)
    }
}
