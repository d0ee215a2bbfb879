/*
 * Declares a match type with getGroups, which returns a list of strings, and getWrapper, which
 * returns a Wrapper that only holds the match. DefaultImpls.wrap creates a new Wrapper on each
 * call. The Wrapper constructor rejects a null match through Kotlin's null check.
 */
package com.chartboost.heliumsdk.impl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface RegexMatch {

    final class Wrapper {

        private final RegexMatch match;

        public Wrapper(RegexMatch match) {
            Intrinsics.checkNotNullParameter(match, "match");
            this.match = match;
        }

        public final RegexMatch getMatch() {
            return match;
        }

    }

    final class DefaultImpls {

        public static Wrapper wrap(RegexMatch regRes) {
            return new Wrapper(regRes);
        }

    }

    Wrapper getWrapper();

    List<String> getGroups();

}
