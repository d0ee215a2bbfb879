package com.chartboost.heliumsdk.impl;

import kotlin.jvm.functions.Function1;

/**
 * Mapper for the emoji join. Non-emoji content or a missing title yields "", so the item still
 * takes one segment.
 */
final class EmojiTitleMapper extends BaseLambda<CharSequence> implements Function1<EditItem, CharSequence> {
   public static final EmojiTitleMapper INSTANCE = new EmojiTitleMapper();

   EmojiTitleMapper() {
      super(1);
   }

   @Override
   public final CharSequence invoke(EditItem it) {
      NullChecks.checkParameter(it, "it");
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

      return "";
   }
}
