/*
 * Both helpers read system display metrics rather than an app context.
 */
package com.chartboost.heliumsdk.impl

import android.content.res.Resources

/** Screen width and dp to px. */
class lk5 {
    companion object a {
        @JvmStatic
        fun h(): Int = Resources.getSystem().displayMetrics.widthPixels

        /**
         * Adding 0.5 before truncating rounds the result: at density 2.75, 3 dp gives 8.75, so 8
         * px.
         */
        @JvmStatic
        fun c(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
