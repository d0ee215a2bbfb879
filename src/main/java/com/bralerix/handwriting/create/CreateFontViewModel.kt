/*
 * Loads or creates a handwritten font and turns character bitmaps into SVG path text. attach sets
 * the font key and part type, then fetchFontData fills fontInfo, the character list, the saved
 * glyph SVGs and the progress; attach must run before the create calls. Traced path text goes into
 * fontSvgList, and standard characters also go into standardSvgList; each list has its own lock.
 * createFont fills in missing glyphs, writes them into a copy of a model SVG font, passes that
 * copy to oj5.b with a .ttf target named by fontKey, then persists the font data.
 */
package com.bralerix.handwriting.create

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.dc5
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.ks5
import com.chartboost.heliumsdk.impl.l42
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.nn1
import com.chartboost.heliumsdk.impl.oj5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.v00
import com.chartboost.heliumsdk.impl.xu1
import com.jiangpeng.android.antrace.Utils
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.GenerateCharBitmap
import com.bralerix.handwriting.model.editor.ProgressResult
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.path.PathInfo
import com.bralerix.handwriting.model.path.getCharacterCompleteCount
import com.bralerix.handwriting.model.path.getHasEmpty
import com.bralerix.handwriting.model.svg.CharacterSvg
import com.bralerix.handwriting.model.svg.FontSvgPath
import com.bralerix.handwriting.model.svg.StandardSvg
import java.io.File
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.w3c.dom.Element

/**
 * Holds the font being edited between calls. All LiveData writes happen inside viewModelScope
 * coroutines after they return from the withContext blocks, so observers are updated on the main
 * thread.
 */
class CreateFontViewModel : ViewModel() {

    companion object {
        private const val TAG = "HW/CreateFontViewModel"
        private const val DESIGNER = "designer"
        private const val DESIGNER_URL = ""
        /**
         * Scale for the progress value, so progress is a whole-number percentage.
         */
        private const val MAX_PROGRESS_VALUE = 100 //进度
        private const val TRACE_THRESHOLD_VALUE = 127
        private const val DEFAULT_SCALED_BITMAP_SIZE = 80
        /**
         * The path data is read from the text after this marker in a traced SVG file. The marker
         * is also stored in every CharacterSvg built here.
         */
        private const val SVG_TAG_END_STATE = "-400z"
        const val DEFAULT_SELECT_INDEX = 0
    }

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> get() = _loadingBar

    private val _progress = MutableLiveData<ProgressResult>()
    val progress: LiveData<ProgressResult> get() = _progress

    private val _characterList = MutableLiveData<List<CharacterItem>>()
    val characterList: LiveData<List<CharacterItem>> get() = _characterList

    private val _updateCharPath = MutableLiveData<Pair<String, List<DrawPath>>>()
    val updateCharPath: LiveData<Pair<String, List<DrawPath>>> get() = _updateCharPath

    private val _saveFontResult = MutableLiveData<Boolean>()
    val saveFontResult: LiveData<Boolean> = _saveFontResult

    /**
     * Empty means "create a new font". After loading, it is replaced by the key of the loaded or
     * newly created FontInfo.
     */
    private var _fontKey = ""
    val fontKey: String get() = _fontKey
    private var _partType = 0
    private val characterPartType get() = _partType

    private var fontInfo: FontInfo? = null
    /**
     * Chooses between the av1.p/av1.q and av1.B/av1.C persistence calls in saveFontData.
     */
    private var hasCreateFont = false
    /**
     * Set only by addStandardSvg. It keeps saveFontData from writing back an unchanged standard
     * list.
     */
    private var hasChangeStandardSvg = false
    private var reportPageName: String = ""
    private var reportSource: String = ""

    /**
     * Traced SVG for standard characters. It is reused by createSvgForBitmap so those characters
     * are not traced again.
     */
    private val standardSvgList = mutableListOf<CharacterSvg>()
    /**
     * The SVG for each glyph of this font. It is read by changeGlyphElementSvg and saved as
     * FontSvgPath.
     */
    private val fontSvgList = mutableListOf<CharacterSvg>()

    private val standardGenerate = dc5()
    private val traceWrapper = ks5()

    /**
     * Separate locks let font and standard list updates from different coroutines proceed
     * independently.
     */
    @Transient
    private val fontSvgLock = Any()
    @Transient
    private val standardSvgLock = Any()

    /**
     * Drops the loaded font and both SVG lists when the ViewModel is destroyed.
     */
    override fun onCleared() {
        fontInfo = null
        super.onCleared()
        fontSvgList.clear()
        standardSvgList.clear()
    }

    /**
     * Passes size and scale to standardGenerate, which renders the bitmap for standard characters
     * in generateSvg. Call it before any standard character is traced.
     */
    fun setStandardGenerateInfo(size: Size, scale: Float) {
        standardGenerate.d(size.width)
        standardGenerate.c(size.height)
        standardGenerate.b(scale)
    }

    /**
     * fetchFontData reads both values, so they must be set first.
     */
    fun attach(fontKey: String, partType: Int) {
        _fontKey = fontKey
        _partType = partType
        fetchFontData()
    }

    fun attachReportTrack(trackSpec: TrackSpec) {
        reportPageName = trackSpec.pageName
        reportSource = qs5.g(trackSpec)
    }

    /**
     * Returns a bare TrackSpec if the character list is not loaded yet. The word code is the
     * hashCode of the selected character's text as a string, or empty when nothing is selected.
     */
    fun buildReportTrackSpec(): TrackSpec {
        val trackSpec = TrackSpec()
        val list = characterList.value ?: return trackSpec
        val currentCharItem = list.firstOrNull { it.hasSelect }
        val currentWordCode = currentCharItem?.charText?.hashCode()?.toString() ?: ""
        trackSpec.pageName = reportPageName
        trackSpec.type = v00.a(characterPartType)
        qs5.m(trackSpec, reportSource)
            .putExtra("diy_type", "font")
        trackSpec.putExtra("current_word_code", currentWordCode)
        getCharacterCompleteCount(fontInfo).addToTrack(trackSpec)
        return trackSpec
    }

    /**
     * Runs on the main dispatcher of viewModelScope. Only getCharacterItems moves to a background
     * dispatcher.
     */
    private fun fetchFontData() {
        viewModelScope.launch {
            _loadingBar.value = true
            // A new font gets a fresh FontInfo and has no saved SVG. An existing font is loaded by
            // key together with its saved glyph SVGs.
            val existFontInfo = if (fontKey.isEmpty()) {
                fontInfo = createNewFontInfo()
                hasCreateFont = true
                null
            } else {
                fontInfo = av1.v(fontKey)
                val fontSvgPath = av1.x(fontKey)
                hasCreateFont = false
                fontSvgPath
            }
            val hasEmptyFont = getHasEmpty(fontInfo)
            // Adopts the key of the FontInfo, so a new font now carries its random UUID as
            // fontKey.
            _fontKey = fontInfo?.key ?: ""
            val standardSvg = av1.z()
            // A stored standard list replaces the in-memory one only when it is non-empty.
            if (standardSvg.isNotEmpty()) {
                standardSvgList.clear()
                standardSvgList.addAll(standardSvg.paths)
            }

            // The list must be set before calculateProgress, which counts completed items from
            // characterList.value.
            _characterList.value = getCharacterItems(hasEmptyFont)
            // Saved glyph SVGs are merged only for fonts loaded from storage.
            if (!hasCreateFont) {
                transformFontSvg(existFontInfo)
            }
            calculateProgress()
            _loadingBar.value = false
        }
    }

    /**
     * Builds one item per character from av1.d for the part type, with only the first item
     * selected. If getHasEmpty reports an empty font, every item is blank and no CharInfo lookup
     * is done.
     */
    private suspend fun getCharacterItems(
        hasEmptyFont: Boolean
    ): List<CharacterItem> = withContext(Dispatchers.Default) {
        val allChar = av1.d(characterPartType)
        val result = ArrayList<CharacterItem>(allChar.size)
        allChar.forEachIndexed { index, key ->
            val hasSelect = index == 0
            val item = if (hasEmptyFont) {
                CharacterItem(key, hasSelect, false, ArrayList())
            } else {
                val hasComplete = queryCharInfo(key).isNotEmpty()
                val list = queryCharDrawPathList(key)
                CharacterItem(key, hasSelect, hasComplete, list)
            }
            result.add(item)
        }
        result
    }

    /**
     * Any stored CharInfo with the same key is replaced, and an empty CharInfo leaves the key with
     * no entry. Observers then get the key with its new draw paths. The method does nothing if no
     * font is loaded.
     */
    fun addCharInfo(charInfo: CharInfo) {
        val fontInfo = fontInfo ?: return
        val charKey = charInfo.key
        this.fontInfo?.fonts?.let { list ->
            list.removeAll { it.key == charKey }
            if (charInfo.isNotEmpty()) {
                list.add(charInfo)
            }
            val drawPathList = charInfo.toDrawPaths()
            _updateCharPath.value = charKey to drawPathList
            calculateProgress()
        }
    }

    /**
     * Emits an empty path list for the key, so observers clear that character's drawing.
     */
    fun deleteCharInfo(charKey: String) {
        val fontInfo = fontInfo ?: return
        this.fontInfo?.fonts?.let { list ->
            list.removeAll { it.key == charKey }
            _updateCharPath.value = charKey to listOf()
            calculateProgress()
        }
    }


    /**
     * Progress is completed × 100 / total, truncated; for example, 3 of 8 gives 37.5, which
     * becomes 37. With an empty list the float division 0/0 gives NaN, which toInt turns into 0.
     */
    private fun calculateProgress() {
        val characterList = characterList.value ?: emptyList()
        val completeSize = characterList.count { it.hasComplete }
        val totalSize = characterList.size
        val progress = (completeSize * MAX_PROGRESS_VALUE.toFloat() / totalSize).toInt()
        _progress.value = ProgressResult(progress, completeSize, totalSize)
        if (lt.g) {
            Log.i(
                TAG,
                "calculateProgress: completeSize = $completeSize , totalSize = $totalSize , progress = $progress"
            )
        }
    }

    /**
     * An unknown key falls back to CharInfo.EMPTY, so the caller gets its paths instead of null.
     */
    fun queryCharInfoPath(charKey: String): List<PathInfo> {
        val fontInfo = fontInfo ?: return arrayListOf()
        val fonts = fontInfo.fonts ?: return arrayListOf()
        return (fonts.firstOrNull { it.key == charKey } ?: CharInfo.EMPTY).paths
    }

    private fun queryCharInfo(charKey: String): CharInfo {
        val fontInfo = fontInfo ?: return CharInfo.EMPTY
        return fontInfo.fonts?.firstOrNull { it.key == charKey } ?: CharInfo.EMPTY
    }

    private fun queryCharDrawPathList(charKey: String): MutableList<DrawPath> {
        return queryCharInfo(charKey).toDrawPaths().toMutableList()
    }

    /**
     * saveFontData runs whatever generateFontFile returns, so edits are saved even when the .ttf
     * was not produced.
     */
    fun createFont(force: Boolean) {
        viewModelScope.launch {
            val result = generateFontFile(force)
            saveFontData()
            // The result is true only when generateFontFile returned 1.
            _saveFontResult.value = result == 1
        }
    }

    /**
     * Always reports success, because generateStandardFontFile catches its own exceptions.
     */
    fun createStandardFont() {
        viewModelScope.launch {
            generateStandardFontFile()
            saveFontData()
            _saveFontResult.value = true
        }
    }

    /**
     * For a standard character, a stored non-blank standard SVG is copied into the font list
     * without tracing. Otherwise the bitmap is traced.
     */
    fun createSvgForBitmap(charBitmap: GenerateCharBitmap) {
        viewModelScope.launch {
            val charKey = charBitmap.charKey
            if (charBitmap.hasStandard) {
                val fontCharSvg = checkStandardSvgAvailable(charKey)
                if (null == fontCharSvg) {
                    createSvg(charBitmap)
                } else {
                    addFontSvgPath(charKey, fontCharSvg.svgPath)
                }
            } else {
                createSvg(charBitmap)
            }
        }
    }

    /**
     * If tracing fails, nothing is stored. Text read back as empty is still stored, and
     * checkFontSvgAvailable later treats it as unusable.
     */
    private suspend fun createSvg(bitmap: GenerateCharBitmap) {
        val result = generateSvg(bitmap)
        if (result != 1) return
        val newSvgPath = readTargetCharacterSvgText(bitmap)
        val charKey = bitmap.charKey
        if (bitmap.hasStandard) {
            addStandardSvg(charKey, newSvgPath)
        }
        addFontSvgPath(charKey, newSvgPath)
    }

    /**
     * Returns 1 on success, or -1 when no bitmap is available or any step throws. Standard
     * characters are rendered by standardGenerate, and others use the supplied bitmap.
     */
    private suspend fun generateSvg(
        charBitmap: GenerateCharBitmap
    ): Int = withContext(Dispatchers.IO) {
        val charKey = charBitmap.charKey
        val hasStandard = charBitmap.hasStandard
        return@withContext try {
            val generateBitmap = if (hasStandard) {
                standardGenerate.a(charKey).bitmap
            } else {
                charBitmap.bitmap
            } ?: return@withContext -1
            val traceBitmap = traceWrapper.a(generateBitmap)
            // The trace is shrunk to 80x80 without filtering, then grayscaled and thresholded at
            // 127 into a separate ARGB_8888 bitmap.
            val scaledBitmap = Bitmap.createScaledBitmap(
                traceBitmap,
                DEFAULT_SCALED_BITMAP_SIZE,
                DEFAULT_SCALED_BITMAP_SIZE,
                false
            )
            val thresholdBitmap = Bitmap.createBitmap(
                scaledBitmap.width,
                scaledBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            //灰度
            Utils.grayScale(scaledBitmap, thresholdBitmap)
            Utils.threshold(thresholdBitmap, TRACE_THRESHOLD_VALUE, thresholdBitmap)
            // The folder and the hashCode-based file name must match readTargetCharacterSvgText,
            // which reads this file back.
            val targetFolder = if (hasStandard) {
                xu1.c()
            } else {
                xu1.e()
            }
            val charFile = File(targetFolder.absolutePath, "${charKey.hashCode()}.svg")
            if (!charFile.exists()) {
                charFile.createNewFile()
            }
            // saveSVG is given no trace data, so traceImage has to run immediately before it.
            Utils.traceImage(thresholdBitmap)
            Utils.saveSVG(charFile.absolutePath, thresholdBitmap.width, thresholdBitmap.height)
            1
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * 打开目标文字的svg文件 可能存在svg文件空的情况
     *
     * @param charBitmap 目标文字
     * @return String 目标文字的svg路径
     */
    private suspend fun readTargetCharacterSvgText(
        charBitmap: GenerateCharBitmap
    ): String = withContext(Dispatchers.Default) {
        // Returns the trimmed text after the first "-400z" in the file. For example, content
        // ending in "-400z M1 2Z " yields "M1 2Z". A missing file, empty content or a missing
        // marker each yield "".
        return@withContext try {
            val charKey = charBitmap.charKey
            val targetFolder = if (charBitmap.hasStandard) {
                xu1.c()
            } else {
                xu1.e()
            }
            val charFile = File(targetFolder.absolutePath, "${charKey.hashCode()}.svg")
            val content = charFile.readText()
            if (content.isEmpty()) {
                return@withContext ""
            }
            val start = content.indexOf(SVG_TAG_END_STATE)
            if (start == -1) {
                return@withContext ""
            }
            var svg = content.substring(start + SVG_TAG_END_STATE.length, content.length)
            svg = svg.trim()
            svg
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Skips all work when not forced and fontSvgList already has as many entries as av1.l returns;
     * only the sizes are compared. Otherwise, every character without a usable glyph SVG is traced
     * as a standard character.
     */
    private suspend fun prepareCreateFontSvgList(force: Boolean) {
        val chars = av1.l()
        if (!force && chars.size == fontSvgList.size) {
            return
        }
        for (charKey in chars) {
            val glyphName = l42.a(charKey)
            if (null == checkFontSvgAvailable(glyphName)) {
                // A null bitmap with hasStandard set makes generateSvg render the character
                // through standardGenerate.
                val charBitmap = GenerateCharBitmap(charKey, null, true)
                createSvg(charBitmap)
            }
        }
    }

    /**
     * Copies a bundled font asset to the .ttf path for fontKey. A failure is only printed.
     */
    private suspend fun generateStandardFontFile(): Unit = withContext(Dispatchers.IO) {
        try {
            val context = ke.b().a()
            val file = File(xu1.b(), "${fontKey}.ttf")
            nn1.e(context, "fonts/KHF515-LAT_RoundRound.ttf", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns -1 if the SVG font could not be built or oj5.b throws, and returns 1 otherwise.
     * xu1.a runs only when the .ttf file exists afterwards.
     */
    private suspend fun generateFontFile(
        force: Boolean
    ): Int = withContext(Dispatchers.IO) {
        prepareCreateFontSvgList(force)
        val file = generateSvgFontFile() ?: return@withContext -1
        val fontFile = File(xu1.b(), "${fontKey}.ttf")
        try {
            oj5.b(file, fontFile, DESIGNER, DESIGNER_URL)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext -1
        }
        if (fontFile.exists() && fontFile.isFile) {
            xu1.a()
        }
        return@withContext 1
    }

    /**
     * Copies model.svg into xu1.d as "<fontKey>.svg", rewrites each glyph element, and writes the
     * document to "<fontKey>result.svg". Returns null if any step throws.
     */
    private fun generateSvgFontFile(): File? {
        try {
            val context = ke.b().a()
            val assetsFile = xu1.d()
            val modelSvgFile =
                File(assetsFile, "${fontKey}.svg")
            nn1.e(context, "model.svg", modelSvgFile.absolutePath)
            val dbf = DocumentBuilderFactory.newInstance()
            val builder = dbf.newDocumentBuilder()
            val doc = builder.parse(modelSvgFile)
            // normalize text representation
            doc.normalize()
            val list = ArrayList<Element>()
            var elem: Element
            val allImages = doc.getElementsByTagName("glyph")
            // Nodes that are not Elements are skipped.
            for (i in 0 until allImages.length) {
                elem = (allImages.item(i) as? Element) ?: continue
                changeGlyphElementSvg(elem)
                list.add(elem)
            }
            val resultPath =
                File(assetsFile.toString() + "/" + fontKey + "result.svg")
            TransformerFactory.newInstance().newTransformer()
                .transform(DOMSource(doc), StreamResult(resultPath))
            return resultPath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Glyphs without a usable stored SVG keep the model's outline. Matched glyphs get the stored
     * path and fixed advance values of 380 and -160.
     */
    private fun changeGlyphElementSvg(element: Element) {
        val glyphName = element.getAttribute("glyph-name")
        val fontSvg = checkFontSvgAvailable(glyphName) ?: return
        val targetGlyphName = fontSvg.glyphName
        if (TextUtils.equals(glyphName, targetGlyphName)) {
            element.removeAttribute("d")
            element.setAttribute("d", fontSvg.svgPath)
            element.setAttribute("horiz-adv-x", "380")
            element.setAttribute("vert-adv-y", "-160")
        }
    }

    /**
     * The standard list is written only when it changed and is non-empty. New fonts go through
     * av1.p/av1.q, and loaded fonts through av1.B/av1.C.
     */
    private suspend fun saveFontData() {
        val fontInfo = fontInfo ?: return
        if (hasChangeStandardSvg && standardSvgList.isNotEmpty()) {
            av1.A(StandardSvg(standardSvgList))
        }
        val fontSvgPath = FontSvgPath(fontKey, fontSvgList)
        if (hasCreateFont) {
            av1.p(fontInfo)
            av1.q(fontSvgPath)
        } else {
            av1.B(fontInfo)
            av1.C(fontSvgPath)
        }
    }

    /**
     * A null source or empty paths leave fontSvgList unchanged. Otherwise the paths are appended
     * without any check for duplicates.
     */
    private fun transformFontSvg(svgList: FontSvgPath?) {
        if (null == svgList) return
        val paths = svgList.paths
        if (paths.isNullOrEmpty()) return
        fontSvgList.addAll(paths)
    }

    /**
     * The id is the hashCode of charKey, and the glyph name comes from l42.a, which is the name
     * matched by checkFontSvgAvailable.
     */
    private fun newCharacterSvg(charKey: String, svgText: String): CharacterSvg {
        return CharacterSvg(
            charKey.hashCode(), charKey, l42.a(charKey),
            SVG_TAG_END_STATE, svgText
        )
    }

    /**
     * Each new font gets a random UUID key, the name "Font", the current time and an empty list.
     */
    private fun createNewFontInfo(): FontInfo {
        return FontInfo(
            UUID.randomUUID().toString(),
            "Font",
            System.currentTimeMillis(),
            ArrayList()
        )
    }

    /**
     * Replaces any entry with the same key, so re-tracing a character overwrites its old path.
     */
    private fun addFontSvgPath(charKey: String, svgText: String) {
        synchronized(fontSvgLock) {
            fontSvgList.removeAll { it.key == charKey }
            fontSvgList.add(newCharacterSvg(charKey, svgText))
        }
    }

    /**
     * Also sets hasChangeStandardSvg, so saveFontData writes the updated standard list.
     */
    private fun addStandardSvg(charKey: String, svgText: String) {
        synchronized(standardSvgLock) {
            standardSvgList.removeAll { it.key == charKey }
            standardSvgList.add(newCharacterSvg(charKey, svgText))
            hasChangeStandardSvg = true
        }
    }

    /**
     * 检测svg path 是否可用
     *
     * @param glyphName glyph name
     * @return svg
     */
    private fun checkFontSvgAvailable(glyphName: String): CharacterSvg? {
        // Matches by glyph name and returns a copy. A blank path counts as unusable and returns
        // null, so the glyph is traced again.
        if (fontSvgList.isEmpty()) return null
        synchronized(fontSvgLock) {
            for (fontSvg in fontSvgList) {
                if (fontSvg.glyphName == glyphName) {
                    val svgPath = fontSvg.svgPath
                    return if (svgPath.trim().isEmpty()) {
                        // 不可用，需要重新创建
                        null
                    } else {
                        fontSvg.copy()
                    }
                }
            }
            return null
        }
    }

    /**
     * 检测标准svg path 是否可用
     *
     * @param charKey char key
     * @return svg
     */
    private fun checkStandardSvgAvailable(charKey: String): CharacterSvg? {
        // Matches by key and returns a new CharacterSvg with the stored glyph name and path. A
        // blank path returns null, so createSvgForBitmap traces the character.
        if (standardSvgList.isEmpty()) {
            return null
        }
        synchronized(standardSvgLock) {
            return standardSvgList.firstOrNull { it.key == charKey }
                ?.let {
                    if (it.svgPath.trim().isEmpty()) {
                        null
                    } else {
                        CharacterSvg(
                            charKey.hashCode(),
                            charKey,
                            it.glyphName,
                            SVG_TAG_END_STATE,
                            it.svgPath
                        )
                    }
                }
        }
    }
}
