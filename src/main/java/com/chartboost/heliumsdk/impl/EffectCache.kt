package com.chartboost.heliumsdk.impl

import com.quaberia.diy.theme.res.effect.ButtonEffectItem

/** The key press effects last listed by the server, by name. */
object EffectCache {
    private val effects = LinkedHashMap<String, ButtonEffectItem>()

    fun cache(list: List<ButtonEffectItem>) {
        effects.clear()
        list.forEach { effects[it.name] = it }
    }
}
