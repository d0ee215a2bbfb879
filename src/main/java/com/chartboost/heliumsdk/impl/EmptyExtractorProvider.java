package com.chartboost.heliumsdk.impl;

import android.net.Uri;

import java.util.Map;

/**
 * Singleton provider that never offers any extractors.
 */
public final class EmptyExtractorProvider implements ExtractorProvider {
   public static final EmptyExtractorProvider INSTANCE = new EmptyExtractorProvider();

   private EmptyExtractorProvider() {
   }

   @Override
   public ContainerExtractor[] createExtractors(Uri uri, Map responseHeaders) {
      // The URI-aware overload goes through the shared default, passing this provider.
      return ExtractorProviderDefaults.createExtractors(this, uri, responseHeaders);
   }

   @Override
   public final ContainerExtractor[] createExtractors() {
      return ExtractorProviderDefaults.noExtractors();
   }
}
