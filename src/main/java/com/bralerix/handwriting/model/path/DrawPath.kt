/*
 * Turns one stored stroke into a drawable path scaled to a given pad size.
 */
package com.bralerix.handwriting.model.path

import android.graphics.Path

/**
 * A stroke ready to draw at any size.
 */
class DrawPath(val info: PathInfo) {

    /**
     * Width is a share of the pad width, e.g. 0.02 at 500 gives 10.
     */
    fun strokeWidth(width: Int): Float = info.width * width

    fun toPath(width: Int, height: Int): Path {
        val path = Path()
        val points = info.points
        var i = 0
        // Points run as x,y pairs, so a trailing odd value is skipped: five values draw two
        // points.
        while (i + 1 < points.size) {
            val x = points[i] * width
            val y = points[i + 1] * height
            // The first pair starts the path and each later pair joins it by a straight line.
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            i += 2
        }
        return path
    }
}
