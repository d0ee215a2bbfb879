package com.quaberia.diy.theme.res.button.model

/** A downloaded key button: its image on the device. */
class ButtonInfo(val imagePath: String)
