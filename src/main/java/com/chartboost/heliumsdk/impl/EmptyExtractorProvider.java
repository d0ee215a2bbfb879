/*
 * An ExtractorsFactory that supplies no extractors: the overload taking a URI and headers ignores
 * both and delegates to the no-argument one, which returns a new zero-length array on each call.
 */
package com.chartboost.heliumsdk.impl;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

public final class EmptyExtractorProvider implements ExtractorsFactory {
   public static final EmptyExtractorProvider INSTANCE = new EmptyExtractorProvider();

   /**
    * Private, so INSTANCE is the only instance.
    */
   private EmptyExtractorProvider() {
   }

   @Override
   public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
      return createExtractors();
   }

   @Override
   public final Extractor[] createExtractors() {
      return new Extractor[0];
   }
}
