/*
 * Turns the emoji passed in the intent into LiveData for a detail screen: a preview as a URL or a
 * drawable id, the name, and a status of APPLIED, GP or APPLY. Comparing, installing and applying
 * all use the package name as the style, or the key when there is no package name. refreshStatus
 * runs at creation and again from onStart. applyEmoji and startGooglePlay report through
 * emojiStatus, applyEmojiName and gotoGPSuccess.
 */
package com.bralerix.ui.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralerix.model.app.Emoji
import com.chartboost.heliumsdk.impl.c81
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.o81
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35

/**
 * One emoji style: built in (its preview a drawable of this app) or an emoji app (type 3) that
 * Google Play installs. Applying it makes it the keyboard's emoji style.
 */
class EmojiContentViewModel(intent: Intent) : ViewModel() {
    private val emoji: Emoji? = intent.getParcelableExtra("key_emoji")
    private val style: String? = emoji?.pkgName ?: emoji?.key

    val dataError = MutableLiveData<Boolean>()
    val imageUrl = MutableLiveData<String?>()
    val iconUrl = MutableLiveData<String?>()
    val imageResourceData = MutableLiveData<Any?>()
    val emojiName = MutableLiveData<String?>()
    val emojiStatus = MutableLiveData<o81>()
    val applyEmojiName = MutableLiveData<String?>()
    private val _gotoGPSuccess = MutableLiveData<Boolean>()
    val gotoGPSuccess: LiveData<Boolean> = _gotoGPSuccess

    init {
        // Without an emoji, or with neither a package nor a key, only dataError is set and every
        // other value stays empty.
        if (emoji == null || style == null) {
            dataError.value = true
        } else {
            val icon = emoji.icon
            // An icon starting with "http" is a remote image. Any other icon is read as a drawable
            // name, and a name with no matching drawable (getIdentifier returns 0) leaves the
            // preview unset.
            if (icon != null && icon.startsWith("http")) {
                imageUrl.value = icon
                iconUrl.value = icon
            } else if (icon != null) {
                val context = ke.b().a()
                context.resources.getIdentifier(icon, "drawable", context.packageName)
                    .takeIf { it != 0 }?.let { imageResourceData.value = it }
            }
            emojiName.value = emoji.name
            refreshStatus()
        }
    }

    private fun refreshStatus() {
        val style = style ?: return
        emojiStatus.value = when {
            // Applied is tested first. GP covers only type 3 emoji whose package isn't installed,
            // so a missing package of any other type still shows APPLY.
            r25.f<r35>(o25.SERVICE_SETTING).l() == style -> o81.APPLIED
            emoji?.type == 3 && !c81.b().isInstalled(style) -> o81.GP
            else -> o81.APPLY
        }
    }

    fun applyEmoji() {
        val style = style ?: return
        c81.b().e(emoji ?: return)
        emojiStatus.value = o81.APPLIED
        applyEmojiName.value = emoji?.name ?: style
    }

    fun startGooglePlay() {
        val pkg = style ?: return
        // The new-task flag lets the start work from a context that is not an Activity. If no app
        // handles market links, the exception turns into false.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _gotoGPSuccess.value = try {
            ke.b().a().startActivity(market)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** Back from Google Play, an installed emoji app can be applied. */
    fun onStart() = refreshStatus()

    fun onStop() {}
}

class EmojiContentViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EmojiContentViewModel(intent) as T
}
