package com.bralerix.themetry.ui.chat

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.inputmethod.keyboard.ui.model.kaomoji.KaomojiModel
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.l10
import com.chartboost.heliumsdk.impl.n10
import com.chartboost.heliumsdk.impl.o10
import com.chartboost.heliumsdk.impl.rd1
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.greenrobot.eventbus.EventBus

/** Messages of the try-out chat, one at a time for the list to append. */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private val _chatMsg = MutableLiveData<o10>()
    val chatMsg: LiveData<o10> = _chatMsg

    fun inputInitial(tryoutType: Int, packageName: String) {
        _chatMsg.value = l10(getApplication<Application>().getString(R.string.tryout_chat_greeting))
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
}
