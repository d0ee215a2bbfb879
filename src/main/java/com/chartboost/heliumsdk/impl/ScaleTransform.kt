/*
 * Computes how to scale and offset an image so it sits centred in a view rectangle, following the
 * fit-center, center-inside and center-crop modes. Each factory takes the image size and the
 * view's edges. It returns null when any size is zero or negative. Otherwise it centres the scaled
 * image by splitting the leftover space equally, offset by the view's left and top.
 */
package com.chartboost.heliumsdk.impl

import kotlin.math.min

/**
 * @property dx x offset.
 * @property dy y offset.
 * @property scale scale factor.
 */
internal data class ScaleTransform(
    val scale: Float,
    val dx: Float,
    val dy: Float
) {
    /**
     * Prints as Transform rather than ScaleTransform, with scale listed first.
     */
    override fun toString(): String = "Transform(scale=$scale, dx=$dx, dy=$dy)"

    companion object {
        /**
         * Uses the smaller ratio, so the image fits entirely inside the view. For example, a
         * 200x100 image in a 100x100 view gives scale 0.5 and dy = 25.
         */
        fun fitCenter(
            imageWidth: Float,
            imageHeight: Float,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ): ScaleTransform? {
            val viewWidth = right - left
            val viewHeight = bottom - top

            if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                return null
            }

            val scale = min(viewWidth / imageWidth, viewHeight / imageHeight)
            return ScaleTransform(
                scale = scale,
                dx = left + (viewWidth - imageWidth * scale) / 2f,
                dy = top + (viewHeight - imageHeight * scale) / 2f
            )
        }

        /**
         * Like fitCenter but capped at 1, so small images are never enlarged. A 50x50 image in a
         * 100x100 view stays at scale 1 with dx = left + 25.
         */
        fun centerInside(
            imageWidth: Float,
            imageHeight: Float,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ): ScaleTransform? {
            val viewWidth = right - left
            val viewHeight = bottom - top

            if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                return null
            }

            val scale = min(1f, min(viewWidth / imageWidth, viewHeight / imageHeight))
            return ScaleTransform(
                scale = scale,
                dx = left + (viewWidth - imageWidth * scale) / 2f,
                dy = top + (viewHeight - imageHeight * scale) / 2f
            )
        }

        /**
         * Uses the larger ratio so the image covers the view, letting offsets go negative. A
         * 200x100 image in a 100x100 view gets scale 1, dx = left - 50 and dy = top.
         */
        fun centerCrop(
            imageWidth: Float,
            imageHeight: Float,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ): ScaleTransform? {
            val viewWidth = right - left
            val viewHeight = bottom - top

            if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                return null
            }

            val scale = (viewWidth / imageWidth).coerceAtLeast(viewHeight / imageHeight)
            return ScaleTransform(
                scale = scale,
                dx = left + (viewWidth - imageWidth * scale) / 2f,
                dy = top + (viewHeight - imageHeight * scale) / 2f
            )
        }
    }
}
