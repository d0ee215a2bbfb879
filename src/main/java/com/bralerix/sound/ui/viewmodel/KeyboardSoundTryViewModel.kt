package com.bralerix.sound.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeyboardSoundTryViewModel : ViewModel() {

    private val _currentSysVolume = MutableLiveData<Float>()
    val currentSysVolume: LiveData<Float> = _currentSysVolume

   init {
        viewModelScope.launch {
            // The value is set on viewModelScope's main dispatcher after the read on Dispatchers.IO
            // returns; observers get nothing before then.
            _currentSysVolume.value = async {
                getSoundVolume()
            }.await()
        }

    }

    internal suspend fun getSoundVolume() = withContext(Dispatchers.IO) {
        val settings = r25.f<r35>(o25.SERVICE_SETTING)
        val volume = settings.u()

        // A stored value of -1 falls back to half volume
        if (volume == -1f) {
            0.5f
        } else {
            volume
        }
    }

    fun setKeyboardSoundVolume(volume:Float) {
        // Tied to viewModelScope, so a write that hasn't started is dropped if the ViewModel is
        // cleared.
        viewModelScope.launch ( Dispatchers.IO ){
            val deviceSettings = r25.f<r35>(o25.SERVICE_SETTING)
            deviceSettings.A1(volume)
        }
    }
}
