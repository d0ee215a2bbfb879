package com.chartboost.heliumsdk.impl

import android.net.Uri
import com.bralerix.coolfont.model.CoolFontResourceItem

/** One message of the try-out chat. */
abstract class o10

/** Image the user sent from the keyboard. */
class m10(private val uri: Uri) : o10() {
    fun b(): Uri = uri
}

/** Text the user typed. */
class n10(private val text: String) : o10() {
    fun b(): String = text
}

/** Cool fonts recommended under a title. */
class i10(private val title: String, private val fonts: List<CoolFontResourceItem>) : o10() {
    fun c(): String = title
    fun b(): List<CoolFontResourceItem> = fonts
}

/** Invitation to make a DIY cool font; b() shows the Go button. */
class j10(private val title: String, private val showGo: Boolean) : o10() {
    fun c(): String = title
    fun b(): Boolean = showGo
}

/** DIY font guide. */
class k10(private val title: String) : o10() {
    fun b(): String = title
}

/** Greeting. */
class l10(private val title: String) : o10() {
    fun b(): String = title
}
