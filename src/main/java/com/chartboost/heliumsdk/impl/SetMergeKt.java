/*
 * Unions the symbol-name sets of several scopes into one new HashSet, where duplicate names
 * collapse. An empty iterable gives an empty set, not null.
 */
package com.chartboost.heliumsdk.impl;

import java.util.HashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SetMergeKt {
   // Yields null as soon as one scope cannot list its names.
   public static final Set<SymbolName> mergeSets(Iterable<? extends SymbolScope> scopes) {
      NullChecks.checkParameter(scopes, "<this>");
      HashSet<SymbolName> result = new HashSet<>();

      for(SymbolScope item : scopes) {
         Set<SymbolName> itemSet = item.getSymbolNames();
         if (itemSet == null) {
            // No later scope is queried after this point, and the names gathered so far are
            // dropped.
            result = null;
            break;
         }

         CollectionsKt.addAll(result, itemSet);
      }

      return result;
   }
}
