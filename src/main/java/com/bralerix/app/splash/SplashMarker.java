/*
 * Declares a marker annotation, kept only in source, whose nested holder class defines the string
 * identifiers of splash launch types and checks whether a given string is one of them. Callers
 * reach the check through the Companion field or the holder's single INSTANCE, because the
 * holder's constructor is private.
 */
package com.bralerix.app.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means the compiler discards this annotation, so reflection at runtime never
 * sees it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({
        ElementType.TYPE,
        ElementType.FIELD,
        ElementType.METHOD,
        ElementType.PARAMETER,
        ElementType.LOCAL_VARIABLE,
        ElementType.TYPE_USE
})
public @interface SplashMarker {

    // As an annotation member this field is implicitly public static final and refers to the same
    // object as INSTANCE.
    FeatureTypes Companion = FeatureTypes.INSTANCE;

    final class FeatureTypes {

        static final FeatureTypes INSTANCE = new FeatureTypes();

        /**
         * These constants have no access modifier, so only code in this package can read them; as
         * constant strings they can serve as the case labels below.
         */
        static final String MENU_LANGUAGE = "menu_language";
        static final String MENU_PREFERENCES = "menu_preferences";
        static final String MENU_KEYBOARD = "menu_keyboard";

        static final String MENU_DIY_THEME = "menu_diy_theme";

        static final String MENU_DIY_COOL_FONT = "menu_diy_cool_font";
        static final String MENU_DIY_FONT_ADD = "menu_diy_font_add";

        static final String MENU_COOL_FONT_DETAIL = "menu_cool_font_detail";
        static final String MENU_COOL_FONT_ADD = "menu_cool_font_add";
        static final String MENU_COOL_FONT_BANNER = "menu_cool_font_banner";

        static final String MENU_KAO_EMOJI = "menu_kao_emoji";

        static final String MENU_STICKER_DESIGN = "menu_sticker_design";

        static final String MENU_HASHTAG_UNLOCK = "menu_hashtag_unlock";

        static final String MENU_DIY_FONT_OTHER_UNLOCK = "menu_diy_font_other_unlock";

        static final String CUSTOM_PUSH = "custom_push";

        static final String HOST_WIDGET_OPEN = "host_widget_open";

        /**
         * DEFAULT is "0" and still counts as a known type in isKnownType.
         */
        static final String DEFAULT = "0";

        private FeatureTypes() {}

        // Whether the given type is one of the recognized splash launch types.
        public final boolean isKnownType(String type) {
            // A switch on a String calls hashCode first, so a null type throws
            // NullPointerException instead of returning false; matching is exact and
            // case-sensitive, so "MENU_LANGUAGE" returns false.
            switch (type) {
                case MENU_LANGUAGE:
                case MENU_PREFERENCES:
                case MENU_KEYBOARD:

                case MENU_DIY_THEME:

                case MENU_DIY_COOL_FONT:

                case MENU_DIY_FONT_ADD:
                case MENU_COOL_FONT_DETAIL:
                case MENU_COOL_FONT_ADD:
                case MENU_COOL_FONT_BANNER:
                case MENU_KAO_EMOJI:

                case MENU_STICKER_DESIGN:
                case MENU_HASHTAG_UNLOCK:
                case MENU_DIY_FONT_OTHER_UNLOCK:

                case CUSTOM_PUSH:

                case HOST_WIDGET_OPEN:

                case DEFAULT:
                    // Every case above falls through to here, so each listed constant, DEFAULT
                    // included, yields true.
                    return true;
                default:
                    return false;
            }
        }
    }

}
