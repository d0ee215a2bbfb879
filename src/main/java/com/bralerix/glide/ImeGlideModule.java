/*
 * Registers the app's Glide module as an AppGlideModule that overrides no options. It also
 * supplies a generic request listener that works for any resource type.
 */
package com.bralerix.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** The app's Glide module; its listener lets Glide go on to set the image or the error drawable. */
public class ImeGlideModule extends AppGlideModule {

    /**
     * Both callbacks return false and do nothing else, so attaching this listener leaves the
     * outcome of a request unchanged.
     */
    public static class GlideRequestListener<T> implements RequestListener<T> {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<T> target,
                                    boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull T resource, @NonNull Object model, Target<T> target,
                                       @NonNull DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }
}
