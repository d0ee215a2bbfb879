/*
 * Shows a list of letters and lets callers change them: replaceItem swaps a letter's content for
 * an option's text, eraserItem sets it to the eraser glyph, and stepForPrevious undoes the latest
 * replacement. Before each replacement, replaceItem pushes a copy of the letter's old state onto
 * drawList. Stepping back pops that copy and writes its content into the letter at the copy's
 * position. Erasing drops every history entry for that position, so an erase cannot be stepped
 * back. setContents clears both the letters and the history.
 */
package com.quaberia.diy.textart.preview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.r14
import com.quaberia.diy.textart.model.create.TextArtLetter
import com.quaberia.diy.textart.model.option.TextArtOption

@SuppressLint("NotifyDataSetChanged")
class TexArtLetterPreviewAdapter(context: Context) :
    RecyclerView.Adapter<TextArtLetterViewHolder>() {
    companion object {
        private const val TAG = "TA/LetterPreviewAdapter"
    }

    private val items = ArrayList<TextArtLetter>()

    // Copies of letters as they were before each replacement, used to step back
    private val drawList = ArrayDeque<TextArtLetter>()
    private val inflater = LayoutInflater.from(context)
    /**
     * Only the text field is read; eraserItem writes it into a letter and compares against it to
     * skip letters that are already erased.
     */
    private val eraserOption =
        TextArtOption(
            0,
            "",
            "⬜"
        )
    internal var itemChangeListener: r14? = null

    /**
     * Does nothing for a null option, an option with empty text, a position out of range, or text
     * equal to the current content, so no history entry is added for a no-op.
     */
    fun replaceItem(position: Int, option: TextArtOption?) {
        if (option == null || option.text.isEmpty()) {
            if (lt.g) {
                Log.e(TAG, "replaceItem: option is not legitimate option: $option")
            }
            return
        }
        val letter = items.getOrNull(position) ?: return
        if (TextUtils.equals(letter.content, option.text)) {
            return
        }
        // The position must be set before addDrawItem, because the copy takes its position from
        // the letter.
        letter.position = position
        // This must run before the content changes. For example, if slot 3 holds "B" and the
        // option text is "A", the stored copy holds "B" at 3, and stepping back restores "B".
        addDrawItem(letter)
        letter.content = option.text
        notifyItemChanged(position)
    }

    private fun addDrawItem(letter: TextArtLetter) {
        val copyLetter = TextArtLetter(letter.type, letter.content, letter.defaultText)
        copyLetter.position = letter.position
        drawList.addLast(copyLetter)
        itemChangeListener?.a()
    }

    /**
     * With no pos, undoes the newest change; with a pos, discards every history entry for that
     * slot without restoring anything.
     */
    private fun removeDrawItem(pos: Int? = null) {
        if (drawList.isEmpty()) {
            return
        }
        if (pos == null) {
            val lastItem = drawList.removeLastOrNull()
            if (lastItem != null) {
                resetItem(lastItem)
            }
            if (lt.g) {
                Log.i(TAG, "remoteDrawItem: lastItem : $lastItem")
            }
            return
        }
        try {
            drawList.removeAll { item -> item.position == pos }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the saved content back into the live letter at the saved position; a position no
     * longer in the list is ignored.
     */
    private fun resetItem(letter: TextArtLetter) {
        val pos = letter.position
        val originItem = items.getOrNull(pos) ?: return

        originItem.content = letter.content
        notifyItemChanged(pos)
        if (lt.g) {
            Log.i(TAG, "resetItem: letter: $originItem")
        }
    }

    /**
     * The letter is erased in place and no copy is pushed, so its history is removed first to keep
     * stepBack from restoring an erased slot.
     */
    fun eraserItem(pos: Int) {
        val letter = items.getOrNull(pos) ?: return
        if (TextUtils.equals(letter.content, eraserOption.text)) {
            if (lt.g) {
                Log.w(TAG, "eraserItem: letter: $letter")
            }
            return
        }
        removeDrawItem(pos)
        letter.content = eraserOption.text
        notifyItemChanged(pos)
        itemChangeListener?.a()
    }

    fun setContents(list: List<TextArtLetter>) {
        items.clear()
        items.addAll(list)
        drawList.clear()
        notifyDataSetChanged()
        itemChangeListener?.a()
    }

    fun getItems(): List<TextArtLetter> {
        // Returns a new list, so callers cannot change the adapter's list, though the letter
        // objects are shared.
        return ArrayList(items)
    }

    fun getCompleteSize(): Int {
        // Counts the letters whose hasDefault flag is false.
        return items.count { !it.hasDefault }
    }

    fun stepForPrevious() {
        removeDrawItem()
        itemChangeListener?.a()
    }

    fun hasCanPrevious(): Boolean {
        return drawList.isNotEmpty()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextArtLetterViewHolder {
        return TextArtLetterViewHolder.create(inflater, parent)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextArtLetterViewHolder, position: Int) {
        val letter = items[position]
        holder.bind(letter)
        // The click passes the letter and the position it was bound at.
        holder.itemView.setOnClickListener {
            itemChangeListener?.b(letter, position)
        }
    }
}
