package com.chartboost.heliumsdk.impl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.google.gson.Gson

/**
 * VIP (subscription) state. Not VIP unless a purchase has said so; the state is kept in the
 * app settings so it survives restarts.
 */
object oh5 {
    @JvmField
    val a: oh5 = this

    @JvmField
    val a_4: oh5 = this

    private const val KEY_VIP = "vip_subscribed"
    private val vipData = MutableLiveData<Boolean>()
    private var changed = false

    private fun stored(): Boolean {
        val context = ke.b().a() ?: return false
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(KEY_VIP, false)
    }

    @JvmStatic
    fun k(): Boolean = stored()

    /** The subscription products offered, from remote config "subscribe_config". */
    class SubsConfig(val subs: List<ProductConfig> = emptyList())

    @JvmStatic
    fun f(): SubsConfig = try {
        Gson().fromJson(to4.g().h("subscribe_config"), SubsConfig::class.java) ?: SubsConfig()
    } catch (e: RuntimeException) {
        SubsConfig()
    }

    /** True once the VIP state has changed while the app runs. */
    @JvmStatic
    fun h(): Boolean = changed

    @JvmStatic
    fun c(): LiveData<Boolean> = vipData

    /** Re-publishes the stored state. */
    @JvmStatic
    fun p() {
        vipData.postValue(stored())
    }

    /** A purchase has completed. */
    @JvmStatic
    fun n() {
        q(true)
    }

    /** The purchase state as billing reports it. */
    @JvmStatic
    fun q(vip: Boolean) {
        if (vip != stored()) {
            cf5.e(KEY_VIP, vip)
            changed = true
        }
        vipData.postValue(vip)
    }
}
