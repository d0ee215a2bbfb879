package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item

/** An action cell of the background tab: type 0 picks from the gallery, any other takes a photo. */
data class BackgroundActionItem(val type: Int) : Item
