package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item

/**
 * The action row of the cool-font detail list.
 */
data class le0(private var status: re0) : Item {
    fun b(): re0 = status

    fun c(status: re0) {
        this.status = status
    }
}
