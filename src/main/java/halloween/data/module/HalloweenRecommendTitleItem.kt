package halloween.data.module

import androidx.annotation.StringRes

/** The title row above the success page's recommended themes. */
data class HalloweenRecommendTitleItem(val title: String, @StringRes val moreRes: Int)
