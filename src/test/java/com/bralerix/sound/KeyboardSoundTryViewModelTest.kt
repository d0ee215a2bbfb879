/*
 * Checks KeyboardSoundTryViewModel's volume. It starts at 0.5 when nothing is stored, and a set
 * volume is saved and read back by a new model. The test reads the saved value from the object
 * that r25.f returns for o25.SERVICE_SETTING. Every read goes through await because the values
 * arrive asynchronously.
 */
package com.bralerix.sound

import android.app.Application
import com.bralerix.app.ui.await
import com.bralerix.sound.ui.viewmodel.KeyboardSoundTryViewModel
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardSoundTryViewModelTest {

    /** With no volume stored the try-out starts at half volume; a chosen volume reaches the settings service. */
    @Test
    fun unsetVolumeIsHalfAndChosenVolumeIsSaved() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val model = KeyboardSoundTryViewModel()
        assertEquals(0.5f, await { model.currentSysVolume.value })

        model.setKeyboardSoundVolume(0.8f)
        val settings = r25.f<r35>(o25.SERVICE_SETTING)
        // takeIf keeps await polling until u() returns exactly 0.8f, since the save may land after
        // setKeyboardSoundVolume returns.
        assertEquals(0.8f, await { settings.u().takeIf { it == 0.8f } })
        // A fresh model starts from the stored 0.8, not the 0.5 used when nothing is stored.
        assertEquals(0.8f, await { KeyboardSoundTryViewModel().currentSysVolume.value })
    }
}
