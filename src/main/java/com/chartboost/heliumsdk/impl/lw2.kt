package com.chartboost.heliumsdk.impl

import com.bralerix.app.main.kaomoji.list.KaomojiListItem

/** A native ad shown as a row of the kaomoji list. */
class lw2(val adData: j71) : KaomojiListItem
