/*
 * Converts an SVG font into TrueType bytes in memory and then writes them to a file. b reads the
 * font, font-face and glyph elements. parsePath turns each glyph's d attribute into integer
 * contours, and build encodes them into glyf, loca, hmtx, cmap, name and the other tables.
 * assemble then lays out the table directory and patches the whole-file checksum. Glyph index 0 is
 * an empty glyph with no character; the rest follow document order, and cmap maps each character
 * to that index.
 */
package com.chartboost.heliumsdk.impl

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Turns an SVG font (font-face, glyphs with unicode, horiz-adv-x and d) into a TrueType file.
 * Curves are flattened into straight segments; every point is on the outline.
 */
object oj5 {
    /**
     * Each curve command becomes this many straight segments, so a cubic adds 8 points to its
     * contour.
     */
    private const val CURVE_STEPS = 8

    /**
     * code is the character's UTF-16 unit, or -1 for the empty glyph that cmap leaves out;
     * contours hold [x, y] points in font units, copied from the SVG coordinates without flipping.
     */
    private class Glyph(val code: Int, val advance: Int, val contours: List<List<IntArray>>)

    @JvmStatic
    fun b(svgFile: File, ttfFile: File, designer: String, url: String) {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(svgFile)
        /**
         * The first font element is required: with none, item(0) is null and this cast throws.
         */
        val font = doc.getElementsByTagName("font").item(0) as Element
        val face = doc.getElementsByTagName("font-face").item(0) as? Element
        /**
         * Missing or unparsable face values fall back to defaults; with 1000 units per em that
         * gives ascent 800, descent -200 and a default advance of 500.
         */
        val family = face?.getAttribute("font-family")?.ifEmpty { null } ?: "handwriting"
        val unitsPerEm = face?.getAttribute("units-per-em")?.toIntOrNull() ?: 1000
        val ascent = face?.getAttribute("ascent")?.toIntOrNull() ?: (unitsPerEm * 4 / 5)
        val descent = face?.getAttribute("descent")?.toIntOrNull() ?: -(unitsPerEm / 5)
        val defaultAdvance = font.getAttribute("horiz-adv-x").toIntOrNull() ?: unitsPerEm / 2
        val glyphs = mutableListOf(Glyph(-1, defaultAdvance, emptyList()))
        val nodes = doc.getElementsByTagName("glyph")
        for (i in 0 until nodes.length) {
            val el = nodes.item(i) as Element
            val unicode = el.getAttribute("unicode")
            // Only a unicode of exactly one UTF-16 unit is kept, so multi-character sequences and
            // characters outside the BMP are skipped.
            if (unicode.length != 1) continue
            val advance = el.getAttribute("horiz-adv-x").toIntOrNull() ?: defaultAdvance
            glyphs += Glyph(unicode[0].code, advance, parsePath(el.getAttribute("d")))
        }
        /**
         * Nothing is written until the whole font has been built, so a parse error leaves the
         * target file untouched.
         */
        ttfFile.writeBytes(build(glyphs, family, unitsPerEm, ascent, descent, designer, url))
    }

    private fun parsePath(d: String): List<List<IntArray>> {
        // Splits d into command letters and numbers, so "10-5" yields 10 and -5, and "1.5.5"
        // yields 1.5 and .5.
        val tokens = Regex("[A-Za-z]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").findAll(d).map { it.value }.toList()
        val contours = mutableListOf<MutableList<IntArray>>()
        // The contour being filled; null after Z until an M or a drawing command opens a new one.
        var current: MutableList<IntArray>? = null
        var x = 0f
        var y = 0f
        var startX = 0f
        var startY = 0f
        var cmd = 'M'
        var i = 0
        // Reads the next number token; too few tokens, or a letter where a number is due, throws.
        fun num(): Float = tokens[i++].toFloat()
        fun lineTo(nx: Float, ny: Float) {
            // After a Z with no new M, a fresh contour opens at the point Z returned to.
            if (current == null) {
                current = mutableListOf(intArrayOf(Math.round(x), Math.round(y))).also { contours += it }
            }
            current!!.add(intArrayOf(Math.round(nx), Math.round(ny)))
            x = nx
            y = ny
        }
        fun curveTo(points: FloatArray) {
            // The current point is prepended, so a cubic gives n = 3 and a quadratic n = 2.
            val p = floatArrayOf(x, y) + points
            val n = p.size / 2 - 1
            // Steps start at 1 because t = 0 is the current point, already on the contour; t = 1
            // lands exactly on the end point.
            for (s in 1..CURVE_STEPS) {
                val t = s.toFloat() / CURVE_STEPS
                var px = 0f
                var py = 0f
                for (k in 0..n) {
                    // Bernstein weight of control point k; for a cubic at t = 0.5 the weights are
                    // 0.125, 0.375, 0.375 and 0.125.
                    val b = binomial(n, k) * Math.pow(t.toDouble(), k.toDouble()) * Math.pow(1.0 - t, (n - k).toDouble())
                    px += (b * p[2 * k]).toFloat()
                    py += (b * p[2 * k + 1]).toFloat()
                }
                lineTo(px, py)
            }
        }
        while (i < tokens.size) {
            // A number where a command is due repeats the previous command.
            if (tokens[i][0].isLetter()) cmd = tokens[i++][0]
            val rel = cmd.isLowerCase()
            // Relative commands offset from where the command starts: "l 5 0" at (10, 20) goes to
            // (15, 20).
            val ox = if (rel) x else 0f
            val oy = if (rel) y else 0f
            // Arcs keep only their end point, joined by a straight line. Z returns to the subpath
            // start and ends the contour without adding a point. An unknown command skips one
            // token, so the loop still advances.
            when (cmd.uppercaseChar()) {
                'M' -> {
                    x = ox + num(); y = oy + num()
                    startX = x; startY = y
                    // Every M starts a new contour, even without a preceding Z.
                    current = mutableListOf(intArrayOf(Math.round(x), Math.round(y))).also { contours += it }
                    // Further coordinate pairs after an M are lines, relative if the M was.
                    cmd = if (rel) 'l' else 'L'
                }
                'L' -> { val nx = ox + num(); lineTo(nx, oy + num()) }
                'H' -> lineTo(ox + num(), y)
                'V' -> lineTo(x, oy + num())
                'C' -> curveTo(floatArrayOf(ox + num(), oy + num(), ox + num(), oy + num(), ox + num(), oy + num()))
                'S', 'Q' -> curveTo(floatArrayOf(ox + num(), oy + num(), ox + num(), oy + num()))
                'T' -> { val nx = ox + num(); lineTo(nx, oy + num()) }
                'A' -> { repeat(5) { num() }; val nx = ox + num(); lineTo(nx, oy + num()) }
                'Z' -> { x = startX; y = startY; current = null }
                else -> i++
            }
        }
        // A lone M, or a contour left with one point, is dropped here.
        return contours.map { contour ->
            // The closing point repeats the first one; TrueType closes contours itself.
            if (contour.size > 1 && contour.first().contentEquals(contour.last())) contour.dropLast(1) else contour
        }.filter { it.size >= 2 }
    }

    private fun binomial(n: Int, k: Int): Double {
        var result = 1.0
        // Running product; for n = 3, k = 2: 1·2/1 = 2, then 2·3/2 = 3.
        for (j in 1..k) result = result * (n - k + j) / j
        return result
    }

    private fun build(
        glyphs: List<Glyph>, family: String, unitsPerEm: Int, ascent: Int, descent: Int,
        designer: String, url: String
    ): ByteArray {
        // glyf collects the outlines; offsets records where each glyph starts, for loca.
        val glyf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        // Font bounds start at 0, so the reported box always contains the origin.
        var xMin = 0; var yMin = 0; var xMax = 0; var yMax = 0
        var maxPoints = 0; var maxContours = 0
        val lsb = IntArray(glyphs.size)
        glyphs.forEachIndexed { index, glyph ->
            offsets += glyf.size()
            val points = glyph.contours.flatten()
            // An empty glyph writes nothing, so its recorded offset equals the next one and loca
            // gives it zero length; its left side bearing stays 0.
            if (points.isEmpty()) return@forEachIndexed
            val gx0 = points.minOf { it[0] }; val gy0 = points.minOf { it[1] }
            val gx1 = points.maxOf { it[0] }; val gy1 = points.maxOf { it[1] }
            xMin = minOf(xMin, gx0); yMin = minOf(yMin, gy0); xMax = maxOf(xMax, gx1); yMax = maxOf(yMax, gy1)
            maxPoints = maxOf(maxPoints, points.size); maxContours = maxOf(maxContours, glyph.contours.size)
            lsb[index] = gx0
            val out = DataOutputStream(glyf)
            // Values go through writeShort, which keeps the low 16 bits, so coordinates outside
            // the signed 16-bit range wrap.
            out.writeShort(glyph.contours.size)
            out.writeShort(gx0); out.writeShort(gy0); out.writeShort(gx1); out.writeShort(gy1)
            // End indices are cumulative: contours of 3 and 4 points give 2 and 6.
            var end = -1
            glyph.contours.forEach { end += it.size; out.writeShort(end) }
            // No instructions, then one flag of 1 per point: on-curve, with every x and y delta
            // stored as 16 bits.
            out.writeShort(0)
            points.forEach { out.writeByte(1) }
            var px = 0
            // Each coordinate is a delta from the previous point, starting from 0.
            points.forEach { out.writeShort(it[0] - px); px = it[0] }
            var py = 0
            points.forEach { out.writeShort(it[1] - py); py = it[1] }
            // Pads each glyph to 4 bytes so loca offsets stay aligned.
            while (glyf.size() % 4 != 0) glyf.write(0)
        }
        // The closing offset marks the end of the last glyph, giving loca n + 1 entries.
        offsets += glyf.size()
        val n = glyphs.size
        val tables = sortedMapOf<String, ByteArray>()
        tables["glyf"] = glyf.toByteArray()
        // 32-bit offsets, matching the long loca format set by the 1 near the end of head.
        tables["loca"] = bytes { offsets.forEach { o -> writeInt(o) } }
        // One metric per glyph, which is why hhea's last field is n.
        tables["hmtx"] = bytes { glyphs.forEachIndexed { i, g -> writeShort(g.advance); writeShort(lsb[i]) } }
        tables["head"] = bytes {
            // The third int is the checksum adjustment, written as 0 here and patched by assemble.
            writeInt(0x00010000); writeInt(0x00010000); writeInt(0); writeInt(0x5F0F3CF5)
            writeShort(0x000B); writeShort(unitsPerEm); writeLong(0); writeLong(0)
            writeShort(xMin); writeShort(yMin); writeShort(xMax); writeShort(yMax)
            writeShort(0); writeShort(8); writeShort(2); writeShort(1); writeShort(0)
        }
        val advanceMax = glyphs.maxOf { it.advance }
        tables["hhea"] = bytes {
            writeInt(0x00010000); writeShort(ascent); writeShort(descent); writeShort(0)
            writeShort(advanceMax); writeShort(0); writeShort(0); writeShort(xMax)
            writeShort(1); writeShort(0); writeShort(0); repeat(4) { writeShort(0) }
            writeShort(0); writeShort(n)
        }
        tables["maxp"] = bytes {
            writeInt(0x00010000); writeShort(n); writeShort(maxPoints); writeShort(maxContours)
            writeShort(0); writeShort(0); writeShort(2); repeat(8) { writeShort(0) }
        }
        tables["post"] = bytes { writeInt(0x00030000); writeInt(0); writeShort(-75); writeShort(50); repeat(5) { writeInt(0) } }
        tables["cmap"] = cmap(glyphs)
        // Name IDs: 1 family, 2 subfamily, 3 unique ID, 4 full name, 5 version, 6 PostScript name
        // (letters and digits only), 9 designer, 12 designer URL. Empty values are dropped.
        tables["name"] = name(listOf(1 to family, 2 to "Regular", 3 to family, 4 to family, 5 to "Version 1.0",
            6 to family.filter { it.isLetterOrDigit() }, 9 to designer, 12 to url).filter { it.second.isNotEmpty() })
        // Only real character codes; with none, the first and last character fields are both 0x20.
        val codes = glyphs.map { it.code }.filter { it >= 0 }
        tables["OS/2"] = bytes {
            // The average advance includes glyph 0.
            writeShort(3); writeShort(glyphs.map { it.advance }.average().toInt()); writeShort(400); writeShort(5)
            writeShort(0); repeat(10) { writeShort(unitsPerEm / 5) }; writeShort(0)
            write(ByteArray(10)); repeat(4) { writeInt(if (it == 0) 1 else 0) }; writeBytes("NONE")
            writeShort(0x40); writeShort(codes.minOrNull() ?: 0x20); writeShort(codes.maxOrNull() ?: 0x20)
            writeShort(ascent); writeShort(descent); writeShort(0); writeShort(ascent); writeShort(-descent)
            writeInt(1); writeInt(0); writeShort(unitsPerEm / 2); writeShort(ascent); writeShort(0); writeShort(0x20); writeShort(1)
        }
        return assemble(tables)
    }

    private fun cmap(glyphs: List<Glyph>): ByteArray {
        // Sorted by code, as format 4 requires; 0xFFFF is excluded because the closing segment
        // uses it.
        val mapped = glyphs.mapIndexedNotNull { i, g -> if (g.code in 0..0xFFFE) g.code to i else null }.sortedBy { it.first }
        // One single-code segment per mapping, plus the closing segment.
        val segCount = mapped.size + 1
        val sub = bytes {
            // The length is the 14-byte header, the 2-byte pad and four arrays of segCount shorts:
            // 16 + 8·segCount.
            writeShort(4); writeShort(16 + segCount * 8); writeShort(0); writeShort(segCount * 2)
            var power = 1; var log = 0
            // Largest power of two not above segCount; with 5 segments, searchRange is 8,
            // entrySelector 2 and rangeShift 2.
            while (power * 2 <= segCount) { power *= 2; log++ }
            writeShort(power * 2); writeShort(log); writeShort(segCount * 2 - power * 2)
            mapped.forEach { writeShort(it.first) }; writeShort(0xFFFF)
            writeShort(0)
            mapped.forEach { writeShort(it.first) }; writeShort(0xFFFF)
            // idDelta maps a code to its glyph index modulo 65536. 'A' (65) at index 1 gets (1 -
            // 65) & 0xFFFF = 65472, and 65 + 65472 wraps to 1. The closing delta of 1 maps 0xFFFF
            // to 0.
            mapped.forEach { writeShort((it.second - it.first) and 0xFFFF) }; writeShort(1)
            // All idRangeOffsets are 0, so lookups rely on idDelta alone.
            repeat(segCount) { writeShort(0) }
        }
        // A single encoding record (platform 3, encoding 1), whose subtable starts right after the
        // 12-byte header.
        return bytes { writeShort(0); writeShort(1); writeShort(3); writeShort(1); writeInt(12); write(sub) }
    }

    private fun name(records: List<Pair<Int, String>>): ByteArray {
        // Platform-3 names are stored as UTF-16BE.
        val strings = records.map { it.second.toByteArray(Charsets.UTF_16BE) }
        return bytes {
            // String storage begins after the 6-byte header and 12 bytes per record.
            writeShort(0); writeShort(records.size); writeShort(6 + records.size * 12)
            var offset = 0
            records.forEachIndexed { i, r ->
                writeShort(3); writeShort(1); writeShort(0x409); writeShort(r.first)
                // Offsets are relative to that storage, with strings packed in record order.
                writeShort(strings[i].size); writeShort(offset)
                offset += strings[i].size
            }
            strings.forEach { write(it) }
        }
    }

    private fun assemble(tables: Map<String, ByteArray>): ByteArray {
        // Sorted by tag code units, so "OS/2" comes before the lowercase tags.
        val sorted = tables.toSortedMap()
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        val count = sorted.size
        var power = 1; var log = 0
        while (power * 2 <= count) { power *= 2; log++ }
        // With the 10 tables build makes, searchRange is 128, entrySelector 3 and rangeShift 32.
        data.writeInt(0x00010000); data.writeShort(count); data.writeShort(power * 16)
        data.writeShort(log); data.writeShort(count * 16 - power * 16)
        // Table data starts after the 12-byte header and 16 bytes per directory entry.
        var offset = 12 + count * 16
        var headOffset = 0
        sorted.forEach { (tag, table) ->
            if (tag == "head") headOffset = offset
            // Checksums are taken before head is patched, so head's entry counts the adjustment as
            // 0.
            data.writeBytes(tag); data.writeInt(checksum(table)); data.writeInt(offset); data.writeInt(table.size)
            // Rounded up to 4, matching the padding written below; a 54-byte table advances the
            // offset by 56.
            offset += (table.size + 3) / 4 * 4
        }
        sorted.values.forEach { table ->
            data.write(table)
            repeat((4 - table.size % 4) % 4) { data.write(0) }
        }
        val font = out.toByteArray()
        // Sets the adjustment so the whole file's checksum reaches the value TrueType fixes.
        val adjustment = (0xB1B0AFBAL - (checksum(font).toLong() and 0xFFFFFFFFL)).toInt()
        // Written big-endian into the 4 bytes at offset 8 of head.
        for (k in 0 until 4) font[headOffset + 8 + k] = (adjustment ushr (24 - 8 * k)).toByte()
        return font
    }

    private fun checksum(bytes: ByteArray): Int {
        var sum = 0
        // Sums big-endian 32-bit words, zero-padding a short final word; Int overflow wraps,
        // giving the sum modulo 2^32.
        for (i in bytes.indices step 4) {
            var word = 0
            for (k in 0 until 4) word = (word shl 8) or (if (i + k < bytes.size) bytes[i + k].toInt() and 0xFF else 0)
            sum += word
        }
        return sum
    }

    /**
     * Each call builds a table in its own fresh stream.
     */
    private fun bytes(block: DataOutputStream.() -> Unit): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).block()
        return out.toByteArray()
    }
}
