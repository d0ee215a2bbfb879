package com.quaberia.diy.theme.res.sound.model

import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** A key press sound of the DIY maker. */
class DiySoundItem(val sound: Sound)
