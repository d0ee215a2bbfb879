package com.bralerix.handwriting.model.path

/**
 * One stroke of a drawn character: x,y pairs scaled to 0..1 of the drawing pad, and the stroke
 * width as a share of the pad's width. Stored as JSON inside the font.
 */
data class PathInfo(val width: Float, val points: List<Float>)
