package com.bralerix.app.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: kept only at compile time and absent from class files.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MainTabNames {

    final class TabNameResolver {

        static final TabNameResolver INSTANCE = new TabNameResolver();

        private TabNameResolver() {
        }

        /**
         * Returns the fragment name for the given tab position.
         *
         * @param position the tab position
         * @return the tab name matching the tab position.
         **/
        public final String fragmentName(int position) {
            // Positions 1 to 5 map to named fragments; 0, negatives and anything above 5 all give
            // "HomeFontFragment".
            switch (position) {
                case 1:
                    return "KeyboardFragment";
                case 2:
                    return "HomeThemeFragment";
                case 3:
                    return "HomeDiyFragment";
                case 4:
                    return "HomeMineFragment";
                case 5:
                    return "HighlightListFragment";
                default:
                    return "HomeFontFragment";
            }
        }
    }

    /**
     * Implicitly public static final, as for any field of an interface type.
     */
    TabNameResolver defaultResolver = TabNameResolver.INSTANCE;

}
