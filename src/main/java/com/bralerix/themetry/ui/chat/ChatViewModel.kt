package com.bralerix.themetry.ui.chat

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.model.toCoolFontResourceItemList
import com.bralerix.inputmethod.keyboard.ui.model.kaomoji.KaomojiModel
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.i10
import com.chartboost.heliumsdk.impl.j10
import com.chartboost.heliumsdk.impl.k10
import com.chartboost.heliumsdk.impl.l10
import com.chartboost.heliumsdk.impl.n10
import com.chartboost.heliumsdk.impl.o10
import com.chartboost.heliumsdk.impl.rd1
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** Messages of the try-out chat, one at a time for the list to append. */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private val _chatMsg = MutableLiveData<o10>()
    val chatMsg: LiveData<o10> = _chatMsg

    /** The greeting, then for a cool-font try-out the server's cool fonts and the DIY cool-font invitation, for a DIY theme the DIY font guide. */
    fun inputInitial(tryoutType: Int, packageName: String) {
        val app = getApplication<Application>()
        _chatMsg.value = l10(app.getString(R.string.tryout_chat_greeting))
        // Posted, so that the list has taken the greeting (it takes one message at a time).
        viewModelScope.launch(Dispatchers.Main) {
            when (tryoutType) {
                TYPE_COOL_FONT -> {
                    recommendCoolFonts()?.let { _chatMsg.value = it }
                    _chatMsg.value = j10(app.getString(R.string.tryout_chat_diy_cool_font), true)
                }
                TYPE_DIY_THEME -> _chatMsg.value = k10(app.getString(R.string.tryout_chat_diy_font))
            }
        }
    }

    /** The first cool-font category of the content server, under its title, the unlocked fonts marked added. */
    private suspend fun recommendCoolFonts(): i10? = withContext(Dispatchers.IO) {
        val category = DataSetRemoteDataSource.getCategories("coolFont", "fonts").firstOrNull()
        val fonts = category?.key?.let { DataSetRemoteDataSource.getCoolFontData(it, 0) }.toCoolFontResourceItemList().take(6)
        val unlocked = LimitUnlockManager.getUnlockedCoolFonts()
        fonts.forEach { it.resource.isAdded = unlocked.contains(it.resource) }
        if (category == null || fonts.isEmpty()) null else i10(category.name, fonts)
    }

    /** The keyboard about to show reloads, so it draws the tried resource (and the kaomoji group tried). */
    fun preparePostShowIme(tryoutType: Int, intent: Intent?) {
        val tryout = Intent().putExtra(TryoutKeyboardActivity.TRYOUT_TYPE, tryoutType)
            .putExtra(KaomojiModel.EXTRA_KAOMOJI_GROUP_KEY, intent?.getStringExtra(KaomojiModel.EXTRA_KAOMOJI_GROUP_KEY))
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_REFRESH, tryout))
    }

    fun inputTextMsg(text: String) {
        _chatMsg.value = n10(text)
    }

    private companion object {
        const val TYPE_DIY_THEME = 5
        const val TYPE_COOL_FONT = 10
    }
}
