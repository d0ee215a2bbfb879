/*
 * A progress value together with the completed and total counts.
 */
package com.bralerix.handwriting.model.editor

data class ProgressResult(val progress: Int, val completeSize: Int, val totalSize: Int)
