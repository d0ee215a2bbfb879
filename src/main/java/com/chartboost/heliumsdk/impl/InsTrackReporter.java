/*
 * Builds TrackSpec objects for story, highlight, bios, hashtag, apply and unlock screens and
 * passes each one, with a fixed page and event name, to zs5.a. Story-edit events start from
 * buildBaseSpec. buildStoryEditSpec then adds four "_"-joined title extras, drawn from a
 * StoryEditRecord's layers through the four title mappers. Many track methods take a finished spec
 * and only choose the page and event, so the caller fills every field. Most optional strings go
 * from null to "" before being set. A null key in buildBiosSpec or buildHashtagSpec, and a null
 * title in trackTitleBiosRsClick, leave that field unset instead.
 */
package com.chartboost.heliumsdk.impl;

import com.bralerix.app.data.model.highlight.HighlightItem;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.app.ui.ins.story.edit.StoryEditRecord;
import com.bralerix.coolfont.model.ins.HighlightGuide;
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless singleton for tracking events. The track methods each report one event through
 * zs5.a(page, event, spec). The build methods only return a spec, and the caller
 * reports it.
 */
public final class InsTrackReporter {
   /**
    * The constructor is private, so the INSTANCE.x calls and the this.x calls below reach the same
    * object.
    */
   public static final InsTrackReporter INSTANCE = new InsTrackReporter();

   private InsTrackReporter() {
   }

   /**
    * Common start for every story-edit event. The spec's page name is "story_page", while those
    * events are reported under page "story_edit". Example: buildBaseSpec(null, "Pink") gives title
    * "Pink", key "", type "ins_story" and an open_type extra.
    */
   private final TrackSpec buildBaseSpec(String key, String title) {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("story_page");
      spec.setType("ins_story");
      String safeTitle = title;
      if (title == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      String safeKey = key;
      if (key == null) {
         safeKey = "";
      }

      spec.setKey(safeKey);
      // open_type is read from zs5 every time a spec is built. It is never cached here.
      spec.putExtra("open_type", zs5.b());
      return spec;
   }

   /**
    * Joins, with "_" and in list order, the titles of image items whose content is EmojiContent.
    * Returns null rather than "" when there is no such item. Every element is cast to c33, so
    * the record must hold only edit items.
    */
   private final String buildEmojiTitle(StoryEditRecord record) {
      Iterable<?> data = record.getLayers();
      Collection matches = new ArrayList();

      for(Object element : data) {
         c33 it = (c33) element;
         if (it instanceof ap) {
            boolean isEmoji;
            if (it.getContent() instanceof EmojiContent) {
               isEmoji = true;
            } else {
               isEmoji = false;
            }

            if (isEmoji) {
               matches.add(it);
            }
         }
      }

      String joined;
      if (!((Collection)matches).isEmpty()) {
         // Prefix, postfix, limit and truncation stay at their defaults, so only the "_"
         // separator and the mapper apply. Example: titles "a", null, "c" give "a__c", because a
         // null title maps to "".
         joined = CollectionsKt.joinToString((Iterable)matches, "_", "", "", -1, "...", (Function1)EmojiTitleMapper.INSTANCE);
      } else {
         joined = null;
      }

      return joined;
   }

   /**
    * Selects every fm5 and skips other elements without casting them. Returns null when
    * the record has no text item.
    */
   private final String buildFontTitle(StoryEditRecord record) {
      Iterable<?> data = record.getLayers();
      Collection matches = new ArrayList();

      for(Object element : data) {
         if (element instanceof fm5) {
            ((Collection)matches).add(element);
         }
      }

      String joined;
      if (!((Collection)matches).isEmpty()) {
         // A text item with no font, or a font with no title, still adds an empty segment, so
         // three text items always give exactly two "_" separators.
         joined = CollectionsKt.joinToString((Iterable)matches, "_", "", "", -1, "...", (Function1)FontTitleMapper.INSTANCE);
      } else {
         joined = null;
      }

      return joined;
   }

   /**
    * Same shape as buildEmojiTitle, but it keeps items whose content is StickerContent and maps
    * them through StickerTitleMapper. It also casts every layer to c33 and returns null when
    * nothing matches. Example: stickers titled "cat" and "dog" give "cat_dog"; "cat" and a null
    * title give "cat_".
    */
   private final String buildStickerTitle(StoryEditRecord record) {
      Iterable<?> data = record.getLayers();
      Collection matches = new ArrayList();

      for(Object element : data) {
         c33 it = (c33) element;
         if (it instanceof ap) {
            boolean isSticker;
            if (it.getContent() instanceof StickerContent) {
               isSticker = true;
            } else {
               isSticker = false;
            }

            if (isSticker) {
               matches.add(it);
            }
         }
      }

      String joined;
      if (!((Collection)matches).isEmpty()) {
         joined = CollectionsKt.joinToString((Iterable)matches, "_", "", "", -1, "...", (Function1)StickerTitleMapper.INSTANCE);
      } else {
         joined = null;
      }

      return joined;
   }

   /**
    * Uses the same fm5 selection as buildFontTitle, so for one record font_title and
    * color_title have equal segment counts. Example: two text items give "x_y" and "red_" if the
    * second has no colour title.
    */
   private final String buildColorTitle(StoryEditRecord record) {
      Iterable<?> data = record.getLayers();
      Collection matches = new ArrayList();

      for(Object element : data) {
         if (element instanceof fm5) {
            ((Collection)matches).add(element);
         }
      }

      String joined;
      if (!((Collection)matches).isEmpty()) {
         joined = CollectionsKt.joinToString((Iterable)matches, "_", "", "", -1, "...", (Function1)ColorTitleMapper.INSTANCE);
      } else {
         joined = null;
      }

      return joined;
   }

   /**
    * Always writes all four extras, in the order emoji, sticker, font, colour. Each builder's null
    * result becomes "", so a record with no layers still gives four empty extras rather than
    * missing ones.
    */
   private final void putEditTitles(TrackSpec spec, StoryEditRecord record) {
      String built = this.buildEmojiTitle(record);
      String value = built;
      if (built == null) {
         value = "";
      }

      spec.putExtra("emoji_title", value);
      built = this.buildStickerTitle(record);
      value = built;
      if (built == null) {
         value = "";
      }

      spec.putExtra("sticker_title", value);
      built = this.buildFontTitle(record);
      value = built;
      if (built == null) {
         value = "";
      }

      spec.putExtra("font_title", value);
      built = this.buildColorTitle(record);
      value = built;
      if (built == null) {
         value = "";
      }

      spec.putExtra("color_title", value);
   }

   /**
    * Builds its spec from scratch, without open_type. The caller's pageName goes only into the
    * spec, while the report page is always "coolfonts_page" with event "traffic_rs". The title and
    * key come from the guide's item, and the unlock list is fixed at "ad_vip".
    */
   public final void trackHighlightGuideClick(HighlightGuide guide, String pageName) {
      Intrinsics.checkNotNullParameter(guide, "guide");
      Intrinsics.checkNotNullParameter(pageName, "pageName");
      HighlightItem item = guide.getItem();
      TrackSpec spec = new TrackSpec();
      spec.setPageName(pageName);
      spec.setType("highlight");
      String itemValue = item.getTitle();
      String safeTitle = itemValue;
      if (itemValue == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      itemValue = item.getKey();
      String safeKey = itemValue;
      if (itemValue == null) {
         safeKey = "";
      }

      spec.setKey(safeKey);
      spec.setUnlockList("ad_vip");
      zs5.a("coolfonts_page", "traffic_rs", spec);
   }

   /**
    * Sets only the page name and type "highlight"; the report page is fixed at "coolfonts_page"
    * whatever pageName is passed.
    */
   public final void trackHighlightListShow(String pageName) {
      Intrinsics.checkNotNullParameter(pageName, "pageName");
      TrackSpec spec = new TrackSpec();
      spec.setPageName(pageName);
      spec.setType("highlight");
      zs5.a("coolfonts_page", "traffic_list", spec);
   }

   /**
    * Sets only the page name and title, with no type or key, unlike the guide click above.
    */
   public final void trackHighlightRsClick(HighlightItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page");
      String itemTitle = item.getTitle();
      String safeTitle = itemTitle;
      if (itemTitle == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      zs5.a("highlight_page", "rs_click", spec);
   }

   /**
    * The spec page and the report page are both "highlight_page".
    */
   public final void trackHighlightShow() {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page");
      zs5.a("highlight_page", "show", spec);
   }

   /**
    * The int is sent as its decimal string, so transparency 80 becomes the extra "80".
    */
   public final void trackFontTransparency(String key, String title, int transparency) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      spec.putExtra("transparency", String.valueOf(transparency));
      zs5.a("story_edit", "font_transparency", spec);
   }

   /**
    * A null key leaves the key unset rather than setting "", unlike buildBaseSpec. No title is set
    * here; trackTitleBiosRsClick adds one afterwards when it has one.
    */
   public final TrackSpec buildBiosSpec(String key) {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("bios_page");
      spec.setType("bios");
      spec.putExtra("open_type", zs5.b());
      if (key != null) {
         spec.setKey(key);
      }

      return spec;
   }

   // Default-argument bridge: bit 0 of the mask means the key was left out.
   public static TrackSpec buildBiosSpec$default(InsTrackReporter reporter, String key, int mask, Object unused) {
      // Example: mask 1 discards key and gives the same spec as buildBiosSpec(null); mask 0 passes
      // key through.
      return reporter.buildBiosSpec((mask & 1) != 0 ? null : key);
   }

   /**
    * The key follows the bios rule (a null key stays unset), while the title follows the story
    * rule (null becomes "").
    */
   public final TrackSpec buildHashtagSpec(String key, String title) {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page_hashtag");
      spec.setType("hashtag");
      spec.putExtra("open_type", zs5.b());
      if (key != null) {
         spec.setKey(key);
      }

      String safeTitle = title;
      if (title == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      return spec;
   }

   /**
    * Returns a spec with only the page name set; every other field keeps its TrackSpec default.
    */
   public final TrackSpec buildPageSpec(String pageName) {
      Intrinsics.checkNotNullParameter(pageName, "pageName");
      TrackSpec spec = new TrackSpec();
      spec.setPageName(pageName);
      return spec;
   }

   /**
    * A null record skips putEditTitles, so the four title extras are absent. With any record they
    * are always present, possibly as "".
    */
   public final TrackSpec buildStoryEditSpec(String key, String title, StoryEditRecord record) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      if (record != null) {
         this.putEditTitles(spec, record);
      }

      return spec;
   }

   /**
    * Unlike most methods here, a null title leaves the title unset instead of setting "".
    */
   public final void trackTitleBiosRsClick(String title, String key) {
      TrackSpec trackSpec = INSTANCE.buildBiosSpec(key);
      if (title != null) {
         trackSpec.setTitle(title);
      }

      zs5.a("bios_page", "rs_click", trackSpec);
   }

   /**
    * The item string becomes the event name under "rs_detail_page", so each distinct item value is
    * reported as a distinct event.
    */
   public final void trackRsDetailClick(String item, String key) {
      Intrinsics.checkNotNullParameter(item, "item");
      zs5.a("rs_detail_page", item, this.buildBiosSpec(key));
   }

   /**
    * Passing null leaves the key unset, so the spec carries only page, type and open_type.
    */
   public final void trackBiosShow() {
      TrackSpec spec = this.buildBiosSpec((String)null);
      zs5.a("bios_page", "show", spec);
   }

   /**
    * The retain and save methods share one spec shape from buildStoryEditSpec and differ only in
    * event name. Their spec page stays "story_page", while the report page is "story_edit".
    */
   public final void trackRetainContinue(String key, String title, StoryEditRecord record) {
      TrackSpec spec = INSTANCE.buildStoryEditSpec(key, title, record);
      zs5.a("story_edit", "retain_continue", spec);
   }

   public final void trackRetainQuit(String key, String title, StoryEditRecord record) {
      TrackSpec spec = INSTANCE.buildStoryEditSpec(key, title, record);
      zs5.a("story_edit", "retain_quit", spec);
   }

   public final void trackRetainShow(String key, String title, StoryEditRecord record) {
      TrackSpec spec = INSTANCE.buildStoryEditSpec(key, title, record);
      zs5.a("story_edit", "retain_show", spec);
   }

   public final void trackStorySave(String key, String title, StoryEditRecord record) {
      TrackSpec spec = INSTANCE.buildStoryEditSpec(key, title, record);
      zs5.a("story_edit", "save", spec);
   }

   /**
    * Here emoji_title is the single title passed in, not the "_"-joined list that putEditTitles
    * writes under the same key.
    */
   public final void trackEmojiAdd(String key, String title, String emojiTitle) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      String safeEmojiTitle = emojiTitle;
      if (emojiTitle == null) {
         safeEmojiTitle = "";
      }

      spec.putExtra("emoji_title", safeEmojiTitle);
      zs5.a("story_edit", "emoji_add", spec);
   }

   public final void trackEmojiShow(String key, String title) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      zs5.a("story_edit", "emoji", spec);
   }

   public final void trackFontTtf(String key, String title, String ttfTitle) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      String safeTtfTitle = ttfTitle;
      if (ttfTitle == null) {
         safeTtfTitle = "";
      }

      spec.putExtra("ttf_title", safeTtfTitle);
      zs5.a("story_edit", "font_ttf", spec);
   }

   /**
    * Sets the same fields as buildBaseSpec, inline, but the parameters come in (title, key) order,
    * the reverse of buildBaseSpec. The event is reported under "story_page" rather than
    * "story_edit".
    */
   public final void trackStoryClick(String title, String key) {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("story_page");
      spec.setType("ins_story");
      String safeValue = title;
      if (title == null) {
         safeValue = "";
      }

      spec.setTitle(safeValue);
      safeValue = key;
      if (key == null) {
         safeValue = "";
      }

      spec.setKey(safeValue);
      spec.putExtra("open_type", zs5.b());
      zs5.a("story_page", "rs_click", spec);
   }

   /**
    * Matches buildBaseSpec without title and key.
    */
   public final void trackStoryShow() {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("story_page");
      spec.setType("ins_story");
      spec.putExtra("open_type", zs5.b());
      zs5.a("story_page", "show", spec);
   }

   /**
    * Each method taking a TrackSpec checks that it is not null and reports it unchanged, so every
    * field comes from the caller.
    */
   public final void trackApplyAddClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("hl_apply_page", "add_click", trackSpec);
   }

   public final void trackApplyHlClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("hl_apply_page", "hl_click", trackSpec);
   }

   public final void trackApplyShow(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("hl_apply_page", "show", trackSpec);
   }

   public final void trackApplySaveClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("hl_apply_page", "save_click", trackSpec);
   }

   public final void trackDiyTagsApply(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("diy_tags_page", "apply", trackSpec);
   }

   public final void trackDiyTagsApplyClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("diy_tags_page", "apply_click", trackSpec);
   }

   public final void trackDiyTagsShow(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("diy_tags_page", "show", trackSpec);
   }

   /**
    * Reported under "story_finish", apart from the "story_edit" retain events, which build their
    * own spec from a record.
    */
   public final void trackFinishRetainContinue(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_finish", "retain_continue", trackSpec);
   }

   public final void trackFinishRetainQuit(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_finish", "retain_quit", trackSpec);
   }

   public final void trackFinishRetainShow(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_finish", "retain_show", trackSpec);
   }

   public final void trackFinishSave(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_finish", "save", trackSpec);
   }

   public final void trackFinishUnlock(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_finish", "unlock", trackSpec);
   }

   /**
    * The spec page is "highlight_page_hashtag", while the report page is "hashtag_page". The other
    * three hashtag track methods keep the same split.
    */
   public final void trackHashtagDiyIconClick() {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page_hashtag");
      spec.setType("hashtag");
      zs5.a("hashtag_page", "diy_icon_click", spec);
   }

   /**
    * Sets the item title, with null becoming "", but no key or open_type, unlike buildHashtagSpec.
    */
   public final void trackHashtagRsClick(HashTagItemGroup item) {
      Intrinsics.checkNotNullParameter(item, "item");
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page_hashtag");
      spec.setType("hashtag");
      String itemTitle = item.getTitle();
      String safeTitle = itemTitle;
      if (itemTitle == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      zs5.a("hashtag_page", "rs_click", spec);
   }

   public final void trackHashtagCopy(HashTagItemGroup item) {
      Intrinsics.checkNotNullParameter(item, "item");
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page_hashtag");
      spec.setType("hashtag");
      String itemTitle = item.getTitle();
      String safeTitle = itemTitle;
      if (itemTitle == null) {
         safeTitle = "";
      }

      spec.setTitle(safeTitle);
      zs5.a("hashtag_page", "copy", spec);
   }

   public final void trackHashtagShow() {
      TrackSpec spec = new TrackSpec();
      spec.setPageName("highlight_page_hashtag");
      spec.setType("hashtag");
      zs5.a("hashtag_page", "show", spec);
   }

   /**
    * Seven events go to "ins_unlock_popup", and the five trackUnlockAll methods further down use a
    * separate page, "ins_unlockall_popup".
    */
   public final void trackInsUnlockAllClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "unlockall_click", trackSpec);
   }

   public final void trackInsUnlockApplyClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "apply_click", trackSpec);
   }

   public final void trackInsUnlockDownload(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "download", trackSpec);
   }

   public final void trackInsUnlockDownloadClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "download_click", trackSpec);
   }

   public final void trackInsUnlockShow(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "show", trackSpec);
   }

   public final void trackInsUnlockUnlock(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "unlock", trackSpec);
   }

   public final void trackInsUnlockUnlockClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlock_popup", "unlock_click", trackSpec);
   }

   /**
    * Three events share the page "story_unlock_pop".
    */
   public final void trackStoryUnlockPopSave(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_unlock_pop", "save", trackSpec);
   }

   public final void trackStoryUnlockPopUnlock(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_unlock_pop", "unlock", trackSpec);
   }

   public final void trackStoryUnlockPopUnlockClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("story_unlock_pop", "unlock_click", trackSpec);
   }

   public final void trackUnlockAllDownload(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlockall_popup", "download", trackSpec);
   }

   public final void trackUnlockAllDownloadClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlockall_popup", "download_click", trackSpec);
   }

   public final void trackUnlockAllShow(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlockall_popup", "show", trackSpec);
   }

   public final void trackUnlockAllUnlock(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlockall_popup", "unlock", trackSpec);
   }

   public final void trackUnlockAllUnlockClick(TrackSpec trackSpec) {
      Intrinsics.checkNotNullParameter(trackSpec, "trackSpec");
      zs5.a("ins_unlockall_popup", "unlock_click", trackSpec);
   }

   /**
    * Here sticker_title is the single title passed in, not the joined list that putEditTitles
    * writes under the same key.
    */
   public final void trackStickerAdd(String key, String title, String stickerTitle) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      String safeStickerTitle = stickerTitle;
      if (stickerTitle == null) {
         safeStickerTitle = "";
      }

      spec.putExtra("sticker_title", safeStickerTitle);
      zs5.a("story_edit", "sticker_add", spec);
   }

   public final void trackStickerShow(String key, String title) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      zs5.a("story_edit", "sticker", spec);
   }

   /**
    * The extras use the keys "ttf" and "color", not "ttf_title" and "color_title" as in
    * trackFontTtf and trackFontColor. Example: ttf null, color "red" and transparency 50 give ttf
    * "", color "red" and transparency "50".
    */
   public final void trackFontAdd(String key, String title, String ttf, String color, int transparency) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      String safeValue = ttf;
      if (ttf == null) {
         safeValue = "";
      }

      spec.putExtra("ttf", safeValue);
      safeValue = color;
      if (color == null) {
         safeValue = "";
      }

      spec.putExtra("color", safeValue);
      spec.putExtra("transparency", String.valueOf(transparency));
      zs5.a("story_edit", "font_add", spec);
   }

   public final void trackFontShow(String key, String title) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      zs5.a("story_edit", "font", spec);
   }

   /**
    * Here color_title is one value, while putEditTitles writes a "_"-joined list under the same
    * key.
    */
   public final void trackFontColor(String key, String title, String colorTitle) {
      TrackSpec spec = this.buildBaseSpec(key, title);
      String safeColorTitle = colorTitle;
      if (colorTitle == null) {
         safeColorTitle = "";
      }

      spec.putExtra("color_title", safeColorTitle);
      zs5.a("story_edit", "font_color", spec);
   }
}
