/*
 * Turns one fm5 into the title of the colour option on its text content.
 * InsTrackReporter.buildColorTitle passes INSTANCE to joinToString to build the color_title extra.
 */
package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ColorTitleMapper extends Lambda<CharSequence> implements Function1<fm5, CharSequence> {
   public static final ColorTitleMapper INSTANCE = new ColorTitleMapper();

   ColorTitleMapper() {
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
         StyleOption color = textContent.getColor();
         if (color != null) {
            String title = color.getTitle();
            if (title != null) {
               return title;
            }
         }
      }

      // Non-text content, a missing colour and a missing title all give "", so each selected item
      // still adds one segment to the joined string.
      return "";
   }
}
