package com.quaberia.diy.theme.res.sound.model

import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** A key press sound of the DIY maker; a server sound's file is fetched from resourceUrl. */
class DiySoundItem(val sound: Sound, val resourceUrl: String? = null)
