package com.chartboost.heliumsdk.impl

import com.bralerix.app.main.kaomoji.list.KaomojiListItem

/** The "loading more" row at the end of a kaomoji list. */
class cx2 : KaomojiListItem
