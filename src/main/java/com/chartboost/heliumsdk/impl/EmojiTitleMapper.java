/*
 * Turns one c33 into the title of its emoji content. InsTrackReporter.buildEmojiTitle passes
 * INSTANCE to joinToString to build the emoji_title extra.
 */
package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmojiTitleMapper extends Lambda<CharSequence> implements Function1<c33, CharSequence> {
   public static final EmojiTitleMapper INSTANCE = new EmojiTitleMapper();

   EmojiTitleMapper() {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
   }

   @Override
   public final CharSequence invoke(c33 it) {
      Intrinsics.checkNotNullParameter(it, "it");
      EditContent content = it.getContent();
      EmojiContent emoji;
      if (content instanceof EmojiContent) {
         emoji = (EmojiContent) content;
      } else {
         emoji = null;
      }

      if (emoji != null) {
         String title = emoji.getTitle();
         if (title != null) {
            return title;
         }
      }

      // Non-emoji content or a null title gives "", so each selected item still adds one segment.
      return "";
   }
}
