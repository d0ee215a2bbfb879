package com.chartboost.heliumsdk.impl

/** The DIY home, told by its editor tabs about edits, the banner ad and the app bar. */
interface f14 {
    fun onCompleteEdit(hasEmpty: Boolean)

    fun onShowOrHideBannerAd(show: Boolean)

    fun onCloseAppBarLayout()

    fun unRegisterChangedListener()

    fun onRegisterChangedListener(editor: e14)
}
