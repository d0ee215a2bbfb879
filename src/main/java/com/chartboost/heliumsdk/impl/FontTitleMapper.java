/*
 * Turns one fm5 into the title of the font option on its text content.
 * InsTrackReporter.buildFontTitle passes INSTANCE to joinToString to build the font_title extra.
 */
package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FontTitleMapper extends Lambda<CharSequence> implements Function1<fm5, CharSequence> {
   public static final FontTitleMapper INSTANCE = new FontTitleMapper();

   FontTitleMapper() {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
   }

   @Override
   public final CharSequence invoke(fm5 it) {
      Intrinsics.checkNotNullParameter(it, "it");
      EditContent content = it.getContent();
      TextContent textContent;
      if (content instanceof TextContent) {
         textContent = (TextContent) content;
      } else {
         textContent = null;
      }

      if (textContent != null) {
         StyleOption font = textContent.getFont();
         if (font != null) {
            String title = font.getTitle();
            if (title != null) {
               return title;
            }
         }
      }

      // Non-text content, a missing font and a missing title all give "", so the segment count
      // matches the colour titles built from the same items.
      return "";
   }
}
