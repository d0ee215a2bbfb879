/*
 * Turns one c33 into the title of its sticker content. InsTrackReporter.buildStickerTitle passes
 * INSTANCE to joinToString to build the sticker_title extra.
 */
package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StickerTitleMapper extends Lambda<CharSequence> implements Function1<c33, CharSequence> {
   public static final StickerTitleMapper INSTANCE = new StickerTitleMapper();

   StickerTitleMapper() {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
   }

   @Override
   public final CharSequence invoke(c33 it) {
      Intrinsics.checkNotNullParameter(it, "it");
      EditContent content = it.getContent();
      StickerContent sticker;
      if (content instanceof StickerContent) {
         sticker = (StickerContent) content;
      } else {
         sticker = null;
      }

      if (sticker != null) {
         String title = sticker.getTitle();
         if (title != null) {
            return title;
         }
      }

      // Non-sticker content or a null title gives "", so each selected item still adds one
      // segment.
      return "";
   }
}
