package com.bralerix.inputmethod.keyboard.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.main.MainActivity
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.BoardManager
import com.chartboost.heliumsdk.impl.yc
import com.synovik.inputmethod.databinding.KeyboardResourceBannerBinding

/** The resource banner over the keyboard: a tap opens the app on the tab of its target_value. */
class ResourceBannerBoard : BasePage() {

    override fun onCreateView(parent: ViewGroup): View {
        val binding = KeyboardResourceBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val target = intent?.getIntExtra("target_value", 0) ?: 0
        binding.bannerTV.setOnClickListener {
            BoardManager.hideExtra()
            yc.b(it.context, MainActivity.newIntent(it.context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            LatinIME.getInstance()?.requestHideSelf(0)
        }
        binding.bannerCloseIV.setOnClickListener { BoardManager.hideExtra() }
        return binding.root
    }
}
