package com.quaberia.diy.theme.res

import com.quaberia.diy.theme.res.effect.ButtonEffectItem

/** The maker activity hears its resource tabs through this. */
interface OnDiyResChangedListener {
    fun onScrollingUp(dy: Int)

    fun onSelectButtonEffectItem(item: ButtonEffectItem?)
}
