package com.chartboost.heliumsdk.impl

/** What a story layer was made from, named for the story editor's reports. */
abstract class EditContent

class EmojiContent(val title: String?) : EditContent()

class StickerContent(val title: String?) : EditContent()

/** A text layer's chosen font and colour. */
class TextContent(val font: StyleOption?, val color: StyleOption?) : EditContent()

class StyleOption(val title: String?)
