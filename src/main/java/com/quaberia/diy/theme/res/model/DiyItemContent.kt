package com.quaberia.diy.theme.res.model

/** The file a DIY resource item stands for and its type. */
class DiyItemContent(val resourceURL: String?, val type: Int)
